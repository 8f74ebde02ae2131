package com.mivozo.assessment.apis.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Visit counts of a day or of a week. Home keeps the whole reply in prefs as JSON and reads it
 * back when offline.
 */
public class ResponseDashboardStats {

    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("errors")
    @Expose
    private List<String> errors;
    @SerializedName("error_code")
    @Expose
    private int error_code;
    @SerializedName("data")
    @Expose
    private Data data;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getErrors() {
        return errors;
    }

    public int getError_code() {
        return error_code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("completed")
        @Expose
        private int completed;
        /**
         * The pending visits.
         */
        @SerializedName("ongoing")
        @Expose
        private int ongoing;
        @SerializedName("cancelled")
        @Expose
        private int cancelled;
        /**
         * The ISO week of the requested date.
         */
        @SerializedName("week_no")
        @Expose
        private int week_no;

        public int getCompleted() {
            return completed;
        }

        public int getOngoing() {
            return ongoing;
        }

        public int getCancelled() {
            return cancelled;
        }

        public int getWeek_no() {
            return week_no;
        }
    }
}
