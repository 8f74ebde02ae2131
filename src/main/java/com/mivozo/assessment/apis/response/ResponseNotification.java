package com.mivozo.assessment.apis.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holds the notification-list reply Gson fills from JSON: the status, message, errors and
 * error_code envelope plus a data list of messages. Each message keeps its title, body and date
 * exactly as sent. Keys missing from the JSON leave fields at false, null or 0.
 */
public class ResponseNotification {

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
     * Null when the reply has no data key, so check it before iterating.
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
     * One message to the carer, every value a string as sent.
     */
    public static class Data {
        @SerializedName("messageTitle")
        @Expose
        private String messageTitle;
        @SerializedName("messageBody")
        @Expose
        private String messageBody;
        /**
         * Kept as the raw string, so any formatting or sorting by date has to parse it first.
         */
        @SerializedName("messageDate")
        @Expose
        private String messageDate;

        public String getMessageTitle() {
            return messageTitle;
        }

        public String getMessageBody() {
            return messageBody;
        }

        public String getMessageDate() {
            return messageDate;
        }
    }
}
