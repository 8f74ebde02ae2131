/*
 * Runs the end-of-visit screen for a carer. It restores the visit, role, quarter and care plan
 * either from the launching intent or from the preference store, keeps a persisted elapsed-time
 * chronometer running, and shows a grid of care sections that open as fragments. Ending the visit
 * runs in a fixed order: CheckSpentTime, then VerifyDataEntries, then CheckShowDrivingPOPup or
 * ShowDrivingSelectionPopup, then SubmitCarePlan. After that come showScanMethod and
 * openScanFragment, or onManualEntry, then a client-ID and distance check, and finally logEndTime.
 * Non-primary carers go straight from the time check to the check-in step. The care plan's
 * selection flags, careNotes, mood, ltqty and quarter are shared state. PrepareCareplanData and
 * setActivityStatus read them, and online or offline status decides whether results are posted or
 * queued.
 */
package com.mivozo.assessment.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mivozo.assessment.R;
import com.mivozo.assessment.adapters.ActivityAdapter;
import com.mivozo.assessment.apis.APIClient;
import com.mivozo.assessment.apis.APIInterface;
import com.mivozo.assessment.apis.Constants;
import com.mivozo.assessment.apis.request.RequestCareplan;
import com.mivozo.assessment.apis.request.RequestEndVisit;
import com.mivozo.assessment.apis.request.RequestOfflineVisit;
import com.mivozo.assessment.apis.response.ResponseDriving;
import com.mivozo.assessment.apis.response.ResponseGeneral;
import com.mivozo.assessment.apis.response.ResponseGetCareplan;
import com.mivozo.assessment.apis.response.ResponseVisit;
import com.mivozo.assessment.eventbus.EventDismissNFC;
import com.mivozo.assessment.eventbus.ReloadVisistsEvent;
import com.mivozo.assessment.eventbus.ScanResultEvent;
import com.mivozo.assessment.fragments.CareNotes;
import com.mivozo.assessment.fragments.CarerTasks;
import com.mivozo.assessment.fragments.ClientDetail;
import com.mivozo.assessment.fragments.DomesticNotes;
import com.mivozo.assessment.fragments.Handling;
import com.mivozo.assessment.fragments.MealsFluids;
import com.mivozo.assessment.fragments.Medication;
import com.mivozo.assessment.fragments.Mood;
import com.mivozo.assessment.fragments.NFC;
import com.mivozo.assessment.fragments.PersonalCare;
import com.mivozo.assessment.fragments.QR;
import com.mivozo.assessment.fragments.Reporting;
import com.mivozo.assessment.fragments.Toilet;
import com.mivozo.assessment.models.ActivityModel;
import com.mivozo.assessment.utils.CommonUtils;
import com.mivozo.assessment.utils.InternetConnectivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rm.com.clocks.ClockImageView;

/**
 * Activity that also serves as the grid adapter's click listener, so tapping a tile calls
 * onItemClick with that tile's position.
 */
public class EndVisit extends Base implements ActivityAdapter.OnItemClickListener {

    boolean careNoteAvailable = false;
    boolean medcationAvailable = false;
    /**
     * Kept as a field so the exit popup's Yes and No listeners can dismiss it; popup_exit_task
     * replaces it each time it runs.
     */
    Dialog dialog = null;
    /**
     * Gates the driving popup's Next button. It becomes true once Yes or No is tapped, and init
     * sets it in advance for non-primary carers.
     */
    boolean isDrivingTouched = false;
    public ResponseVisit.Data currentVisit;
    public String bowlmoment;
    /**
     * Offline payload built in two stages: the offline branch of SubmitCarePlan attaches the care
     * plan, and the offline branch of logEndTime fills the visit fields and appends it to the
     * queue.
     */
    RequestOfflineVisit requestOfflineVisit = new RequestOfflineVisit();
    /**
     * Wall-clock format for start_time and end_time; Locale.US keeps the digits ASCII whatever the
     * device language.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
    /**
     * careNotes, mood and ltqty are public and start empty; this class only reads them, in
     * VerifyDataEntries, setActivityStatus and PrepareCareplanData.
     */
    public String careNotes = "";
    public String mood = "";
    /**
     * Parsed with Integer.valueOf for every selected catheter item: "" becomes 0, and non-numeric
     * text throws, which makes PrepareCareplanData return null.
     */
    public String ltqty = "";
    /**
     * Request lists reused across submission attempts; PrepareCareplanData clears them before
     * refilling them from the care plan.
     */
    List<RequestCareplan.CatheterCare> catheterCares = new ArrayList<>();
    List<RequestCareplan.BowelMovement> bowelMovements = new ArrayList<>();
    List<RequestCareplan.MealsAndFluids> mealsandfluids = new ArrayList<>();
    List<RequestCareplan.ManualHandling> manual_handling = new ArrayList<>();
    List<RequestCareplan.IncidentReports> incidents_reports = new ArrayList<>();
    List<RequestCareplan.PersonalCare> personal_care = new ArrayList<>();
    List<RequestCareplan.Medications> medications = new ArrayList<>();
    ActivityAdapter activityAdapter;
    public ResponseGetCareplan careplan;
    public NfcAdapter nfcAdapter;
    String ReportedDuration = "";
    /**
     * Check-in mode chosen in showScanMethod: "", "qr" or "nfc". readNFC ignores tags unless it is
     * "nfc", and logEndTime reports anything other than "qr" as NFC.
     */
    String checkin_mode = "";
    /**
     * Restored from the stored START_TIME when a persisted timer exists, otherwise set to the
     * current wall-clock time when the timer starts.
     */
    String start_time;
    String end_time;

