package com.mivozo.assessment.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.mivozo.assessment.R;
import com.mivozo.assessment.activities.EndVisit;
import com.mivozo.assessment.apis.Constants;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import in.shrinathbhosale.preffy.Preffy;

/**
 * The primary carer's care notes of the visit. The field starts from the care plan's notes, and
 * every change is written to EndVisit.careNotes and kept in the stored plan (CLIENT_CAREPLAN).
 * Hosted only by EndVisit.
 */
public class CareNotes extends Fragment {

    private EditText et_note;
    private MaterialButton btn_submit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_care_notes, container, false);
        et_note = root.findViewById(R.id.careNotes);
        btn_submit = root.findViewById(R.id.btn_submit);
        init();
        // Set after the watcher is attached, so the starting text also reaches careNotes.
        String carenotes = ((EndVisit) getActivity()).careplan.getData().get(0).getCarenotes();
        if (carenotes != null) {
            et_note.setText(carenotes);
        }
        return root;
    }

    private void init() {
        et_note.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                EndVisit endVisit = (EndVisit) getActivity();
                endVisit.careNotes = et_note.getText().toString();
                endVisit.careplan.getData().get(0).setCarenotes(endVisit.careNotes);
                Preffy.getInstance(getActivity()).putString(Constants.CLIENT_CAREPLAN, new Gson().toJson(endVisit.careplan));
            }
        });

        // The notes are already kept, so submit only checks for text and goes back.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_note.getText().toString().trim()))
                    Toasty.error(getActivity(), "Please add some notes").show();
                else
                    getActivity().onBackPressed();
            }
        });
    }
}
