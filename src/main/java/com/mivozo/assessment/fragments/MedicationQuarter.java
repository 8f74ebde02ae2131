/*
 * One round's medication page: it lists the round's medications through MedicationsAdapter and
 * receives that adapter's item callbacks. Each callback edits the matching medication in the
 * EndVisit careplan, chosen by the quarter number 1 to 4, then writes the whole careplan as JSON
 * to preferences under Constants.CLIENT_CAREPLAN. The list, quarter number and greyOut flag are
 * carried through saved instance state as a Gson string, an int and a boolean.
 */
package com.mivozo.assessment.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mivozo.assessment.R;
import com.mivozo.assessment.activities.EndVisit;
import com.mivozo.assessment.adapters.MedicationsAdapter;
import com.mivozo.assessment.apis.Constants;
import com.mivozo.assessment.apis.response.ResponseGetCareplan;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.dmoral.toasty.Toasty;

import in.shrinathbhosale.preffy.Preffy;

import java.util.List;

public class MedicationQuarter extends Fragment implements MedicationsAdapter.OnItemClickListener {
    List<ResponseGetCareplan.Medication> med;
    RecyclerView rv_medications;
    int quarter;
    /**
     * Passed on to MedicationsAdapter. Medication sets it true for every round other than the
     * current one.
     */
    boolean greyOut;

    /**
     * Used by the system to re-create the fragment; its fields then come back from the saved state.
     */
    public MedicationQuarter() {
    }

    public MedicationQuarter(List<ResponseGetCareplan.Medication> medication, int quarter, boolean greyOut) {
        this.med = medication;
        this.quarter = quarter;
        this.greyOut = greyOut;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_quarter_medications, container, false);
        rv_medications = rootView.findViewById(R.id.rv_medications);
        // After re-creation the no-argument constructor leaves these fields unset, so they are
        // restored here before setMedications reads them.
        if (savedInstanceState != null) {
            med = new Gson().fromJson(savedInstanceState.getString("med"), TypeToken.getParameterized(List.class, ResponseGetCareplan.Medication.class).getType());
            quarter = savedInstanceState.getInt("quarter");
            greyOut = savedInstanceState.getBoolean("greyOut");
        }
        setMedications();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved as they stand, with every edit made so far.
        outState.putString("med", new Gson().toJson(med));
        outState.putInt("quarter", quarter);
        outState.putBoolean("greyOut", greyOut);
    }

    @Override
    public void onItemClick(int position, boolean selected) {
        // position indexes this round's list in the careplan, not med. When Medication builds the
        // page, both come from the same careplan list.
        getQuarter().get(position).setSelected(selected);
        Preffy.getInstance(getActivity()).putString(Constants.CLIENT_CAREPLAN, new Gson().toJson(((EndVisit) getActivity()).careplan));
    }

    @Override
    public void onQtyChange(int pos, int qty) {
        getQuarter().get(pos).setQty(qty);
        Preffy.getInstance(getActivity()).putString(Constants.CLIENT_CAREPLAN, new Gson().toJson(((EndVisit) getActivity()).careplan));
    }

    @Override
    public void onMethodChange(int pos, String data) {
        // Turns the method label shown to the user into its stored code; "Left Out", for example,
        // becomes "LO". A label not listed here is stored unchanged.
        switch (data){
            case "Administered" :
                data = "A";
                break;
            case "Not Required" :
                data = "NR";
                break;
            case "Left Out" :
                data = "LO";
                break;
            case "Not Available" :
                data = "NA";
                break;
            case "Refusal" :
                data = "R";
                break;
            case "Others" :
                data = "O";
                break;
        }
        getQuarter().get(pos).setMethod(data);
        Preffy.getInstance(getActivity()).putString(Constants.CLIENT_CAREPLAN, new Gson().toJson(((EndVisit) getActivity()).careplan));
    }

    @Override
    public void onCommentAdded(int pos, String comment) {
        getQuarter().get(pos).setComment(comment);
        Preffy.getInstance(getActivity()).putString(Constants.CLIENT_CAREPLAN, new Gson().toJson(((EndVisit) getActivity()).careplan));
    }

    /**
     * Maps the quarter number to a careplan list: 1 is am, 2 lunch, 3 tea, and any other value
     * bed.
     */
    private List<ResponseGetCareplan.Medication> getQuarter() {
        if (quarter == 1) {
            return ((EndVisit) getActivity()).careplan.getData().get(0).getMedications().getAll().getAm();
        } else if (quarter == 2) {
            return ((EndVisit) getActivity()).careplan.getData().get(0).getMedications().getAll().getLunch();
        } else if (quarter == 3) {
            return ((EndVisit) getActivity()).careplan.getData().get(0).getMedications().getAll().getTea();
        } else {
            return ((EndVisit) getActivity()).careplan.getData().get(0).getMedications().getAll().getBed();
        }
    }

    /**
     * A null list shows nothing. An empty list shows a toast and leaves the RecyclerView without
     * an adapter. Otherwise the adapter gets the list, greyOut and this fragment as its listener.
     */
    private void setMedications() {
        if (med != null) {
            if (med.size() > 0) {
                MedicationsAdapter medicationsAdapter = new MedicationsAdapter(getActivity(), med, greyOut ? true : false, this);
                rv_medications.setAdapter(medicationsAdapter);
            } else {
                Toasty.info(getActivity(), "No medications available").show();


            }
        }
    }

}
