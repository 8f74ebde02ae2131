package com.mivozo.assessment.apis.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Holder of the two dashboard stats bodies. They are inner classes, so callers create them
 * through an instance: requestStats.new RequestDateStats(date). Gson skips the synthetic
 * reference to that instance, so only the annotated field is sent.
 */
public class RequestStats {

    /**
     * Stats of one day, date as "yyyy-MM-dd".
     */
    public class RequestDateStats {
        @SerializedName("date")
        @Expose
        private String date;

        public RequestDateStats(String date) {
            this.date = date;
        }
    }

    /**
     * Stats of one week of the current year.
     */
    public class RequestWeekStats {
        @SerializedName("week")
        @Expose
        private int week;

        public RequestWeekStats(int week) {
            this.week = week;
        }
    }
}
