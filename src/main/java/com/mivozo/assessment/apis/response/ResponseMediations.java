/*
 * Holds a Gson-parsed medication list reply: a data list, a msg string and an int result. Each
 * Data record mixes two kinds of state. Annotated String fields come from the JSON keys. Three
 * unannotated fields, qty, method and selected, are held alongside for the rest of the program to
 * set through their setters. Absent keys leave null Strings and a 0 result.
 */
package com.mivozo.assessment.apis.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseMediations {
    @Expose
    @SerializedName("data")
    private List<Data> data;
    @Expose
    @SerializedName("msg")
    private String msg;
    /**
     * Defaults to 0 when the result key is missing. Nothing here assigns meaning to particular
     * values.
     */
    @Expose
    @SerializedName("result")
    private int result;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * One medication entry. Every JSON-bound field is a String, so times, dosage and frequency
     * arrive as unparsed text.
     */
    public static class Data {
        @Expose
        @SerializedName("BedTime")
        private String BedTime;
        @Expose
        @SerializedName("TeatTime")
        private String TeatTime;
        @Expose
        @SerializedName("LunchTime")
        private String LunchTime;
        @Expose
        @SerializedName("AMTime")
        private String AMTime;
        /**
         * Bed, Tea, Lunch and AM are Strings separate from the four time fields above. Nothing
         * here relates a time field to its counterpart.
         */
        @Expose
        @SerializedName("Bed")
        private String Bed;
        @Expose
        @SerializedName("Tea")
        private String Tea;
        @Expose
        @SerializedName("Lunch")
        private String Lunch;
        @Expose
        @SerializedName("AM")
        private String AM;
        @Expose
        @SerializedName("SelfAdminister")
        private String SelfAdminister;
        @Expose
        @SerializedName("MedicationDate")
        private String MedicationDate;
        @Expose
        @SerializedName("Dosage")
        private String Dosage;
        @Expose
        @SerializedName("MedicationDescription")
        private String MedicationDescription;
        @Expose
        @SerializedName("MedicationCode")
        private String MedicationCode;
        @Expose
        @SerializedName("Frequency")
        private String Frequency;
        @Expose
        @SerializedName("MedicationID")
        private String MedicationID;
        int qty;
        /**
         * Starts as an empty string instead of null. Data has an implicit no-argument constructor,
         * so this initialiser also runs for instances Gson creates.
         */
        String method = "";

        public int getQty() {
            return qty;
        }

        public void setQty(int qty) {
            this.qty = qty;
        }

        public String getMethod() {
            return method;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        /**
         * Uses the is prefix for a boolean, unlike the get-prefixed accessors elsewhere in this
         * record.
         */
        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Declared after its accessors, which is legal in Java because field order within a class
         * does not matter. It starts false for both new and Gson-built instances.
         */
        boolean selected = false;

        public String getFrequency() {
            return Frequency;
        }

        public void setFrequency(String Frequency) {
            this.Frequency = Frequency;
        }

        public String getBedTime() {
            return BedTime;
        }

        public void setBedTime(String BedTime) {
            this.BedTime = BedTime;
        }

        public String getTeatTime() {
            return TeatTime;
        }

        public void setTeatTime(String TeatTime) {
            this.TeatTime = TeatTime;
        }

        public String getLunchTime() {
            return LunchTime;
        }

        public void setLunchTime(String LunchTime) {
            this.LunchTime = LunchTime;
        }

        public String getAMTime() {
            return AMTime;
        }

        public void setAMTime(String AMTime) {
            this.AMTime = AMTime;
        }

        public String getBed() {
            return Bed;
        }

        public void setBed(String Bed) {
            this.Bed = Bed;
        }

        public String getTea() {
            return Tea;
        }

        public void setTea(String Tea) {
            this.Tea = Tea;
        }

        public String getLunch() {
            return Lunch;
        }

        public void setLunch(String Lunch) {
            this.Lunch = Lunch;
        }

        public String getAM() {
            return AM;
        }

        public void setAM(String AM) {
            this.AM = AM;
        }

        public String getSelfAdminister() {
            return SelfAdminister;
        }

        public void setSelfAdminister(String SelfAdminister) {
            this.SelfAdminister = SelfAdminister;
        }

        public String getMedicationDate() {
            return MedicationDate;
        }

        public void setMedicationDate(String MedicationDate) {
            this.MedicationDate = MedicationDate;
        }

        public String getDosage() {
            return Dosage;
        }

        public void setDosage(String Dosage) {
            this.Dosage = Dosage;
        }

        public String getMedicationDescription() {
            return MedicationDescription;
        }

        public void setMedicationDescription(String MedicationDescription) {
            this.MedicationDescription = MedicationDescription;
        }

        public String getMedicationCode() {
            return MedicationCode;
        }

        public void setMedicationCode(String MedicationCode) {
            this.MedicationCode = MedicationCode;
        }

        /**
         * MedicationID is a String, so compare it with equals. Numeric use needs an explicit
         * conversion.
         */
        public String getMedicationID() {
            return MedicationID;
        }

        public void setMedicationID(String MedicationID) {
            this.MedicationID = MedicationID;
        }
    }
}
