/*
 * Shows a dialog with a live camera view that decodes codes using the ZXing scanner view. The
 * scanner view is built in code and placed into the layout's content_scanner frame. The camera
 * starts in onResume with this fragment as the result handler and stops in onStop. The first
 * decoded result closes the dialog and posts its text as a ScanResultEvent on the default EventBus
 * for any subscriber.
 */
package com.mivozo.assessment.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.mivozo.assessment.R;
import com.mivozo.assessment.eventbus.ScanResultEvent;
import com.google.zxing.Result;

import es.dmoral.toasty.Toasty;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.greenrobot.eventbus.EventBus;

public class QR extends DialogFragment implements ZXingScannerView.ResultHandler {

    private ZXingScannerView zXingScannerView;
    ImageView close;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_qr, container, false);
        // Built in code rather than in the layout, then added to the FrameLayout below.
        zXingScannerView = new ZXingScannerView(getActivity());
        FrameLayout scannerView = viewGroup.findViewById(R.id.content_scanner);
        close = viewGroup.findViewById(R.id.close);
        scannerView.addView(zXingScannerView);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return viewGroup;
    }

    @Override
    public void handleResult(Result result) {
        // The dialog is dismissed before the event is posted, so subscribers receive the result
        // after scanning has been closed.
        Toasty.info(getActivity(),"Please wait..").show();
        dismiss();
        EventBus.getDefault().post(new ScanResultEvent(result.getText()));
    }

    private void startScan() {
        try {
            // The handler must be set before startCamera so that decoded frames reach
            // handleResult. Any camera failure is caught and printed.
            zXingScannerView.setResultHandler(this);
            zXingScannerView.startCamera();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void stopScan() {
        try {
            // The null check covers onStop running before onCreateView has built the scanner.
            if (zXingScannerView != null)
                zXingScannerView.stopCamera();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startScan();
    }


    @Override
    public void onStop() {
        super.onStop();
        stopScan();
    }


}
