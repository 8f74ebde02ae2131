/*
 * Builds a read-only list of label and value rows that describe a client, using the care plan held
 * by the host EndVisit activity. onCreateView takes the client name from the "title" argument and
 * then calls SetClientDetails. SetClientDetails inflates a fresh row for each field with getRow,
 * fills it through setDetails and appends it to the container. The rows appear in the fixed order
 * in which they are added.
 */
package com.mivozo.assessment.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mivozo.assessment.R;
import com.mivozo.assessment.activities.EndVisit;
import com.mivozo.assessment.apis.response.ResponseGetCareplan;

public class ClientDetail extends Fragment {
    String TAG = "mivozo";
    String client_name;
    ViewGroup rootView;
    LinearLayout rl;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_client_detail, container, false);
        // The name comes from the fragment arguments, not from the care plan, so whoever creates
        // this fragment must supply them.
        client_name = getArguments().getString("title");
        rl = rootView.findViewById(R.id.rl);
        SetClientDetails();
        return rootView;
    }

    private void SetClientDetails() {
        // Only the personal info of the first data entry in the care plan is used.
        ResponseGetCareplan.PersonalInfo personalInfo = ((EndVisit) getActivity()).careplan.getData().get(0).getPersonalInfo();
        rl.addView(setDetails("Full Name", client_name, getRow()));
        rl.addView(setDetails("Contact me by", personalInfo.getContactMeBy(), getRow()));
        rl.addView(setDetails("Home Note", personalInfo.getHomeNote(), getRow()));
        // Boolean flags are shown as Yes or No. Each note field is passed through exactly as it
        // comes.
        rl.addView(setDetails("Diabetes", personalInfo.getDiabetes() ? "Yes" : "No", getRow()));
        rl.addView(setDetails("Diabetes Note", personalInfo.getDiabetesNote(), getRow()));
        rl.addView(setDetails("Allergies", personalInfo.getAllergies() ? "Yes" : "No", getRow()));
        rl.addView(setDetails("Allergies Note", personalInfo.getAllergiesNote(), getRow()));
        rl.addView(setDetails("Mental Capacity", personalInfo.getMentalCapacity() ? "Yes" : "No", getRow()));
        rl.addView(setDetails("Mental Capacity Note", personalInfo.getMentalCapacityNote(), getRow()));
        rl.addView(setDetails("Fall Risk", personalInfo.getFallRisk() ? "Yes" : "No", getRow()));
        rl.addView(setDetails("Fall Risk Note", personalInfo.getFallRiskNote(), getRow()));
        rl.addView(setDetails("Smoker or Alcohol", personalInfo.getSmokerOrAlcohol() ? "Yes" : "No", getRow()));
        rl.addView(setDetails("Smoker or Alcohol Note", personalInfo.getSmokerOrAlcoholNote(), getRow()));
        rl.addView(setDetails("DNR", personalInfo.getDnr() ? "Yes" : "No", getRow()));
        rl.addView(setDetails("DNR Note", personalInfo.getDnrNote(), getRow()));
    }

    private LinearLayout getRow() {
        // Inflates with no parent, so each call returns a new, unattached row that addView can
        // take. A single shared row could not be added more than once, because a view can have
        // only one parent.
        return (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.item_clientdetails, null, false);
    }

    private LinearLayout setDetails(String key, String editable_value, LinearLayout row) {
        TextView name = row.findViewById(R.id.key);
        TextView value = row.findViewById(R.id.value);

        name.setText(key);
        value.setText(editable_value);
        return row;
    }
}
