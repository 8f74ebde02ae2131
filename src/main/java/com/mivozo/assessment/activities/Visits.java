/*
 * Fetches visits with the stored app token, shows them in rv_visit through VisitAdapter, and
 * toggles the empty-state view against the heading by count. all_visits is shared state:
 * showVisits replaces it, and openVisit and openMap index it with the adapter's positions.
 * EventBus stays registered from onStart to onDestroy so reload events arrive.
 */
package com.mivozo.assessment.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivozo.assessment.R;
import com.mivozo.assessment.adapters.VisitAdapter;
import com.mivozo.assessment.apis.APIClient;
import com.mivozo.assessment.apis.APIInterface;
import com.mivozo.assessment.apis.Constants;
import com.mivozo.assessment.apis.response.ResponseVisit;
import com.mivozo.assessment.eventbus.ReloadVisistsEvent;
import com.mivozo.assessment.utils.InternetConnectivity;
import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The carer's visits (Home's "Assessments"). A pending row opens StartVisit; the list reloads when
 * a visit ends. Offline it shows the visits Home stored for offline use.
 */
public class Visits extends Base implements VisitAdapter.OnItemClickListener {

    RecyclerView rv_visit;
    RelativeLayout no_data_view;
    TextView heading;

    /**
     * Replaced only when a response has status true; a false status leaves the earlier list and
     * adapter in place.
     */
    ArrayList<ResponseVisit.Data> all_visits = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_visits;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState, Intent intent) {
        super.onViewReady(savedInstanceState, intent);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        rv_visit = findViewById(R.id.rv_visit);
        no_data_view = findViewById(R.id.no_data_view);
        heading = findViewById(R.id.heading);

        fetchVisits();
        // The map icon needs the carer's position.
        checkPermission();
    }

    /**
     * Offline, the stored response is parsed with Gson into a ResponseVisit and goes through
     * showVisits like a fetched one. Without stored data, the no-internet view offers a retry that
     * calls this method again.
     */
    private void fetchVisits() {
        if (!InternetConnectivity.isConnected(getApplicationContext())) {
            if (preffy.contains(Constants.OFFLINE_VISITS_DATA)) {
                showVisits(new Gson().fromJson(preffy.getString(Constants.OFFLINE_VISITS_DATA), ResponseVisit.class));
            } else {
                showNoInternetView(new ReloadCallback() {
                    @Override
                    public void retry() {
                        fetchVisits();
                    }
                });
            }
            return;
        }
        showProgressDialog("Please wait...", "Processing");
        APIInterface svcs = APIClient.getRetrofitInstance(getApplicationContext()).create(APIInterface.class);
        Call<ResponseVisit> call = svcs.TasksHome(preffy.getString(Constants.CARER_APPTOKEN), "all");

        call.enqueue(new Callback<ResponseVisit>() {
            @Override
            public void onResponse(Call<ResponseVisit> call, Response<ResponseVisit> response) {
                // Only 200 shows data, 401 logs out, and any other code just closes the dialog
                // with no message. Exceptions from showVisits go to CaptureException rather than
                // escaping the callback.
                if (response.code() == 200) {
                    try {
                        showVisits(response.body());
                    } catch (Exception e) {
                        CaptureException(e, "fetchVisits");
                    }
                } else if (response.code() == 401) {
                    logoutfromApp();
                }
                hideDialog();
            }

            @Override
            public void onFailure(Call<ResponseVisit> call, Throwable t) {
                Log.d("mivozo", "onFailure: " + call.toString());
                CaptureException(t, "fetchVisits");
                // A timeout offers a plain retry and an unknown host the no-internet view, both
                // calling fetchVisits again; other failures are only reported and close the
                // dialog.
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
     * There are three cases. Status true stores the data, reading null as an empty list, and
     * rebuilds the adapter. Status false with no data shows the empty state. Status false with
     * data toasts the server message and changes no view. For example, status true with three
     * visits hides no_data_view, shows heading and binds three rows.
     */
    private void showVisits(ResponseVisit responseVisit) {
        if (responseVisit.getStatus()) {
            all_visits = responseVisit.getData() != null ? responseVisit.getData() : new ArrayList<>();
            no_data_view.setVisibility(all_visits.size() == 0 ? View.VISIBLE : View.GONE);
            heading.setVisibility(all_visits.size() == 0 ? View.GONE : View.VISIBLE);
            // A new adapter on each load replaces every row, so a reload never mixes old and new
            // visits.
            rv_visit.setAdapter(new VisitAdapter(this, all_visits, this));
        } else if (responseVisit.getData() == null || responseVisit.getData().size() == 0) {
            no_data_view.setVisibility(View.VISIBLE);
            heading.setVisibility(View.GONE);
        } else {
            Toasty.error(getApplicationContext(), responseVisit.getMessage()).show();
        }
    }

    @Override
    public void openVisit(int position) {
        Intent intent = new Intent(Visits.this, StartVisit.class);
        intent.putExtra("visit", all_visits.get(position));
        intent.putExtra("all_visit", all_visits);
        startActivity(intent);
    }

    /**
     * No endpoint cancels a visit.
     */
    @Override
    public void cancelVisit(int position) {
    }

    @Override
    public void openMap(int position) {
        // Without permission, the tap only asks for it; the route opens on a later tap once the
        // inherited permissionsAvailable is true.
        if (!permissionsAvailable) {
            checkPermission();
        } else {
            ResponseVisit.Data visit = all_visits.get(position);
            // The start is the carer's inherited current position and the destination the client's
            // stored coordinates; ACTION_VIEW lets any app that handles the URL open it.
            String map = "http://maps.google.com/maps?saddr=" + current_lat + "," + current_long + "&daddr=" + visit.getClientLocationLatitude() + "," + visit.getClientLocationLongitude();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(map)));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReloadVisistsEvent event) {
        // Delivered on the main thread, so the refetch can touch views and show the dialog
        // directly.
        fetchVisits();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Guarded because onStart repeats on every return to the screen and EventBus throws on a
        // duplicate register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration lasts until onDestroy, so reload events arrive even while another screen
        // covers this one.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
