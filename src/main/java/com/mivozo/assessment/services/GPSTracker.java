/*
 * Creating a tracker immediately checks location permission, registers itself for updates from
 * each enabled provider and seeds the latitude and longitude with that provider's last fix. After
 * that, onLocationChanged overwrites the same two fields and posts each fix on the default
 * EventBus, so getter callers and event subscribers see the same latest values. Until any fix
 * arrives, both coordinates stay 0.
 */
package com.mivozo.assessment.services;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.mivozo.assessment.eventbus.LocationEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Reads the last known location from the GPS and network providers and keeps listening to them;
 * each update is posted as a LocationEvent. canGetLocation is false when location permission is
 * missing or both providers are off.
 */
public class GPSTracker implements LocationListener {

    /**
     * 10 * 1000 ms, so at most one update about every 10 seconds.
     */
    private static final long MIN_TIME_BW_UPDATES = 10 * 1000;
    /**
     * In metres: smaller moves do not trigger an update.
     */
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 5;

    private final Context mContext;
    /**
     * Set only in getLocation and never reset, so it stays true after a provider is later switched
     * off.
     */
    private boolean canGetLocation = false;
    /**
     * 0 until a fix arrives, which cannot be told apart from a real reading at 0.
     */
    private double latitude = 0;
    private double longitude = 0;

    /**
     * Registers for updates right away, and requestLocationUpdates without a Looper argument needs
     * a thread with a Looper, such as the main thread.
     */
    public GPSTracker(Context context) {
        this.mContext = context;
        getLocation();
    }

    private void getLocation() {
        // Either fine or coarse permission is enough to carry on; only when both are missing does
        // it stop.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Leaves canGetLocation false and both coordinates at 0.
            return;
        }
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // GPS is read last, so its last fix wins over the network's when both have one.
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            // A disabled provider is neither listened to nor read.
            if (!locationManager.isProviderEnabled(provider))
                continue;
            // Becomes true once any provider is enabled, even if that provider has no fix yet.
            canGetLocation = true;
            locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
            // Null when the provider has no cached fix, in which case the earlier values are kept.
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Offers to open the location settings.
     */
    public void showSettingsAlert() {
        // The builder needs a context that can show windows, such as an Activity.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("Location settings");
        alertDialog.setMessage("Location is not enabled. Do you want to go to settings menu?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * The fields are updated before the post, so a subscriber that calls getLatitude sees the new
     * fix.
     */
    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        EventBus.getDefault().post(new LocationEvent(location));
    }

    /**
     * Provider changes are ignored, so canGetLocation does not follow them.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
