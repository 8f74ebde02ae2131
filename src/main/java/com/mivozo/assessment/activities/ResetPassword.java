/*
 * First step of a password reset: the user picks a branch and enters an email, both are sent to
 * request a verification code, and on success VerifyCode opens with the two values. The branch
 * picker works as in Login, from parallel name and code arrays loaded in init, with onItemClick
 * setting selectedbranch and the field text together. The screen stays beneath VerifyCode and
 * finishes when an EventbusCloseResetPassword event is posted. For that, it is registered on
 * EventBus from onStart until onDestroy.
 */
package com.mivozo.assessment.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivozo.assessment.R;
import com.mivozo.assessment.adapters.BranchesAdapter;
import com.mivozo.assessment.apis.APIClient;
import com.mivozo.assessment.apis.APIInterface;
import com.mivozo.assessment.apis.response.ResponseGeneral;
import com.mivozo.assessment.eventbus.EventbusCloseResetPassword;
import com.mivozo.assessment.models.BranchModel;
import com.mivozo.assessment.utils.InternetConnectivity;
import com.rengwuxian.materialedittext.MaterialEditText;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPassword extends Base implements BranchesAdapter.OnItemClickListener {

    AlertDialog dialog;
    String[] branchNames, branchCodes;
    BranchesAdapter branchAdapter;
    /**
     * Code sent as branch_id; empty until onItemClick sets it.
     */
    String selectedbranch = "";
    @BindView(R.id.et_branch)
    MaterialEditText et_branch;
    @BindView(R.id.et_email)
    MaterialEditText et_email;


    @Override
    protected void onViewReady(Bundle savedInstanceState, Intent intent) {
        super.onViewReady(savedInstanceState, intent);
        init();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen returns to the foreground, and EventBus throws on a
        // second register of the same object, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only in onDestroy keeps the subscriber active while VerifyCode is on top,
        // so the close event still reaches it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void getVerificationCode(final String branch_id, final String email) {

        // Offline, nothing is sent; the retry repeats the call with the same branch and email.
        if (!InternetConnectivity.isConnected(getApplicationContext())) {
            showNoInternetView(new ReloadCallback() {
                @Override
                public void retry() {
                    getVerificationCode(branch_id, email);
                }
            });
            return;
        }

        APIInterface apiInterface = APIClient.getRetrofitInstance(getApplicationContext()).create(APIInterface.class);
        showProgressDialog("Please wait...", "Processing");
        Call call = apiInterface
                .GetVerificationCode(email.trim(), branch_id.trim());

        Log.d("mivozo", "Payload =>  " + call.request().body().toString());

        call.enqueue(new Callback<ResponseGeneral>() {
            @Override
            public void onResponse(Call<ResponseGeneral> call, Response<ResponseGeneral> response) {
                try {
                    // A null body on a non-2xx reply throws into the catch and shows the generic
                    // toast.
                    if (response.body().getStatus()) {
                        // Extras are selectedbranch as branch_id and the untrimmed field text as
                        // email, not the trimmed values sent above.
                        Intent intent = new Intent(ResetPassword.this, VerifyCode.class);
                        intent.putExtra("branch_id", selectedbranch);
                        intent.putExtra("email", et_email.getText().toString());
                        // This screen is not finished here; it waits for the close event.
                        startActivity(intent);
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
                // Any transport failure only hides the dialog.
                Log.d("mivozo", "onFailure: " + call.toString());
                hideDialog();
            }
        });
    }

    private void init() {
        branchNames = getResources().getStringArray(R.array.branches);
        branchCodes = getResources().getStringArray(R.array.branch_codes);
    }

    @OnClick(R.id.back)
    protected void onEvent() {
        finish();
    }

    @OnClick(R.id.btn_submit)
    protected void Onclick() {
        // Sends selectedbranch, not the field text; validation checks the text, which onItemClick
        // and the close button keep in step with selectedbranch.
        if (checkValidation()) {
            getVerificationCode(selectedbranch, et_email.getText().toString());
        }
    }

    @OnClick(R.id.et_branch)
    protected void onClick() {

        AlertDialog.Builder builder = new AlertDialog.Builder(ResetPassword.this, R.style.CustomDialog);

        LayoutInflater layoutInflater = getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.dialog_branch, null);


        RecyclerView rvBranches = dialogView.findViewById(R.id.rv_branches);
        EditText etSearch = dialogView.findViewById(R.id.et_search);
        ImageView closeView = dialogView.findViewById(R.id.close);
        ImageView cancelView = dialogView.findViewById(R.id.cancel);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                branchAdapter.getFilter().filter(s.toString());
            }
        });
        List<BranchModel> list = new ArrayList<>();
        for (String branchName : branchNames) list.add(new BranchModel(branchName));
        branchAdapter = new BranchesAdapter(this, list, this);
        rvBranches.setAdapter(branchAdapter);
        builder.setView(dialogView);

        // Not cancelable, so Back and outside taps do nothing; the cancel or close button or a
        // branch tap closes it.
        dialog = builder.setCancelable(false).create();

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Resyncs the field from selectedbranch; when no code matches, indexOf gives -1
                // and the field is cleared.
                int picked = Arrays.asList(branchCodes).indexOf(selectedbranch);
                et_branch.setText(picked < 0 ? "" : branchNames[picked]);
            }
        });
        dialog.show();
    }

    private boolean checkValidation() {

        // Branch is checked before email, and only the first blank field gets an error.
        if (TextUtils.isEmpty(et_branch.getText())) {
            et_branch.setError("Please select branch");
            return false;
        } else if (TextUtils.isEmpty(et_email.getText())) {
            et_email.setError("Please enter email");
            return false;
        }

        return true;
    }

    @Override
    public void onItemClick(int position) {

        // position indexes both parallel arrays, as in Login.
        selectedbranch = branchCodes[position];
        if (dialog != null)
            dialog.dismiss();

        et_branch.setText(branchNames[position]);

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_reset_password;
    }

    /**
     * Runs on the main thread, so finish is called there whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventbusCloseResetPassword event) {
        finish();
    }
}
