/*
 * Gson fills the four envelope fields from the reply and drops any other keys, such as data.
 */
package com.mivozo.assessment.apis.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The v1 envelope only; no caller reads more of this reply.
 */
public class ReponseValidateQuarter {

    /**
     * False when the key is missing, the same as an explicit false.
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
    /**
     * 0 when absent, so a missing code reads the same as code 0.
     */
    @SerializedName("error_code")
    @Expose
    private int error_code;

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
}
