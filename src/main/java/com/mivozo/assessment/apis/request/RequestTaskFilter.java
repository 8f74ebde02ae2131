/*
 * Carries a paged task query as JSON: start and limit pick the page, status filters, and two date
 * strings bound the range.
 */
package com.mivozo.assessment.apis.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of TasksFilter. The constructor takes the end date before the start date.
 */
public class RequestTaskFilter {

    /**
     * Ints, so both are always sent, 0 included.
     */
    @SerializedName("start")
    @Expose
    private int start;
    @SerializedName("limit")
    @Expose
    private int limit;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("endDate")
    @Expose
    private String endDate;
    @SerializedName("startDate")
    @Expose
    private String startDate;

    /**
     * The strings pass as given with no format check; a null one is left out by Gson's default
     * settings.
     */
    public RequestTaskFilter(int start, int limit, String status, String endDate, String startDate) {
        this.start = start;
        this.limit = limit;
        this.status = status;
        this.endDate = endDate;
        this.startDate = startDate;
    }
}
