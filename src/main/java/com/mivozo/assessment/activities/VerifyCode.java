/*
 * Reads the email and branch id from the intent, checks on submit that a code was typed, and sends
 * email, code and branch id to the VerifyCode endpoint. A true status opens SetNewPassword with
 * the same email and branch id. This screen stays open until EventbusCloseVerify reaches it
 * through EventBus. A false status shows the server's message.
 */
package com.mivozo.assessment.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.mivozo.assessment.R;
import com.mivozo.assessment.apis.APIClient;
import com.mivozo.assessment.apis.APIInterface;
import com.mivozo.assessment.apis.response.ResponseGeneral;
import com.mivozo.assessment.eventbus.EventbusCloseVerify;
import com.mivozo.assessment.utils.InternetConnectivity;
import com.rengwuxian.materialedittext.MaterialEditText;

import es.dmoral.toasty.Toasty;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Checks the reset code sent to the carer's email. The email and branch_id arrive as extras from
 * ResetPassword and go on to SetNewPassword, which posts EventbusCloseVerify when it is done.
 */
public class VerifyCode extends Base {

    String branch_id, email;
    MaterialEditText et_code;

    @Override
    protected int getContentView() {
        return R.layout.activity_verify_code;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState, Intent intent) {
        super.onViewReady(savedInstanceState, intent);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // getStringExtra gives null for an extra that was not put, and that null is passed on to
        // the request unchanged.
        branch_id = getIntent().getStringExtra("branch_id");
        email = getIntent().getStringExtra("email");
        et_code = findViewById(R.id.et_code);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(et_code.getText())) {
                    et_code.setError("Please enter verification code");
                } else {
                    verifyCode(email, et_code.getText().toString().trim(), branch_id);
                }
            }
        });
    }

    /**
     * When offline nothing is sent; the no-internet view's retry calls this method again with the
     * same arguments, so the check repeats until a connection exists.
     */
    private void verifyCode(String email, String code, String branch_id) {
        if (!InternetConnectivity.isConnected(getApplicationContext())) {
            showNoInternetView(new ReloadCallback() {
                @Override
                public void retry() {
                    verifyCode(email, code, branch_id);
                }
            });
            return;
        }
        APIInterface apii = APIClient.getRetrofitInstance(getApplicationContext()).create(APIInterface.class);
        // The dialog is shown before the call is queued and hidden on each way out of the
        // callbacks, including the catch.
        showProgressDialog("Please wait...", "Processing");
        Call<ResponseGeneral> call = apii.VerifyCode(email, code, branch_id);
        call.enqueue(new Callback<ResponseGeneral>() {
            @Override
            public void onResponse(Call<ResponseGeneral> call, Response<ResponseGeneral> response) {
                try {
                    if (response.body().getStatus()) {
                        Intent intent = new Intent(VerifyCode.this, SetNewPassword.class);
                        intent.putExtra("branch_id", branch_id);
                        intent.putExtra("email", email);
                        startActivity(intent);
                    } else {
                        Toasty.error(getApplicationContext(), response.body().getMessage()).show();
                    }
                    hideDialog();
                } catch (Exception e) {
                    hideDialog();
                }
            }

            @Override
            public void onFailure(Call<ResponseGeneral> call, Throwable t) {
                Log.d("mivozo", "onFailure: " + call.toString());
                hideDialog();
            }
        });
    }

    /**
     * Runs on the main thread, so finish is called from the UI thread whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventbusCloseVerify event) {
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, and EventBus throws on a second
        // register of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only in onDestroy keeps the subscription alive while SetNewPassword covers
        // this screen, so the close event still arrives.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
