/*
 * Shows the daily care tasks of the current care plan as a list. Tapping the submit button returns
 * to the previous screen through the host activity's back handling.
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
import com.mivozo.assessment.adapters.DailyTasksAdapter;
import com.mivozo.assessment.apis.response.ResponseGetCareplan;
import com.google.android.material.button.MaterialButton;

import java.util.List;

public class CarerTasks extends Fragment {
    RecyclerView recyclerView;
    private MaterialButton btn_submit;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_carertasks, container, false);
        recyclerView = view.findViewById(R.id.rv_caretasks);
        btn_submit = view.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        // Runs after both views are found, because setCareTasks writes to recyclerView.
        setCareTasks();
        return view;
    }

    private void setCareTasks() {
        // Reads the tasks from the first data entry of the care plan held by the host activity.
        // The fragment must therefore be attached to an EndVisit whose careplan is already loaded.
        List<ResponseGetCareplan.DailyTasks> dailyTasks=((EndVisit) getActivity()).careplan.getData().get(0).getDailyTasks();
        DailyTasksAdapter adapter=new DailyTasksAdapter(getActivity(),dailyTasks,null);
        recyclerView.setAdapter(adapter);
    }
}
