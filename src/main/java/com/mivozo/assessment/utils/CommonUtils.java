package com.mivozo.assessment.utils;

import android.content.Context;
import android.location.Location;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.provider.Settings;

import com.mivozo.assessment.BuildConfig;

import java.util.Locale;

public class CommonUtils {

    /**
     * True when the device has NFC hardware, whether or not NFC is switched on.
     */
    public static boolean checkNFCAvailable(Context context) {
        return NfcAdapter.getDefaultAdapter(context) != null;
    }

    /**
     * Distance in metres between point A (the client) and point B (the carer).
     */
    public static double meterDistanceBetweenPoints(double latA, double lngA, double latB, double lngB) {
        float[] results = new float[1];
        Location.distanceBetween(latA, lngA, latB, lngB, results);
        return results[0];
    }

    /**
     * "HH:mm:ss" of an elapsed time. minutes may be the total minutes, so only its part within the
     * hour is shown.
     */
    public static String choronoMeterFormat(long hours, long minutes, long seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes % 60, seconds % 60);
    }

    public static String getAppVersion(Context context) {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * Manufacturer and model, e.g. "samsung SM-G960F".
     */
    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * The device's ANDROID_ID (needs no permission). It may be null on some devices.
     */
    public static String getIMEIDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The server's visitStatus as a code: 1 completed, 2 cancelled, 3 pending, 4 in progress.
     * Anything else gives 0.
     */
    public static int getVisitStatus(String visitStatus) {
        if (visitStatus == null)
            return 0;
        switch (visitStatus.toLowerCase(Locale.US)) {
            case "completed":
                return 1;
            case "cancelled":
            case "canceled":
                return 2;
            case "pending":
                return 3;
            case "inprogress":
            case "started":
                return 4;
        }
        return 0;
    }
}
