/*
 * Shows a dialog that guides the user to tap an NFC tag, or to turn NFC on when it is off. The
 * view is inflated in onCreateView, and init() then reads the device's NFC adapter to choose the
 * guide text and whether the settings button shows. Between onResume and onStop the dialog is
 * registered on the default EventBus, so an EventDismissNFC posted in that window closes it. The
 * shimmer animation runs over the same span.
 */
package com.mivozo.assessment.fragments;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.mivozo.assessment.R;
import com.mivozo.assessment.eventbus.EventDismissNFC;
import com.google.android.material.button.MaterialButton;

import io.supercharge.shimmerlayout.ShimmerLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NFC extends DialogFragment {

    ImageView close;
    ShimmerLayout shimmerLayout;
    TextView guide;
    MaterialButton btn_submit;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_nfc, container, false);
        shimmerLayout = viewGroup.findViewById(R.id.shimmer);
        guide = viewGroup.findViewById(R.id.guide);
        btn_submit = viewGroup.findViewById(R.id.btn_submit);
        close = viewGroup.findViewById(R.id.close);
        init();
        return viewGroup;
    }
    /**
     * Null when the device has no NFC hardware, as NfcAdapter.getDefaultAdapter reports.
     */
    public NfcAdapter nfcAdapter;
    private void init() {
        nfcAdapter = NfcAdapter.getDefaultAdapter(getActivity());


        // Set before the adapter check, so the dialog can be closed even on a device without NFC.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Without NFC the method returns here, so the guide text, button visibility and button
        // listener all stay as the layout defines them.
        if (nfcAdapter == null) {
            return;
        }

        // The enabled state is read only when the view is created, not again on resume.
        if (!nfcAdapter.isEnabled()){
            guide.setText("NFC feature is not enabled, please enable it to scan");
            btn_submit.setVisibility(View.VISIBLE);
        }else{
            guide.setText("Please tap NFC tag on the back of your phone");
            btn_submit.setVisibility(View.GONE);
        }
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWirelessSettings();
            }
        });

    }
    private void showWirelessSettings() {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (shimmerLayout != null)
            shimmerLayout.startShimmerAnimation();

        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Delivered on the main thread because dismiss() touches the fragment's UI. Any exception from
     * dismissing is caught and printed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventDismissNFC event) {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (shimmerLayout != null)
            shimmerLayout.stopShimmerAnimation();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stopped again in case the view is destroyed without passing through onStop's branch.
        if (shimmerLayout != null)
            shimmerLayout.stopShimmerAnimation();

    }
}
