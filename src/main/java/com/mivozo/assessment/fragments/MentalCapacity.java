/*
 * Inflates the mental capacity layout and finds its RecyclerView. It then builds one
 * ResponseMediations.Data entry per label in capacities, in array order, with the label set as the
 * entry's medication description.
 */
package com.mivozo.assessment.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mivozo.assessment.R;
import com.mivozo.assessment.apis.response.ResponseMediations;

import java.util.ArrayList;
import java.util.List;

public class MentalCapacity extends Fragment {

    RecyclerView rv_medications;
    /**
     * The three capacity labels; their order sets the order of the built list.
     */
    String[] capacities = new String[]{
            "Full Capacity",
            "No Capacity",
            "Partial Capacity"};

    public MentalCapacity() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mentalhelth, container, false);
        rv_medications = rootView.findViewById(R.id.rv_medications);
        List<ResponseMediations.Data> med = new ArrayList<>();
        for (int i = 0; i < capacities.length; i++) {
            ResponseMediations.Data capacity = new ResponseMediations.Data();
            capacity.setMedicationDescription(capacities[i]);
            med.add(capacity);
        }

        return rootView;
    }

}
