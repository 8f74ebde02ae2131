/*
 * Shows a client's medications split into four daily rounds (am, lunch, tea, bed) as swipeable
 * pages, with one tinted button per round acting as a tab bar. onCreateView binds the views, reads
 * the "quarter" argument and wires the submit, last-administration and special-instruction
 * controls. It then calls setMedicationAdapter, which builds one MedicationQuarter page per round
 * from the careplan held by the EndVisit host activity. Only the page whose round matches the
 * argument is created with greyOut false; the other three get true. Page swipes and button clicks
 * keep the pager position and the button tints in step.
 */
package com.mivozo.assessment.fragments;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mivozo.assessment.R;
import com.mivozo.assessment.activities.EndVisit;
import com.mivozo.assessment.apis.response.ResponseGetCareplan;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;

public class Medication extends Fragment {
    ViewPager vp;
    MaterialButton btn_am, btn_lunch, btn_tea, btn_bed;
    /**
     * Round name taken from the "quarter" argument and compared case-insensitively against am,
     * lunch, tea and bed. A value matching none of them greys out all four pages.
     */
    String quarter;
    private MaterialButton btn_submit, btn_lastadmin;
    TextView specialInstructions;

    public Medication() {


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_medications, container, false);
        vp = rootView.findViewById(R.id.vp);
        // Must be read before setMedicationAdapter runs, because that method reads quarter. The
        // fragment expects a "quarter" string in its arguments.
        quarter = getArguments().getString("quarter");
        btn_submit = rootView.findViewById(R.id.btn_submit);
        btn_lastadmin = rootView.findViewById(R.id.btn_lastadmin);
        specialInstructions = rootView.findViewById(R.id.specialInstructions);
        btn_am = rootView.findViewById(R.id.btn_am);
        btn_lunch = rootView.findViewById(R.id.btn_lunch);
        btn_tea = rootView.findViewById(R.id.btn_tea);
        btn_bed = rootView.findViewById(R.id.btn_bed);
        // Edits made on the pages are persisted as they happen by MedicationQuarter, so this
        // button only navigates away through the activity's back handling.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });


