package com.mivozo.assessment.apis.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holds the login reply Gson fills from JSON: the status, message, errors and error_code envelope
 * plus a data list of user records. Each record carries the user's ids, token, name, address and
 * mobile number as strings. A key absent from the JSON leaves its field at false, null or 0, and a
 * reply without data leaves the list null.
 */
public class ResponseLogin {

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
     * The server sends a list holding the one logged-in user.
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

    /**
     * May be null or empty on a failed login, so check getStatus and the list size before taking
     * the first element.
     */
    public List<Data> getData() {
        return data;
    }

    public static class Data {
        @SerializedName("userID")
        @Expose
        private String userID;
        @SerializedName("userECMID")
        @Expose
        private String userECMID;
        /**
         * The bare token; the caller stores it as "Bearer " + token.
         */
        @SerializedName("userToken")
        @Expose
        private String userToken;
        @SerializedName("userForename")
        @Expose
        private String userForename;
        @SerializedName("userSurname")
        @Expose
        private String userSurname;
        /**
         * Free text as sent; nothing here splits it into address lines.
         */
        @SerializedName("userAddress")
        @Expose
        private String userAddress;
        @SerializedName("userMobileNumber")
        @Expose
        private String userMobileNumber;

        /**
         * The ids arrive and stay as strings, so compare them with equals rather than ==.
         */
        public String getUserID() {
            return userID;
        }

        public String getUserECMID() {
            return userECMID;
        }

        public String getUserToken() {
            return userToken;
        }

        public String getUserForename() {
            return userForename;
        }

        public String getUserSurname() {
            return userSurname;
        }

        public String getUserAddress() {
            return userAddress;
        }

        public String getUserMobileNumber() {
            return userMobileNumber;
        }
    }
}
