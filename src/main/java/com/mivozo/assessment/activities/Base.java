/*
 * Provides the shared base for the app's screens: a subclass supplies its layout through
 * getContentView and does its own setup in onViewReady, which runs after views are bound and the
 * Preffy preference store is ready. On top of that it offers progress, alert and Sweet Alert
 * dialogs, Sentry and Firebase reporting, permission requests, and GPS tracking that fills the
 * current_lat and current_long fields. Visits saved while offline are replayed from the
 * OFFLINE_VISIT preference as a chain of Retrofit calls: start time, then care plan, then end
 * time. Each visit is removed from the stored list once its end time is accepted. The not-on-site
 * flow runs through showNotinRangeDialog, PickImage, onActivityResult and uploadNOSImage, and
 * these are linked only by the currentVisitID and coordinate fields.
 */
package com.mivozo.assessment.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mivozo.assessment.R;
import com.mivozo.assessment.apis.APIClient;
import com.mivozo.assessment.apis.APIInterface;
import com.mivozo.assessment.apis.Constants;
import com.mivozo.assessment.apis.request.RequestCareplan;
import com.mivozo.assessment.apis.request.RequestEndVisit;
import com.mivozo.assessment.apis.request.RequestOfflineVisit;
import com.mivozo.assessment.apis.request.RequestStartVisit;
import com.mivozo.assessment.apis.response.ResponseGeneral;
import com.mivozo.assessment.eventbus.EventbusPickImage;
import com.mivozo.assessment.eventbus.LocationEvent;
import com.mivozo.assessment.eventbus.QuarterEvent;
import com.mivozo.assessment.fragments.DomesticNotes;
import com.mivozo.assessment.services.GPSTracker;
import com.mivozo.assessment.utils.InternetConnectivity;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.dmoral.toasty.Toasty;

import in.shrinathbhosale.preffy.Preffy;

import info.isuru.sheriff.enums.SheriffPermission;
import info.isuru.sheriff.helper.Sheriff;
import info.isuru.sheriff.interfaces.PermissionListener;

import io.sentry.Sentry;
import io.sentry.SentryEvent;
import io.sentry.protocol.Message;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Abstract because every screen must name its layout through getContentView. It also acts as the
 * Sheriff PermissionListener, so results of checkPermission arrive in onPermissionsGranted and
 * onPermissionsDenied.
 */
