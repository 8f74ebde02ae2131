/*
 * Lists visits filtered by status and by a start and end date. init binds the views, sets both
 * date labels and calendars to today, installs the listeners and runs a first fetchVisits. Each
 * change to the status toggle, the start date or the end date updates statusMode or a calendar and
 * then calls fetchVisits again. fetchVisits formats the calendars, maps statusMode to a mode word,
 * posts the filter with paging values and the stored token, and shows the returned list through a
 * new VisitAdapter.
 */
package com.mivozo.assessment.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivozo.assessment.R;
import com.mivozo.assessment.adapters.VisitAdapter;
import com.mivozo.assessment.apis.APIClient;
import com.mivozo.assessment.apis.APIInterface;
import com.mivozo.assessment.apis.Constants;
import com.mivozo.assessment.apis.request.RequestTaskFilter;
import com.mivozo.assessment.apis.response.ResponseVisit;
import com.google.android.material.button.MaterialButtonToggleGroup;

import es.dmoral.toasty.Toasty;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskManager extends Base implements VisitAdapter.OnItemClickListener {

    @BindView(R.id.rv_visit)
    RecyclerView rv_visit;
    @BindView(R.id.no_data_view)
    RelativeLayout no_data_view;
    @BindView(R.id.heading)
    TextView heading;
    @BindView(R.id.toggleButton)
    MaterialButtonToggleGroup toggleButton;
    @BindView(R.id.startdate_cv)
    CardView startdate_cv;
    @BindView(R.id.enddate_cv)
    CardView enddate_cv;
    @BindView(R.id.date_start)
    TextView date_start;
    /**
     * Bound to the date_end view; it shows the end date, while calendar_end holds the value that
     * is sent.
     */
    @BindView(R.id.date_end)
    TextView data_end;

    /**
     * Cleared at the start of each fetch and replaced by the returned list on a true status.
     */
    List<ResponseVisit.Data> all_visits = new ArrayList<>();
    /**
     * The toggle sets 1 for button1 and 3 for button2. fetchVisits maps 1 to "completed", 2 to
     * "canceled" and every other value to "pending".
     */
    int statusMode = 3;

    /**
     * Neither paging value changes in this class, so each request asks for up to 10 results
     * starting at offset 0.
     */
    int limit = 10;
    int start = 0;

    /**
     * Both are set to the current moment in init, so the first fetch covers today to today. The
     * pickers change only the day and keep the time of day.
     */
    Calendar calendar_start;
    Calendar calendar_end;


    @Override
    protected void onViewReady(Bundle savedInstanceState, Intent intent) {
        super.onViewReady(savedInstanceState, intent);

        init();

    }

    private void init() {
        // Must run before any bound view is used below, or those fields would still be null.
        ButterKnife.bind(this);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Writes the same yyyy-MM-dd pattern that fetchVisits sends, so the labels match the
        // request at start.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        String currentDate = sdf.format(new Date());

        date_start.setText(currentDate);
        data_end.setText(currentDate);

        calendar_end = Calendar.getInstance();
        calendar_start = Calendar.getInstance();

        setListeners();
        fetchVisits();


    }

    private void setListeners() {

        toggleButton.addOnButtonCheckedListener(new MaterialButtonToggleGroup.OnButtonCheckedListener() {
            @Override
            public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
                // The listener fires on both check and uncheck; only the check event restyles the
                // buttons and fetches.
                if (isChecked) {

                    try {
                        // Every button is reset to white with grey text, and then only the checked
                        // one gets the accent colour with white text.
                        for (int i = 0; i < group.getChildCount(); i++) {
                            group.getChildAt(i).setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(TaskManager.this.getResources(), R.color.white, null)));
                            ((Button) group.getChildAt(i)).setTextColor(TaskManager.this.getColor(R.color.grey));
                        }

                        for (int i = 0; i < group.getChildCount(); i++) {
                            if (group.getChildAt(i).getId() == checkedId) {
                                // Ids other than button1 and button2 leave statusMode as it was.
                                if (checkedId == R.id.button1)
                                    statusMode = 1;
                                else if (checkedId == R.id.button2)
                                    statusMode = 3;

                                group.getChildAt(i).setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(TaskManager.this.getResources(), R.color.colorAccent, null)));
                                ((Button) group.getChildAt(i)).setTextColor(TaskManager.this.getColor(R.color.white));
                            }
                        }

                        fetchVisits();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        });

        startdate_cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (calendar_start == null)
                    calendar_start = Calendar.getInstance();

                // The picker opens on the date currently held in calendar_start.
                DatePickerDialog datePickerDialog = new DatePickerDialog(TaskManager.this, new DatePickerDialog.OnDateSetListener() {
                    @Override

                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        // The picker's month is 0-based, hence the +1; month 0 and day 5 give a
                        // label ending in -01-05.
                        date_start.setText(year + "-" + String.format("%02d", (month + 1)) + "-" + String.format("%02d", dayOfMonth));

                        // The request reads the calendar, not the label, so both must be updated
                        // before the fetch.
                        calendar_start.set(year, month, dayOfMonth);
                        fetchVisits();

                    }


                }, calendar_start.get(Calendar.YEAR), calendar_start.get(Calendar.MONTH), calendar_start.get(Calendar.DAY_OF_MONTH));


                datePickerDialog.show();
            }
        });

        enddate_cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (calendar_end == null)
                    calendar_end = Calendar.getInstance();

                DatePickerDialog datePickerDialog = new DatePickerDialog(TaskManager.this, new DatePickerDialog.OnDateSetListener() {
                    @Override

                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        // Same formatting as the start label; the month 0 and day 5 example also
                        // gives a label ending in -01-05.
                        data_end.setText(year + "-" + String.format("%02d", (month + 1)) + "-" + String.format("%02d", dayOfMonth));

                        calendar_end.set(year, month, dayOfMonth);
                        fetchVisits();


                    }


                }, calendar_end.get(Calendar.YEAR), calendar_end.get(Calendar.MONTH), calendar_end.get(Calendar.DAY_OF_MONTH));


                datePickerDialog.show();

            }
        });


    }

    private void fetchVisits() {
        all_visits.clear();
        showProgressDialog("Please wait...", "Processing");
        APIInterface apii = APIClient.getRetrofitInstance(getApplicationContext()).create(APIInterface.class);
        // Locale.US keeps the digits in the sent dates ASCII whatever the device locale is.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        String startDate = sdf.format(calendar_start.getTime());
        String endDate = sdf.format(calendar_end.getTime());

        String mode = "";

        switch (statusMode) {
            case 1:
                mode = "completed";
                break;
            case 2:
                mode = "canceled";
                break;
            default:
                mode = "pending";
                break;
        }

        // Arguments follow the RequestTaskFilter constructor: start, limit, mode, then the end
        // date before the start date.
        Call<ResponseVisit> call = apii.TasksFilter(new RequestTaskFilter(start, limit, mode, endDate.trim(), startDate.trim()),
                preffy.getString(Constants.CARER_APPTOKEN));

        // Logs the request body as a string before the call is queued.
        Log.d("mivozo", "Payload =>  " + call.request().body().toString());

        call.enqueue(new Callback<ResponseVisit>() {
            @Override
            public void onResponse(Call<ResponseVisit> call, Response<ResponseVisit> response) {
                try {
                    // A null body throws into the catch. A true status hides the empty view and
                    // shows the heading again. A false status with an empty list shows the empty
                    // view and hides the heading; otherwise the server message is toasted.
                    if (response.body().getStatus()) {
                        no_data_view.setVisibility(View.GONE);
                        heading.setVisibility(View.VISIBLE);
                        all_visits = response.body().getData();
                        // The adapter gets this activity as its context and the returned list.
                        VisitAdapter visitAdapter = new VisitAdapter(TaskManager.this, response.body().getData(), null);
                        rv_visit.setAdapter(visitAdapter);
                    } else {

                        // A false status with a non-empty list toasts the server's message and
                        // leaves the current list on screen.
                        if (response.body().getData().size() == 0) {
                            no_data_view.setVisibility(View.VISIBLE);
                            heading.setVisibility(View.GONE);

                        } else {
                            Toasty.error(getApplicationContext(), response.body().getMessage()).show();

                        }
                    }

                    hideDialog();

                } catch (Exception ee) {
                    Toasty.error(getApplicationContext(), "Failed please try again.").show();

                    hideDialog();
                }
            }

            @Override
            public void onFailure(Call<ResponseVisit> call, Throwable t) {
                Log.d("mivozo", "onFailure: " + call.toString());

                // Only timeouts and unknown-host errors get a view with a retry that calls
                // fetchVisits again; any other error just closes the dialog.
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

    @Override
    public void openVisit(int position) {
        // The tapped position is not used, so StartVisit opens without any data about the chosen
        // visit.
        openActivity(this, StartVisit.class);

    }

    @Override
    public void cancelVisit(int position) {

    }

    @Override
    public void openMap(int position) {

    }

    @Override
    protected int getContentView() {
        // This screen uses the activity_reports layout.
        return R.layout.activity_reports;
    }
}
