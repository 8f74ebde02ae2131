/*
 * Holds the decoded form of a visit-list JSON reply: Gson fills the top-level status, message,
 * error_code and errors fields, a settings object and a list of Data records, one per visit,
 * matching each field to the JSON key in its @SerializedName. The classes hold no logic; every
 * accessor reads or writes one field with no copying or checking, so callers share the same list
 * and object references Gson created. Keys missing from the reply leave object fields null and
 * primitive fields at 0, 0.0 or false. All three classes implement Serializable, so an instance
 * can pass through Java serialization together with its nested records.
 */
package com.mivozo.assessment.apis.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Without an explicit serialVersionUID, Java derives one from the class shape, so adding, removing
 * or renaming a field makes earlier serialized copies fail to load.
 */
public class ResponseVisit implements Serializable {

    /**
     * Returns null when the reply had no settings key, so callers must check before reading the
     * radius.
     */
    public Settings getSettings() {
        return settings;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    @SerializedName("settings")
    @Expose
    private Settings settings;

    /**
     * Hands back the list Gson built, not a copy, so adding to it changes this response.
     */
    public List<String> getErrors() {
        return errors;
    }

    public void setErrors(List<String> errors) {
        this.errors = errors;
    }

    /**
     * Stays null, not an empty list, when the reply has no errors key; starting it at null matches
     * what Gson would leave anyway.
     */
    @SerializedName("errors")
    @Expose
    private List<String> errors = null;

    /**
     * An absent error_code key leaves 0, which the code cannot tell apart from a reply that sent
     * 0.
     */
    @SerializedName("error_code")
    @Expose
    private int error_code;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    /**
     * Declared as ArrayList, so Gson instantiates exactly that type; the field is null when the
     * data key is missing and an empty list when the reply sends [].
     */
    @SerializedName("data")
    @Expose
    private ArrayList<Data> data;

    /**
     * Returns the stored list itself; sorting or filtering it in place reorders the visits that
     * every other holder of this response sees.
     */
    public ArrayList<Data> getData() {
        return data;
    }

    public void setData(ArrayList<Data> data) {
        this.data = data;
    }

    /**
     * A missing status key reads as false, the same as an explicit failure.
     */
    @SerializedName("status")
    @Expose
    private boolean status;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * May be null when the reply carries no message key.
     */
    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    /**
     * One visit record per element of the data array; Gson creates it through the implicit
     * no-argument constructor, then sets each field whose key appears and leaves the rest at their
     * defaults.
     */
    public static class Data implements Serializable {

        @SerializedName("visitBranchName")
        @Expose
        private String visitBranchName;

        @SerializedName("clientID")
        @Expose
        private String clientID;

        @SerializedName("doubleUpCarerTelephone")
        @Expose
        private String doubleUpCarerTelephone;

        @SerializedName("doubleUpCarerName")
        @Expose
        private String doubleUpCarerName;

        /**
         * doubleUpIsPrimary and doubleUp are separate flags, and both read false when their keys
         * are absent.
         */
        @SerializedName("doubleUpIsPrimary")
        @Expose
        private boolean doubleUpIsPrimary;

        @SerializedName("doubleUp")
        @Expose
        private boolean doubleUp;

        /**
         * A missing key leaves 0.0 for both coordinates, which is a valid point, so a client at
         * latitude 0, longitude 0 cannot be told apart from one with no location.
         */
        @SerializedName("clientLocationLongitude")
        @Expose
        private double clientLocationLongitude;

        @SerializedName("clientLocationLatitude")
        @Expose
        private double clientLocationLatitude;

        @SerializedName("clientAccomodationAccessCode")
        @Expose
        private String clientAccomodationAccessCode;

        @SerializedName("clientKeyCode")
        @Expose
        private String clientKeyCode;

        @SerializedName("clientPostCode")
        @Expose
        private String clientPostCode;

        @SerializedName("clientAddressCountry")
        @Expose
        private String clientAddressCountry;

        @SerializedName("clientAddressTown")
        @Expose
        private String clientAddressTown;

        @SerializedName("clientAddress3")
        @Expose
        private String clientAddress3;

        @SerializedName("clientAddress2")
        @Expose
        private String clientAddress2;

        @SerializedName("clientAddress1")
        @Expose
        private String clientAddress1;

        @SerializedName("clientTelephone")
        @Expose
        private String clientTelephone;

        @SerializedName("clientName")
        @Expose
        private String clientName;

        @SerializedName("clientECMID")
        @Expose
        private String clientECMID;

        @SerializedName("visitIsPrimary")
        @Expose
        private boolean visitIsPrimary;

        /**
         * Kept as the raw status string from the server; no mapping to fixed values happens here.
         */
        @SerializedName("visitStatus")
        @Expose
        private String visitStatus;

        /**
         * All four visit times stay as unparsed strings, so callers must parse them in the
         * server's format; absent times are null.
         */
        @SerializedName("visitActualEndTime")
        @Expose
        private String visitActualEndTime;

        @SerializedName("visitActualStartTime")
        @Expose
        private String visitActualStartTime;

        @SerializedName("visitPlannedEndTime")
        @Expose
        private String visitPlannedEndTime;

        @SerializedName("visitPlannedStartTime")
        @Expose
        private String visitPlannedStartTime;

        /**
         * Parsed as an int, unlike the String clientECMID and visitID; Gson accepts a number or a
         * numeric string here, but text such as "abc" makes the whole response fail to parse, and
         * an absent key gives 0.
         */
        @SerializedName("visitECMID")
        @Expose
        private int visitECMID;

        @SerializedName("visitID")
        @Expose
        private String visitID;

        public String getVisitBranchName() {
            return visitBranchName;
        }

        public void setVisitBranchName(String visitBranchName) {
            this.visitBranchName = visitBranchName;
        }

        public String getClientID() {
            return clientID;
        }

        public void setClientID(String clientID) {
            this.clientID = clientID;
        }

        public String getDoubleUpCarerTelephone() {
            return doubleUpCarerTelephone;
        }

        public void setDoubleUpCarerTelephone(String doubleUpCarerTelephone) {
            this.doubleUpCarerTelephone = doubleUpCarerTelephone;
        }

        public String getDoubleUpCarerName() {
            return doubleUpCarerName;
        }

        public void setDoubleUpCarerName(String doubleUpCarerName) {
            this.doubleUpCarerName = doubleUpCarerName;
        }

        public boolean getDoubleUpIsPrimary() {
            return doubleUpIsPrimary;
        }

        public void setDoubleUpIsPrimary(boolean doubleUpIsPrimary) {
            this.doubleUpIsPrimary = doubleUpIsPrimary;
        }

        public boolean getDoubleUp() {
            return doubleUp;
        }

        public void setDoubleUp(boolean doubleUp) {
            this.doubleUp = doubleUp;
        }

        public double getClientLocationLongitude() {
            return clientLocationLongitude;
        }

        public void setClientLocationLongitude(double clientLocationLongitude) {
            this.clientLocationLongitude = clientLocationLongitude;
        }

        public double getClientLocationLatitude() {
            return clientLocationLatitude;
        }

        public void setClientLocationLatitude(double clientLocationLatitude) {
            this.clientLocationLatitude = clientLocationLatitude;
        }

        public String getClientAccomodationAccessCode() {
            return clientAccomodationAccessCode;
        }

        public void setClientAccomodationAccessCode(String clientAccomodationAccessCode) {
            this.clientAccomodationAccessCode = clientAccomodationAccessCode;
        }

        public String getClientKeyCode() {
            return clientKeyCode;
        }

        public void setClientKeyCode(String clientKeyCode) {
            this.clientKeyCode = clientKeyCode;
        }

        public String getClientPostCode() {
            return clientPostCode;
        }

        public void setClientPostCode(String clientPostCode) {
            this.clientPostCode = clientPostCode;
        }

        public String getClientAddressCountry() {
            return clientAddressCountry;
        }

        public void setClientAddressCountry(String clientAddressCountry) {
            this.clientAddressCountry = clientAddressCountry;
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

        public String getClientName() {
            return clientName;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public String getClientECMID() {
            return clientECMID;
        }

        public void setClientECMID(String clientECMID) {
            this.clientECMID = clientECMID;
        }

        public boolean getVisitIsPrimary() {
            return visitIsPrimary;
        }

        public void setVisitIsPrimary(boolean visitIsPrimary) {
            this.visitIsPrimary = visitIsPrimary;
        }

        public String getVisitStatus() {
            return visitStatus;
        }

        public void setVisitStatus(String visitStatus) {
            this.visitStatus = visitStatus;
        }

        public String getVisitActualEndTime() {
            return visitActualEndTime;
        }

        public void setVisitActualEndTime(String visitActualEndTime) {
            this.visitActualEndTime = visitActualEndTime;
        }

        public String getVisitActualStartTime() {
            return visitActualStartTime;
        }

        public void setVisitActualStartTime(String visitActualStartTime) {
            this.visitActualStartTime = visitActualStartTime;
        }

        public String getVisitPlannedEndTime() {
            return visitPlannedEndTime;
        }

        public void setVisitPlannedEndTime(String visitPlannedEndTime) {
            this.visitPlannedEndTime = visitPlannedEndTime;
        }

        public String getVisitPlannedStartTime() {
            return visitPlannedStartTime;
        }

        public void setVisitPlannedStartTime(String visitPlannedStartTime) {
            this.visitPlannedStartTime = visitPlannedStartTime;
        }

        public int getVisitECMID() {
            return visitECMID;
        }

        public void setVisitECMID(int visitECMID) {
            this.visitECMID = visitECMID;
        }

        public String getVisitID() {
            return visitID;
        }

        public void setVisitID(String visitID) {
            this.visitID = visitID;
        }

    }

    /**
     * Holds configuration sent alongside the visit list; only one key is mapped, and Gson ignores
     * any other keys in the settings object.
     */
    public static class Settings implements Serializable {

        /**
         * Kept as a String, so a numeric radius must be parsed by the caller, e.g. "150" to 150;
         * Gson stores either a JSON string or a number here as text, and parsing null or
         * non-numeric text throws NumberFormatException.
         */
        @SerializedName("LOCATION_RADIUS")
        @Expose
        private String LOCATION_RADIUS;

        public String getLOCATION_RADIUS() {
            return LOCATION_RADIUS;
        }

        public void setLOCATION_RADIUS(String LOCATION_RADIUS) {
            this.LOCATION_RADIUS = LOCATION_RADIUS;
        }
    }

}