public abstract class Base extends AppCompatActivity implements PermissionListener {
    protected static final String TAG = "mivozo";
    /**
     * Set to true only by a grant for REQUEST_SINGLE_PERMISSION, and cleared by any denial or by a
     * result that is not fully granted.
     */
    boolean permissionsAvailable = false;
    /**
     * Last known carer position. Both values stay 0 until trackLocation or an accurate
     * LocationEvent supplies a fix, so an upload made before then reports "0.0,0.0".
     */
    double current_lat = 0,current_long = 0;
    /**
     * Request code shared by checkPermission and both result callbacks; results carrying any other
     * code are ignored.
     */
    final int REQUEST_SINGLE_PERMISSION = 1000;
    protected Preffy preffy;
    /**
     * Created once by showProgressDialog and then reused, so every caller shares one spinner, and
     * any hideDialog call closes it for all of them.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Holds the quarter selection dialog so that its button listeners, which run only after
     * create(), can dismiss it through this field.
     */
    Dialog dialog = null;
    /**
     * Last quarter picked in showQuarterSelectionView; the confirm button posts whatever this
     * field holds at the moment it is pressed.
     */
    String quarter = "";
    /**
     * Visit id remembered by showNotinRangeDialog, so that a photo upload finishing after that
     * dialog has closed can still report against the right visit.
     */
    String currentVisitID ="";
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife binds, because binding looks up the subclass's
        // annotated views inside it.
        setContentView(getContentView());
        ButterKnife.bind(this);
        // Initialised before onViewReady runs, so subclasses can read saved state there; helpers
        // that read preffy need onCreate to have run first.
        preffy = Preffy.getInstance(this);
        onViewReady(savedInstanceState, getIntent());
    }
    /**
     * Sends the throwable to Sentry, passing the string "<carer id>,<API name>" as the capture's
     * second argument.
     */
    protected void CaptureException(Throwable ex,String APIName){
        //Capture Exception in sentry.
        Sentry.captureException(ex, preffy.getString(Constants.CARER_ID)
                +","+APIName);
    }
    /**
     * Wraps the text in a Sentry Message so that it is reported as a message event, not as an
     * exception; unlike CaptureException, it attaches no carer id.
     */
    protected void CaptureEvent(String Message){
        SentryEvent event = new SentryEvent();
        Message message = new Message();
        message.setMessage(Message);
        event.setMessage(message);
        Sentry.captureEvent(event);

    }
    /**
     * Clears the logged-in flag and the stored branch, then opens Login and finishes this screen
     * so that Back cannot return to it. Other saved keys, such as the carer id and the app token,
     * are left in place.
     */
    protected void logoutfromApp(){
        preffy.putBoolean("loggedin", false);
        preffy.remove(Constants.BRANCH_ID);
        openActivity(Base.this,Login.class);
        finish();
    }


    /**
     * Sends the visit's client and carer coordinates with a time delta as a fire-and-forget call.
     * Both callbacks are empty, so neither success nor failure reaches the user, and the catch
     * covers only building and queueing the request.
     */
    protected void setCoords(String visitid, String clientcoords, String carercoords,String deltaTime) {
        try {
            APIInterface apiInterface = APIClient.getRetrofitInstance(getApplicationContext()).create(APIInterface.class);
            apiInterface.SetCoords(visitid,clientcoords,carercoords,deltaTime).enqueue(new Callback<ResponseGeneral>() {
                @Override
                public void onResponse(Call<ResponseGeneral> call, Response<ResponseGeneral> response) {

                }

                @Override
                public void onFailure(Call<ResponseGeneral> call, Throwable t) {

                }
            });
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Compares the time actually spent with the planned slot and returns "Under Spent", "Full
     * Spent" or "Over Spent". Planned times are "HH:mm" strings read with the "mm:ss" pattern;
     * actual times use "HH:mm:ss". If any string fails to parse, the method returns "Spent".
     */
    public String calculatePunctual(String startime, String endtime, String actualtime, String actualendtime) {

        String status = "Spent";
        // planned times are read as "mm:ss" so their difference in seconds equals the planned minutes
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH:mm:ss");
        long difference = 0;
        long totaltime = 0;
        try {
            Date date = simpleDateFormat.parse(startime);
            Date date2 = simpleDateFormat.parse(endtime);

            difference = date2.getTime() - date.getTime();
            difference = difference / 1000;


            Date actualdate = simpleDateFormat2.parse(actualtime);
            Date actualenddate = simpleDateFormat2.parse(actualendtime);

            // Milliseconds become whole minutes by truncation, so a visit of 27 min 59 s counts as
            // 27. An end before the start, as when a visit crosses midnight, gives a negative
            // total and therefore "Under Spent".
            totaltime = actualenddate.getTime() - actualdate.getTime();
            totaltime = totaltime / 1000;
            totaltime = totaltime / 60;


            // The allowance is five minutes below plan, and the Full band includes both of its
            // ends. Example: plan "10:00" to "10:30" gives 630 - 600 = 30. An actual "10:02:00" to
            // "10:29:00" gives 27, which lies in 25..30, so "Full Spent"; 24 minutes gives "Under
            // Spent" and 31 gives "Over Spent".
            if (totaltime < (difference - 5))
                status = "Under Spent";
            else if (totaltime >= (difference - 5) && totaltime <= (difference))
                status = "Full Spent";
            else
                status = "Over Spent";
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return status;
    }
    /**
     * The context argument is used only to build the Intent. The launch always goes through this
     * activity, and this screen is not finished.
     */
    protected void openActivity(Activity context, Class className) {
        Intent intent = new Intent(context, className);
        Base.this.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        ButterKnife.bind(this);
        super.onDestroy();
    }

    /**
     * Each subclass returns its layout resource id; onCreate sets it before binding views.
     */
    abstract protected int getContentView();
    /**
     * Hook called at the end of onCreate with the launching Intent; empty by default.
     */
    protected void onViewReady(Bundle savedInstanceState, Intent intent) {}
    /**
     * Hides the soft keyboard only when a view holds focus, because the window token comes from
     * that view; with nothing focused, the method does nothing.
     */
    protected void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager =
                    (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ex) {
            Log.e("MultiBackStack", "Failed to add fragment to back stack", ex);
        }
    }
    /**
     * Shows the up arrow only when the theme provides an action bar; onOptionsItemSelected handles
     * the press.
     */
    protected void showBackArrow() {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow finishes this screen rather than navigating to a declared parent; the super
        // call still runs for every item.
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Title, spinner style and the non-cancelable flag are set only when the dialog is first
     * created, so a later call keeps the first title. The message is updated only when the dialog
     * is not already showing, and nothing is shown once the activity is finishing.
     */
    public void showProgressDialog(String title, String msg) {
        try {
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(this);
                if (title != null) {
                    mProgressDialog.setTitle(title);
                }
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialog.setCancelable(false);
            }
            if (!mProgressDialog.isShowing() && !isFinishing()) {
                mProgressDialog.setMessage(msg);
                mProgressDialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Dismisses only a dialog that is showing, and skips the dismiss while finishing; the instance
     * is kept for the next showProgressDialog.
     */
    public void hideDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing() && !isFinishing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Modal alert with the launcher icon. Because it is not cancelable, only its OK button closes
     * it; Back and outside taps do nothing.
     */
    protected void showAlertDialog(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage(msg);
        builder.setPositiveButton(getString(R.string.dialog_ok_btn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }
    protected void showToast(String mToastMsg) {
        Toast.makeText(this, mToastMsg, Toast.LENGTH_LONG).show();
    }
    /**
     * Used by the retry, no-internet and time-audit dialogs; retry() runs when the user picks the
     * dialog's retry or End action.
     */
    public interface ReloadCallback{
        void retry();
    }
    /**
     * Run by showSuccessDialog when the user presses Done.
     */
    public interface  ActionCallback{
        void doit();
    }

    /**
     * Not cancelable, so Retry is the only way out. The dialog is dismissed before the callback
     * runs, so a retry that fails again can open a fresh dialog. While the activity is finishing,
     * nothing is shown and the callback never runs.
     */
    public void showRetryView(ReloadCallback callback){
        SweetAlertDialog pDialog = new SweetAlertDialog(this,
                SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorAccent));
        pDialog.setTitleText("Some error while loading data , please try again.");
        pDialog.setCustomImage(R.drawable.ic_refresh);
        pDialog.setConfirmButton(R.string.dialog_retry_btn, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                pDialog.dismissWithAnimation();
                callback.retry();
            }
        });
        pDialog.setCancelable(false);
        if (!isFinishing()) {
            pDialog.show();
        }
    }

    /**
     * FLAG_SECURE blocks screenshots of this window and hides its content in the recent-apps view.
     */
    private void disableScreenCapturing() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }
    /**
     * Maps an "HH:mm" visit time to a care quarter using strict bounds. The appended ":00" is
     * ignored, because the "HH:mm" parse stops after the minutes. Example: "09:30" is after 04:59
     * and before 10:59, so "am"; "16:00" gives "tea" and "20:00" gives "bed". A time exactly on a
     * bound, such as "10:59", any time up to "04:59", and unparsable input all return the empty
     * string.
     */
    protected String QuarterCalculator(String time){
        String status ="";

        time = time+":00";
        try{

            Date am = new SimpleDateFormat("HH:mm").parse("04:59");
            Date lunch = new SimpleDateFormat("HH:mm").parse("10:59");
            Date tea = new SimpleDateFormat("HH:mm").parse("14:29");
            Date bed = new SimpleDateFormat("HH:mm").parse("18:29");
            Date avisittime = new SimpleDateFormat("HH:mm").parse(time);

            if (avisittime.after(am) && avisittime.before(lunch))
                status = "am";
            else if (avisittime.after(lunch) && avisittime.before(tea))
                status = "lunch";
            else if (avisittime.after(tea) && avisittime.before(bed))
                status = "tea";
            else if (avisittime.after(bed))
                status = "bed";
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return status;
    }

    /**
     * A visit counts as in progress only when both the log timer key and the current visit key are
     * saved. The dialog cannot be cancelled, so the carer must choose: Resume opens EndVisit and
     * leaves the saved keys untouched, while Discard removes the keys below, including both
     * trigger keys, so the prompt will not appear again.
     */
    protected void completePendingTask(){
        if (preffy.contains(Constants.LOG_TIMER) && preffy.contains(Constants.CURRENT_VISIT)) {
            new MaterialDialog.Builder(Base.this)
                    .title("Assessment Inprogress")
                    .content("You have already a task in progress, please complete it.")
                    .positiveText("Resume")
                    .negativeText("Discard")
                    .cancelable(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            Intent intent = new Intent(getApplicationContext(), EndVisit.class);
                            startActivity(intent);
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            preffy.remove(Constants.CURRENT_VISIT);
                            preffy.remove(Constants.START_TIME);
                            preffy.remove(Constants.LOG_TIMER);
                            preffy.remove(Constants.CARER_ROLE_TYPE);
                            preffy.remove(Constants.CARER_LOCATION_START);
                            preffy.remove(Constants.CARER_LOCATION_MIDDLE);
                            preffy.remove(Constants.CARER_LOCATION_END);
                            preffy.remove(Constants.CLIENT_CAREPLAN);
                            preffy.remove(Constants.QUARTER_VISIT);
                            dialog.dismiss();
                        }
                    }).show();
        }
    }
    /**
     * Replays every saved offline visit. Each index starts its own chain immediately, so requests
     * for different visits run side by side and can finish in any order. Only submitPendingEndTime
     * removes a visit from the stored list, so a chain that stops early leaves its visit saved for
     * the next replay.
     */
    protected void completeOfflineTasks(){
        if (preffy.contains(Constants.OFFLINE_VISIT)) {
            Gson gson = new Gson();
            String json = preffy.getString(Constants.OFFLINE_VISIT);
            ArrayList<RequestOfflineVisit> requestOfflineVisits = gson.fromJson(json, new TypeToken<ArrayList<RequestOfflineVisit>>() {
            }.getType());
            for (int i = 0; i < requestOfflineVisits.size(); i++) {
                    subPendingStartTime(i, requestOfflineVisits.get(i));
            }
        }
    }
    /**
     * Second step of a replay: copies the saved care plan into a new request marked as cached.
     * Visit notes and medications are sent only for a primary carer. When no care plan was saved,
     * the request carries only the carer id and the cached flag.
     */
    private void submitPendingCareplan(int index, RequestOfflineVisit requestOfflineVisit) {
        if (!InternetConnectivity.isConnected(getApplicationContext()))
            return;
        RequestCareplan requestCareplan = new RequestCareplan();
            APIInterface apiInterface = APIClient.getRetrofitInstance(getApplicationContext()).create(APIInterface.class);
            requestCareplan.setCarerId(preffy.getString(Constants.CARER_ID));
        if (requestOfflineVisit.getCareplan() != null) {

            if (requestOfflineVisit.isIs_primarycarer() && requestOfflineVisit.getCareplan().getVisitNotes() != null)
                requestCareplan.setVisitNotes(requestOfflineVisit.getCareplan().getVisitNotes());
            requestCareplan.setIsDriving(requestOfflineVisit.getCareplan().getIsDriving());
            requestCareplan.setQuarter(requestOfflineVisit.getCareplan().getQuarter());
            requestCareplan.setBowelMovement(requestOfflineVisit.getCareplan().getBowelMovement());
            requestCareplan.setCatheterCare(requestOfflineVisit.getCareplan().getCatheterCare());
            requestCareplan.setManualHandling(requestOfflineVisit.getCareplan().getManualHandling());
            requestCareplan.setPersonalCare(requestOfflineVisit.getCareplan().getPersonalCare());
            requestCareplan.setIncidentReports(requestOfflineVisit.getCareplan().getIncidentReports());
            requestCareplan.setMealsAndFluids(requestOfflineVisit.getCareplan().getMealsAndFluids());
            if (requestOfflineVisit.isIs_primarycarer() && requestOfflineVisit.getCareplan().getMedications() != null)
                requestCareplan.setMedications(requestOfflineVisit.getCareplan().getMedications());
            }
            requestCareplan.setIsCached(true);
            // The client id, visit id and app token are sent as call arguments alongside the
            // request body.
            apiInterface.SetCarePlan(requestCareplan, requestOfflineVisit.getClient_id(),
                    requestOfflineVisit.getVisit_id(), preffy.getString(Constants.CARER_APPTOKEN)).enqueue(new Callback<ResponseGeneral>() {
                @Override
                public void onResponse(Call<ResponseGeneral> call, Response<ResponseGeneral> response) {
                    // Only HTTP 200 with a true status continues the chain here; an error reply
                    // stops it, and the visit stays stored.
                    if (response.code() == 200 && response.body().getStatus()) {
                        submitPendingEndTime(index, requestOfflineVisit.getVisit_id(), requestOfflineVisit.getStart_actual_time(),
                                requestOfflineVisit.getEnd_actual_time(), requestOfflineVisit.getReportedDuration(),
                                requestOfflineVisit.getIs_driving(), requestOfflineVisit.getApp_version(), requestOfflineVisit.getDevice_name(),
                                requestOfflineVisit.getScan_method(), requestOfflineVisit.getVisit_coordinates(), requestOfflineVisit.isIs_primarycarer());
                    }
                }

                // A network failure still moves on to the end-time step, so an unsent care plan
                // does not hold back the visit's end time.
                @Override
                public void onFailure(Call<ResponseGeneral> call, Throwable t) {
                    Log.i("Fail", "True");
                    submitPendingEndTime(index, requestOfflineVisit.getVisit_id(), requestOfflineVisit.getStart_actual_time(),
                            requestOfflineVisit.getEnd_actual_time(), requestOfflineVisit.getReportedDuration(),
                            requestOfflineVisit.getIs_driving(), requestOfflineVisit.getApp_version(), requestOfflineVisit.getDevice_name(),
                            requestOfflineVisit.getScan_method(), requestOfflineVisit.getVisit_coordinates(), requestOfflineVisit.isIs_primarycarer());
                }
            });

        }

    /**
     * First step of a replay: sends the saved actual start time. Only HTTP 200 with a true status
     * leads on to the care plan, and a network failure only logs. Because the progress dialog is
     * shared, the first response hides it even while other visits' chains are still pending.
     */
    private void subPendingStartTime(int index, RequestOfflineVisit requestOfflineVisit) {
        // With no connection, the method returns before any request or dialog, leaving the visit
        // stored for a later call to completeOfflineTasks.
        if (!InternetConnectivity.isConnected(getApplicationContext()))
            return;
            APIInterface apiInterface = APIClient.getRetrofitInstance(getApplicationContext()).create(APIInterface.class);
            showProgressDialog("Please wait...", "Processing");

            RequestStartVisit requestStartVisit = new RequestStartVisit(requestOfflineVisit.getStart_actual_time());
            apiInterface.LogStartTime(requestOfflineVisit.getVisit_id(), requestStartVisit, preffy.getString(Constants.CARER_APPTOKEN)).enqueue(new Callback<ResponseGeneral>() {
                @Override
                public void onResponse(Call<ResponseGeneral> call, Response<ResponseGeneral> response) {
                    hideDialog();
                    if (response.code() == 200 && response.body().getStatus()) {
                        submitPendingCareplan(index, requestOfflineVisit);
                    }
                }

                @Override
                public void onFailure(Call<ResponseGeneral> call, Throwable t) {
                    hideDialog();
                    Log.i("Fail", "True");
                }
            });
        }

    /**
     * Last step of a replay: sends the coordinates, scan method, device, app version, reported
     * duration and actual end time. Only HTTP 200 with a true status removes the visit from the
     * stored list; any other outcome leaves it there, to be replayed from the start next time.
     */
    private void submitPendingEndTime(int index, String visitid, String start_actual_time,
                                      String end_actual_time, String ReportedDuration, int isDriving,
                                      String App_Version, String DeviceName, String ScanMethod, List<String> coordinates,
                                      boolean only_for_visits_not_driving) {
        if (!InternetConnectivity.isConnected(getApplicationContext()))
            return;
        APIInterface apiInterface = APIClient.getRetrofitInstance(getApplicationContext()).create(APIInterface.class);
        RequestEndVisit requestEndVisit = new RequestEndVisit(coordinates, ScanMethod, DeviceName,
                App_Version, ReportedDuration, end_actual_time, 1, 1);
        apiInterface.LogEndTime(visitid, preffy.getString(Constants.CARER_APPTOKEN), requestEndVisit).
                enqueue(new Callback<ResponseGeneral>() {
                    @Override
                    public void onResponse(Call<ResponseGeneral> call, Response<ResponseGeneral> response) {
                        if (response.code() == 200 && response.body().getStatus()) {
                            Gson gson = new Gson();

                            // The list is read again at response time, so removals already written
                            // by other chains are kept. On Android, Retrofit delivers callbacks on
                            // the main thread, so no other chain's read and write can fall between
                            // this read, removal and write.
                            ArrayList<RequestOfflineVisit> requestOfflineVisits = gson.fromJson(preffy.getString(Constants.OFFLINE_VISIT), new TypeToken<ArrayList<RequestOfflineVisit>>() {
                            }.getType());
                            // the stored list shrinks as visits complete, so find the visit by id rather than by its original position
                            for (int i = 0; i < requestOfflineVisits.size(); i++) {
                                if (visitid != null && visitid.equals(requestOfflineVisits.get(i).getVisit_id())) {
                                    requestOfflineVisits.remove(i);
                                    break;
                                }
                            }
                            // The list is written back even when no id matched, in which case it
                            // is unchanged; a null visit id never matches.
                            preffy.putString(Constants.OFFLINE_VISIT, new Gson().toJson(requestOfflineVisits));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseGeneral> call, Throwable t) {
                        Log.i("Fail", "True");
                    }
                });


    }
    /**
     * Warning dialog with two choices: Resume only dismisses, while End dismisses and then calls
     * back. It is not cancelable, so one of the two must be chosen. The buttons are padded and
     * coloured after show(), once the dialog has built its views.
     */
    protected void showTimeauditView(String titletxt,ReloadCallback callback){
        try {
            SweetAlertDialog pDialog = new SweetAlertDialog(this,
                    SweetAlertDialog.WARNING_TYPE);
            pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorAccent));
            pDialog.setTitleText(titletxt);
            pDialog.setCustomImage(R.drawable.ic_nointetnet);
            pDialog.setConfirmButton("Resume", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    pDialog.dismissWithAnimation();
                }
            });
            pDialog.setCancelButton("End", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.dismissWithAnimation();
                    callback.retry();
                }
            });

            pDialog.setCancelable(false);
            pDialog.show();
            pDialog.getButton(SweetAlertDialog.BUTTON_POSITIVE).setPadding(5, 5, 5, 5);
            pDialog.getButton(SweetAlertDialog.BUTTON_NEGATIVE).setBackgroundColor(getColor(R.color.grey));
            pDialog.getButton(SweetAlertDialog.BUTTON_POSITIVE).setBackgroundColor(getColor(R.color.green));
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Lets the carer pick the visit type from a custom layout. Checking an option enables confirm,
     * stores the choice in the quarter field, rewrites the question text and turns the button
     * green. The four time quarters use lowercase values, matching QuarterCalculator, while
     * Shopping, Domestic and Sitting are capitalised.
     */
    protected void showQuarterSelectionView() {
        try {

            android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(Base.this);

            View layoutView = getLayoutInflater().inflate(R.layout.layout_select_quarter, null);

            MaterialButton btnCancel = layoutView.findViewById(R.id.btn_cancel);
            MaterialButton btnConfirm = layoutView.findViewById(R.id.btn_confirm);
            TextView confirmText = layoutView.findViewById(R.id.confirm);
            RadioGroup radioGroup = layoutView.findViewById(R.id.radiogroup);
            RadioButton rbam = layoutView.findViewById(R.id.rbam);
            RadioButton rblunch = layoutView.findViewById(R.id.rblunch);
            RadioButton rbtea = layoutView.findViewById(R.id.rbtea);
            RadioButton rbbed = layoutView.findViewById(R.id.rbbed);
            RadioButton rbshowpping = layoutView.findViewById(R.id.rbshowpping);
            RadioButton rbdomestic = layoutView.findViewById(R.id.rbdomestic);

            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    btnConfirm.setEnabled(true);
                    // A checked id with no matching case leaves quarter unchanged, so the prompt
                    // repeats the previous value.
                    switch (checkedId) {
                        case R.id.rbam:
                            quarter = "am";
                            break;
                        case R.id.rblunch:
                            quarter = "lunch";
                            break;
                        case R.id.rbtea:
                            quarter = "tea";
                            break;
                        case R.id.rbbed:
                            quarter = "bed";
                            break;
                        case R.id.rbshowpping:
                            quarter = "Shopping";
                            break;
                        case R.id.rbdomestic:
                            quarter = "Domestic";
                            break;
                        case R.id.rbsitting:
                            quarter = "Sitting";
                            break;
                    }
                    confirmText.setText(String.format("Are you sure that this is your %s call?", quarter));
                    btnConfirm.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.green, null)));

                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The choice leaves this dialog only through this QuarterEvent on the default
                    // EventBus; Cancel posts nothing.
                    EventBus.getDefault().post(new QuarterEvent(quarter));
                    dialog.dismiss();
                }
            });

            dialogBuilder.setView(layoutView);
            // Assigned to the field before show(), so the button listeners, which dismiss through
            // that field, reach this instance.
            dialog = dialogBuilder.create();
            dialog.setCancelable(false);
            // A transparent window background means that only the inflated layout's own background
            // is drawn.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Unlike showRetryView, this dialog stays cancelable and does not check isFinishing. Closing
     * it with Back dismisses it without calling retry.
     */
    public void showNoInternetView(ReloadCallback callback){
        try {
            SweetAlertDialog pDialog = new SweetAlertDialog(this,
                    SweetAlertDialog.CUSTOM_IMAGE_TYPE);
            pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorAccent));
            pDialog.setTitleText("Poor or no internet connectivity, please try again.");
            pDialog.setCustomImage(R.drawable.ic_nointetnet);
            pDialog.setConfirmButton(R.string.dialog_retry_btn, new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    pDialog.dismissWithAnimation();
                    callback.retry();
                }
            });
            pDialog.show();
            pDialog.getButton(SweetAlertDialog.BUTTON_POSITIVE).setPadding(5, 5, 5, 5);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Done runs the callback first and then dismisses. The dialog is not cancelable, so Done is
     * the only way out.
     */
    protected void showSuccessDialog(Activity activity,ActionCallback callback) {
        try {

            SweetAlertDialog pDialog = new SweetAlertDialog(this,
                    SweetAlertDialog.SUCCESS_TYPE);
            pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorAccent));
            pDialog.setTitleText("Assessment has been logged successfully.");

            pDialog.setConfirmButton("Done", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    callback.doit();
                    pDialog.dismissWithAnimation();
                }
            });

            pDialog.setCancelable(false);
            pDialog.show();
            pDialog.getButton(SweetAlertDialog.BUTTON_POSITIVE).setPadding(5, 5, 5, 5);
            pDialog.getButton(SweetAlertDialog.BUTTON_POSITIVE).setBackgroundColor(getColor(R.color.green));
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Shows how far the carer is from the site and offers three actions. Refresh takes a new GPS
     * fix into current_lat and current_long. Take Photo opens the camera, and onActivityResult
     * then uploads the photo as a not-on-site image for the visit id stored here. Ok just closes.
     * The distance is truncated by the int cast, so 152.8 metres shows as 152.
     */
    protected void showNotinRangeDialog(Activity activity,double metres,String currentVisitIDD) {
        // Stored before the dialog is built, so a photo taken from it reports against this visit
        // even if the dialog has closed.
        currentVisitID = currentVisitIDD;
            try {

                SweetAlertDialog pDialog = new SweetAlertDialog(this,
                        SweetAlertDialog.WARNING_TYPE);
                pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorAccent));
                pDialog.setTitleText("Sorry! you are not on site!");
                pDialog.setContentText("You are "+(int)metres+" meters away.Click on refresh to update your location.");
                pDialog.setConfirmButton("Refresh", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                        trackLocation();
                        pDialog.dismissWithAnimation();
                    }
                });

                pDialog.setNeutralButton("Take Photo",new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        PickImage();
                        pDialog.dismissWithAnimation();
                    }
                });
                pDialog.setCancelButton("Ok", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        pDialog.dismissWithAnimation();
                    }
                });

                pDialog.show();
                pDialog.getButton(SweetAlertDialog.BUTTON_POSITIVE).setPadding(5, 5, 5, 5);
                pDialog.getButton(SweetAlertDialog.BUTTON_NEGATIVE).setPadding(5, 5, 5, 5);
                pDialog.getButton(SweetAlertDialog.BUTTON_POSITIVE).setBackgroundColor(getColor(R.color.green));
            }
            catch (Exception ex){
                ex.printStackTrace();
            }
        }
    /**
     * Yes finishes the activity passed in, which need not be this one; No only dismisses.
     */
    protected void showAppExitDialog(Activity activity) {
        try {
            SweetAlertDialog pDialog = new SweetAlertDialog(this,
                    SweetAlertDialog.NORMAL_TYPE);
            pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorAccent));
            pDialog.setTitleText("Do you want to exit from application?");
            pDialog.setConfirmButton("Yes", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    pDialog.dismiss();
                    activity.finish();
                }
            });
            pDialog.setCancelButton("No", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    pDialog.dismissWithAnimation();
                }
            });

            pDialog.show();
            pDialog.getButton(SweetAlertDialog.BUTTON_POSITIVE).setPadding(5, 5, 5, 5);
            pDialog.getButton(SweetAlertDialog.BUTTON_NEGATIVE).setPadding(5, 5, 5, 5);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Logs a named Firebase Analytics event with the bundle as its parameters. Exceptions are
     * printed and logged here, never passed to the caller.
     */
    protected void logEvent(Bundle bundle,String eventname) {
        try {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            mFirebaseAnalytics.logEvent(eventname, bundle);
        }
        catch (Exception ex){
            ex.printStackTrace();
            Log.i("Event",ex.getMessage());
        }
    }
        /**
         * Requests camera, location and storage together under REQUEST_SINGLE_PERMISSION. Sheriff
         * reports to this activity's listener methods, which start location tracking on a grant.
         */
        protected void checkPermission(){
            Sheriff.Builder()
                    .with(this)
                    .requestCode(REQUEST_SINGLE_PERMISSION)
                    .setPermissionResultCallback(Base.this)
                    .askFor(SheriffPermission.CAMERA,SheriffPermission.LOCATION, SheriffPermission.STORAGE)
                    .build()
                    .requestPermissions();
        }
    @Override
    public void onPermissionsGranted(int requestCode, ArrayList<String> acceptedPermissionList) {
        // Results for other request codes are ignored; a grant for this screen's request marks
        // permissions as available and takes an immediate GPS fix.
        if(requestCode==REQUEST_SINGLE_PERMISSION) {
            permissionsAvailable = true;
            trackLocation();
        }
    }
    /**
     * Reads a single position from GPSTracker. If no location can be read, it shows the tracker's
     * settings alert and leaves the previous coordinates unchanged.
     */
    private void trackLocation() {
        GPSTracker gpsTracker = new GPSTracker(this);
        if (gpsTracker.canGetLocation()) {
            current_lat = gpsTracker.getLatitude();
            current_long = gpsTracker.getLongitude();

        } else {
            gpsTracker.showSettingsAlert();
        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void onMessageEvent(LocationEvent event) {
        // A fix is accepted only when its accuracy radius is under 100 metres, so coarse updates
        // never move the stored position; every update is logged regardless.
        if (event.location.getAccuracy() < 100) {
            current_lat = event.location.getLatitude();
            current_long = event.location.getLongitude();
        }
        Log.i(event.location.getProvider()+" Location update ",event.location.getLatitude()+","+event.location.getLongitude()+" with acc: "+event.location.getAccuracy());

    }
    @Override
    public void onPermissionsDenied(int requestCode, ArrayList<String> deniedPermissionList) {
        // Any denial marks permissions as unavailable; the coordinates keep their last values.
        permissionsAvailable = false;
    }
    /**
     * Only this screen's own request counts. Location tracking starts only when it returns
     * results and every one is granted; an interrupted request returns none.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        if (requestCode != REQUEST_SINGLE_PERMISSION)
            return;
        permissionsAvailable = grantResults.length > 0;
        for(int i=0;i<grantResults.length;i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                permissionsAvailable = false;
        }

        if(permissionsAvailable)
            trackLocation();
    }
    /**
     * Opens the camera only, with cropping, a compression limit of 1024 and a result capped at 720
     * by 720. The photo returns through onActivityResult under ImagePicker.REQUEST_CODE.
     */
    protected void PickImage(){
        ImagePicker.Companion.with(this)
                .cameraOnly()
                .crop()
                .compress(1024)
                .maxResultSize(720, 720)
                .start();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Another request's result (such as DomesticNotes' speech input) or a cancelled pick
        // carries no photo.
        if (requestCode != ImagePicker.REQUEST_CODE || resultCode == RESULT_CANCELED) {
            // Only logs the returned Intent, which may be null here; no upload starts.
            Log.i("uri", String.valueOf(data));
        }else  if (resultCode == ImagePicker.RESULT_ERROR)
            Toast.makeText(this, ImagePicker.Companion.getError(data), Toast.LENGTH_SHORT).show();
        else {
            // With fragments on the back stack each attached fragment triggers one upload: a
            // DomesticNotes fragment sends the image as a receipt, and any other fragment sends it
            // as an NOS image. With none (the not-on-site dialog of StartVisit or EndVisit) a taken
            // photo is sent as an NOS image.
            if(getSupportFragmentManager().getBackStackEntryCount()>0) {
                hideKeyboard();
                for (Fragment fragment :getSupportFragmentManager().getFragments()) {
                    if(fragment!=null && fragment instanceof DomesticNotes )
                        uploadReciptImage(data.getData().getPath());
                    else
                        uploadNOSImage(data.getData().getPath());
                    }
            } else if (resultCode == RESULT_OK)
                uploadNOSImage(data.getData().getPath());
        }

    }
    /**
     * Sends the photo file as the multipart part "nosImage" to the receipt endpoint. Not-on-site
     * uploads use the same part name; only the endpoint differs.
     */
    private void uploadReciptImage(String path){
        showProgressDialog("Please wait","Uploading image..");
        File file = new File(path);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("nosImage", file.getName(), requestBody);
        APIClient.getRetrofitInstance(getApplicationContext()).create(APIInterface.class).SetReceiptImage(body).enqueue(new Callback<ResponseGeneral>() {
            @Override
            public void onResponse(Call<ResponseGeneral> call, Response<ResponseGeneral> response) {

                // The progress dialog closes on any response. The stored image's URL goes to
                // DomesticNotes as a receipt.
                hideDialog();
                if (response.code() == 200 && response.body().getStatus())
                    EventBus.getDefault().post(new EventbusPickImage(response.body().getData()));

            }

            @Override
            public void onFailure(Call<ResponseGeneral> call, Throwable t) {
                // Only transport failures reach this callback. An HTTP error or a false status is
                // handled in onResponse, which closes the spinner and posts nothing, without any
                // message.
                Toasty.error(getApplicationContext(),"Failed please try again.").show();
                hideDialog();
            }
        });

    }
    /**
     * Uploads the photo to the not-on-site endpoint. On success it passes the returned URL to
     * setNOSData, with the coordinates held when the response arrives, not when the photo was
     * taken.
     */
    private void uploadNOSImage(String path) {
        showProgressDialog("Please wait","Uploading image..");
         File file = new File(path);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("nosImage", file.getName(), requestBody);
        APIClient.getRetrofitInstance(getApplicationContext()).create(APIInterface.class).SetNOSImage(body).enqueue(new Callback<ResponseGeneral>() {
            @Override
            public void onResponse(Call<ResponseGeneral> call, Response<ResponseGeneral> response) {
                hideDialog();
                // The stored image's URL reports the not-on-site case of the visit kept by
                // showNotinRangeDialog.
                if (response.code() == 200 && response.body().getStatus())
                    setNOSData(currentVisitID, current_lat + "," + current_long, response.body().getData());
            }

            @Override
            public void onFailure(Call<ResponseGeneral> call, Throwable t) {
                Toasty.error(getApplicationContext(),"Failed please try again.").show();
                hideDialog();
            }
        });
    }
    /**
     * Reports a not-on-site case with the carer's coordinates and the uploaded image URL. Retrofit
     * calls onResponse for any HTTP reply, so the success toast appears even for an error status;
     * only transport failures show the error toast. Both paths hide the shared progress dialog.
     */
    protected void setNOSData(String visitid, String carercoords, String imageUrl) {
        try {
            APIInterface apiInterface = APIClient.getRetrofitInstance(getApplicationContext()).create(APIInterface.class);
            apiInterface.SetNOSData(visitid,carercoords,imageUrl).enqueue(new Callback<ResponseGeneral>() {
                @Override
                public void onResponse(Call<ResponseGeneral> call, Response<ResponseGeneral> response) {
                    hideDialog();
                    Toasty.success(getApplicationContext(),"Not on site issue reported successfully").show();

                }

                @Override
                public void onFailure(Call<ResponseGeneral> call, Throwable t) {
                    hideDialog();
                    Toasty.error(getApplicationContext(),"Not on site issue could not be reported, please try again.").show();

                }
            });
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    }
