/*
 * Shows a read-only list of recent care notes, one inflated row per note with its time range, date
 * and general note. The notes passed to the constructor are also stored as JSON in the arguments,
 * so a fragment re-created through the no-argument constructor rebuilds them in onCreateView.
 */
package com.mivozo.assessment.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mivozo.assessment.R;
import com.mivozo.assessment.apis.response.ResponseGetCareplan;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class LastCarenotes extends Fragment {
    LinearLayout notesLL;
    List<ResponseGetCareplan.RecentCareNote> notes;

    /**
     * Used by the system to re-create the fragment; the notes then come back from the arguments.
     */
    public LastCarenotes() {
    }

    /**
     * Keeps the list in the field and also as JSON under "notes", which is what lets re-creation
     * restore it.
     */
    public LastCarenotes(List<ResponseGetCareplan.RecentCareNote> notes) {
        this.notes = notes;
        Bundle args = new Bundle();
        args.putString("notes", new Gson().toJson(notes));
        setArguments(args);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_last_carenotes, container, false);
        notesLL = root.findViewById(R.id.notesView);
        // The arguments are parsed only when the field is empty, which is the case after
        // re-creation.
        if (notes == null && getArguments() != null)
            notes = new Gson().fromJson(getArguments().getString("notes"), TypeToken.getParameterized(List.class, ResponseGetCareplan.RecentCareNote.class).getType());
        // With no notes the container stays empty and no rows are added.
        if(notes!=null && notes.size()>0) {
            setnotes();
        }
        return root;
    }



    private void setnotes() {
        for (int i=0;i<notes.size();i++){
            RelativeLayout rlNotes = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_last_notes, null);
            TextView time = rlNotes.findViewById(R.id.time);
            TextView date = rlNotes.findViewById(R.id.date);
            TextView description = rlNotes.findViewById(R.id.description);
            // The time shows as start-end: "09:00" and "10:00" give "09:00-10:00".
            time.setText(notes.get(i).getStartTime()+"-"+notes.get(i).getEndTime());
            // An empty note shows "No comments added.."; a missing note object leaves the row's
            // description as inflated.
            if(notes.get(i).getCarerNotes()!=null && notes.get(i).getCarerNotes().getGeneral_note()!=null)
                description.setText(notes.get(i).getCarerNotes().getGeneral_note().length()==0 ?"No comments added.." :notes.get(i).getCarerNotes().getGeneral_note());
            date.setText(notes.get(i).getDate());
            notesLL.addView(rlNotes);
        }
    }
}