        btn_lastadmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens LastMedication for the client whose ECM id comes from the first careplan
                // entry. It is added over R.id.parent rather than replacing it, and goes on the
                // back stack, so back pops it and shows this screen again. The four animations
                // cover enter, exit, pop-enter and pop-exit.
                Fragment fragment = new LastMedication();
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                Bundle args = new Bundle();
                args.putString("client_id", ((EndVisit) getActivity()).careplan.getData().get(0).getPersonalInfo().getClientECMId());
                fragment.setArguments(args);
                mFragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_right);
                mFragmentTransaction.addToBackStack(null);
                mFragmentTransaction.add(R.id.parent, fragment).commit();

            }
        });
        specialInstructions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Shows the special instructions of the first medication in the round on
                    // screen: page 0 is am, 1 lunch, 2 tea and 3 bed, the same order the pages are
                    // added in setMedicationAdapter. If that round has no medications, get(0)
                    // throws, the catch prints the error and no dialog appears.
                    switch (vp.getCurrentItem()){
                        case 0 :
                            showSpecialInstruction(((EndVisit)getActivity()).careplan.getData().get(0).getMedications().getAll().getAm().get(0).getMedicationSpecialInstructions());
                            break;
                        case 1 :
                            showSpecialInstruction(((EndVisit)getActivity()).careplan.getData().get(0).getMedications().getAll().getLunch().get(0).getMedicationSpecialInstructions());
                            break;
                        case 2 :
                            showSpecialInstruction(((EndVisit)getActivity()).careplan.getData().get(0).getMedications().getAll().getTea().get(0).getMedicationSpecialInstructions());
                            break;
                        case 3 :
                            showSpecialInstruction(((EndVisit)getActivity()).careplan.getData().get(0).getMedications().getAll().getBed().get(0).getMedicationSpecialInstructions());
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Called last so every button field is already bound when the listeners in
        // setMedicationAdapter use them.
        setMedicationAdapter();
        return rootView;
    }

    /**
     * Shows inst as the title of a plain SweetAlert dialog with one Ok button that dismisses it.
     * The confirm button is looked up and padded after show(). Any exception along the way is
     * printed rather than thrown.
     */
    protected void showSpecialInstruction(String inst){
        try{
            SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
            pDialog.getProgressHelper().setBarColor(getActivity().getResources().getColor(R.color.colorAccent));
            pDialog.setTitleText(inst);
            pDialog.setConfirmButton("Ok", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    pDialog.dismiss();
                }
            });
            pDialog.show();
            Button okbtn = pDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
            okbtn.setPadding(5, 5, 5, 5);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Builds the four pages in the fixed order am, lunch, tea, bed, passing quarter numbers 1 to 4
     * that MedicationQuarter later maps back to the same careplan lists. greyOut is true for every
     * round except the one named by quarter; with quarter "Lunch", for example, the flags are
     * true, false, true, true.
     */
    private void setMedicationAdapter() {
        // Requires the host to be EndVisit with a loaded careplan holding at least one data entry.
        ResponseGetCareplan.Medications medication = ((EndVisit) getActivity()).careplan.getData().get(0).getMedications();
        // Uses the child fragment manager, so the pages belong to this fragment and are removed
        // with it.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFrag(new MedicationQuarter(medication.getAll().getAm(), 1, !quarter.equalsIgnoreCase("am") ? true : false));
        adapter.addFrag(new MedicationQuarter(medication.getAll().getLunch(), 2, !quarter.equalsIgnoreCase("lunch")?true:false));
        adapter.addFrag(new MedicationQuarter(medication.getAll().getTea(), 3, !quarter.equalsIgnoreCase("tea") ? true : false));
        adapter.addFrag(new MedicationQuarter(medication.getAll().getBed(), 4, !quarter.equalsIgnoreCase("bed") ? true : false));
        vp.setAdapter(adapter);
        // Keeps up to four pages on each side of the current one alive, so with four pages none is
        // destroyed and rebuilt while swiping.
        vp.setOffscreenPageLimit(4);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tints the button for the selected position with colorPrimary and the other three
                // light grey. Positions map to buttons in the same am, lunch, tea, bed order as
                // the pages.
                switch (position) {
                    case 0:
                        btn_am.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null)));
                        btn_lunch.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.lightgrey, null)));
                        btn_tea.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.lightgrey, null)));
                        btn_bed.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.lightgrey, null)));
                        break;
                    case 1:
                        btn_am.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.lightgrey, null)));
                        btn_lunch.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null)));
                        btn_tea.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.lightgrey, null)));
                        btn_bed.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.lightgrey, null)));
                        break;
                    case 2:
                        btn_am.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.lightgrey, null)));
                        btn_lunch.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.lightgrey, null)));
                        btn_tea.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null)));
                        btn_bed.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.lightgrey, null)));
                        break;
                    case 3:
                        btn_am.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.lightgrey, null)));
                        btn_lunch.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.lightgrey, null)));
                        btn_tea.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.lightgrey, null)));
                        btn_bed.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null)));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Each round button moves the pager to its page and applies the same tints itself. When
        // the page actually changes, setCurrentItem also fires onPageSelected, which sets the
        // identical tints.
        btn_am.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vp.setCurrentItem(0);
                btn_am.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null)));
                btn_lunch.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.lightgrey, null)));
                btn_tea.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.lightgrey, null)));
                btn_bed.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.lightgrey, null)));
            }
        });
        btn_lunch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vp.setCurrentItem(1);
                btn_am.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.lightgrey, null)));
                btn_lunch.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null)));
                btn_tea.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.lightgrey, null)));
                btn_bed.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.lightgrey, null)));
            }
        });
        btn_tea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vp.setCurrentItem(2);
                btn_am.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.lightgrey, null)));
                btn_lunch.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.lightgrey, null)));
                btn_tea.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null)));
                btn_bed.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.lightgrey, null)));
            }
        });
        btn_bed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vp.setCurrentItem(3);
                btn_am.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.lightgrey, null)));
                btn_lunch.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.lightgrey, null)));
                btn_tea.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.lightgrey, null)));
                btn_bed.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null)));
            }
        });
    }

    /**
     * Pager adapter backed by a plain list: page i is the i-th fragment passed to addFrag, and the
     * page count is the list size. All four pages are added before setAdapter is called.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        ResponseGetCareplan.Medication medication;

        public ViewPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            return mFragmentList.get(i);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment) {
            mFragmentList.add(fragment);
        }
    }
}
