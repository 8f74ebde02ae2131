/*
 * Mood picker: a slider whose whole-number positions 0 to 10 each select a label and an image,
 * shown in the selection text and in moodImage. After every slider change, the text in selection
 * is copied to the EndVisit activity's mood field. The submit button only returns through the
 * activity's back handling.
 */
package com.mivozo.assessment.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.mivozo.assessment.R;
import com.mivozo.assessment.activities.EndVisit;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;

public class Mood extends Fragment {
    private MaterialButton btn_submit;
    Slider slider;
    TextView selection;
    ImageView moodImage;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mood, container, false);
        slider = rootView.findViewById(R.id.slider);
        selection = rootView.findViewById(R.id.selection);
        moodImage = rootView.findViewById(R.id.moodImage);
        btn_submit = rootView.findViewById(R.id.btn_submit);
        // No mood is saved here; it is already on EndVisit from the last slider change.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        init();
        return rootView;
    }

    private void init() {
        slider.addOnChangeListener(new Slider.OnChangeListener() {
            @Override
            public void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
                // Values are compared exactly, so only whole steps match. Any other value leaves
                // the previous text and image in place, and that previous label is then written to
                // mood again.
                if(value == 0.0){
                    selection.setText("I'M OK");
                    moodImage.setImageResource(R.drawable.imok);
                }else if(value == 1.0){
                    selection.setText("CALM");
                    moodImage.setImageResource(R.drawable.calm);
                }else if(value == 2.0){
                    selection.setText("HOPEFULL");
                    moodImage.setImageResource(R.drawable.hopefull);
                }else if(value == 3.0){
                    selection.setText("EXCITED");
                    moodImage.setImageResource(R.drawable.excited);
                }else if(value == 4.0){
                    selection.setText("ENTHUSIASTIC");
                    moodImage.setImageResource(R.drawable.enthusiastic);
                }else if(value == 5.0){
                    selection.setText("ANGRY");
                    moodImage.setImageResource(R.drawable.angry);
                }else if(value == 6.0){
                    selection.setText("ANXIOUS");
                    moodImage.setImageResource(R.drawable.anxious);
                }else if(value == 7.0){
                    selection.setText("IGNORED");
                    moodImage.setImageResource(R.drawable.ignored);
                }else if(value == 8.0){
                    selection.setText("CONFUSED");
                    moodImage.setImageResource(R.drawable.confused);
                }else if(value == 9.0){
                    selection.setText("SCARED");
                    moodImage.setImageResource(R.drawable.scared);
                }else if(value == 10.0){
                    selection.setText("UNSAFE");
                    moodImage.setImageResource(R.drawable.unsafe);
                }
                ((EndVisit)getActivity()).mood = selection.getText().toString();
            }
        });
    }

}
