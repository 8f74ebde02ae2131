/*
 * Lists the personal-care tasks from the care plan held by the EndVisit activity, and saves every
 * tick or comment back to that plan. The list shown is the first care-plan entry's personal-care
 * tasks. Each adapter callback edits the task at the given position in the activity's care plan.
 * The whole care plan is then re-serialised with Gson and stored through Preffy under
 * CLIENT_CAREPLAN. The host activity must be EndVisit with at least one care-plan entry, or the
 * casts and get(0) fail.
 */
package com.mivozo.assessment.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mivozo.assessment.R;
import com.mivozo.assessment.activities.EndVisit;
import com.mivozo.assessment.adapters.CareplanTaskAdapter;
import com.mivozo.assessment.apis.response.ResponseGetCareplan;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;

import in.shrinathbhosale.preffy.Preffy;

import java.util.List;

public class PersonalCare extends Fragment implements CareplanTaskAdapter.OnItemClickListener {
    RecyclerView rv_medications;
     List<ResponseGetCareplan.CareplanTasks> data;
    private MaterialButton btn_submit;


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_personal_care, container, false);
        rv_medications = viewGroup.findViewById(R.id.rv_medications);
        btn_submit = viewGroup.findViewById(R.id.btn_submit);
        // Submitting only returns to the previous screen, since each change is already saved as it
        // happens.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        setPersonalCare();
        return viewGroup;
    }

    private void setPersonalCare() {
        data = ((EndVisit)getActivity()).careplan.getData().get(0).getPersonalCare();
        rv_medications.setAdapter(new CareplanTaskAdapter(getActivity(), data,this));
    }

    @Override
    public void onItemClick(int position, boolean isSelected) {
        try{
            ((EndVisit)getActivity()).careplan.getData().get(0).getPersonalCare().get(position).setSelected(isSelected);
            // The whole care plan is written each time, so the stored copy always matches the
            // activity's in-memory plan after a change.
            Preffy.getInstance(getActivity()).putString(com.mivozo.assessment.apis.Constants.CLIENT_CAREPLAN, new Gson().toJson(((EndVisit)getActivity()).careplan));
            Log.i("Size","123");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onCommentAdded(int position, String comment) {
        ((EndVisit)getActivity()).careplan.getData().get(0).getPersonalCare().get(position).setComment(comment);;
        Preffy.getInstance(getActivity()).putString(com.mivozo.assessment.apis.Constants.CLIENT_CAREPLAN, new Gson().toJson(((EndVisit)getActivity()).careplan));

    }
}
