/*
 * Runs the home screen: it builds a four-entry menu, shows the carer's name and notification
 * badge, and starts several background jobs in onViewReady. Each network call uses Retrofit with
 * the carer app token from preffy, and any 401 reply logs the user out. Successful replies are
 * saved as JSON in preferences. getStats reads its saved copy back to draw the counts when
 * offline. fetchVisitsforOffline loads every visit and then, for each distinct client, requests a
 * care plan that is cached under the client ID. EventBus refreshes the badge between onStart and
 * onDestroy.
 */
package com.mivozo.assessment.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivozo.assessment.R;
import com.mivozo.assessment.adapters.HomeAdapter;
import com.mivozo.assessment.apis.APIClient;
import com.mivozo.assessment.apis.APIInterface;
import com.mivozo.assessment.apis.Constants;
import com.mivozo.assessment.apis.request.RequestStats;
import com.mivozo.assessment.apis.response.ResponseDashboardStats;
import com.mivozo.assessment.apis.response.ResponseGetCareplan;
import com.mivozo.assessment.apis.response.ResponseVisit;
import com.mivozo.assessment.eventbus.EventBusUpdateNotifications;
import com.mivozo.assessment.firebase.MyFirebaseMessagingService;
import com.mivozo.assessment.models.HomeModel;
import com.mivozo.assessment.utils.AppUpdateChecker;
import com.mivozo.assessment.utils.InternetConnectivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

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

