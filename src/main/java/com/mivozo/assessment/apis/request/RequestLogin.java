/*
 * JSON body for the Login call: Gson writes the email, password and device id under the
 * loginEmail, loginPassword and loginDeviceId keys.
 */
package com.mivozo.assessment.apis.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestLogin {

    @SerializedName("loginEmail")
    @Expose
    private String loginEmail;
    @SerializedName("loginPassword")
    @Expose
    private String loginPassword;
    @SerializedName("loginDeviceId")
    @Expose
    private String loginDeviceId;

    /**
     * The device id comes first, then email, then password. A call that follows the field order
     * instead would send the email as the device id, with no compile error, because all are
     * Strings.
     */
    public RequestLogin(String deviceID, String email, String password, String loginFcmToken) {
        this.loginDeviceId = deviceID;
        this.loginPassword = password;
        this.loginEmail = email;
    }

    /**
     * @return The loginDeviceId
     */
    public String getLoginDeviceId() {
        return loginDeviceId;
    }

    /**
     * @param loginDeviceId The login_device_id
     */
    public void setLoginDeviceId(String loginDeviceId) {
        this.loginDeviceId = loginDeviceId;
    }

    /**
     * @return The loginPassword
     */
    public String getLoginPassword() {
        return loginPassword;
    }

    /**
     * @param loginPassword The login_password
     */
    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }

    /**
     * @return The loginEmail
     */
    public String getLoginEmail() {
        return loginEmail;
    }

    /**
     * @param loginEmail The login_email
     */
    public void setLoginEmail(String loginEmail) {
        this.loginEmail = loginEmail;
    }

}
