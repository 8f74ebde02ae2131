/*
 * Shows a client's medications on four pages (am, lunch, tea, bed) in a ViewPager, with a matching
 * tab button for each page. The care plan is read from a Preffy cache keyed by client id; if it is
 * absent, it is fetched from the API and then cached. Either way, setMedicationAdapter builds the
 * pages. Swipes and button taps keep the current page's button tinted with the primary color and
 * the others grey. Another button opens the last-administration screen, and tapping the
 * instructions text shows the current page's special instructions.
 */
package com.mivozo.assessment.fragments;

import android.app.ProgressDialog;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mivozo.assessment.R;
import com.mivozo.assessment.apis.APIClient;
import com.mivozo.assessment.apis.APIInterface;
import com.mivozo.assessment.apis.Constants;
import com.mivozo.assessment.apis.response.ResponseGetCareplan;
import com.mivozo.assessment.utils.InternetConnectivity;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import in.shrinathbhosale.preffy.Preffy;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClientMedications extends Fragment {
    String client_id;
    TextView specialInstructions;
    private MaterialButton btn_lastadmin;
    MaterialButton btn_am;
    MaterialButton btn_lunch;
    MaterialButton btn_tea;
    MaterialButton btn_bed;
    ViewPager vp;
    /**
     * Set from the cached or fetched care plan and read by the special-instructions tap. While it
     * is still null, that tap does nothing.
     */
    ResponseGetCareplan.Medications medication;
    /**
     * quarter decides which page is built with its flag false. visit_id is sent with the care plan
     * request.
     */
    String quarter, visit_id;
    protected Preffy preffy;
    /**
     * Created on first use and then reused by showProgressDialog and hideDialog.
     */
    private ProgressDialog mProgressDialog;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_client_medications, container, false);
        vp = view.findViewById(R.id.vp);
        // quarter must be present, because setMedicationAdapter calls equalsIgnoreCase on it.
        quarter = getArguments().getString("quarter");
        preffy = Preffy.getInstance(getActivity());
        btn_lastadmin = view.findViewById(R.id.btn_lastadmin);
        specialInstructions = view.findViewById(R.id.specialInstructions);
        btn_am = view.findViewById(R.id.btn_am);
        btn_lunch = view.findViewById(R.id.btn_lunch);
        btn_tea = view.findViewById(R.id.btn_tea);
        btn_bed = view.findViewById(R.id.btn_bed);
        client_id = getArguments().getString("client_id");
        visit_id = getArguments().getString("visit_id");
        // A cached care plan is parsed from JSON and used at once, with no network call. Otherwise
        // it is fetched, and nothing is shown until that request succeeds.
        if (preffy.contains(client_id)) {
            ResponseGetCareplan data = new Gson().fromJson(preffy.getString(client_id), ResponseGetCareplan.class);
            medication = data.getData().get(0).getMedications();
            setMedicationAdapter(data);
        } else
            getCareplansforOffline(client_id);
        btn_lastadmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens LastMedication in the activity's parent container, passing only the client
                // id. add keeps this screen underneath, and addToBackStack lets back remove the
                // new screen.
                Fragment myFragment = new LastMedication();
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                Bundle args = new Bundle();
                args.putString("client_id", client_id);
                myFragment.setArguments(args);
                ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_right);
                ft.addToBackStack(null);
                ft.add(R.id.parent, myFragment).commit();
            }
        });
        specialInstructions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list, or medication still being null before loading, throws inside this
                // block. The exception is only logged, so the tap has no visible effect.
                try {
                    // Page index 0 maps to am, 1 to lunch, 2 to tea and 3 to bed. Only the first
                    // medication in that list supplies the instruction text.
                    switch (vp.getCurrentItem()) {
                        case 0:
                            showSpecialInstruction(medication.getAll().getAm().get(0).getMedicationSpecialInstructions());

                            break;
                        case 1:
                            showSpecialInstruction(medication.getAll().getLunch().get(0).getMedicationSpecialInstructions());

                            break;
                        case 2:
                            showSpecialInstruction(medication.getAll().getTea().get(0).getMedicationSpecialInstructions());
                            break;
                        case 3:
                            showSpecialInstruction(medication.getAll().getBed().get(0).getMedicationSpecialInstructions());

                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }
    /**
     * Builds the dialog only the first time; later calls reuse it, so the title from the first
     * call is kept. The dialog is shown only when it is not already showing and the activity is
     * not finishing. The message is updated just before each show.
     */
    public void showProgressDialog(String title, String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            if (title != null) mProgressDialog.setTitle(title);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(false);
        }
        if (!mProgressDialog.isShowing() && !getActivity().isFinishing()) {
            mProgressDialog.setMessage(msg);
            mProgressDialog.show();
        }
    }
    /**
     * Does nothing when no dialog has been built or it is not showing, so it can be called on any
     * path, including before showProgressDialog.
     */
    public void hideDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
    /**
     * Fetches the care plan for this client and visit using the stored carer token. With no
     * connection it returns at once and the pages stay empty. On success the response is cached
     * under clientID, so later openings take the cache branch in onCreateView.
     */
    private void getCareplansforOffline(final String clientID) {
        if (!InternetConnectivity.isConnected(getActivity())) {
            hideDialog();
            return;
        }
        showProgressDialog("Please wait...","Processing");
        // Uses the field client_id, which holds the same value that onCreateView passes in as
        // clientID.
        Call<ResponseGetCareplan> responseGetCareplanCall = APIClient.getRetrofitInstance(getActivity()).create(APIInterface.class)
                .GetCarePlan(client_id, visit_id, preffy.getString(Constants.CARER_APPTOKEN));

        responseGetCareplanCall.enqueue(new Callback<ResponseGetCareplan>() {
            @Override
            public void onResponse(Call<ResponseGetCareplan> call, Response<ResponseGetCareplan> response) {
                try {
                    // Closed before the status is checked, so the dialog goes away whatever the
                    // status is.
                    hideDialog();
                    // Only a response with status true is cached and shown. Any other status
                    // leaves the screen empty with no message. Exceptions such as a null body on
                    // an HTTP error hide the dialog and show an error.
                    if (response.body().getStatus()) {
                        medication = response.body().getData().get(0).getMedications();
                        // The whole response is stored as JSON, so the cache branch in
                        // onCreateView can parse it back into the same ResponseGetCareplan type.
                        preffy.putString(clientID, new Gson().toJson(response.body()));
                        setMedicationAdapter(response.body());
                    }

                } catch (Exception e) {
                    hideDialog();
                    e.printStackTrace();
                    Toasty.error(getActivity(), "Failed please try again.").show();
                }
            }

            @Override
            public void onFailure(Call<ResponseGetCareplan> call, Throwable t) {
                // A network failure only closes the dialog. No message is shown and the pages stay
                // empty.
                hideDialog();
            }
        });
    }
    /**
     * Shows the instruction text as the alert title, with a single Ok button that dismisses the
     * alert. Any error while building or showing it is only logged.
     */
    protected void showSpecialInstruction(String instruction) {
        try {
            final SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);

            pDialog.getProgressHelper().setBarColor(
                    getActivity().getResources().getColor(R.color.colorAccent));
            pDialog.setTitleText(instruction);
            pDialog.setConfirmButton("Ok", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    pDialog.dismiss();


                }
            });
            pDialog.show();

            pDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).setPadding(5, 5, 5, 5);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void setMedicationAdapter(ResponseGetCareplan data) {
        // Pages are added in am, lunch, tea, bed order, and the button indices and the
        // instructions switch rely on that order. For example, with quarter "lunch", the lunch
        // page gets false and the am, tea and bed pages get true.
        ResponseGetCareplan.Medications medicationsList = data.getData().get(0).getMedications();
        // The child fragment manager ties the four pages to this fragment rather than to the
        // activity.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());


        adapter.addFrag(new MedicationQuarter(medicationsList.getAll().getAm(), 1, quarter.equalsIgnoreCase("am") ? false : true));
        adapter.addFrag(new MedicationQuarter(medicationsList.getAll().getLunch(), 2, quarter.equalsIgnoreCase("lunch") ? false : true));
        adapter.addFrag(new MedicationQuarter(medicationsList.getAll().getTea(), 3, quarter.equalsIgnoreCase("tea") ? false : true));
        adapter.addFrag(new MedicationQuarter(medicationsList.getAll().getBed(), 4, quarter.equalsIgnoreCase("bed") ? false : true));
        vp.setAdapter(adapter);
        // A limit of 4 covers the three other pages, so all four stay created while the user
        // swipes.
        vp.setOffscreenPageLimit(4);
        // Swiping recolors the buttons here. Button taps set the page and recolor directly,
        // producing the same tint for the same index.
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Exactly one button, the one whose index matches the selected page, gets
                // colorPrimary. The other three are set to lightgrey.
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
        });
        // Each button jumps to its page index and applies the same tint pattern that
        // onPageSelected uses for that index.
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
     * Holds the pages in the order they were added. getItem returns those same fragment instances,
     * so every page is created up front in setMedicationAdapter rather than on demand.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        ResponseGetCareplan.Medication medication;

        public ViewPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
            medication = medication;

        }

        @Override
        public Fragment getItem(int position) {

            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // The count equals the number of addFrag calls, which is four after
            // setMedicationAdapter.
            return mFragmentList.size();
        }


        public void addFrag(Fragment fragment) {
            mFragmentList.add(fragment);
        }


    }


}
