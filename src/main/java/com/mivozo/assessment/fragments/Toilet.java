/*
 * Records toilet details for the EndVisit activity: the catheter chosen, the bowel movement ticked
 * and a liquid quantity. Eight catheter images c1 to c8 form a single-choice group. A tap marks
 * the matching CatheterCare entry of care-plan entry 0 as selected and outlines the image.
 * Bowel-movement rows are inflated from the care plan, each with a checkbox, and ticking one
 * unticks the last. The chosen movement's id is stored in the activity's bowlmoment. The quantity
 * field's text is copied into the activity's ltqty on every change.
 */
package com.mivozo.assessment.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mivozo.assessment.R;
import com.mivozo.assessment.activities.EndVisit;
import com.mivozo.assessment.apis.response.ResponseGetCareplan;
import com.google.android.material.button.MaterialButton;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Toilet extends Fragment {
    /**
     * previous holds the last tapped catheter image, so its outline can be cleared when another is
     * chosen.
     */
    ImageView catheter1,catheter2,catheter3,catheter4,catheter5,catheter6,catheter7,catheter8,previous = null;
    /**
     * The CatheterCare entry paired with previous; it is deselected before the new one is
     * selected.
     */
    ResponseGetCareplan.CatheterCare previousCatheter;
    List<ResponseGetCareplan.BowelMovemement> bowlMovements;
    List<ResponseGetCareplan.CatheterCare> catheterCares;
    RecyclerView urineRV;
    LinearLayout bowlmoment_ll;
    EditText ltqty;
    /**
     * The last ticked bowel-movement checkbox, kept so the next tick can untick it.
     */
    CompoundButton previousCheck;
    private MaterialButton btn_submit;




    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_toilet, container, false);
        bowlmoment_ll = viewGroup.findViewById(R.id.bowlmoment_ll);
        ltqty = viewGroup.findViewById(R.id.ltqty);
        // Both lists come from care-plan entry 0, so the activity must be EndVisit with at least
        // one entry.
        catheterCares = ((EndVisit)getActivity()).careplan.getData().get(0).getCatheterCare();
        bowlMovements = ((EndVisit)getActivity()).careplan.getData().get(0).getBowelMovemement();
        btn_submit = viewGroup.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field on submit is stored as "0", so the activity never keeps an empty
                // quantity from a cleared field.
                if (ltqty.getText().toString().equals(""))
                    ((EndVisit)getActivity()).ltqty = "0";
                getActivity().onBackPressed();
            }
        });

        ltqty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((EndVisit)getActivity()).ltqty = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        catheter1 = viewGroup.findViewById(R.id.c1);
        catheter2 = viewGroup.findViewById(R.id.c2);
        catheter3 = viewGroup.findViewById(R.id.c3);
        catheter4 = viewGroup.findViewById(R.id.c4);
        catheter5 = viewGroup.findViewById(R.id.c5);
        catheter6 = viewGroup.findViewById(R.id.c6);
        catheter7 = viewGroup.findViewById(R.id.c7);
        catheter8 = viewGroup.findViewById(R.id.c8);
        // The number passed is one-based and picks the list entry at number minus one. For
        // example, c3 selects getCatheterCare().get(2).
        serListeners(catheter1,1);
        serListeners(catheter2,2);
        serListeners(catheter3,3);
        serListeners(catheter4,4);
        serListeners(catheter5,5);
        serListeners(catheter6,6);
        serListeners(catheter7,7);
        serListeners(catheter8,8);
        setBowlMoment();
        return viewGroup;
    }

    /**
     * Attaches a tap handler that makes the image and its CatheterCare entry the only ones
     * selected in the group.
     */
    private void serListeners(View v,int position) {
        try{
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // The old image and entry are cleared first. Tapping the same image twice
                        // deselects it, then selects it again, so it stays chosen.
                        if (previous != null) {
                            previous.setBackground(null);
                        }
                        if (previousCatheter != null) {
                            previousCatheter.setSelected(false);
                        }
                        previous = (ImageView) v;
                        // The entry is looked up again from the activity's care plan rather than
                        // from catheterCares. A list shorter than eight makes get throw, which is
                        // caught below.
                        previousCatheter =((EndVisit)getActivity()).careplan.getData().get(0).getCatheterCare().get(position - 1);
                        previousCatheter.setSelected(true);
                        // The outline is the only visible sign of the selection; the entry's
                        // selected flag carries it into the care plan.
                        previous.setBackgroundResource(R.drawable.catheter_outline);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setBowlMoment() {
        try{
            // Reads the list again from the activity's care plan into a local that hides the field
            // of the same name. The listeners below use this local list.
            List<ResponseGetCareplan.BowelMovemement> bowlMovements = ((EndVisit)getActivity()).careplan.getData().get(0).getBowelMovemement();
            if (bowlMovements!=null)
                for (int i = 0; i < bowlMovements.size(); i++) {
                    // A null parent means the row takes no layout params from the container until
                    // addView adds it.
                    RelativeLayout rlcontent = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_bowlmoment, null, false);
                    TextView title = rlcontent.findViewById(R.id.title);
                    ImageView image = rlcontent.findViewById(R.id.image);
                    CheckBox tick = rlcontent.findViewById(R.id.tick);
                    // i is copied into a local, since the anonymous listener can only capture an
                    // effectively final variable.
                    int pos = i;
                    tick.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // A row's entry is selected while its box is ticked. Ticking a box
                            // unchecks the previous one, which calls this listener again for that
                            // box and clears its entry, so only the ticked movement stays selected.
                            bowlMovements.get(pos).setSelected(isChecked);
                            if (!isChecked)
                                return;
                            if (previousCheck != null)
                                previousCheck.setChecked(false);
                            previousCheck = buttonView;
                            ((EndVisit)getActivity()).bowlmoment = bowlMovements.get(pos).getId();
                        }
                    });

                    // The image loads asynchronously through Picasso from the entry's URL, after
                    // the row is already added.
                    Picasso.get().load(bowlMovements.get(i).getImageUrl()).into(image);
                    title.setText(bowlMovements.get(i).getName());
                    bowlmoment_ll.addView(rlcontent);
                }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
