/*
 * Shows the carer's holidays in a list that is fetched when the screen opens. onViewReady sets up
 * the toolbar with an up button and calls fetchHolidays, which shows a progress dialog and
 * enqueues the request with the stored carer token. On a true status the rows go to the adapter.
 * On a false one the screen shows either the empty view or the server's message. A timeout or
 * unknown host shows a view whose retry runs fetchHolidays again, and the dialog is closed after
 * each response or failure.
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
import com.mivozo.assessment.adapters.HolidaysAdapter;
import com.mivozo.assessment.apis.APIClient;
import com.mivozo.assessment.apis.APIInterface;
import com.mivozo.assessment.apis.Constants;
import com.mivozo.assessment.apis.response.ResponseHolidays;

import es.dmoral.toasty.Toasty;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Holidays extends Base {
    @BindView(R.id.rv_holidays)
    RecyclerView rv_holidays;
    @BindView(R.id.no_data_view)
    RelativeLayout no_data_view;
    @BindView(R.id.heading)
    TextView heading;

    @Override
    protected int getContentView() {
        return R.layout.activity_holidays;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState, Intent intent) {
        super.onViewReady(savedInstanceState, intent);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        init();
    }

    private void init() {
        fetchHolidays();
    }

    private void fetchHolidays() {
        showProgressDialog("Please wait...", "Processing");
        APIInterface apii = APIClient.getRetrofitInstance(getApplicationContext()).create(APIInterface.class);
        // The token saved in preferences under CARER_APPTOKEN authenticates the request.
        Call<ResponseHolidays> responseBodyCall = apii.Holidays(preffy.getString(Constants.CARER_APPTOKEN));
        responseBodyCall.enqueue(new Callback<ResponseHolidays>() {
            @Override
            public void onResponse(Call<ResponseHolidays> call, Response<ResponseHolidays> response) {
                // body() is null when the HTTP status is not successful. The catch tells the user
                // and keeps the progress dialog from staying open in that case.
                try {
                    if (response.body().getStatus()) {
                        // The null third argument passes the adapter no click listener, unlike the
                        // clients screen.
                        rv_holidays.setAdapter(new HolidaysAdapter(Holidays.this, response.body().getData(), null));
                    } else {
                        // A false status with empty data means there are no holidays. The empty
                        // view then replaces the heading instead of showing an error toast.
                        if (response.body().getData().size() == 0) {
                            no_data_view.setVisibility(View.VISIBLE);
                            heading.setVisibility(View.GONE);
                        } else {
                            Toasty.error(getApplicationContext(), response.body().getMessage()).show();
                        }
                    }
                    hideDialog();
                } catch (Exception ex) {
                    Toasty.error(getApplicationContext(), "Failed please try again.").show();
                    hideDialog();
                }
            }

            @Override
            public void onFailure(Call<ResponseHolidays> call, Throwable t) {
                Log.d("mivozo", "onFailure: " + call.toString());
                // Retry runs the whole fetch again, progress dialog included.
                if (t instanceof SocketTimeoutException) {
                    showRetryView(new ReloadCallback() {
                        @Override
                        public void retry() {
                            fetchHolidays();
                        }
                    });
                } else if (t instanceof UnknownHostException) {
                    showNoInternetView(new ReloadCallback() {
                        @Override
                        public void retry() {
                            fetchHolidays();
                        }
                    });
                }
                // For any other failure type this is the only step, so the dialog closes with no
                // message.
                hideDialog();
            }
        });
    }

}
