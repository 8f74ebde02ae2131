/*
 * Signs a carer in: the email and password are validated, then posted with a device id and push
 * token, and on success the returned profile and bearer token are stored in preffy before Home
 * opens. A branch picker dialog, filled from two parallel string arrays, sets selectedbranch and
 * the branch field together. That code is saved only when Remember is ticked. onResume reads the
 * remembered email, password and branch back and replays the branch choice through onItemClick, so
 * it depends on the arrays loaded in init; if they are still null the loop throws, the catch
 * swallows it, and the branch stays unrestored.
 */
package com.mivozo.assessment.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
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
import com.mivozo.assessment.apis.Constants;
import com.mivozo.assessment.apis.request.RequestLogin;
import com.mivozo.assessment.apis.response.ResponseLogin;
import com.mivozo.assessment.firebase.MyFirebaseMessagingService;
import com.mivozo.assessment.models.BranchModel;
import com.mivozo.assessment.utils.CommonUtils;
import com.mivozo.assessment.utils.InternetConnectivity;
import com.google.android.material.button.MaterialButton;
import com.rengwuxian.materialedittext.MaterialEditText;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Login extends Base implements BranchesAdapter.OnItemClickListener {

    /**
     * Branch picker dialog, kept as a field so onItemClick and the dialog's buttons can dismiss
     * it; null until the branch field is first tapped.
     */
    AlertDialog dialog;
    /**
     * Parallel arrays from resources: branchNames[i] is the label shown for code branchCodes[i],
     * so both must list the branches in the same order and length.
     */
    String[] branchNames, branchCodes;
    BranchesAdapter branchAdapter;
    /**
     * Code of the chosen branch, empty until one is picked; saved under BRANCH_ID when Remember is
     * ticked.
     */
    String selectedbranch = "";
    @BindView(R.id.btn_login)
    MaterialButton btn_login;
    @BindView(R.id.et_branch)
    MaterialEditText et_branch;
    @BindView(R.id.et_email)
    MaterialEditText et_email;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.remember)
    CheckBox remember;

    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState, Intent intent) {
        super.onViewReady(savedInstanceState, intent);

        init();

    }

    private void init() {
        // Result is discarded here; Login calls this again for the value it sends.
        MyFirebaseMessagingService.getFirebaseToken();
        branchNames = getResources().getStringArray(R.array.branches);
        branchCodes = getResources().getStringArray(R.array.branch_codes);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is skipped when email or password is blank; the branch is not
                // checked.
                if (checkValidation())
                    Login(et_email.getText().toString(), et_password.getText().toString());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any failure in the restore, such as null arrays, is printed and the form is left as it
        // was.
        try {
            // Only a successful login with Remember ticked sets this flag, and a later login with
            // it unticked removes it.
            if (preffy.getBoolean(Constants.REMEMBER)) {
                et_password.setText(preffy.getString(Constants.CARER_PASSWORD));
                et_email.setText(preffy.getString(Constants.CARER_EMAIL));
                remember.setChecked(true);
                selectedbranch = preffy.getString(Constants.BRANCH_ID);
                // Matches the saved code without regard to case: a saved "b2" equal to
                // branchCodes[1]="B2" calls onItemClick(1), which sets the field to
                // branchNames[1].
                for (int i = 0; i < branchCodes.length; i++) {
                    if (selectedbranch.equalsIgnoreCase(branchCodes[i]))
                        onItemClick(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void Login(final String email, final String password) {

        // Offline, nothing is sent; the no-internet view's retry repeats this call with the same
        // captured email and password.
        if (!InternetConnectivity.isConnected(getApplicationContext())) {
            showNoInternetView(new ReloadCallback() {
                @Override
                public void retry() {
                    Login(email, password);
                }
            });
            return;
        }

        APIInterface apiInterface = APIClient.getRetrofitInstance(getApplicationContext()).create(APIInterface.class);
        showProgressDialog("Please wait...", "Processing");

        String IMEI = CommonUtils.getIMEIDeviceId(getApplicationContext());
        // A missing or empty device id is replaced with "a", so the field is never empty.
        if (IMEI == null || TextUtils.isEmpty(IMEI))
            IMEI = "a";

        String token = MyFirebaseMessagingService.getFirebaseToken();

        // The request carries the device id, the trimmed email and password, and the push token;
        // the selected branch is not part of it.
        Call call = apiInterface
                .Login(new RequestLogin(IMEI, email.trim(), password.trim(), token));

        Log.d("mivozo", "Payload =>  " + call.request().body().toString());

        call.enqueue(new Callback<ResponseLogin>() {
            @Override
            public void onResponse(Call<ResponseLogin> call, Response<ResponseLogin> response) {
                try {
                    // A non-2xx reply gives a null body, and an empty data list makes get(0)
                    // throw; both land in the catch and show the generic failure toast.
                    if (response.body().getStatus()) {
                        Toasty.success(getApplicationContext(), "Login successfull").show();
                        preffy.putBoolean(Constants.ISLOGGED_IN, true);
                        preffy.putString(Constants.USER_ID, response.body().getData().get(0).getUserID());
                        preffy.putString(Constants.CARER_ID, response.body().getData().get(0).getUserECMID());
                        // Stored with the "Bearer " prefix, so later calls such as the
                        // notifications request pass it unchanged.
                        preffy.putString(Constants.CARER_APPTOKEN, "Bearer " + response
                                .body().getData().get(0).getUserToken());
                        preffy.putString(Constants.CARER_FORENAME, response
                                .body().getData().get(0).getUserForename());
                        preffy.putString(Constants.CARER_SURNAME, response
                                .body().getData().get(0).getUserSurname());
                        preffy.putString(Constants.CARER_ADDRESS, response
                                .body().getData().get(0).getUserAddress());
                        preffy.putString(Constants.CARER_MOBILE, response
                                .body().getData().get(0).getUserMobileNumber());

                        // Ticked saves the untrimmed email, password and branch code for onResume;
                        // unticked removes all four keys, so the next start shows an empty form.
                        if (remember.isChecked()) {
                            preffy.putBoolean(Constants.REMEMBER, true);
                            preffy.putString(Constants.CARER_EMAIL, email);
                            preffy.putString(Constants.CARER_PASSWORD, password);
                            preffy.putString(Constants.BRANCH_ID, selectedbranch);
                        } else {
                            preffy.remove(Constants.REMEMBER);
                            preffy.remove(Constants.CARER_EMAIL);
                            preffy.remove(Constants.CARER_PASSWORD);
                            preffy.remove(Constants.BRANCH_ID);
                        }

                        // finish removes Login, so Back from Home does not return to it.
                        openActivity(Login.this, Home.class);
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
            public void onFailure(Call<ResponseLogin> call, Throwable t) {
                // Transport or parsing failure: only the dialog is hidden, and the user gets no
                // message.
                Log.d("mivozo", "onFailure: " + call.toString());
                hideDialog();
            }
        });
    }

    /**
     * Toggles password visibility by comparing with the shared PasswordTransformationMethod
     * instance: masked text becomes plain with the view-off icon, anything else becomes masked
     * with the view icon. Only a view with id show_pass_btn is handled, and it must be an
     * ImageView.
     */
    public void ShowHidePass(View view) {

        if (view.getId() == R.id.show_pass_btn) {

            if (et_password.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
                ((ImageView) (view)).setImageResource(R.drawable.ic_view_off);
                et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

            } else {
                ((ImageView) (view)).setImageResource(R.drawable.ic_view);
                et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }

        }

    }

    /**
     * Builds a fresh picker on each tap of the branch field, replacing both the dialog and
     * branchAdapter fields.
     */
    @OnClick(R.id.et_branch)
    protected void onClick() {

        AlertDialog.Builder builder = new AlertDialog.Builder(Login.this, R.style.CustomDialog);

        LayoutInflater layoutInflater = getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.dialog_branch, null);


        RecyclerView rvBranches = dialogView.findViewById(R.id.rv_branches);
        EditText etSearch = dialogView.findViewById(R.id.et_search);
        ImageView closeView = dialogView.findViewById(R.id.close);
        ImageView cancelView = dialogView.findViewById(R.id.cancel);

        // Cancel only dismisses; the branch field keeps the text it had.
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
                // Each edit of the search box filters the branch list by the typed text.
                branchAdapter.getFilter().filter(s.toString());
            }
        });
        List<BranchModel> list = new ArrayList<>();
        // Items are built from names only, in array order, so unfiltered positions line up with
        // branchCodes.
        for (String branchName : branchNames) list.add(new BranchModel(branchName));
        branchAdapter = new BranchesAdapter(this, list, this);
        rvBranches.setAdapter(branchAdapter);

        builder.setView(dialogView);

        // Cancelable, so Back or an outside tap closes it without the field resync the close
        // button does.
        dialog = builder.setCancelable(true).create();

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Rewrites the field from selectedbranch: with branchCodes[2] picked it shows
                // branchNames[2]; when no code matches, indexOf gives -1 and the field is cleared.
                int picked = Arrays.asList(branchCodes).indexOf(selectedbranch);
                et_branch.setText(picked < 0 ? "" : branchNames[picked]);
            }
        });
        dialog.show();
    }

    /**
     * Checks email, then password, and stops at the first blank one, so only one error shows at a
     * time.
     */
    private boolean checkValidation() {

        if (TextUtils.isEmpty(et_email.getText())) {
            et_email.setError("Please enter email");
            return false;
        } else if (TextUtils.isEmpty(et_password.getText())) {
            et_password.setError("Please enter password");
            return false;
        }

        return true;

    }

    @OnClick(R.id.forgotpassword)
    protected void onEvent() {

        openActivity(this, ResetPassword.class);
    }

    @Override
    public void onItemClick(int position) {
        // position indexes both parallel arrays; the adapter calls this on a tap and onResume
        // calls it with the remembered index, when dialog may still be null.
        selectedbranch = branchCodes[position];
        if (dialog != null)
            dialog.dismiss();

        et_branch.setText(branchNames[position]);
    }
}
