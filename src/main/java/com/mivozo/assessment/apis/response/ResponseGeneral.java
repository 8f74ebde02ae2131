package com.mivozo.assessment.apis.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the calls that return no model: the v1 envelope, and in data a plain string (an upload
 * answers the stored image's URL there). The old /api/ endpoints answer with the same shape.
 */
public class ResponseGeneral {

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
    private String data;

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

    public String getData() {
        return data;
    }
}
