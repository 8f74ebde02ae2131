/*
 * Runs the start-of-visit screen: it shows the chosen visit's client details, lists visits, and
 * takes the carer through check-in before opening EndVisit. The start button calls
 * showQuarterSelectionView. A later QuarterEvent leads to a primary-carer question and then a
 * check-in dialog offering QR, NFC or manual client ID entry. Each path compares the scanned or
 * typed value with the visit's ECM ID and, when online, the distance to the client. logStartTime
 * then reports the start, and getCarePlan fetches or reuses the care plan. Fields such as quarter,
 * is_primary, checkin_mode and start_time carry state between these steps, and EventBus delivers
 * scan, quarter and close events.
 */
package com.mivozo.assessment.activities;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mivozo.assessment.R;
import com.mivozo.assessment.adapters.VisitAdapter;
import com.mivozo.assessment.apis.APIClient;
import com.mivozo.assessment.apis.APIInterface;
import com.mivozo.assessment.apis.Constants;
import com.mivozo.assessment.apis.request.RequestStartVisit;
import com.mivozo.assessment.apis.response.ResponseGeneral;
import com.mivozo.assessment.apis.response.ResponseGetCareplan;
import com.mivozo.assessment.apis.response.ResponseVisit;
import com.mivozo.assessment.eventbus.CloseStartActicityEvent;
import com.mivozo.assessment.eventbus.EventDismissNFC;
import com.mivozo.assessment.eventbus.QuarterEvent;
import com.mivozo.assessment.eventbus.ScanResultEvent;
import com.mivozo.assessment.fragments.NFC;
import com.mivozo.assessment.fragments.QR;
import com.mivozo.assessment.utils.CommonUtils;
import com.mivozo.assessment.utils.InternetConnectivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StartVisit extends Base {

    @BindView(R.id.rv_visit)
    RecyclerView rv_visit;

    /**
     * Visits for the list, taken from the "all_visit" intent extra or, when that is null or empty,
     * filled by fetchVisits from the pending-visits call.
     */
    ArrayList<ResponseVisit.Data> all_visits;


    /**
     * Sets up the toolbar before init so the back arrow and ads are added to a screen that already
     * shows the visit details.
     */
    @Override
    protected void onViewReady(Bundle savedInstanceState, Intent intent) {
        super.onViewReady(savedInstanceState, intent);

        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        init();
        showBackArrow();
        displayAds();

    }

    /**
     * Loads a default ad request into the ad view; the view is looked up here rather than bound,
     * so it is available only after this runs.
     */
    private void displayAds() {
        adView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }


    @BindView(R.id.timeend)
    TextView timeend;
    @BindView(R.id.timestart)
    TextView timestart;
    @BindView(R.id.map)
    ImageView map;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.clientname)
    TextView clientname;
    @BindView(R.id.keycode)
    TextView keycode;
    @BindView(R.id.clientid)
    TextView clientid;
    @BindView(R.id.heading)
    TextView heading;
    @BindView(R.id.no_data_view)
    RelativeLayout no_data_view;

    /**
     * The visit being started, read from the "visit" extra in init; every check-in path, the map
     * link and proceedNext read it.
     */
    ResponseVisit.Data currentVisit;

    /**
     * Fills the header from the visit, chooses between the passed list and a network fetch,
     * prepares NFC when the device has it, and wires the map button. Every step sits in one try
     * block, so an exception stops the remaining setup but is still reported. checkPermission
     * always runs afterwards.
     */
    private void init() {


        try {
            currentVisit = (ResponseVisit.Data) getIntent().getSerializableExtra("visit");

            clientname.setText(currentVisit.getClientName());
            // Joins the five address parts with bare commas, so parts a, b, c, d, e show as
            // "a,b,c,d,e". An empty part gives ",,", and a null part prints as "null" through
            // String.format.
            address.setText(String.format("%s,%s,%s,%s,%s", currentVisit.getClientAddress1(),
                    currentVisit.getClientAddress2(), currentVisit.getClientAddress3(), currentVisit.getClientAddressTown(), currentVisit.getClientPostCode()));
            timestart.setText(currentVisit.getVisitPlannedStartTime());
            timeend.setText(currentVisit.getVisitPlannedEndTime());
            // Shows "--" when the key code is null or empty, so the field never appears blank.
            keycode.setText(TextUtils.isEmpty(currentVisit.getClientKeyCode()) ? "--" : currentVisit.getClientKeyCode());
            clientid.setText("(" + currentVisit.getClientECMID() + ")");

            all_visits = (ArrayList<ResponseVisit.Data>) getIntent().getSerializableExtra("all_visit");

            if (all_visits == null || all_visits.size()==0) {
                fetchVisits();
            } else {
                rv_visit.setAdapter(new VisitAdapter(this, all_visits,null));
            }

            if (CommonUtils.checkNFCAvailable(getApplicationContext())) {
                initNFc();
            }

            map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without location permission the current coordinates cannot be used, so the
                    // tap asks for permission instead of opening directions.
                    if (!permissionsAvailable) {
                        checkPermission();
                    } else {
                        // Builds a maps directions URL from the carer's current coordinates to the
                        // client's stored coordinates and hands it to any app that handles
                        // ACTION_VIEW.
                        String map = "http://maps.google.com/maps?saddr=" + current_lat + "," + current_long + "&daddr=" + currentVisit.getClientLocationLatitude() + "," + currentVisit.getClientLocationLongitude();
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(map));
                        startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CaptureException(e,"StartVisit init");
        }
        checkPermission();
    }

    /**
     * Obtained only in initNFc, and only when the NFC check in init passes; onResume relies on the
     * same check before using it.
     */
    public NfcAdapter nfcAdapter;
    PendingIntent pendingIntent;

    private void initNFc() {
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // FLAG_ACTIVITY_SINGLE_TOP sends tag intents to this running instance through onNewIntent
        // instead of starting a new copy of the screen.
        pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
    }

    /**
     * With null filters and tech lists, foreground dispatch sends every discovered tag to this
     * activity while it is in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (CommonUtils.checkNFCAvailable(getApplicationContext())) {
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
        }
    }

    /**
     * After setIntent, getIntent no longer holds the original "visit" extras, which is fine
     * because currentVisit was already read in init.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (CommonUtils.checkNFCAvailable(getApplicationContext())) {
            setIntent(intent); // required to allow getIntent() to be read
            readNFC(intent);
        }
    }

    /**
     * Matches the typed ID against the visit's ECM ID, ignoring case, so "ab12" matches "AB12".
     * When offline the start is logged without a distance check. When online it is logged only if
     * the metre distance is below DISTANCE_THRESHOLD; otherwise the out-of-range dialog is shown
     * with that distance.
     */
    public void onManualEntry(String client_id) {
        if (currentVisit.getClientECMID().equalsIgnoreCase(client_id)) {

            double distance = CommonUtils.meterDistanceBetweenPoints(currentVisit.getClientLocationLatitude(), currentVisit.getClientLocationLongitude(), current_lat, current_long);

            if (!InternetConnectivity.isConnected(getApplicationContext()))
                logStartTime();
            else if (distance < Constants.DISTANCE_THRESHOLD)
                logStartTime();
            else showNotinRangeDialog(this, distance, currentVisit.getVisitID());


        } else {
            Toasty.error(getApplicationContext(), "Key not matched").show();
        }

    }

    /**
     * Handles a scan result posted on the bus. A null result is rejected before matching, and the
     * rest follows the same rules as onManualEntry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ScanResultEvent event) {

        if (event.result == null) {
            Toasty.error(getApplicationContext(), "Invalid data, please scan again.").show();
            return;
        }
        if (currentVisit.getClientECMID().equalsIgnoreCase(event.result)) {

            double distance = CommonUtils.meterDistanceBetweenPoints(currentVisit.getClientLocationLatitude(), currentVisit.getClientLocationLongitude(), current_lat, current_long);

            if (!InternetConnectivity.isConnected(getApplicationContext()))
                logStartTime();
            else if (distance < Constants.DISTANCE_THRESHOLD)
                logStartTime();
            else
                showNotinRangeDialog(this, distance, currentVisit.getVisitID());


        } else {
            Toasty.error(getApplicationContext(), "Key not matched").show();
        }
    }

    /**
     * Ignores every tag unless the carer picked NFC in the check-in dialog, so tags read in QR or
     * manual mode do nothing.
     */
    private void readNFC(Intent intent) {
        if (!checkin_mode.equalsIgnoreCase("nfc")) {
            return;
        }

        String action = intent.getAction();
        try {
            if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action) || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action) || NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
                // Each NDEF message is checked on its own, so a tag carrying two matching messages
                // runs the start logic twice.
                Parcelable[] parcelables = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
                if (parcelables != null) {
                    NdefMessage[] messages = new NdefMessage[parcelables.length];
                    for (int i = 0; i < parcelables.length; i++) {
                        messages[i] = (NdefMessage) parcelables[i];

                        // Turns the first record's whole raw payload into a string with the
                        // platform default charset and compares it with the ECM ID.
                        String msg = new String(messages[i].getRecords()[0].getPayload());
                        if (currentVisit.getClientECMID().equalsIgnoreCase(msg)) {
                            double distance = CommonUtils.meterDistanceBetweenPoints(currentVisit.getClientLocationLatitude(), currentVisit.getClientLocationLongitude(), current_lat, current_long);
                            if (!InternetConnectivity.isConnected(getApplicationContext())) {
                                // EventDismissNFC is posted only on the paths that log the start,
                                // so the NFC dialog stays open when the carer is out of range or
                                // the key does not match.
                                EventBus.getDefault().post(new EventDismissNFC());
                                logStartTime();
                            } else if (distance < Constants.DISTANCE_THRESHOLD) {
                                EventBus.getDefault().post(new EventDismissNFC());
                                logStartTime();
                            } else
                                showNotinRangeDialog(this, distance, currentVisit.getVisitID());
                        } else {
                            // A mismatch gives an error toast plus a 500 ms vibration.
                            // VibrationEffect is used from API 26, and the older long-duration
                            // call below that.
                            Toasty.error(this, "NFC key not matched !").show();
                            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                            //deprecated in API 26
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else {
                                v.vibrate(500);
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CaptureException(e,"readNFC");
        }
    }

    /**
     * Set by the primary-carer dialog and passed to EndVisit and the stored role flag in
     * proceedNext.
     */
    boolean is_primary;
    /**
     * The start time as "HH:mm:ss"; for example, 2:05:09 PM becomes "14:05:09". It is reassigned
     * on each attempt and after a rejected start.
     */
    String start_time;
    /**
     * Empty until the carer taps the QR or NFC icon; the havesheet box resets it. openScanFragment
     * and readNFC both branch on it.
     */
    String checkin_mode = "";
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
    private AdView adView;
    /**
     * The quarter chosen in the selection view, passed unchanged to EndVisit.
     */
    String quarter = "";

    @OnClick(R.id.btn_starttask)
    protected void onEvent() {
        showQuarterSelectionView();
    }

    /**
     * Stores the quarter before asking for the carer type, so proceedNext always has a quarter
     * from this event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(QuarterEvent event) {
        quarter = event.quarter;
        CheckPrimaryCarer();
    }

    /**
     * Both buttons record the answer and go on to the check-in method dialog. Dismissing the
     * cancelable dialog any other way leaves is_primary unchanged and stops the flow.
     */
    private void CheckPrimaryCarer() {
        SweetAlertDialog alertDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
        alertDialog.setTitleText("Select Carer Type");
        alertDialog.setContentText("Are you a primary carer?");
        alertDialog.setCancelable(true);
        alertDialog.setConfirmButton("Yes", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                is_primary = true;
                sweetAlertDialog.dismiss();
                CheckScanMethod();
            }
        });

        alertDialog.setCancelButton("No", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                is_primary = false;
                sweetAlertDialog.dismiss();
                CheckScanMethod();
            }
        });

        alertDialog.show();
        alertDialog.getButton(SweetAlertDialog.BUTTON_POSITIVE).setPadding(5, 5, 5, 5);
        alertDialog.getButton(SweetAlertDialog.BUTTON_NEGATIVE).setPadding(5, 5, 5, 5);

    }

    /**
     * True means the QR and NFC icons can be chosen; false means the manual client ID path. It is
     * a field, so it keeps its value from any earlier opening of the dialog.
     */
    boolean canselect = true;

    /**
     * Without permissions it only asks for them and returns, so the carer must press start again.
     * The dialog uses a freshly inflated layout each time, while canselect and checkin_mode carry
     * over.
     */
    private void CheckScanMethod() {
        if (!permissionsAvailable) {
            checkPermission();
            return;
        }
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout radiobuttonLayout = (RelativeLayout) inflater.inflate(R.layout.layout_checkin_method, null);
        ImageView iv_qr = radiobuttonLayout.findViewById(R.id.iv_qr);
        ImageView iv_nfc = radiobuttonLayout.findViewById(R.id.iv_nfc);

        CheckBox havenosheetcb = radiobuttonLayout.findViewById(R.id.havenosheetcb);
        CheckBox havesheetcb = radiobuttonLayout.findViewById(R.id.havesheetcb);
        EditText clientid_et = radiobuttonLayout.findViewById(R.id.clientid_et);
        TextView clienthint = radiobuttonLayout.findViewById(R.id.clienthint);

        // The hint shows the expected client ID in brackets, and it is visible only in manual
        // mode.
        clienthint.setText("(" + currentVisit.getClientECMID() + ")");

        // Choosing the sheet option clears the icon selection and mode, disables and empties the
        // ID field, and unchecks the other box. Unchecking a box runs no branch, so the state
        // stays as last set.
        havesheetcb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    iv_qr.setBackgroundResource(R.drawable.checkin_unselected);
                    iv_nfc.setBackgroundResource(R.drawable.checkin_unselected);
                    canselect = true;
                    clientid_et.setEnabled(false);
                    clientid_et.setText("");
                    checkin_mode = "";
                    havenosheetcb.setChecked(false);
                    clienthint.setVisibility(View.GONE);
                }
            }
        });
        // Choosing the no-sheet option greys out both icons and enables ID entry; canselect false
        // also makes icon taps do nothing.
        havenosheetcb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    havesheetcb.setChecked(false);
                    canselect = false;
                    clientid_et.setEnabled(true);
                    iv_qr.setBackgroundResource(R.drawable.checkin_disable);
                    iv_nfc.setBackgroundResource(R.drawable.checkin_disable);
                    clienthint.setVisibility(View.VISIBLE);
                }
            }
        });
        iv_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canselect) {
                    iv_qr.setBackgroundResource(R.drawable.checkin_selected);
                    iv_nfc.setBackgroundResource(R.drawable.checkin_unselected);
                    checkin_mode = "qr";
                }
            }
        });

        iv_nfc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canselect) {
                    iv_nfc.setBackgroundResource(R.drawable.checkin_selected);
                    iv_qr.setBackgroundResource(R.drawable.checkin_unselected);
                    checkin_mode = "nfc";
                }
            }
        });

        SweetAlertDialog alertDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
        alertDialog.setTitleText("Select Check-in method");
        alertDialog.setConfirmText("Next");
        alertDialog.setCancelable(true);
        alertDialog.setCustomView(radiobuttonLayout);
        // Next needs a chosen mode on the icon path, or a non-empty ID on the manual path.
        // Otherwise it shows a hint and keeps the dialog open.
        alertDialog.setConfirmButton("Next", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {

                if (canselect) {
                    if (!TextUtils.isEmpty(checkin_mode)) {
                        sweetAlertDialog.dismissWithAnimation();
                        openScanFragment();
                    } else {
                        Toasty.info(getApplicationContext(), "Please select check in method.").show();
                    }
                } else {
                    if (TextUtils.isEmpty(clientid_et.getText().toString())) {
                        Toasty.info(getApplicationContext(), "Please enter client ID").show();
                    } else {

                        sweetAlertDialog.dismissWithAnimation();
                        onManualEntry(clientid_et.getText().toString());
                    }
                }
            }
        });
        alertDialog.show();
        alertDialog.getButton(SweetAlertDialog.BUTTON_NEGATIVE).setBackgroundColor(getColor(R.color.grey));
        alertDialog.getButton(SweetAlertDialog.BUTTON_POSITIVE).setBackgroundColor(getColor(R.color.green));
        alertDialog.getButton(SweetAlertDialog.BUTTON_POSITIVE).setPadding(5, 5, 5, 5);
    }

    /**
     * In TESTMODE it skips scanning and the start-time call and goes straight to the care plan.
     * Otherwise it shows a non-cancelable QR or NFC dialog; any mode other than "qr" gets the NFC
     * one.
     */
    private void openScanFragment() {
        if (Constants.TESTMODE) {
            getCarePlan(true);
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        if (checkin_mode.equalsIgnoreCase("qr")) {
            QR fragment = new QR();
            fragment.setCancelable(false);
            fragment.show(fm, "fragment_edit_name");
        } else {
            NFC fragment = new NFC();
            fragment.setCancelable(false);
            fragment.show(fm, "fragment_edit_name");

        }


    }

    /**
     * When offline it copies the cached plan into CLIENT_CAREPLAN if one exists and moves on. When
     * online a 401 logs out. Only a 200 with a true status replaces the stored plan; any other
     * response still moves on with whatever plan is already stored.
     */
    private void getCarePlan(boolean isManual) {
        if (!InternetConnectivity.isConnected(getApplicationContext())) {
            // Home's prefetch stored the plan under the client id.
            if (preffy.contains(currentVisit.getClientID()))
                preffy.putString(Constants.CLIENT_CAREPLAN, preffy.getString(currentVisit.getClientID()));
            proceedNext();
            return;
        }
        APIInterface svcs = APIClient.getRetrofitInstance(getApplicationContext()).create(APIInterface.class);
        showProgressDialog("Please wait...", "Processing");
        svcs.GetCarePlan(currentVisit.getClientID(), currentVisit.getVisitID(), preffy.getString(Constants.CARER_APPTOKEN)).enqueue(new Callback<ResponseGetCareplan>() {
            @Override
            public void onResponse(Call<ResponseGetCareplan> call, Response<ResponseGetCareplan> response) {
                if (response.code() == 401) {
                    logoutfromApp();
                    return;
                }
                if (response.code() == 200 && response.body().getStatus())
                    preffy.putString(Constants.CLIENT_CAREPLAN, new Gson().toJson(response.body()));
                proceedNext();
            }

            // A network failure offers a retry that repeats the whole care-plan request with the
            // same flag.
            @Override
            public void onFailure(Call<ResponseGetCareplan> call, Throwable t) {
                hideDialog();
                CaptureException(t,"getCarePlan");
                showRetryView(new ReloadCallback() {
                    @Override
                    public void retry() {
                        getCarePlan(isManual);
                    }
                });
            }
        });
    }

    /**
     * The start location is stored before the connectivity check, so both paths keep it. When
     * offline the local clock time is saved as START_TIME and the care plan step follows without
     * any server call.
     */
    private void logStartTime() {

        preffy.putString(Constants.CARER_LOCATION_START, current_lat + "," + current_long);
        if (!InternetConnectivity.isConnected(getApplicationContext())) {
            start_time = sdf.format(new Date());
            preffy.putString(Constants.START_TIME, start_time);
            getCarePlan(true);
            return;
        }

        APIInterface svcs = APIClient.getRetrofitInstance(getApplicationContext()).create(APIInterface.class);

        showProgressDialog("Please wait...", "Processing");

        // start_time is assigned inside the request construction, so the saved value equals the
        // time sent to the server.
        Call<ResponseGeneral> call = svcs.LogStartTime(currentVisit.getVisitID(), new RequestStartVisit(start_time = sdf.format(new Date())), preffy.getString(Constants.CARER_APPTOKEN));

        call.enqueue(new Callback<ResponseGeneral>() {
            @Override
            public void onResponse(Call<ResponseGeneral> call, Response<ResponseGeneral> response) {

                if (response.code() == 200) {

                    try {
                        // Only an accepted start saves START_TIME and continues. A rejected start
                        // shows the server message and resets start_time, so the next attempt
                        // sends a fresh time.
                        if (response.body().getStatus()) {
                            preffy.putString(Constants.START_TIME, start_time);
                            getCarePlan(true);
                        } else {
                            hideDialog();
                            start_time = sdf.format(new Date());
                            Toasty.error(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        hideDialog();
                        CaptureException(e,"logStartTime");
                    }

                } else if (response.code() == 401) {
                    logoutfromApp();
                }
                // Runs on every response path, including 401 and other error codes, which
                // otherwise produce no message here.
                hideDialog();
            }

            @Override
            public void onFailure(Call<ResponseGeneral> call, Throwable t) {

                Log.d("mivozo", "onFailure: " + call.toString());
                CaptureException(t,"logStartTime");

                // Retry resets start_time before calling logStartTime again; that call assigns a
                // new time once more when online.
                showRetryView(new ReloadCallback() {
                    @Override
                    public void retry() {
                        start_time = sdf.format(new Date());
                        logStartTime();
                    }
                });


            }
        });

    }


    /**
     * Offline it shows the no-internet view with a retry instead of a request, and only online
     * does it fetch pending visits with the stored app token.
     */
    private void fetchVisits() {

        if (!InternetConnectivity.isConnected(getApplicationContext())) {
            showNoInternetView(new ReloadCallback() {
                @Override
                public void retry() {
                    fetchVisits();
                }
            });
            return;
        }
        showProgressDialog("Please wait...", "Processing");
        APIInterface svcs = APIClient.getRetrofitInstance(getApplicationContext()).create(APIInterface.class);


        Call<ResponseVisit> call = svcs.TasksHome(preffy.getString(Constants.CARER_APPTOKEN), "pending");




        Log.d("mivozo", "Request =>  " + call.request().url());

        call.enqueue(new Callback<ResponseVisit>() {
            @Override
            public void onResponse(Call<ResponseVisit> call, Response<ResponseVisit> response) {

                if (response.code() == 200) {

                    try {

                        if (response.body().getStatus()) {
                            all_visits = response.body().getData();
                            rv_visit.setAdapter(new VisitAdapter(StartVisit.this, all_visits,null));
                        } else {
                            // A false status with empty data is treated as no visits: the empty
                            // view replaces the heading. A false status with data shows the server
                            // message.
                            if (response.body().getData().size() == 0) {
                                no_data_view.setVisibility(View.VISIBLE);
                                heading.setVisibility(View.GONE);
                            } else
                                Toasty.error(getApplicationContext(), response.body().getMessage()).show();
                        }
                        hideDialog();
                    } catch (Exception e) {
                        hideDialog();
                        CaptureException(e,"fetchVisits");
                    }

                } else if (response.code() == 401) {
                    logoutfromApp();
                }

                hideDialog();

            }

            @Override
            public void onFailure(Call<ResponseVisit> call, Throwable t) {

                Log.d("mivozo", "onFailure: " + call.toString());
                CaptureException(t,"fetchVisits");
                // Only timeouts and unknown-host errors get a retry view; other failures are only
                // reported, and the dialog is hidden.
                if (t instanceof SocketTimeoutException) {
                    showRetryView(new ReloadCallback() {
                        @Override
                        public void retry() {
                            fetchVisits();
                        }
                    });

                } else if (t instanceof UnknownHostException) {
                    showNoInternetView(new ReloadCallback() {
                        @Override
                        public void retry() {
                            fetchVisits();
                        }
                    });
                }
                hideDialog();
            }
        });
    }

    /**
     * Saves the visit as JSON and the role flag, clears LOG_TIMER, and passes visit, role and
     * quarter to EndVisit. finish() removes this screen so back does not return to check-in.
     */
    private void proceedNext() {
        preffy.putString(Constants.CURRENT_VISIT, new Gson().toJson(currentVisit));
        Intent intent = new Intent(StartVisit.this, EndVisit.class);
        intent.putExtra("visit", currentVisit);
        intent.putExtra("is_primary", is_primary);
        intent.putExtra("quarter", quarter);
        preffy.putBoolean(Constants.CARER_ROLE_TYPE, is_primary);
        preffy.remove(Constants.LOG_TIMER);
        hideDialog();
        startActivity(intent);
        finish();
    }


    /**
     * Lets other screens close this one through the bus; delivery happens on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseStartActicityEvent event) {

        try {

            finish();
        } catch (Exception e) {
            e.printStackTrace();
            CaptureException(e,"CloseStartActicityEvent");
        }
    }

    /**
     * The isRegistered check avoids registering twice when onStart runs again after the screen
     * returns from the background.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * Unregistering only here means bus events still arrive while the screen is stopped but not
     * yet destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Supplies the layout resource for this screen.
     */
    @Override
    protected int getContentView() {
        return R.layout.activity_visit_start;
    }
}
