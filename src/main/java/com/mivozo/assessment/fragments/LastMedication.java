/*
 * Fetches a client's recent medications from the API when its view is created and shows them in a
 * list. The client id must be in the arguments under "client_id". Without a connection only an
 * error toast appears and no request is made. A spinner that cannot be cancelled is shown during
 * the call and hidden in every outcome: success, error result, unreadable response or failed call.
 */
package com.mivozo.assessment.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mivozo.assessment.R;
import com.mivozo.assessment.adapters.LastMedicationsAdapter;
import com.mivozo.assessment.apis.APIClient;
import com.mivozo.assessment.apis.APIInterface;
import com.mivozo.assessment.apis.response.ResponseLastMedications;
import com.mivozo.assessment.utils.InternetConnectivity;

import es.dmoral.toasty.Toasty;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LastMedication extends Fragment {
    RecyclerView rv_medications;
    private ProgressDialog mProgressDialog;
    ImageView close;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_last_medications, container, false);

        rv_medications = root.findViewById(R.id.rv_medications);
        close = root.findViewById(R.id.close);
        getMedications();
        return root;
    }


    /**
     * Builds the dialog once and reuses it, so the title and style are fixed by the first call
     * while the message is updated on each show. Nothing is shown while the activity is finishing
     * or if the dialog is already visible.
     */
    public void showProgressDialog(String title, String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            if (title != null)
                mProgressDialog.setTitle(title);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(false);
        }
        if (!mProgressDialog.isShowing() && !getActivity().isFinishing()) {
            mProgressDialog.setMessage(msg);
            mProgressDialog.show();
        }
    }

    /**
     * The null check covers a response that arrives when no dialog was ever created.
     */
    public void hideDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Each call sets a new adapter, replacing any list shown before.
     */
    private void setMedications(List<ResponseLastMedications.Data> data) {
        LastMedicationsAdapter medicationsAdapter = new LastMedicationsAdapter(getActivity(),data);
        rv_medications.setAdapter(medicationsAdapter);
    }

    private void getMedications() {
        if (! InternetConnectivity.isConnected(getActivity())) {
            Toasty.error(getActivity(), "Poor or no internet connection").show();
        } else {
            final APIInterface apiInterface = APIClient.getRetrofitInstance(getActivity()).create(APIInterface.class);
            showProgressDialog("Please wait...", "Processing");
            // Sends the id from the arguments and 7 as the second argument; getArguments() must
            // not be null here or the call throws.
            apiInterface.GetRecentMedications(getArguments().getString("client_id"),7).enqueue(new Callback<ResponseLastMedications>() {
                @Override
                public void onResponse(Call<ResponseLastMedications> call, Response<ResponseLastMedications> response) {
                    // A missing body throws here. The catch hides the spinner and shows an error.
                    try {
                        // A result of 1 means success; any other value shows the server's message
                        // and leaves the list empty.
                        if (response.body().getResult() == 1) {
                            setMedications(response.body().getData());
                        } else {
                            Toasty.error(getActivity(), response.body().getMsg()).show();
                        }
                        hideDialog();
                    } catch (Exception e) {
                        hideDialog();
                        Toasty.error(getActivity(), "Failed please try again.").show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseLastMedications> call, Throwable t) {
                    hideDialog();
                    Toasty.error(getActivity(), "Failed please try again.").show();
                }
            });
        }
    }
}
