/*
 * Lists the incident-report tasks from the care plan held by the EndVisit activity, saves each
 * tick or comment, and offers an emergency call button. Tasks come from the first care-plan
 * entry's incident reports and are shown by CareplanTaskAdapter. On every adapter callback, the
 * matching task in the activity's care plan is updated. The full plan is then stored as Gson JSON
 * through Preffy under CLIENT_CAREPLAN. The host activity must be EndVisit and the plan must have
 * at least one entry.
 */
package com.mivozo.assessment.fragments;

import android.content.Intent;
import android.net.Uri;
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

public class Reporting extends Fragment implements CareplanTaskAdapter.OnItemClickListener {

    RecyclerView rv_medications;
    List<ResponseGetCareplan.CareplanTasks> data;
    private MaterialButton btn_submit;
    private MaterialButton btn_emergency;


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_reporting, container, false);
        rv_medications = viewGroup.findViewById(R.id.rv_medications);
        btn_submit = viewGroup.findViewById(R.id.btn_submit);
        btn_emergency = viewGroup.findViewById(R.id.btn_emergency);
        // Returns to the previous screen; the edits were already saved by the callbacks.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        btn_emergency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialler with the number filled in. The user still has to
                // place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // The number comes from the emergency_phone string resource, with the tel: scheme
                // added so the dialler accepts it.
                intent.setData(Uri.parse("tel:"+getResources().getString(R.string.emergency_phone)));
                startActivity(intent);
            }
        });
        setIndidents();
        return viewGroup;
    }

    private void setIndidents() {
        // Incident reports of care-plan entry 0. Both callbacks below use the same index, so
        // positions refer to this list.
        data = ((EndVisit)getActivity()).careplan.getData().get(0).getIncidentReports();
        rv_medications.setAdapter(new CareplanTaskAdapter(getActivity(), data,this));
    }


    @Override
    public void onItemClick(int position, boolean isSelected) {
        try{
            ((EndVisit)getActivity()).careplan.getData().get(0).getIncidentReports().get(position).setSelected(isSelected);
            // Re-serialises the whole care plan, not just this task, so the stored JSON replaces
            // the earlier copy in full.
            Preffy.getInstance(getActivity()).putString(com.mivozo.assessment.apis.Constants.CLIENT_CAREPLAN, new Gson().toJson(((EndVisit)getActivity()).careplan));
            Log.i("Size","123");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onCommentAdded(int position, String comment) {
        ((EndVisit)getActivity()).careplan.getData().get(0).getIncidentReports().get(position).setComment(comment);;
        Preffy.getInstance(getActivity()).putString(com.mivozo.assessment.apis.Constants.CLIENT_CAREPLAN, new Gson().toJson(((EndVisit)getActivity()).careplan));

    }
}
