/*
 * Lists the manual handling tasks of the first care plan entry held by the EndVisit activity and
 * records the carer's ticks and comments on them. The adapter gets that same task list, so an
 * adapter position indexes straight into getManualHandling(). Each change is set on the task
 * object and the whole care plan is then saved at once as JSON under CLIENT_CAREPLAN, so the
 * submit button only has to go back.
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
import com.mivozo.assessment.apis.Constants;
import com.mivozo.assessment.apis.response.ResponseGetCareplan;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;

import in.shrinathbhosale.preffy.Preffy;

import java.util.List;

public class Handling extends Fragment implements CareplanTaskAdapter.OnItemClickListener{
    RecyclerView rv_medications;
    private MaterialButton btn_submit;
    List<ResponseGetCareplan.CareplanTasks> data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_handling, container, false);

        rv_medications = root.findViewById(R.id.rv_medications);
        btn_submit = root.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent here, because every tick and comment was already saved as it was
                // made.
                getActivity().onBackPressed();
            }
        });
        setMaunalHandling();
        return root;
    }

    private void setMaunalHandling() {
        data = ((EndVisit) getActivity()).careplan.getData().get(0).getManualHandling();
        rv_medications.setAdapter(new CareplanTaskAdapter(getActivity(), data,this));
    }

    @Override
    public void onItemClick(int position, boolean select) {
        // A bad position or a missing care plan is printed and ignored, not thrown.
        try {
            ResponseGetCareplan.CareplanTasks task = ((EndVisit) getActivity()).careplan.getData().get(0).getManualHandling().get(position);
            task.setSelected(select);
            Preffy.getInstance(getActivity()).putString(Constants.CLIENT_CAREPLAN, new Gson().toJson(((EndVisit) getActivity()).careplan));
            Log.i("Size", "123");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCommentAdded(int position, String comment) {
        // Unlike onItemClick, there is no catch here, so a position outside the list throws.
        ResponseGetCareplan.CareplanTasks task = ((EndVisit) getActivity()).careplan.getData().get(0).getManualHandling().get(position);
        task.setComment(comment);
        Preffy.getInstance(getActivity()).putString(Constants.CLIENT_CAREPLAN, new Gson().toJson(((EndVisit) getActivity()).careplan));
    }
}
