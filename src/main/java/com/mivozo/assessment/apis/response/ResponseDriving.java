/*
 * Gson reads the reply envelope plus a data object holding one flag, display_popup.
 */
package com.mivozo.assessment.apis.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseDriving {

    /**
     * False when absent, the same as an explicit false.
     */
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
     * Null when the reply has no data or sends null, so getData() needs a null check before
     * getDisplay_popup().
     */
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
        /**
         * True when the app should ask whether the carer drove to the visit.
         */
        @SerializedName("display_popup")
        @Expose
        private boolean display_popup;

        /**
         * False when the key is missing, so an absent flag means no popup.
         */
        public boolean getDisplay_popup() {
            return display_popup;
        }
    }
}
