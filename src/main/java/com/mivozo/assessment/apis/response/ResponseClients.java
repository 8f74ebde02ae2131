/*
 * Holds the JSON body of a client list reply as Gson parses it. The body is an envelope of errors,
 * an error code, a message and a status flag, plus a list of nested Data records. Gson fills the
 * private fields directly by reflection using the @SerializedName keys, so the getters and setters
 * only serve the rest of the program after parsing. Nothing here checks or defaults a value beyond
 * Java's own defaults. Callers must therefore handle null lists and strings, and zero or false
 * primitives, whenever a key is absent.
 */
package com.mivozo.assessment.apis.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ResponseClients implements Serializable {
    @Expose
    @SerializedName("errors")
    private List<String> errors;
    /**
     * Primitive int, so a reply without error_code leaves it at 0. A stored 0 cannot be told apart
     * from a missing key.
     */
    @Expose
    @SerializedName("error_code")
    private int error_code;
    @Expose
    @SerializedName("data")
    private List<Data> data;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Primitive boolean, so a missing status key reads as false, the same as an explicit false.
     */
    @Expose
    @SerializedName("status")
    private boolean status;

    /**
     * Returns the list Gson built rather than a copy, so changes made through it alter this
     * object. It is null when the errors key was absent.
     */
    public List<String> getErrors() {
        return errors;
    }

    public void setErrors(List<String> errors) {
        this.errors = errors;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    /**
     * Same rule as getErrors: this is the live list or null, and an empty JSON array gives an
     * empty list rather than null.
     */
    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The accessor uses a get prefix instead of is. Gson binds the status field itself, not its
     * accessors, so the accessor name has no effect on parsing.
     */
    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * One element of the data array, declared static so Gson can create it without an enclosing
     * ResponseClients instance. Every field except clientAllowCachedTimings is a String, so values
     * arrive as raw text.
     */
    public static class Data {
        /**
         * Parsed as int, so the JSON value must be a whole number that fits in an int or Gson
         * fails the whole parse. A missing key leaves 0.
         */
        @Expose
        @SerializedName("clientAllowCachedTimings")
        private int clientAllowCachedTimings;
        @Expose
        @SerializedName("clientStatusCode")
        private String clientStatusCode;
        /**
         * The Java name keeps the key's lowercase and underscore spelling, which carries into
         * getClientaccom_access_code and setClientaccom_access_code.
         */
        @Expose
        @SerializedName("clientaccom_access_code")
        private String clientaccom_access_code;
        /**
         * Dates are kept as the strings the server sends. No format is checked here, so any
         * consumer that needs a date must parse it and handle bad input.
         */
        @Expose
        @SerializedName("clientDateOfBirth")
        private String clientDateOfBirth;
        @Expose
        @SerializedName("clientStartDate")
        private String clientStartDate;
        @Expose
        @SerializedName("clientBranchID")
        private String clientBranchID;
        @Expose
        @SerializedName("clientSocialServicesID")
        private String clientSocialServicesID;
        /**
         * The address, postcode and telephone fields are free text. Any of them may be null
         * independently when its key is missing.
         */
        @Expose
        @SerializedName("clientPostcode")
        private String clientPostcode;
        @Expose
        @SerializedName("clientAddressTown")
        private String clientAddressTown;
        @Expose
        @SerializedName("clientAddress3")
        private String clientAddress3;
        @Expose
        @SerializedName("clientAddress2")
        private String clientAddress2;
        @Expose
        @SerializedName("clientAddress1")
        private String clientAddress1;
        @Expose
        @SerializedName("clientTelephone")
        private String clientTelephone;
        @Expose
        @SerializedName("clientPinNo")
        private String clientPinNo;
        @Expose
        @SerializedName("clientSurname")
        private String clientSurname;
        @Expose
        @SerializedName("clientForename")
        private String clientForename;
        @Expose
        @SerializedName("clientTitle")
        private String clientTitle;
        @Expose
        @SerializedName("clientEcmID")
        private String clientEcmID;
        @Expose
        @SerializedName("clientID")
        private String clientID;

        /**
         * Accessors are declared in a different order from the fields. Gson binds by field and
         * annotation, so reordering either list is safe for parsing.
         */
        public int getClientAllowCachedTimings() {
            return clientAllowCachedTimings;
        }

        public void setClientAllowCachedTimings(int clientAllowCachedTimings) {
            this.clientAllowCachedTimings = clientAllowCachedTimings;
        }

        public String getClientStatusCode() {
            return clientStatusCode;
        }

        public void setClientStatusCode(String clientStatusCode) {
            this.clientStatusCode = clientStatusCode;
        }

        public String getClientaccom_access_code() {
            return clientaccom_access_code;
        }

        public void setClientaccom_access_code(String clientaccom_access_code) {
            this.clientaccom_access_code = clientaccom_access_code;
        }

        public String getClientDateOfBirth() {
            return clientDateOfBirth;
        }

        public void setClientDateOfBirth(String clientDateOfBirth) {
            this.clientDateOfBirth = clientDateOfBirth;
        }

        public String getClientBranchID() {
            return clientBranchID;
        }

        public void setClientBranchID(String clientBranchID) {
            this.clientBranchID = clientBranchID;
        }

        public String getClientStartDate() {
            return clientStartDate;
        }

        public void setClientStartDate(String clientStartDate) {
            this.clientStartDate = clientStartDate;
        }

        public String getClientSocialServicesID() {
            return clientSocialServicesID;
        }

        public void setClientSocialServicesID(String clientSocialServicesID) {
            this.clientSocialServicesID = clientSocialServicesID;
        }

        public String getClientPostcode() {
            return clientPostcode;
        }

        public void setClientPostcode(String clientPostcode) {
            this.clientPostcode = clientPostcode;
        }

        public String getClientAddressTown() {
            return clientAddressTown;
        }

        public void setClientAddressTown(String clientAddressTown) {
            this.clientAddressTown = clientAddressTown;
        }

        public String getClientAddress3() {
            return clientAddress3;
        }

        public void setClientAddress3(String clientAddress3) {
            this.clientAddress3 = clientAddress3;
        }

        public String getClientAddress2() {
            return clientAddress2;
        }

        public void setClientAddress2(String clientAddress2) {
            this.clientAddress2 = clientAddress2;
        }

        public String getClientAddress1() {
            return clientAddress1;
        }

        public void setClientAddress1(String clientAddress1) {
            this.clientAddress1 = clientAddress1;
        }

        public String getClientTelephone() {
            return clientTelephone;
        }

        public void setClientTelephone(String clientTelephone) {
            this.clientTelephone = clientTelephone;
        }

        public String getClientPinNo() {
            return clientPinNo;
        }

        public void setClientPinNo(String clientPinNo) {
            this.clientPinNo = clientPinNo;
        }

        public String getClientSurname() {
            return clientSurname;
        }

        public void setClientSurname(String clientSurname) {
            this.clientSurname = clientSurname;
        }

        public String getClientForename() {
            return clientForename;
        }

        public void setClientForename(String clientForename) {
            this.clientForename = clientForename;
        }

        public String getClientTitle() {
            return clientTitle;
        }

        public void setClientTitle(String clientTitle) {
            this.clientTitle = clientTitle;
        }

        public String getClientEcmID() {
            return clientEcmID;
        }

        public void setClientEcmID(String clientEcmID) {
            this.clientEcmID = clientEcmID;
        }

        /**
         * Identifiers are Strings, so compare them with equals. Numeric comparison needs an
         * explicit conversion that may fail on non-numeric text.
         */
        public String getClientID() {
            return clientID;
        }

        public void setClientID(String clientID) {
            this.clientID = clientID;
        }
    }
}
