/*
 * Base activity for screens that need the camera and the device location. onCreate inflates the
 * layout the subclass names in getContentView. checkPermission asks for both permissions under one
 * request code. Once they are granted, through the library callback or the system result,
 * trackLocation takes a single fix into current_lat and current_long, and each LocationEvent
 * delivered later overwrites them. permissionsAvailable records the outcome of the latest result.
 */
package com.mivozo.assessment.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.mivozo.assessment.eventbus.LocationEvent;
import com.mivozo.assessment.services.GPSTracker;

import info.isuru.sheriff.enums.SheriffPermission;
import info.isuru.sheriff.helper.Sheriff;
import info.isuru.sheriff.interfaces.PermissionListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseScan extends Base implements PermissionListener {
    /**
     * The same code is passed with the request and checked in onPermissionsGranted and
     * onRequestPermissionsResult, so results for other requests don't change the state.
     */
    final int REQUEST_SINGLE_PERMISSION = 1000;
    boolean permissionsAvailable = false;
    /**
     * Both stay 0.0 until trackLocation gets a fix or a LocationEvent arrives.
     */
    double current_lat = 0.0, current_long = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
    }

    @Override
    protected void checkPermission() {
        Sheriff.Builder()
                .with(this)
                .requestCode(REQUEST_SINGLE_PERMISSION)
                .setPermissionResultCallback(this)
                .askFor(SheriffPermission.CAMERA, SheriffPermission.LOCATION)
                .build()
                .requestPermissions();
    }

    @Override
    public void onPermissionsGranted(int requestCode, ArrayList<String> acceptedPermissionList) {
        if (requestCode == REQUEST_SINGLE_PERMISSION) {
            permissionsAvailable = true;
            trackLocation();
        }
    }

    /**
     * Reads the position once. When no location can be read, it shows the tracker's settings
     * prompt and leaves the coordinates as they were.
     */
    private void trackLocation() {
        GPSTracker gpsTracker = new GPSTracker(this);
        if (gpsTracker.canGetLocation()) {
            current_lat = gpsTracker.getLatitude();
            current_long = gpsTracker.getLongitude();
        } else {
            gpsTracker.showSettingsAlert();
        }
    }
    /**
     * Runs on the main thread and overwrites whatever fix trackLocation took.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LocationEvent event) {
        current_lat=event.location.getLatitude();
        current_long=event.location.getLongitude();
    }


    @Override
    public void onPermissionsDenied(int requestCode, ArrayList<String> deniedPermissionList) {
        permissionsAvailable = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_SINGLE_PERMISSION)
            return;
        // An interrupted request returns no results, and grants nothing.
        permissionsAvailable = grantResults.length > 0;
        // Any result other than PERMISSION_GRANTED marks permissions unavailable, so one
        // denial is enough.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                permissionsAvailable = false;
            }
        }
        if (permissionsAvailable)
            trackLocation();
    }
}
