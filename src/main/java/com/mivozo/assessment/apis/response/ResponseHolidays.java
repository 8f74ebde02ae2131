/*
 * Holds the holiday-list reply Gson fills from JSON: the usual status, message, errors and
 * error_code envelope plus a data list of holiday entries. Each entry keeps its start, end, status
 * and note exactly as the server wrote them. Keys missing from the JSON leave fields at false,
 * null or 0.
 */
package com.mivozo.assessment.apis.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseHolidays {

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
    /**
     * Null when the reply carries no data key, so check it before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<Data> data;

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

    public List<Data> getData() {
        return data;
    }

    /**
     * One holiday request, every value a string as sent.
     */
    public static class Data {
        /**
         * The dates stay unparsed strings, so any parsing, comparison or ordering of holidays is
         * left to whoever reads them.
         */
        @SerializedName("holidayFrom")
        @Expose
        private String holidayFrom;
        @SerializedName("holidayTo")
        @Expose
        private String holidayTo;
        @SerializedName("holidayStatus")
        @Expose
        private String holidayStatus;
        @SerializedName("holidayNote")
        @Expose
        private String holidayNote;

        public String getHolidayFrom() {
            return holidayFrom;
        }

        public String getHolidayTo() {
            return holidayTo;
        }

        public String getHolidayStatus() {
            return holidayStatus;
        }

        public String getHolidayNote() {
            return holidayNote;
        }
    }
}