    PendingIntent pendingIntent;
    /**
     * Chooses the grid layout, the onItemClick mapping, whether data checks and the driving step
     * run, and is_primarycarer in the offline record.
     */
    boolean is_primary = true;
    /**
     * Position of the tile opened last. It stays -1 until the first tap, which matches no branch
     * in setActivityStatus.
     */
    int currentIndex = -1;
    @BindView(R.id.map)
    ImageView map;
    @BindView(R.id.tv_count)
    Chronometer chronometer;
    @BindView(R.id.keycode)
    TextView keycode;
    @BindView(R.id.clientname)
    TextView clientname;
    @BindView(R.id.clientid)
    TextView clientid;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.timestart)
    TextView timestart;
    @BindView(R.id.timeend)
    TextView timeend;
    @BindView(R.id.helpline)
    LinearLayout helpline;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.title)
    TextView headingtitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.clocks)
    ClockImageView clocks;
    @BindView(R.id.btn_endtask)
    MaterialButton btn_endtask;
    private AdView adView;
    /**
     * Visit quarter. "am", "lunch", "tea" and "bed" choose the medication slot that is checked and
     * submitted; "domestic" and "shopping" add an extra grid tile.
     */
    String quarter = "";

    List<ActivityModel> Activityitems = new ArrayList<>();
    /**
     * True while the QR/NFC icons may be chosen, false in manual ID mode. As a field, it keeps its
     * last value between openings of the check-in dialog.
     */
    boolean canselect = true;
    /**
     * Set only by the driving popup, so it stays false when the server says no popup is needed; it
     * is sent in both the care plan and the offline visit.
     */
    public boolean isDriving;

    @Override
    protected void onViewReady(Bundle savedInstanceState, Intent intent) {
        // The toolbar must be set as the action bar before getSupportActionBar() can return it to
        // enable the Up arrow.
        super.onViewReady(savedInstanceState, intent);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        init();
        displayAds();
    }

    private void displayAds() {
        adView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Restores visit state, fills the header views, builds the section grid and wires the helpline
     * and map buttons. Exceptions while restoring are caught, so the grid is built either way.
     */
    private void init() {
        try {
            Toasty.success(getApplicationContext(), "Assessment started..").show();
            // Care plan stored as JSON by an earlier step. Both PrepareCareplanData and the
            // completion checks read only its first data entry.
            careplan = new Gson().fromJson(preffy.getString(Constants.CLIENT_CAREPLAN), ResponseGetCareplan.class);

            // A "visit" extra means a fresh launch. Without it, the visit is resumed from the
            // preference store, for example after the activity was recreated.
            if (getIntent().getSerializableExtra("visit") != null) {
                currentVisit = (ResponseVisit.Data) getIntent().getSerializableExtra("visit");
                is_primary = getIntent().getExtras().getBoolean("is_primary");
                quarter = getIntent().getExtras().getString("quarter");
                // Stored so that the resume branch below can recover the quarter when no intent
                // extras are present.
                preffy.putString(Constants.QUARTER_VISIT, quarter);
                startTimer();

            } else {
                quarter = preffy.getString(Constants.QUARTER_VISIT);
                currentVisit = new Gson().fromJson(preffy.getString(Constants.CURRENT_VISIT), ResponseVisit.Data.class);
                is_primary = preffy.getBoolean(Constants.CARER_ROLE_TYPE);
                startTimer();
                // currentIndex is still -1 here, so this call matches none of the completion
                // branches.
                setActivityStatus();
            }
            if (!is_primary) {
                // Non-primary carers are set as already answered so the driving popup's Next check
                // would pass without a choice.
                isDrivingTouched = true;

            }

            clientname.setText(currentVisit.getClientName());
            // The five address parts are joined with commas; String.format renders any null part
            // as the text "null".
            address.setText(String.format("%s,%s,%s,%s,%s", currentVisit.getClientAddress1(), currentVisit.getClientAddress2(),
                    currentVisit.getClientAddress3(), currentVisit.getClientAddressTown(), currentVisit.getClientPostCode()));

            timestart.setText(currentVisit.getVisitPlannedStartTime());
            timeend.setText(currentVisit.getVisitPlannedEndTime());
            keycode.setText((TextUtils.isEmpty(currentVisit.getClientKeyCode()) ? "--" : currentVisit.getClientKeyCode()));
            clientid.setText("(" + currentVisit.getClientECMID() + ")");
            // NFC objects are only created on devices that report NFC; onResume repeats this if
            // nfcAdapter is still null.
            if (CommonUtils.checkNFCAvailable(getApplicationContext())) {
                initNFc();
            }

        } catch (Exception e) {
            e.printStackTrace();
            CaptureException(e, "init EndVisit");
        }


        // Tile order is a contract: onItemClick maps positions to fragments and setActivityStatus
        // maps them to checks. Primary carers get 0–9 (plus 10); non-primary carers lose
        // Medications and Care Notes, giving 0–7 (plus 8).
        Activityitems.add(new ActivityModel("Client Details", R.drawable.ic_client_info, "Detail"));
        Activityitems.add(new ActivityModel("Care Tasks", R.drawable.care_task, "Detail"));
        Activityitems.add(new ActivityModel("Manual Handling", R.drawable.ic_personal_handling, "Detail"));
        Activityitems.add(new ActivityModel("Personal Care", R.drawable.personal_care_new, "Detail"));
        Activityitems.add(new ActivityModel("Toilet Visits", R.drawable.ic_toilet, "Detail"));
        Activityitems.add(new ActivityModel("Meals & Fluids", R.drawable.food, "Detail"));
        if (is_primary) {
            Activityitems.add(new ActivityModel("Medications", R.drawable.ic_medication, "Detail"));
        }
        if (is_primary) {
            Activityitems.add(new ActivityModel("Care Notes", R.drawable.carenotes, "Detail"));
        }
        Activityitems.add(new ActivityModel("Reporting/Incidents", R.drawable.report, "Detail"));
        Activityitems.add(new ActivityModel("Mood", R.drawable.ic_mood, "Detail"));
        // The extra tile's title uses the quarter as stored, for example "shopping Details"; it
        // opens DomesticNotes.
        if (quarter.equalsIgnoreCase("domestic") || quarter.equalsIgnoreCase("shopping")) {
            Activityitems.add(new ActivityModel(quarter + " Details", R.drawable.carenotes, "Detail"));
        }


        activityAdapter = new ActivityAdapter(this, Activityitems, this);
        rv.setAdapter(activityAdapter);


        helpline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ACTION_DIAL opens the dialer with the support number filled in but does not
                // place the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + getResources().getString(R.string.support_phone)));
                startActivity(intent);

            }
        });


        map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // permissionsAvailable and current_lat/current_long come from Base. Without
                // permission, the directions request is replaced by a new permission prompt.
                if (!permissionsAvailable) {
                    checkPermission();
                } else {
                    // Directions request from the carer's current coordinates to the client's
                    // stored coordinates.
                    String url = "http://maps.google.com/maps?saddr=" + current_lat + "," + current_long + "&daddr=" + currentVisit.getClientLocationLatitude() + "," + currentVisit.getClientLocationLongitude();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            }
        });
        // Asks for permissions as soon as the screen is set up, so location is ready before the
        // distance checks at check-in.
        checkPermission();
    }

    private void initNFc() {
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // Reopens this same activity with SINGLE_TOP, so a discovered tag reaches onNewIntent on
        // the running instance instead of creating a new one.
        pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ScanResultEvent event) {
        if (event.result == null) {
            Toasty.error(getApplicationContext(), "Invalid data, please scan again.").show();
            return;
        }
        if (currentVisit.getClientECMID().equalsIgnoreCase(event.result)) {
            // The distance is computed in every case but only used online; offline, the location
            // check is skipped.
            double meterDistanceBetweenPoints = CommonUtils.meterDistanceBetweenPoints(currentVisit.getClientLocationLatitude(), currentVisit.getClientLocationLongitude(),
                    current_lat, current_long);
            if (!InternetConnectivity.isConnected(getApplicationContext())) {
                logEndTime();
            } else {
                if (meterDistanceBetweenPoints < Constants.DISTANCE_THRESHOLD) {
                    logEndTime();
                } else {
                    showNotinRangeDialog(EndVisit.this, meterDistanceBetweenPoints, currentVisit.getVisitID());
                }
            }


        } else {
            Toasty.error(getApplicationContext(), "Key not matched").show();
            finish();
        }
    }

    /**
     * Handles an NFC intent only while the check-in mode is "nfc". For each NDEF message it
     * compares the first record's payload with the client ID and then applies the same offline or
     * in-range rule as the other entry paths.
     */
    private void readNFC(Intent intent) {

        if (!checkin_mode.equalsIgnoreCase("nfc")) {
            return;
        }
        String action = intent.getAction();

        try {
            if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action) || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action) || NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {

                Parcelable[] parcelables = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
                if (parcelables != null) {
                    NdefMessage[] messages = new NdefMessage[parcelables.length];

                    for (int i = 0; i < parcelables.length; i++) {
                        messages[i] = (NdefMessage) parcelables[i];
                        // Only record 0 of each message is used; its raw payload bytes are decoded
                        // with the platform default charset before the case-insensitive
                        // comparison.
                        String msg = new String(messages[i].getRecords()[0].getPayload());

                        if (currentVisit.getClientECMID().equalsIgnoreCase(msg)) {
                            double meterDistanceBetweenPoints = CommonUtils.meterDistanceBetweenPoints(currentVisit.getClientLocationLatitude(), currentVisit.getClientLocationLongitude(),
                                    current_lat, current_long);

                            // if offline, bypass this
                            if (!InternetConnectivity.isConnected(getApplicationContext())) {
                                logEndTime();
                            } else {
                                if (meterDistanceBetweenPoints < Constants.DISTANCE_THRESHOLD) {
                                    // On the online in-range path, EventDismissNFC is posted on
                                    // the bus before the end time is logged.
                                    EventBus.getDefault().post(new EventDismissNFC());
                                    logEndTime();
                                } else {
                                    showNotinRangeDialog(EndVisit.this, meterDistanceBetweenPoints, currentVisit.getVisitID());

                                }
                            }

                        } else {
                            // tag payload doesn't match the client ID
                            Toasty.error(EndVisit.this, "NFC key not matched !").show();
                            // A 500 ms vibration signals a wrong tag; from API 26 on this goes
                            // through VibrationEffect, and older devices use the long overload.
                            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else {
                                //deprecated in API 26
                                vibrator.vibrate(500);
                            }
                        }
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            CaptureException(e, "readNFC");
        }

    }


    /**
     * Manual client-ID path from the check-in dialog, with the same offline or in-range rule as
     * scanning. Unlike a scan mismatch, a wrong ID only shows a toast and keeps the screen open.
     */
    public void onManualEntry(String client_id) {
        if (currentVisit.getClientECMID().equalsIgnoreCase(client_id)) {
            double meterDistanceBetweenPoints = CommonUtils.meterDistanceBetweenPoints(currentVisit.getClientLocationLatitude(), currentVisit.getClientLocationLongitude(),
                    current_lat, current_long);
            if (!InternetConnectivity.isConnected(getApplicationContext())) {
                logEndTime();

            } else {

                if (meterDistanceBetweenPoints < Constants.DISTANCE_THRESHOLD) {
                    logEndTime();
                } else {
                    showNotinRangeDialog(EndVisit.this, meterDistanceBetweenPoints, currentVisit.getVisitID());

                }
            }

        } else {
            Toasty.error(getApplicationContext(), "Key not matched").show();
        }
    }

    /**
     * Resumes an earlier count by restoring the saved chronometer base, which is measured on the
     * elapsedRealtime clock. With no saved base, the chronometer counts from its default base and
     * start_time is now.
     */
    private void startTimer() {
        if (preffy.contains(Constants.LOG_TIMER)) {

            chronometer.setBase(preffy.getLong(Constants.LOG_TIMER));
            start_time = preffy.getString(Constants.START_TIME);
        } else {
            start_time = sdf.format(new Date());
        }


        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                try {
                    // Elapsed whole seconds split into parts. For example, 3725 s gives seconds 5,
                    // minutes 62 and hours 1. minutes is the total, not reduced modulo 60, when
                    // passed to the formatter.
                    long difference = (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000;
                    long seconds = difference % 60;
                    long minutes = difference / 60;
                    long hours = minutes / 60;
                    // Once more than 13 whole minutes have passed, every tick overwrites the
                    // middle location, so it holds the last position seen before the visit ends.
                    if (minutes > 13) {
                        preffy.putString(Constants.CARER_LOCATION_MIDDLE, current_lat + "," + current_long);
                    }
                    // Saving the base on every tick lets startTimer resume the same count if the
                    // activity is recreated.
                    preffy.putLong(Constants.LOG_TIMER, chronometer.getBase());
                    String hms = CommonUtils.choronoMeterFormat(hours, minutes, seconds);
                    Log.d("timer", String.valueOf(difference));
                    Log.d("timer2", minutes + ":" + seconds);
                    // The custom text replaces the chronometer's own formatting; CheckSpentTime
                    // and logEndTime read this text back.
                    chronometer.setText(hms);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        clocks.animateIndeterminate();
        chronometer.start();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Foreground dispatch with no filters sends every tag to this activity while it is in
        // front; it needs the pendingIntent built in initNFc.
        if (CommonUtils.checkNFCAvailable(getApplicationContext())) {
            if (nfcAdapter == null) {
                initNFc();
            }
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (CommonUtils.checkNFCAvailable(getApplicationContext())) {
            // setIntent makes later getIntent() calls return the tag intent instead of the one
            // that launched the screen.
            setIntent(intent);
            readNFC(intent);
        }
    }


    /**
     * Decides whether the driving question is needed. Offline, it is always shown. Online, the
     * server's display flag picks the popup or goes straight to SubmitCarePlan.
     */
    private void CheckShowDrivingPOPup() {
        // show popup based on online / offline
        if (!InternetConnectivity.isConnected(getApplicationContext())) {
            // show driving popup as next step
            ShowDrivingSelectionPopup();
        } else {
            // make an api call for driving popup.
            APIInterface apii = APIClient.getRetrofitInstance(getApplicationContext()).create(APIInterface.class);
            showProgressDialog("Please wait...", "Processing");
            apii.CheckDrivingPopup(currentVisit.getVisitID(), preffy.getString(Constants.CARER_APPTOKEN)).enqueue(new Callback<ResponseDriving>() {
                @Override
                public void onResponse(Call<ResponseDriving> call, Response<ResponseDriving> response) {
                    // Only a 200 response is read from body(); a display flag of false skips the
                    // question, leaving isDriving at its current value.
                    if (response.code() == 200) {
                        try {
                            if (response.body().getData().getDisplay_popup()) {
                                ShowDrivingSelectionPopup();
                            } else {
                                SubmitCarePlan();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (response.code() == 401) {
                        // A 401 means the app token was rejected, so the session is ended.
                        logoutfromApp();
                    } else if (response.code() == 400) {
                        // Retrofit keeps a 400's JSON in errorBody(); body() is null.
                        ResponseDriving error = new Gson().fromJson(response.errorBody().charStream(), ResponseDriving.class);
                        if (error.getErrors() != null && error.getErrors().size() > 0) {
                            Toasty.error(getApplicationContext(), error.getErrors().get(0).toString()).show();
                        }
                    }
                    // The progress dialog is hidden after every status code, including ones not
                    // handled above.
                    hideDialog();
                }

                @Override
                public void onFailure(Call<ResponseDriving> call, Throwable t) {
                    hideDialog();
                    Log.i("ll", String.valueOf(t.getMessage()));
                    CaptureException(t, "CheckShowDrivingPOPup");
                }
            });
        }


    }

    /**
     * Builds the care-plan request from items marked selected in the first care-plan entry,
     * replacing empty comments with "N/A". Any exception, such as a missing list or a non-numeric
     * ltqty, is logged and produces null.
     */
    private RequestCareplan PrepareCareplanData() {
        RequestCareplan careplan = new RequestCareplan();
        try {
            // A submission tried again after a failure starts from empty lists.
            manual_handling.clear();
            personal_care.clear();
            incidents_reports.clear();
            mealsandfluids.clear();
            medications.clear();
            catheterCares.clear();
            bowelMovements.clear();
            // The manual handling, personal care, incident and meals loops all copy each selected
            // item's id and checked comment.
            for (int i = 0; i < this.careplan.getData().get(0).getManualHandling().size(); i++) {
                if (this.careplan.getData().get(0).getManualHandling().get(i).isSelected()) {
                    manual_handling.add(new RequestCareplan.ManualHandling(this.careplan.getData().get(0).getManualHandling().get(i).getId(), validateComment(this.careplan.getData().get(0).getManualHandling().get(i).getComment())));
                }
            }
            for (int i = 0; i < this.careplan.getData().get(0).getPersonalCare().size(); i++) {
                if (this.careplan.getData().get(0).getPersonalCare().get(i).isSelected()) {
                    personal_care.add(new RequestCareplan.PersonalCare(this.careplan.getData().get(0).getPersonalCare().get(i).getId(), validateComment(this.careplan.getData().get(0).getPersonalCare().get(i).getComment())));
                }
            }
            for (int i = 0; i < this.careplan.getData().get(0).getIncidentReports().size(); i++) {
                if (this.careplan.getData().get(0).getIncidentReports().get(i).isSelected()) {
                    incidents_reports.add(new RequestCareplan.IncidentReports(this.careplan.getData().get(0).getIncidentReports().get(i).getId(), validateComment(this.careplan.getData().get(0).getIncidentReports().get(i).getComment())));
                }
            }


            for (int i = 0; i < this.careplan.getData().get(0).getMealsAndFluids().size(); i++) {
                if (this.careplan.getData().get(0).getMealsAndFluids().get(i).isSelected()) {
                    mealsandfluids.add(new RequestCareplan.MealsAndFluids(this.careplan.getData().get(0).getMealsAndFluids().get(i).getId(), validateComment(this.careplan.getData().get(0).getMealsAndFluids().get(i).getComment())));
                }
            }


            // Only the medication slot matching quarter (ignoring case) is submitted; a quarter
            // such as "domestic" adds no medications.
            if (quarter.equalsIgnoreCase("am")) {

                for (int i = 0; i < this.careplan.getData().get(0).getMedications().getAll().getAm().size(); i++) {
                    if (this.careplan.getData().get(0).getMedications().getAll().getAm().get(i).isSelected()) {
                        // Each medication sends its method code, its quantity turned into a string
                        // by appending "", its medication id and a checked comment.
                        medications.add(new RequestCareplan.Medications(this.careplan.getData().get(0).getMedications().getAll().getAm().get(i).getMethod(), this.careplan.getData().get(0).getMedications().getAll().getAm().get(i).getQty() + "",
                                this.careplan.getData().get(0).getMedications().getAll().getAm().get(i).getMedicationId(),
                                validateComment(this.careplan.getData().get(0).getMedications().getAll().getAm().get(i).getComment())));
                    }
                }

            }
            if (quarter.equalsIgnoreCase("lunch")) {
                for (int i = 0; i < this.careplan.getData().get(0).getMedications().getAll().getLunch().size(); i++) {
                    if (this.careplan.getData().get(0).getMedications().getAll().getLunch().get(i).isSelected()) {
                        medications.add(new RequestCareplan.Medications(this.careplan.getData().get(0).getMedications().getAll().getLunch().get(i).getMethod(), this.careplan.getData().get(0).getMedications().getAll().getLunch().get(i).getQty() + "",
                                this.careplan.getData().get(0).getMedications().getAll().getLunch().get(i).getMedicationId(),
                                validateComment(this.careplan.getData().get(0).getMedications().getAll().getLunch().get(i).getComment())));
                    }
                }
            }
            if (quarter.equalsIgnoreCase("tea")) {
                for (int i = 0; i < this.careplan.getData().get(0).getMedications().getAll().getTea().size(); i++) {
                    if (this.careplan.getData().get(0).getMedications().getAll().getTea().get(i).isSelected()) {
                        medications.add(new RequestCareplan.Medications(this.careplan.getData().get(0).getMedications().getAll().getTea().get(i).getMethod(), this.careplan.getData().get(0).getMedications().getAll().getTea().get(i).getQty() + "",
                                this.careplan.getData().get(0).getMedications().getAll().getTea().get(i).getMedicationId(),
                                validateComment(this.careplan.getData().get(0).getMedications().getAll().getTea().get(i).getComment())));
                    }
                }
            }

            if (quarter.equalsIgnoreCase("bed")) {
                for (int i = 0; i < this.careplan.getData().get(0).getMedications().getAll().getBed().size(); i++) {
                    if (this.careplan.getData().get(0).getMedications().getAll().getBed().get(i).isSelected()) {
                        medications.add(new RequestCareplan.Medications(this.careplan.getData().get(0).getMedications().getAll().getBed().get(i).getMethod(), this.careplan.getData().get(0).getMedications().getAll().getBed().get(i).getQty() + "",
                                this.careplan.getData().get(0).getMedications().getAll().getBed().get(i).getMedicationId(),
                                validateComment(this.careplan.getData().get(0).getMedications().getAll().getBed().get(i).getComment())));
                    }
                }
            }


            for (int i = 0; i < this.careplan.getData().get(0).getCatheterCare().size(); i++) {
                if (this.careplan.getData().get(0).getCatheterCare().get(i).isSelected()) {
                    // The same litre quantity goes on every selected catheter item. For example,
                    // ltqty "250" gives 250 on each, and "" gives 0.
                    catheterCares.add(new RequestCareplan.CatheterCare(
                            validateComment(this.careplan.getData().get(0).getCatheterCare().get(i).getComment()),
                            ltqty.equals("") ? 0 : Integer.valueOf(ltqty),
                            this.careplan.getData().get(0).getCatheterCare().get(i).getId()));
                }
            }


            for (int i = 0; i < this.careplan.getData().get(0).getBowelMovemement().size(); i++) {
                if (this.careplan.getData().get(0).getBowelMovemement().get(i).isSelected()) {
                    // Bowel movement comments are passed as stored, without the "N/A" substitution
                    // used for the other categories.
                    bowelMovements.add(new RequestCareplan.BowelMovement(this.careplan.getData().get(0).getBowelMovemement().get(i).getComment(), this.careplan.getData().get(0).getBowelMovemement().get(i).getId()));
                }
            }


            careplan.setCarerId(preffy.getString(Constants.USER_ID));
            careplan.setVisitNotes(this.careNotes);
            careplan.setIsDriving(isDriving);
            careplan.setQuarter(quarter);
            // Live submissions are marked as not cached; the offline path marks its own visit
            // record as from cache.
            careplan.setIsCached(false);

            // A category is attached only when it has at least one item; otherwise that field
            // keeps the request's default.
            if (bowelMovements != null && bowelMovements.size() > 0) {
                careplan.setBowelMovement(bowelMovements);
            }
            if (catheterCares != null && catheterCares.size() > 0) {
                careplan.setCatheterCare(catheterCares);
            }
            if (manual_handling != null && manual_handling.size() > 0) {
                careplan.setManualHandling(manual_handling);
            }
            if (personal_care != null && personal_care.size() > 0) {
                careplan.setPersonalCare(personal_care);
            }

            if (incidents_reports != null && incidents_reports.size() > 0) {
                careplan.setIncidentReports(incidents_reports);
            }

            if (mealsandfluids != null && mealsandfluids.size() > 0) {
                careplan.setMealsAndFluids(mealsandfluids);
            }
            if (medications.size() > 0) {
                careplan.setMedications(medications);
            }

            return careplan;
        } catch (Exception e) {
            e.printStackTrace();
            CaptureException(e, "PrepareCareplanData");
        }
        return null;
    }

    /**
     * Null and empty comments both become "N/A", so every category except bowel movements sends
     * non-empty comment text.
     */
    private String validateComment(String comment) {
        if (comment == null || TextUtils.isEmpty(comment))
            return "N/A";
        return comment;
    }

    /**
     * Sends the care plan and then moves to the check-in step. Offline, the plan is stored on the
     * pending offline record and check-in follows at once. Online, check-in only follows a 200
     * response with a true status; a false status shows the server message and stays here.
     */
    private void SubmitCarePlan() {
        final RequestCareplan requestCareplan = PrepareCareplanData();

        if (!InternetConnectivity.isConnected(getApplicationContext())) {
            // show scan method and continue process
            hideDialog();
            requestOfflineVisit.setCareplan(requestCareplan);
            showScanMethod();
        } else {
            APIInterface apii = APIClient.getRetrofitInstance(getApplicationContext()).create(APIInterface.class);
            showProgressDialog("Please wait...", "Processing");
            // A null request means PrepareCareplanData failed; the progress dialog it just showed
            // is closed and nothing is sent.
            if (requestCareplan == null) {
                hideDialog();
                return;
            }

            apii.SetCarePlan(requestCareplan, currentVisit.getClientID(), currentVisit.getVisitID(), preffy.getString(Constants.CARER_APPTOKEN)).enqueue(new Callback<ResponseGeneral>() {
                @Override
                public void onResponse(Call<ResponseGeneral> call, Response<ResponseGeneral> response) {
                    if (response.code() == 200) {
                        try {
                            if (response.body().getStatus()) {
                                showScanMethod();
                            } else {
                                Toasty.error(getApplicationContext(), response.body().getMessage()).show();
                            }
                            hideDialog();
                        } catch (Exception e) {
                            hideDialog();
                            CaptureException(e, "SubmitCarePlan");
                        }
                    } else if (response.code() == 401) {
                        logoutfromApp();
                    } else if (response.code() == 400 || response.code() == 500) {
                        // For 400 and 500 the errors are read from errorBody(). The first error is
                        // shown, and both the response and the request JSON are logged.
                        ResponseGeneral error = new Gson().fromJson(response.errorBody().charStream(), ResponseGeneral.class);
                        if (error.getErrors() != null && error.getErrors().size() > 0) {
                            Toasty.error(getApplicationContext(), error.getErrors().get(0).toString()).show();
                            CaptureEvent(response.toString());
                            CaptureEvent(new Gson().toJson(requestCareplan));
                        }
                    }
                    hideDialog();

                }

                @Override
                public void onFailure(Call<ResponseGeneral> call, Throwable t) {
                    hideDialog();
                    CaptureEvent("SetCAreplan  OnFail: " + new Gson().toJson(requestCareplan) + " Exception:" + t.getMessage());
                    Toasty.error(getApplicationContext(), "There is some problem in submitted visit please try again.").show();
                }
            });

        }


    }

    /**
     * Finishes the visit. It captures the displayed duration and end time, then either appends a
     * full offline record to the stored queue or posts the end time. On success it stops the timer
     * and clears every stored key for the visit.
     */
    private void logEndTime() {
        // The chronometer text is read first, so the reported duration matches what the carer saw
        // at the moment of check-in.
        ReportedDuration = chronometer.getText().toString();
        end_time = sdf.format(new Date());
        APIInterface apii = APIClient.getRetrofitInstance(getApplicationContext()).create(APIInterface.class);
        showProgressDialog("Please wait...", "Processing");
        // The visit is reloaded from the stored CURRENT_VISIT, replacing whatever instance was in
        // memory.
        currentVisit = new Gson().fromJson(preffy.getString(Constants.CURRENT_VISIT), ResponseVisit.Data.class);

        String visit_id = currentVisit.getVisitID();
        String app_version = CommonUtils.getAppVersion(getApplicationContext());
        String device_name = CommonUtils.getDeviceName();
        preffy.putString(Constants.CARER_LOCATION_END, current_lat + "," + current_long);
        List<String> visit_coordinates = new ArrayList<>();
        // Start, middle and end locations in that order. The middle entry is only written after
        // the timer passes 13 minutes, so for shorter visits it holds whatever is stored under
        // that key.
        visit_coordinates.add(preffy.getString(Constants.CARER_LOCATION_START));
        visit_coordinates.add(preffy.getString(Constants.CARER_LOCATION_MIDDLE));
        visit_coordinates.add(preffy.getString(Constants.CARER_LOCATION_END));
        // Manual entry has no scan mode of its own, so it is reported as NFC unless "qr" was
        // chosen earlier.
        String scan_method = checkin_mode.equalsIgnoreCase("qr") ? "QR" : "NFC";


        // Offline: the record is flagged as remotely recorded and from cache, then appended to the
        // JSON list under OFFLINE_VISIT. For example, a queue of 2 pending visits becomes 3.
        if (!InternetConnectivity.isConnected(getApplicationContext())) {
            hideDialog();

            requestOfflineVisit.setClient_id(currentVisit.getClientID());
            requestOfflineVisit.setVisit_id(visit_id);
            requestOfflineVisit.setApp_version(app_version);
            requestOfflineVisit.setDevice_name(device_name);
            requestOfflineVisit.setStart_actual_time(start_time);
            requestOfflineVisit.setEnd_actual_time(end_time);
            requestOfflineVisit.setReportedDuration(ReportedDuration);
            requestOfflineVisit.setScan_method(scan_method);
            requestOfflineVisit.setIs_driving(isDriving ? 1 : 0);
            requestOfflineVisit.setIs_remotely_recorded(1);
            requestOfflineVisit.setVisit_coordinates(visit_coordinates);
            requestOfflineVisit.setIs_from_cache(true);
            requestOfflineVisit.setIs_primarycarer(is_primary);

            ArrayList<RequestOfflineVisit> offlineVisits;
            if (preffy.contains(Constants.OFFLINE_VISIT)) {
                // TypeToken supplies the generic list type so Gson builds RequestOfflineVisit
                // objects instead of plain maps.
                Type type = TypeToken.getParameterized(ArrayList.class, RequestOfflineVisit.class).getType();
                offlineVisits = new Gson().fromJson(preffy.getString(Constants.OFFLINE_VISIT), type);
            } else {
                offlineVisits = new ArrayList<>();
            }
            offlineVisits.add(requestOfflineVisit);
            preffy.putString(Constants.OFFLINE_VISIT, new Gson().toJson(offlineVisits));
            chronometer.setText("00:00:00");
            chronometer.stop();
            clocks.stop();
            // The dialog's callback posts ReloadVisistsEvent and closes the screen; the stored
            // keys below are removed right after the dialog is shown.
            showSuccessDialog(EndVisit.this, new ActionCallback() {
                @Override
                public void doit() {
                    EventBus.getDefault().post(new ReloadVisistsEvent());
                    finish();
                }
            });

            // Removing these keys stops the next launch from resuming this visit, its timer, its
            // locations or its care plan.
            preffy.remove(Constants.CURRENT_VISIT);
            preffy.remove(Constants.START_TIME);
            preffy.remove(Constants.LOG_TIMER);
            preffy.remove(Constants.CARER_ROLE_TYPE);

            preffy.remove(Constants.CARER_LOCATION_START);
            preffy.remove(Constants.CARER_LOCATION_MIDDLE);
            preffy.remove(Constants.CARER_LOCATION_END);

            preffy.remove(Constants.CLIENT_CAREPLAN);
            preffy.remove(Constants.QUARTER_VISIT);
        } else {
            RequestEndVisit requestEndVisit = new RequestEndVisit(visit_coordinates, scan_method, device_name, app_version,
                    ReportedDuration, end_time, 0, 1);
            apii.LogEndTime(visit_id, preffy.getString(Constants.CARER_APPTOKEN), requestEndVisit).enqueue(new Callback<ResponseGeneral>() {
                @Override
                public void onResponse(Call<ResponseGeneral> call, Response<ResponseGeneral> response) {

                    if (response.code() == 200) {
                        try {
                            // A 200 with a false status does nothing beyond hiding the progress
                            // dialog; the timer keeps running and the stored visit stays in place.
                            if (response.body().getStatus()) {
                                chronometer.setText("00:00:00");
                                chronometer.stop();
                                clocks.stop();
                                preffy.remove(Constants.CURRENT_VISIT);
                                preffy.remove(Constants.START_TIME);
                                preffy.remove(Constants.LOG_TIMER);
                                preffy.remove(Constants.CARER_ROLE_TYPE);
                                preffy.remove(Constants.CARER_LOCATION_START);
                                preffy.remove(Constants.CARER_LOCATION_MIDDLE);
                                preffy.remove(Constants.CARER_LOCATION_END);
                                preffy.remove(Constants.CLIENT_CAREPLAN);
                                preffy.remove(Constants.QUARTER_VISIT);
                                showSuccessDialog(EndVisit.this, new ActionCallback() {
                                    @Override
                                    public void doit() {
                                        EventBus.getDefault().post(new ReloadVisistsEvent());
                                        finish();
                                    }
                                });
                            }
                            hideDialog();

                        } catch (Exception e) {
                            hideDialog();
                            CaptureException(e, "logEndTime");
                        }
                    } else if (response.code() == 401) {
                        logoutfromApp();
                    } else if (response.code() == 400 || response.code() == 500) {
                        ResponseGeneral error = new Gson().fromJson(response.errorBody().charStream(), ResponseGeneral.class);
                        if (error.getErrors() != null && error.getErrors().size() > 0) {
                            Toasty.error(getApplicationContext(), error.getErrors().get(0).toString(), Toast.LENGTH_SHORT).show();
                            CaptureEvent(error.getErrors().get(0).toString());
                        } else {
                            Toasty.error(getApplicationContext(), "Data validation failed, please select all required values").show();
                        }
                    }
                    hideDialog();

                }

                @Override
                public void onFailure(Call<ResponseGeneral> call, Throwable t) {
                    Log.d("mivozo", "onFailure: " + call.toString());
                    hideDialog();
                    CaptureException(t, "logEndTime");
                    CaptureEvent("LogEnd time OnFail: " + new Gson().toJson(requestEndVisit) + " Exception:" + t.getMessage());
                }
            });
        }

    }

    /**
     * Bound to the end-task button; the exit popup's Yes button also calls it, so both start the
     * same flow.
     */
    @OnClick(R.id.btn_endtask)
    protected void Endtask() {
        CheckSpentTime();
    }

    /**
     * Warns when the visit looks shorter than planned, then continues either way. For example,
     * planned values parsed by "mm:ss" as 09:30 and 10:00 give 570 s and 600 s, so plan_seconds is
     * 30. Chronometer text 00:12:07 splits to 12, which is below 25, so the warning appears.
     */
    private void CheckSpentTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        try {
            Date date1 = formatter.parse(currentVisit.getVisitPlannedStartTime());
            Date date2 = formatter.parse(currentVisit.getVisitPlannedEndTime());
            long difference = date2.getTime() - date1.getTime();
            long plan_seconds = difference / 1000;

            String current_time = chronometer.getText().toString();
            long current_seconds = Long.valueOf(current_time.split(":")[1]);

            // The warning only delays the flow: its callback runs the same next step as the else
            // branch.
            if (current_seconds < (plan_seconds - 5)) {
                // show dialog here..
                showTimeauditView("You have not spent full time in this call. Spending less time will effect you payments.", new ReloadCallback() {
                    @Override
                    public void retry() {
                        // Primary carers go through the data checks; non-primary carers go
                        // straight to choosing a check-in method.
                        if (is_primary) {
                            VerifyDataEntries();
                        } else {
                            showScanMethod();
                        }
                    }
                });
            } else {
                if (is_primary) {
                    VerifyDataEntries();
                } else {
                    showScanMethod();
                }

            }


        } catch (ParseException e) {
            e.printStackTrace();
            CaptureException(e, "CheckSpentTime");
        }
    }

    /**
     * Blocks submission until care notes exist and every medication in the current quarter's slot
     * is either already given or selected. Then, if location permission is granted, a primary
     * carer moves on to the driving check. For example, 3 am items with one neither given nor
     * selected stop here with a toast.
     */
    private void VerifyDataEntries() {

        if (is_primary && TextUtils.isEmpty(careNotes)) {
            Toasty.info(getApplicationContext(), "Please add some care notes before submitting task.").show();
            return;
        }

        if (is_primary) {
            switch (quarter) {
                case "am":
                    if (careplan.getData().get(0).getMedications().getAll().getAm().size() > 0) {
                        for (int i = 0; i < careplan.getData().get(0).getMedications().getAll().getAm().size(); i++) {
                            // An item already marked given needs nothing further, so this branch
                            // is left empty.
                            if (careplan.getData().get(0).getMedications().getAll().getAm().get(i).isGiven()) {

                            } else {
                                if (!careplan.getData().get(0).getMedications().getAll().getAm().get(i).isSelected()) {
                                    Toasty.info(getApplicationContext(), "Please submit " + quarter + " medications before submitting task.").show();
                                    return;
                                }
                            }

                        }
                    }
                    // Quarters other than the four medication slots match no case, so they skip
                    // the medication check.
                    break;
                case "lunch":
                    if (careplan.getData().get(0).getMedications().getAll().getLunch().size() > 0) {
                        for (int i = 0; i < careplan.getData().get(0).getMedications().getAll().getLunch().size(); i++) {
                            if (careplan.getData().get(0).getMedications().getAll().getLunch().get(i).isGiven()) {

                            } else {
                                if (!careplan.getData().get(0).getMedications().getAll().getLunch().get(i).isSelected()) {
                                    Toasty.info(getApplicationContext(), "Please submit " + quarter + " medications before submitting task.").show();
                                    return;
                                }
                            }

                        }
                    }
                    break;
                case "tea":
                    if (careplan.getData().get(0).getMedications().getAll().getTea().size() > 0) {
                        for (int i = 0; i < careplan.getData().get(0).getMedications().getAll().getTea().size(); i++) {
                            if (careplan.getData().get(0).getMedications().getAll().getTea().get(i).isGiven()) {

                            } else {
                                if (!careplan.getData().get(0).getMedications().getAll().getTea().get(i).isSelected()) {
                                    Toasty.info(getApplicationContext(), "Please submit " + quarter + " medications before submitting task.").show();
                                    return;
                                }
                            }

                        }
                    }
                    break;
                case "bed":
                    if (careplan.getData().get(0).getMedications().getAll().getBed().size() > 0) {
                        for (int i = 0; i < careplan.getData().get(0).getMedications().getAll().getBed().size(); i++) {
                            if (careplan.getData().get(0).getMedications().getAll().getBed().get(i).isGiven()) {

                            } else {
                                if (!careplan.getData().get(0).getMedications().getAll().getBed().get(i).isSelected()) {
                                    Toasty.info(getApplicationContext(), "Please submit " + quarter + " medications before submitting task.").show();
                                    return;
                                }
                            }
                        }
                    }
                    break;
            }
        }
        // Without permission, a prompt is shown and the flow stops; ending the visit needs another
        // tap once permission is granted.
        if (!permissionsAvailable) {
            checkPermission();
        } else {
            if (is_primary) {
                CheckShowDrivingPOPup();
            }

        }
    }


    /**
     * Check-in dialog with two exclusive modes. "Have sheet" allows choosing QR or NFC, and Next
     * opens the matching scanner. "Have no sheet" enables typing the client ID with a hint showing
     * it, and Next calls onManualEntry. Each checkbox unchecks the other when it is checked.
     */
    private void showScanMethod() {
        final RelativeLayout layout = (RelativeLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_checkin_method, null);
        final ImageView iv_qr = layout.findViewById(R.id.iv_qr);
        final ImageView iv_nfc = layout.findViewById(R.id.iv_nfc);
        CheckBox havenosheetcb = layout.findViewById(R.id.havenosheetcb);
        CheckBox  havesheetcb = layout.findViewById(R.id.havesheetcb);

        EditText clientid_et = layout.findViewById(R.id.clientid_et);
        TextView clienthint = layout.findViewById(R.id.clienthint);
        clienthint.setText("(" + currentVisit.getClientECMID() + ")");


        havesheetcb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
                if (ischecked) {
                    iv_qr.setBackgroundResource(R.drawable.checkin_unselected);
                    iv_nfc.setBackgroundResource(R.drawable.checkin_unselected);
                    canselect = true;
                    clientid_et.setEnabled(false);
                    clientid_et.setText("");
                    // Switching back to sheet mode clears the mode and the typed ID, so QR or NFC
                    // must be chosen again.
                    checkin_mode = "";
                    havenosheetcb.setChecked(false);
                    clienthint.setVisibility(View.GONE);
                }
            }
        });


        havenosheetcb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    havesheetcb.setChecked(false);
                    // Manual mode greys out the icons and stops them being selected, but leaves
                    // checkin_mode as it was.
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
                // Icon taps are ignored in manual mode; otherwise the tapped icon is highlighted
                // and becomes the check-in mode.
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
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
        pDialog.setTitleText("Select Check-in method");
        pDialog.setConfirmText("Next");
        pDialog.setCancelable(true);
        pDialog.setCustomView(layout);
        pDialog.setConfirmButton("Next", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {

                // In icon mode a method must be chosen; in manual mode a non-empty ID is required.
                // The dialog only closes when the check passes.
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
        pDialog.show();
        TextView cancel_button = pDialog.getButton(SweetAlertDialog.BUTTON_NEGATIVE);
        cancel_button.setBackgroundColor(getColor(R.color.grey));
        Button ok_button = pDialog.getButton(SweetAlertDialog.BUTTON_POSITIVE);
        ok_button.setBackgroundColor(getColor(R.color.green));
        ok_button.setPadding(5, 5, 5, 5);

    }

    /**
     * Yes/No driving question. Each choice sets isDriving and marks the question answered, and
     * Next submits the care plan once an answer exists.
     */
    private void ShowDrivingSelectionPopup() {
        final RelativeLayout layout = (RelativeLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_driving_method, null);

        final TextView tv_yes = layout.findViewById(R.id.yes);
        final TextView tv_no = layout.findViewById(R.id.no);

        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_yes.setBackgroundResource(R.drawable.checkin_selected);
                tv_no.setBackgroundResource(R.drawable.checkin_unselected);
                isDriving = true;
                isDrivingTouched = true;

            }
        });
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_no.setBackgroundResource(R.drawable.checkin_selected);
                tv_yes.setBackgroundResource(R.drawable.checkin_unselected);
                isDriving = false;
                isDrivingTouched = true;
            }
        });

        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
        pDialog.setTitleText("Are you driving for this visit?");
        pDialog.setConfirmText("Next");
        pDialog.setCancelable(true);
        pDialog.setCustomView(layout);
        pDialog.setConfirmButton("Next", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {

                // isDrivingTouched is never reset in this class, so once it is set, any later
                // opening of this popup accepts Next without a new choice.
                if (isDrivingTouched) {
                    sweetAlertDialog.dismissWithAnimation();
                    // submit care plan now
                    SubmitCarePlan();
                } else {
                    Toasty.info(getApplicationContext(), "Please select are you driving in this visit.").show();
                }
            }
        });
        pDialog.show();

        Button ok_button = pDialog.getButton(SweetAlertDialog.BUTTON_POSITIVE);
        ok_button.setPadding(5, 5, 5, 5);

    }


    /**
     * Opens the scanner for the chosen mode as a dialog the carer cannot dismiss. The result comes
     * back through onMessageEvent or through onNewIntent and readNFC. TESTMODE skips scanning and
     * ends the visit at once.
     */
    private void openScanFragment() {
        if (Constants.TESTMODE) {
            logEndTime();
        } else {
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
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's Up arrow goes through onBackPressed, so it gets the same
                // medication checks and exit popup.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Guarded because onStart runs on every return to the foreground, and registering twice
        // would throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_visit_end;
    }

    /**
     * With a section open, leaving is refused while any selected medication in any slot lacks a
     * method code, or lacks a comment with a code other than "A". Otherwise the section is popped
     * and its tile's completion flag is refreshed. With no section open, the exit popup is shown.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            hideKeyboard();
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment != null && fragment instanceof Medication) {


                    // The flag is cleared before each group of checks because the helpers only
                    // ever set it to true.
                    shownPopup = false;

                    showNoMedicationCodeToast(careplan.getData().get(0).getMedications().getAll().getAm());
                    showNoMedicationCodeToast(careplan.getData().get(0).getMedications().getAll().getLunch());
                    showNoMedicationCodeToast(careplan.getData().get(0).getMedications().getAll().getTea());
                    showNoMedicationCodeToast(careplan.getData().get(0).getMedications().getAll().getBed());
                    // Comments are only checked after every selected item has a method code, so
                    // the comment helper never meets a selected item with a null method.
                    if (shownPopup) {
                        showAlertDialog("Medication code missing", "Please select some medication code.i.e, A,NA,NR,LO,R,O");
                        return;
                    } else {
                        showNoMedicationCommentToast(careplan.getData().get(0).getMedications().getAll().getAm());
                        showNoMedicationCommentToast(careplan.getData().get(0).getMedications().getAll().getLunch());
                        showNoMedicationCommentToast(careplan.getData().get(0).getMedications().getAll().getTea());
                        showNoMedicationCommentToast(careplan.getData().get(0).getMedications().getAll().getBed());
                        if (shownPopup) {
                            showAlertDialog("Medication comments missing", "Please add some medication comments.");
                            return;
                        }
                    }
                }

            }
            getSupportFragmentManager().popBackStack();
            headingtitle.setText("End Visit");
            // Refreshes the tile for the section just closed, using currentIndex from onItemClick.
            setActivityStatus();
        } else {
            popup_exit_task();
        }
    }

    /**
     * Shared result flag: the two helpers below set it, and onBackPressed reads and resets it.
     */
    boolean shownPopup = false;


    /**
     * Sets shownPopup when any selected medication in the list has a null or empty method code; it
     * shows nothing itself.
     */
    private void showNoMedicationCodeToast(List<ResponseGetCareplan.Medication> medications) {

        for (int i = 0; i < medications.size(); i++) {
            if (medications.get(i).isSelected()) {
                if (medications.get(i).getMethod() == null || medications.get(i).getMethod().equals("")) {
                    shownPopup = true;
                }
            }
        }

    }

    /**
     * Sets shownPopup when a selected medication has no comment and its method is anything other
     * than "A".
     */
    private void showNoMedicationCommentToast(List<ResponseGetCareplan.Medication> medications) {

        for (int i = 0; i < medications.size(); i++) {
            if (medications.get(i).isSelected()) {
                if (medications.get(i).getComment() == null || medications.get(i).getComment().equals("")) {
                    if (!medications.get(i).getMethod().equals("A")) {
                        shownPopup = true;
                    }
                }
            }
        }

    }

    private void setActivityStatus() {
        // A non-primary carer's grid has no Medications or Care Notes, so its items from Reporting
        // on sit two places before the primary order that the checks from 6 on follow.
        int primaryIndex = !is_primary && currentIndex >= 6 ? currentIndex + 2 : currentIndex;
        // Client Details and Care Tasks count as complete as soon as they have been opened.
        if (currentIndex == 0 || currentIndex == 1) {
            activityAdapter.setCompletedFlag(currentIndex, true);
        } else if (currentIndex == 2) {
            boolean task_completed = false;
            for (int j = 0; j < careplan.getData().get(0).getManualHandling().size(); j++) {
                if (careplan.getData().get(0).getManualHandling().get(j).isSelected()) {
                    task_completed = true;
                }
            }
            activityAdapter.setCompletedFlag(currentIndex, task_completed);
        } else if (currentIndex == 3) {
            boolean task_completed = false;
            for (int j = 0; j < careplan.getData().get(0).getPersonalCare().size(); j++) {
                if (careplan.getData().get(0).getPersonalCare().get(j).isSelected()) {
                    task_completed = true;
                }
            }
            activityAdapter.setCompletedFlag(currentIndex, task_completed);
        } else if (currentIndex == 4) {
            boolean task_completed = false;
            // Toilet Visits is complete if any catheter or bowel movement item is selected.
            for (int j = 0; j < careplan.getData().get(0).getCatheterCare().size(); j++) {
                if (careplan.getData().get(0).getCatheterCare().get(j).isSelected()) {
                    task_completed = true;
                }
            }

            for (int j = 0; j < careplan.getData().get(0).getBowelMovemement().size(); j++) {
                if (careplan.getData().get(0).getBowelMovemement().get(j).isSelected()) {
                    task_completed = true;
                }
            }

            activityAdapter.setCompletedFlag(currentIndex, task_completed);
        } else if (currentIndex == 5) {
            boolean task_completed = false;
            for (int j = 0; j < careplan.getData().get(0).getMealsAndFluids().size(); j++) {
                if (careplan.getData().get(0).getMealsAndFluids().get(j).isSelected()) {
                    task_completed = true;
                }
            }
            activityAdapter.setCompletedFlag(currentIndex, task_completed);
        } else if (primaryIndex == 6) {
            boolean task_completed = false;
            for (int j = 0; j < careplan.getData().get(0).getMedications().getAll().getAm().size(); j++) {
                if (careplan.getData().get(0).getMedications().getAll().getAm().get(j).isSelected()) {
                    task_completed = true;
                }
            }

            for (int j = 0; j < careplan.getData().get(0).getMedications().getAll().getLunch().size(); j++) {
                if (careplan.getData().get(0).getMedications().getAll().getLunch().get(j).isSelected()) {
                    task_completed = true;
                }
            }

            for (int j = 0; j < careplan.getData().get(0).getMedications().getAll().getTea().size(); j++) {
                if (careplan.getData().get(0).getMedications().getAll().getTea().get(j).isSelected()) {
                    task_completed = true;
                }
            }

            for (int j = 0; j < careplan.getData().get(0).getMedications().getAll().getBed().size(); j++) {
                if (careplan.getData().get(0).getMedications().getAll().getBed().get(j).isSelected()) {
                    task_completed = true;
                }
            }
            activityAdapter.setCompletedFlag(currentIndex, task_completed);
        } else if (primaryIndex == 7) {
            if (TextUtils.isEmpty(careNotes)) {
                activityAdapter.setCompletedFlag(currentIndex, false);
            } else {
                activityAdapter.setCompletedFlag(currentIndex, true);
            }
        } else if (primaryIndex == 8) {
            boolean task_completed = false;

            for (int j = 0; j < careplan.getData().get(0).getIncidentReports().size(); j++) {
                if (careplan.getData().get(0).getIncidentReports().get(j).isSelected()) {
                    task_completed = true;
                }
            }
            activityAdapter.setCompletedFlag(currentIndex, task_completed);
        } else if (primaryIndex == 9) {
            if (TextUtils.isEmpty(mood)) {
                activityAdapter.setCompletedFlag(currentIndex, false);
            } else {
                activityAdapter.setCompletedFlag(currentIndex, true);
            }
        }

    }

    /**
     * Exit confirmation. No just closes it; Yes closes it and starts the end-task flow, so this
     * screen is left only by ending the visit.
     */
    private void popup_exit_task() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View popView = getLayoutInflater().inflate(R.layout.layout_exit_task, null);
        TextView no = popView.findViewById(R.id.tv_exit_task_no_btn);
        TextView yes = popView.findViewById(R.id.tv_exit_task_yes_btn);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Endtask();
            }
        });
        builder.setView(popView);
        dialog = builder.create();
        if (!dialog.isShowing())
            dialog.show();

    }

    /**
     * Opens the section for a tile position. Two switches follow the primary and non-primary grid
     * orders. A position with no case leaves fragment null, and the exception that follows is
     * caught and logged.
     */
    @Override
    public void onItemClick(int pos) {
        try {


            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            Fragment fragment = null;
            Bundle arguments = new Bundle();
            String current_title = "";

            // Recorded before the fragment is built, so that onBackPressed can refresh this tile's
            // flag later.
            currentIndex = pos;
            if (is_primary) {
                switch (pos) {
                    case 0:
                        fragment = new ClientDetail();
                        if (currentVisit != null) {
                            arguments.putString("client_id", currentVisit.getClientECMID());
                            current_title = currentVisit.getClientName() + "'s Details";
                        }


                        break;
                    case 1:
                        fragment = new CarerTasks();
                        current_title = "Care Tasks";
                        break;
                    case 2:
                        fragment = new Handling();
                        current_title = "Manual Handling";
                        break;
                    case 3:
                        fragment = new PersonalCare();
                        current_title = "Personal Care";
                        break;
                    case 4:
                        fragment = new Toilet();
                        current_title = "Toilet Visits";
                        break;
                    case 5:
                        fragment = new MealsFluids();
                        current_title = "Meals & Fluids";
                        break;
                    case 6:
                        fragment = new Medication();
                        current_title = "Medications";
                        break;
                    case 7:
                        fragment = new CareNotes();
                        current_title = "Care Notes";
                        break;
                    case 8:
                        fragment = new Reporting();
                        current_title = "Reporting/Incidents";
                        break;
                    case 9:
                        fragment = new Mood();
                        current_title = "Mood";
                        break;

                    case 10:
                        fragment = new DomesticNotes();
                        current_title = quarter + " Details";
                        break;

                }
            }

            if (!is_primary) {
                switch (pos) {
                    case 0:
                        fragment = new ClientDetail();
                        if (currentVisit != null) {
                            arguments.putString("client_id", currentVisit.getClientECMID());
                            current_title = currentVisit.getClientName() + "'s Details";
                        }

                        break;
                    case 1:
                        fragment = new CarerTasks();
                        current_title = "Care Tasks";
                        break;
                    case 2:
                        fragment = new Handling();
                        current_title = "Manual Handling";
                        break;
                    case 3:
                        fragment = new PersonalCare();
                        current_title = "Personal Care";
                        break;
                    case 4:
                        fragment = new Toilet();
                        current_title = "Toilet Visits";
                        break;
                    case 5:
                        fragment = new MealsFluids();
                        current_title = "Meals & Fluids";
                        break;
                    case 6:
                        fragment = new Reporting();
                        current_title = "Reporting/Incidents";
                        break;

                    case 7:
                        fragment = new Mood();
                        current_title = "Mood";
                        break;

                    case 8:
                        fragment = new DomesticNotes();
                        current_title = quarter + " Details";
                        break;

                }
            }

            // "type" is the raw tile position, so one section gets different values by role; for
            // example, Reporting is 8 for primary carers and 6 otherwise.
            arguments.putInt("type", pos);
            arguments.putString("title", current_title);
            arguments.putString("quarter", quarter);

            fragment.setArguments(arguments);
            headingtitle.setText(current_title);
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_right);
            // Adding to the back stack is what makes onBackPressed see an open section and pop it.
            fragmentTransaction.addToBackStack(null);
            // add rather than replace keeps the grid under the section, ready to show again after
            // the pop.
            fragmentTransaction.add(R.id.fragment_container, fragment).commit();
        } catch (Exception e) {
            e.printStackTrace();
            CaptureException(e, "onItemClick EndVisit");
        }
    }

}
