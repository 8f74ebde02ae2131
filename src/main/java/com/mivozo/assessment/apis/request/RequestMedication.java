/*
 * One medication record for JSON. Gson writes it with short keys (id, quantity, reason, comment,
 * time) that differ from the Java field names, so renaming a field leaves the wire format
 * unchanged while editing a @SerializedName value changes it.
 */
package com.mivozo.assessment.apis.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestMedication {

    @SerializedName("id")
    @Expose
    private String medication_id;
    @SerializedName("quantity")
    @Expose
    private int medication_quantity;
    @SerializedName("reason")
    @Expose
    private String medication_reason;
    @SerializedName("comment")
    @Expose
    private String comments;
    /**
     * The constructor does not set time. It stays null, and Gson's default output omits it, until
     * setTime is called.
     */
    @SerializedName("time")
    @Expose
    private String time;

    /**
     * Argument order is reason, quantity, id, comment, which matches neither the field nor the
     * JSON order. Reason, id and comment are all Strings, so mixing them up still compiles.
     */
    public RequestMedication(String medication_reason, int medication_quantity, String medication_id, String comment) {
        this.medication_reason = medication_reason;
        this.medication_quantity = medication_quantity;
        this.medication_id = medication_id;
        this.comments = comment;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getMedication_reason() {
        return medication_reason;
    }

    public void setMedication_reason(String medication_reason) {
        this.medication_reason = medication_reason;
    }

    public int getMedication_quantity() {
        return medication_quantity;
    }

    public void setMedication_quantity(int medication_quantity) {
        this.medication_quantity = medication_quantity;
    }

    public String getMedication_id() {
        return medication_id;
    }

    public void setMedication_id(String medication_id) {
        this.medication_id = medication_id;
    }

}
