/*
 * Shows the counts of completed, pending and cancelled visits for one week as a half-ring pie
 * chart, with previous and next buttons to change the week. onViewReady sets up the toolbar and
 * calls getStats, which checks connectivity and then posts the week number with the stored token.
 * On a true status, getStats hands the three counts to init, which styles the chart, fills it
 * through setData and attaches the week buttons. currentweek is the shared state: the buttons
 * change it and fetch again, and the week label reads it.
 */
package com.mivozo.assessment.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.mivozo.assessment.R;
import com.mivozo.assessment.apis.APIClient;
import com.mivozo.assessment.apis.APIInterface;
import com.mivozo.assessment.apis.Constants;
import com.mivozo.assessment.apis.request.RequestStats;
import com.mivozo.assessment.apis.response.ResponseDashboardStats;
import com.mivozo.assessment.utils.InternetConnectivity;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Statistics extends Base {

    @BindView(R.id.chart1)
    PieChart chart;
    @BindView(R.id.subtract_btn)
    ImageView prev;
    @BindView(R.id.add_btn)
    ImageView next;
    @BindView(R.id.number_counter)
    TextView number_counter;

    /**
     * Starts at Constants.CURRENT_WEEK and changes only through the week buttons; prev keeps it at
     * 1 or above, while next raises it without a limit.
     */
    int currentweek = Constants.CURRENT_WEEK;


    @Override
    protected void onViewReady(Bundle savedInstanceState, Intent intent) {
        super.onViewReady(savedInstanceState, intent);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getStats();

    }

    /**
     * Runs after every successful fetch. For example, completed 5, ongoing 2 and cancelled 3 give
     * the centre text "Total Visits 10", and because percent values are on, the slices read 50%,
     * 20% and 30%.
     */
    private void init(int completed, int ongoing, int cancelled) {
        int total = completed + ongoing + cancelled;
        chart.setBackgroundColor(Color.WHITE);

        // The label is first written here, so it stays unset until the first successful response.
        number_counter.setText(String.format("Week %d", currentweek));

        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);
        chart.setCenterText(generateCenterSpannableText(total));

        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.WHITE);

        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);

        chart.setHoleRadius(58f);
        chart.setTransparentCircleRadius(61f);

        chart.setDrawCenterText(true);

        chart.setRotationEnabled(false);
        chart.setHighlightPerTapEnabled(true);

        // A 180-degree sweep that starts at 180 degrees draws the slices as a half ring, leaving
        // the other half of the circle empty.
        chart.setMaxAngle(180f); // HALF CHART
        chart.setRotationAngle(180f);
        // A negative y offset lifts the centre text so it sits inside the drawn half rather than
        // at the middle of the full circle.
        chart.setCenterTextOffset(0, -20);

        // The order completed, ongoing, cancelled must match the labels in statusLabels.
        setData(3, total, new int[]{completed, ongoing, cancelled});
        chart.animateY(1400, Easing.EaseInOutQuad);

        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);

        // entry label styling
        chart.setEntryLabelColor(Color.WHITE);
        chart.setEntryLabelTextSize(12f);

        // setOnClickListener replaces any earlier listener, so calling init again after each fetch
        // does not stack listeners. At week 1 a tap only rewrites the label and sends no request.
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentweek > 1) {
                    currentweek = currentweek - 1;
                    getStats();
                }

                number_counter.setText(String.format("Week %d", currentweek));

            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is updated before the request, so it shows the new week even if that
                // fetch fails.
                currentweek = currentweek + 1;
                number_counter.setText(String.format("Week %d", currentweek));
                getStats();
            }
        });

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_statistics;
    }

    /**
     * Index i labels numbers[i] in setData, so this order must match the order of counts that init
     * passes.
     */
    protected final String[] statusLabels = new String[]{
            "Completed", "Pending", "Cancelled"
    };

    /**
     * Builds one slice per count, labelled from statusLabels by the same index. A numbers array
     * longer than statusLabels throws ArrayIndexOutOfBoundsException.
     */
    private void setData(int count, float range, int[] numbers) {

        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        // NOTE: The order of the entries when being added to the entries array determines their position around the center of
        // the chart.
        for (int i = 0; i < numbers.length; i++) {
            // Slices are added in array order, so completed, pending and cancelled are drawn one
            // after another around the ring.
            entries.add(new PieEntry(numbers[i], statusLabels[i]));
        }

        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);


        // Colours are assigned to the entries in order from the material palette.
        dataSet.setColors(ColorTemplate.MATERIAL_COLORS);

        PieData data = new PieData(dataSet);
        // Adds a percent sign to the values, which are already percentages because init turns on
        // setUsePercentValues.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        chart.setData(data);

        // Forces a redraw so the new data shows at once.
        chart.invalidate();

    }

    private SpannableString generateCenterSpannableText(int tota) {

        // The trailing newline is part of the centre text.
        return new SpannableString("Total Visits " + tota + "\n");
    }

    private void getStats() {
        // When offline, no dialog is shown and no request is made; the retry callback runs this
        // whole check again.
        if (!InternetConnectivity.isConnected(getApplicationContext())) {
            showNoInternetView(new ReloadCallback() {
                @Override
                public void retry() {
                    getStats();
                }
            });

            return;
        }


        // The dialog is hidden on every response and failure path below.
        showProgressDialog("Please wait...", "Processing");
        APIInterface apii = APIClient.getRetrofitInstance(getApplicationContext()).create(APIInterface.class);
        RequestStats req = new RequestStats();

        // RequestWeekStats is an inner class of RequestStats, so it is created through an
        // instance. The week goes in the request body and the stored token goes as the second
        // argument.
        apii.Statistics(req.new RequestWeekStats(currentweek),
                preffy.getString(Constants.CARER_APPTOKEN)).enqueue(new Callback<ResponseDashboardStats>() {
            @Override
            public void onResponse(Call<ResponseDashboardStats> call, Response<ResponseDashboardStats> response) {
                try {
                    // A null body throws here, and the catch empties the chart, tells the user and
                    // hides the dialog. A false status leaves the chart as it was.
                    if (response.body().getStatus()) {
                        int completed = response.body().getData().getCompleted();
                        int ongoing = response.body().getData().getOngoing();
                        int cancelled = response.body().getData().getCancelled();
                        init(completed, ongoing, cancelled);
                    }

                    hideDialog();

                } catch (Exception ee) {
                    // Setting null data empties the chart, so no figures from the previous week
                    // stay on screen after an error.
                    chart.setData(null);
                    chart.invalidate();
                    Toasty.error(getApplicationContext(), "Failed please try again.").show();
                    hideDialog();
                }
            }

            @Override
            public void onFailure(Call<ResponseDashboardStats> call, Throwable t) {
                // Network failures are logged and show the offline view, whose retry calls this
                // method again.
                Log.d("mivozo", "onFailure: " + call.toString(), t);
                hideDialog();
                showNoInternetView(new ReloadCallback() {
                    @Override
                    public void retry() {
                        getStats();
                    }
                });
            }
        });
    }


}
