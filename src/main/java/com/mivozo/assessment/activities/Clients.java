/*
 * Lists the carer's clients and opens a client's medications when a row is tapped. onViewReady
 * sets up the toolbar and starts fetchClients, which shows a progress dialog and requests the list
 * asynchronously with the stored carer token. A true status fills the list and the adapter, and a
 * false one shows either the no-data view or the server's message. A timeout or unknown host
 * offers a retry that runs fetchClients again. Tapping a row pushes a ClientMedications fragment
 * onto the back stack, and onBackPressed pops these one at a time.
 */
package com.mivozo.assessment.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mivozo.assessment.R;
import com.mivozo.assessment.adapters.ClientsAdapter;
import com.mivozo.assessment.apis.APIClient;
import com.mivozo.assessment.apis.APIInterface;
import com.mivozo.assessment.apis.Constants;
import com.mivozo.assessment.apis.response.ResponseClients;
import com.mivozo.assessment.fragments.ClientMedications;

import es.dmoral.toasty.Toasty;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Clients extends Base implements ClientsAdapter.OnItemClickListener {
    @BindView(R.id.rv_holidays)
    RecyclerView rv_holidays;
    @BindView(R.id.no_data_view)
    RelativeLayout no_data_view;
    /**
     * Filled only from a successful response, with the same list handed to the adapter, so
     * onItemClick can turn a row position into a client ID. Until then it is empty.
     */
    List<ResponseClients.Data> clientsList = new ArrayList<>();
    @BindView(R.id.title)
    TextView headingtitle;
    @BindView(R.id.heading)
    TextView heading;

    @Override
    protected int getContentView() {
        return R.layout.activity_clients;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState, Intent intent) {
        super.onViewReady(savedInstanceState, intent);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        init();
    }

    private void init() {
        fetchClients();
    }

    private void fetchClients() {
        showProgressDialog("Please wait...", "Processing");
        APIInterface apii = APIClient.getRetrofitInstance(getApplicationContext()).create(APIInterface.class);
        // The token saved in preferences under CARER_APPTOKEN authenticates the request.
        Call<ResponseClients> responseCall = apii.GetClients(preffy.getString(Constants.CARER_APPTOKEN));
        responseCall.enqueue(new Callback<ResponseClients>() {
            @Override
            public void onResponse(Call<ResponseClients> call, Response<ResponseClients> response) {
                // body() is null for non-success HTTP responses. The resulting exception lands in
                // the catch, which tells the user and still hides the dialog.
                try {
                    if (response.body().getStatus()) {
                        clientsList = response.body().getData();
                        rv_holidays.setAdapter(new ClientsAdapter(Clients.this, response.body().getData(), Clients.this));
                    } else {
                        // A false status with no data counts as having no clients, not as an
                        // error, so the empty view replaces the heading.
                        if (response.body().getData().size() == 0) {
                            no_data_view.setVisibility(View.VISIBLE);
                            heading.setVisibility(View.GONE);
                        } else {
                            Toasty.error(getApplicationContext(), response.body().getMessage()).show();
                        }
                    }
                    hideDialog();
                } catch (Exception ex) {
                    Toasty.error(getApplicationContext(), "Failed please try again.").show();
                    hideDialog();
                }
            }

            @Override
            public void onFailure(Call<ResponseClients> call, Throwable t) {
                Log.d("mivozo", "onFailure: " + call.toString());
                // Only these two failure types get a screen with a retry. Any other failure just
                // closes the dialog and shows no message.
                if (t instanceof SocketTimeoutException) {
                    showRetryView(new ReloadCallback() {
                        @Override
                        public void retry() {
                            fetchClients();
                        }
                    });
                } else if (t instanceof UnknownHostException) {
                    showNoInternetView(new ReloadCallback() {
                        @Override
                        public void retry() {
                            fetchClients();
                        }
                    });
                }
                hideDialog();
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment myFragment = new ClientMedications();
        Bundle args = new Bundle();
        args.putString("client_id", clientsList.get(position).getClientID());
        args.putString("title", "Medications");
        args.putString("quarter", quarter);
        myFragment.setArguments(args);
        headingtitle.setText("Medications");
        // The same animations play when the fragment enters and when it is popped.
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_right);
        // This back stack entry is what lets onBackPressed close the fragment and restore the
        // heading.
        transaction.addToBackStack(null);
        // add, not replace, keeps any fragment already in the container, so each tap stacks a new
        // one on top.
        transaction.add(R.id.fragment_container, myFragment).commit();
    }

    @Override
    public void onBackPressed() {
        // Each press pops one fragment. The heading goes back to "My Clients" when the last one is
        // popped, and a press made with the stack already empty leaves the screen.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            hideKeyboard();
            getSupportFragmentManager().popBackStack();
            // popBackStack runs asynchronously, so the count still includes the entry being
            // popped. A count of 1 therefore means the last fragment is going away.
            if (getSupportFragmentManager().getBackStackEntryCount() == 1)
                headingtitle.setText("My Clients");
        } else {
            super.onBackPressed();
        }
    }
}