public class Home extends Base implements HomeAdapter.OnItemClickListener {
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.ongoing_value)
    TextView ongoing;
    @BindView(R.id.startingin)
    TextView startingin;
    @BindView(R.id.count)
    TextView count;
    @BindView(R.id.completed_value)
    TextView completed;
    @BindView(R.id.cancelled_value)
    TextView cancelled;
    @BindView(R.id.homeTitle)
    TextView homeTitle;
    @BindView(R.id.clientname)
    TextView clientname;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.keycode)
    TextView keycode;
    @BindView(R.id.keycodeheading)
    TextView keycodeheading;
    @BindView(R.id.acccodeValue)
    TextView acccodeValue;
    @BindView(R.id.doubleup)
    TextView doubleup;
    @BindView(R.id.timestart)
    TextView timestart;
    @BindView(R.id.timeend)
    TextView timeend;
    @BindView(R.id.card)
    CardView card;
    @BindView(R.id.acccodeheading)
    TextView acccodeheading;
    @BindView(R.id.doubleupheading)
    TextView doubleupheading;
    @BindView(R.id.double_call)
    ImageView double_call;
    @BindView(R.id.map)
    ImageView map;
    /**
     * Menu entries in display order; a position handed to onItemClick indexes straight into this
     * list, so it must match what the adapter was given.
     */
    List<HomeModel> items = new ArrayList<>();
    private AdView adView;
    /**
     * Client ECM IDs whose care plan has already been requested, so repeated visits for one client
     * trigger a single care plan call.
     */
    List<String> clientidsForOffline = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_home;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState, Intent intent) {
        super.onViewReady(savedInstanceState, intent);

        // Insertion order fixes the adapter positions; for example, position 2 opens
        // Notifications.
        items.add(new HomeModel("Assessments", R.drawable.ic_my_visits, Visits.class));
        items.add(new HomeModel("Task Manager", R.drawable.ic_reports, TaskManager.class));
        items.add(new HomeModel("Notifications", R.drawable.ic_bell, Notifications.class));
        items.add(new HomeModel("Statistics", R.drawable.ic_statistics, Statistics.class));
        // Joins forename and surname with one space, as in "%s %s".
        homeTitle.setText(String.format("%s %s", preffy.getString(Constants.CARER_FORENAME), preffy.getString(Constants.CARER_SURNAME)));
        recyclerView.setAdapter(new HomeAdapter(this, items, this));

        // The badge is drawn synchronously from stored preferences; getToken, getStats and
        // fetchVisitsforOffline only enqueue work and finish later in callbacks.
        setNotifiationCount();
        getToken();
        getStats();
        completePendingTask();
        completeOfflineTasks();
        displayAds();
        checkPermission();
        fetchVisitsforOffline();
    }

    private void displayAds() {
        adView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void fetchVisitsforOffline() {
        // Offline, nothing is fetched and any visits cached earlier stay as they were.
        if (!InternetConnectivity.isConnected(getApplicationContext())) {
            return;
        }
        APIInterface apii = APIClient.getRetrofitInstance(getApplicationContext()).create(APIInterface.class);

        // This dialog is hidden in the callbacks below; each care plan request started from the
        // loop shows and hides its own dialog as well.
        showProgressDialog("Please wait...", "Processing");
        Call<ResponseVisit> call = apii.TasksHome(preffy.getString(Constants.CARER_APPTOKEN), "all");
        call.enqueue(new Callback<ResponseVisit>() {
            @Override
            public void onResponse(Call<ResponseVisit> call, Response<ResponseVisit> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body().getStatus()) {
                            // The whole reply is cached before the loop, so the visit list is kept
                            // even if a care plan request fails later.
                            preffy.putString(Constants.OFFLINE_VISITS_DATA, new Gson().toJson(response.body()));
                            for (int i = 0; i < response.body().getData().size(); i++) {
                                // Example: three visits with ECM IDs A, A and B lead to two care
                                // plan requests, one for the first A and one for B.
                                if (!clientidsForOffline.contains(response.body().getData().get(i).getClientECMID())) {
                                    clientidsForOffline.add(response.body().getData().get(i).getClientECMID());
                                    String clientID = response.body().getData().get(i).getClientID();
                                    String visitID = response.body().getData().get(i).getVisitID();
                                    getCareplansforOffline(clientID, visitID);
                                }
                            }
                        }
                    } else if (response.code() == 401) {
                        logoutfromApp();
                    }
                } catch (Exception e) {
                    hideDialog();
                }
                // Runs on every path through onResponse, including codes other than 200 and 401,
                // so the dialog does not stay open.
                hideDialog();
            }

            @Override
            public void onFailure(Call<ResponseVisit> call, Throwable t) {
                hideDialog();
            }
        });
    }


    /**
     * Stores the care plan JSON under a preference key equal to clientID, so a later visit for the
     * same client ID replaces it; visitid is used only in the request.
     */
    private void getCareplansforOffline(String clientID, String visitid) {
        if (!InternetConnectivity.isConnected(getApplicationContext())) {
            // Hides the dialog the caller may have left open before giving up offline.
            hideDialog();
            return;
        }
        showProgressDialog("Please wait...", "Processing");
        APIInterface apii = APIClient.getRetrofitInstance(getApplicationContext()).create(APIInterface.class);
        Call<ResponseGetCareplan> call = apii.GetCarePlan(clientID, visitid, preffy.getString(Constants.CARER_APPTOKEN));
        call.enqueue(new Callback<ResponseGetCareplan>() {
            @Override
            public void onResponse(Call<ResponseGetCareplan> call, Response<ResponseGetCareplan> response) {
                try {
                    hideDialog();
                    if (response.code() == 200) {
                        if (response.body().getStatus()) {
                            preffy.putString(clientID, new Gson().toJson(response.body()));

                        }
                    } else if (response.code() == 401) {
                        logoutfromApp();
                    }
                } catch (Exception e) {
                    hideDialog();
                }
                hideDialog();
            }

            @Override
            public void onFailure(Call<ResponseGetCareplan> call, Throwable t) {
                hideDialog();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Checks for an app update on every resume; a failure is only printed, so the ad still
            // resumes.
            new AppUpdateChecker(this).checkForUpdate(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adView != null) {
            adView.resume();
        }

    }

    /**
     * Delivered on the main thread because the handler changes the badge view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateNotifiationCount(EventBusUpdateNotifications event) {
        setNotifiationCount();
    }

    private void setNotifiationCount() {
        try {
            // The badge is hidden when the stored count is 0 or missing; a stored 3 shows as "3".
            if (preffy.getInt(Constants.NOTI_COUNT) == 0 || !preffy.contains(Constants.NOTI_COUNT)) {
                count.setVisibility(View.GONE);
            } else {
                count.setText(preffy.getInt(Constants.NOTI_COUNT) + "");
                count.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void getToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w("mivozo", "Fetching FCM registration token failed", task.getException());
                            return;
                        }
                        // Get new FCM registration token
                        String token = task.getResult();
                        // The token is always stored locally on success, but it is sent to the
                        // server only once a carer ID is known.
                        preffy.putString(Constants.FIREBASE_TOKEN, token);
                        String cid = preffy.getString(Constants.CARER_ID);
                        if (!cid.equals("")) {
                            MyFirebaseMessagingService.savePushNotificationToken(Home.this, token, cid);
                        }

                    }
                });
    }

    /**
     * Shows the dashboard counts: online it asks for today's figures, and offline it redraws the
     * last cached reply if there is one, otherwise it leaves the views untouched.
     */
    private void getStats() {
        if (!InternetConnectivity.isConnected(getApplicationContext())) {
            if (preffy.contains(Constants.OFFLINE_DASHBOARD_STATS)) {
                ResponseDashboardStats responseDashboardStats = new Gson().fromJson(preffy.getString(Constants.OFFLINE_DASHBOARD_STATS), ResponseDashboardStats.class);
                displayDashboardStats(responseDashboardStats);
            }
            return;
        }
        APIInterface apii = APIClient.getRetrofitInstance(getApplicationContext()).create(APIInterface.class);
        // Locale.US keeps the date digits ASCII whatever the device locale is, giving the
        // yyyy-MM-dd form the request carries.
        String todate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        RequestStats requestStats = new RequestStats();
        // RequestDateStats is an inner class, so it is created through a RequestStats instance.
        Call<ResponseDashboardStats> call = apii.DashboardStats(requestStats.new RequestDateStats(todate), preffy.getString(Constants.CARER_APPTOKEN));
        call.enqueue(new Callback<ResponseDashboardStats>() {
            @Override
            public void onResponse(Call<ResponseDashboardStats> call, Response<ResponseDashboardStats> response) {
                if (response.code() == 200) {
                    try {
                        if (response.body().getStatus()) {
                            // Cached before it is shown, so the next offline launch draws these
                            // same counts.
                            preffy.putString(Constants.OFFLINE_DASHBOARD_STATS, new Gson().toJson(response.body()));
                            displayDashboardStats(response.body());
                        }
                        hideDialog();
                    } catch (Exception e) {
                        hideDialog();
                        // Parsing or view errors are reported under the tag "getStats" rather than
                        // crashing the callback.
                        CaptureException(e, "getStats");
                    }

                } else if (response.code() == 401) {
                    logoutfromApp();
                }
                hideDialog();
            }

            @Override
            public void onFailure(Call<ResponseDashboardStats> call, Throwable t) {
                Log.d("mivozo", "onFailure: " + call.toString());
                hideDialog();
            }
        });

    }

    /**
     * Writes each count as "N Tasks" (5 completed becomes "5 Tasks") and publishes the week number
     * through the static Constants.CURRENT_WEEK for other screens. An exception part way leaves
     * the labels already set in place.
     */
    private void displayDashboardStats(ResponseDashboardStats response) {
        try {
            completed.setText(String.format("%s Tasks", response.getData().getCompleted()));
            cancelled.setText(String.format("%s Tasks", response.getData().getCancelled()));
            ongoing.setText(String.format("%s Tasks", response.getData().getOngoing()));
            Constants.CURRENT_WEEK = response.getData().getWeek_no();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(int position) {
        // Opens the activity class stored with the tapped menu entry.
        openActivity(this, items.get(position).getmClass());
    }

    @OnClick(R.id.logout)
    protected void onEvent() {
        logoutfromApp();
    }

    @OnClick(R.id.notifications)
    protected void onNotifications() {
        // The count is reset before the badge is redrawn, so the badge hides before Notifications
        // opens.
        preffy.putInt(Constants.NOTI_COUNT, 0);
        setNotifiationCount();
        openActivity(this, Notifications.class);
    }

    @OnClick(R.id.profile)
    protected void onProfile() {
        openActivity(this, Profile.class);
    }

    @Override
    public void onBackPressed() {
        showAppExitDialog(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard prevents a second registration when the activity restarts. Unregistering
        // happens only in onDestroy, so events still reach a stopped Home.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onStart so the bus no longer holds this activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void onPause() {
        // The ad is paused before the superclass pause runs.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }


}
