/*
 * Shows the signed-in carer's notifications in a list. onViewReady sets up the toolbar with an up
 * arrow and calls fetchNotifications, which sends the stored bearer token and, on a true status,
 * hands the returned list to NotificationsAdapter. A false status with no items swaps in the
 * no-data view. Timeouts and unknown-host errors offer a retry that calls fetchNotifications
 * again.
 */
package com.mivozo.assessment.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mivozo.assessment.R;
import com.mivozo.assessment.apis.APIClient;
import com.mivozo.assessment.apis.APIInterface;
import com.mivozo.assessment.apis.Constants;
import com.mivozo.assessment.apis.response.ResponseNotification;
import com.mivozo.assessment.adapters.NotificationsAdapter;

import es.dmoral.toasty.Toasty;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Notifications extends Base implements NotificationsAdapter.OnItemClickListener {

    @BindView(R.id.no_data_view)
    RelativeLayout no_data_view;
    @BindView(R.id.rv_notifications)
    RecyclerView rv_notifications;
    @BindView(R.id.heading)
    TextView heading;

    @Override
    protected void onViewReady(Bundle savedInstanceState, Intent intent) {
        super.onViewReady(savedInstanceState, intent);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        fetchNotifications();

    }

    private void fetchNotifications() {

        // Shown before each attempt, retries included, and hidden on every response and failure
        // path.
        showProgressDialog("Please wait...", "Processing");
        APIInterface apiInterface = APIClient.getRetrofitInstance(getApplicationContext()).create(APIInterface.class);
        Call call = apiInterface
                .Notifications(preffy.getString(Constants.CARER_APPTOKEN));

        call.enqueue(new Callback<ResponseNotification>() {
            @Override
            public void onResponse(Call<ResponseNotification> call, Response<ResponseNotification> response) {
                try {
                    // A null body or null data list throws into the catch and shows the generic
                    // toast.
                    if (response.body().getStatus()) {

                        rv_notifications.setAdapter(new NotificationsAdapter(Notifications.this
                                , response.body().getData()
                                , Notifications.this));
                    } else if (response.body().getData().size() == 0) {
                        no_data_view.setVisibility(View.VISIBLE);
                        heading.setVisibility(View.GONE);
                    } else {
                        // A false status with items shows the server message and leaves the list
                        // empty.
                        Toasty.error(getApplicationContext(), response.body().getMessage()).show();
                    }
                    hideDialog();

                } catch (Exception e) {
                    Toasty.error(getApplicationContext(), "Failed please try again.").show();
                    hideDialog();
                }
            }

            @Override
            public void onFailure(Call<ResponseNotification> call, Throwable t) {
                Log.d("mivozo", "onFailure: " + call.toString());

                // Only these two failure types offer a retry; any other error just closes the
                // dialog.
                if (t instanceof SocketTimeoutException) {
                    showRetryView(new ReloadCallback() {
                        @Override
                        public void retry() {
                            fetchNotifications();
                        }
                    });
                } else if (t instanceof UnknownHostException) {
                    showNoInternetView(new ReloadCallback() {
                        @Override
                        public void retry() {
                            fetchNotifications();
                        }
                    });
                }
                hideDialog();
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_notifications;
    }

    @Override
    public void onItemClick(int position) {

    }
}
