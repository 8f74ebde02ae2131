/*
 * Collects a new password twice, checks it on the device, and sends it to the server together with
 * the email and branch id that came with the launching Intent. The extras are read once the view
 * is ready, and the submit click runs checkValidation and calls setNewPassword only if every check
 * passes. When the server reports success, the screen posts two EventBus close events, shows a
 * toast and finishes. Otherwise it shows the server's message or a generic error, and each
 * callback path hides the progress dialog that was shown before the request.
 */
package com.mivozo.assessment.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivozo.assessment.R;
import com.mivozo.assessment.apis.APIClient;
import com.mivozo.assessment.apis.APIInterface;
import com.mivozo.assessment.apis.response.ResponseGeneral;
import com.mivozo.assessment.eventbus.EventbusCloseResetPassword;
import com.mivozo.assessment.eventbus.EventbusCloseVerify;
import com.mivozo.assessment.utils.InternetConnectivity;
import com.rengwuxian.materialedittext.MaterialEditText;

import es.dmoral.toasty.Toasty;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SetNewPassword extends Base {

    String branch_id, email;

    @BindView(R.id.et_email)
    MaterialEditText et_password;
    @BindView(R.id.et_conf_email)
    MaterialEditText et_confirm_password;

    @Override
    protected int getContentView() {
        return R.layout.activity_set_new_password;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState, Intent intent) {
        super.onViewReady(savedInstanceState, intent);
        init();
    }

    private void init() {
        // A missing extra gives null here, and that null is passed to the request unchanged.
        branch_id = getIntent().getStringExtra("branch_id");
        email = getIntent().getStringExtra("email");
    }

    @OnClick(R.id.back)
    protected void onEvent() {
        finish();
    }

    private void setNewPassword(String email, String branch_id, String password) {
        if (!InternetConnectivity.isConnected(getApplicationContext())) {
            // With no connection nothing is sent, and retry re-runs this method with the same
            // arguments, so connectivity is checked again.
            showNoInternetView(new ReloadCallback() {

                @Override
                public void retry() {
                    setNewPassword(email, branch_id, password);
                }
            });
        } else {
            APIInterface apii = APIClient.getRetrofitInstance(getApplicationContext()).create(APIInterface.class);
            showProgressDialog("Please wait...", "Processing");
            // The request takes email, password and branch id in that order, which differs from
            // this method's parameter order.
            Call call = apii.SetNewPassword(email, password , branch_id);
            Log.d("mivozo", "Payload =>  " + call.request().body().toString());
            call.enqueue(new Callback<ResponseGeneral>() {
                @Override
                public void onResponse(Call<ResponseGeneral> call, Response<ResponseGeneral> response) {
                    // A null body makes getStatus throw, and the catch turns that into the generic
                    // failure toast while still hiding the dialog.
                    try {
                        if (response.body().getStatus() == true) {
                            Toasty.success(getApplicationContext(), "Your password has been successfully changed").show();
                            // Both close events go to whatever is subscribed to these types before
                            // this screen finishes.
                            EventBus.getDefault().post(new EventbusCloseVerify());
                            EventBus.getDefault().post(new EventbusCloseResetPassword());
                            finish();
                        } else {
                            Toasty.error(getApplicationContext(), response.body().getMessage()).show();
                        }
                        hideDialog();

                    } catch (Exception e) {
                        Toasty.error(getApplicationContext(), "Failed please try again.").show();
                        hideDialog();
                    }
                }

                @Override
                public void onFailure(Call<ResponseGeneral> call, Throwable t) {
                    // A transport failure only logs and hides the dialog, with no message to the
                    // user.
                    Log.d("mivozo", "onFailure: " + call.toString());
                    hideDialog();
                }
            });
        }
    }


    @OnClick(R.id.btn_submit)
    protected void Onclick() {
        if (checkValidation()) {
            // Only the first field is sent, and the confirm field serves validation alone.
            setNewPassword(email, branch_id, et_password.getText().toString());
        }
    }

    /**
     * The checks run in order and stop at the first failure, setting the error on that field only.
     * For example, a 5-character password fails the length rule before the confirm field is looked
     * at.
     */
    private boolean checkValidation() {
        if (TextUtils.isEmpty(et_password.getText())) {
            et_password.setError("Please enter your password");
            return false;
        } else if (et_password.getText().toString().length() < 6) {
            et_password.setError("Please enter at least 6 characters");
            return false;
        } else if (TextUtils.isEmpty(et_confirm_password.getText())) {
            et_confirm_password.setError("Please enter confirm password");
            return false;
        } else if (!et_password.getText().toString().equals(et_confirm_password.getText().toString())) {
            et_confirm_password.setError("Password does not match");
            return false;
        }
        return true;
    }
}
