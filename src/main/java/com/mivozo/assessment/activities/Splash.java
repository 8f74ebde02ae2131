package com.mivozo.assessment.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.mivozo.assessment.R;

public class Splash extends Base {

    /**
     * Stays null when no delayed start is scheduled, which is why onDestroy checks it.
     */
    Handler handler;

    @Override
    protected int getContentView() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState, Intent intent) {
        super.onViewReady(savedInstanceState, intent);

        // A missing key counts as not logged in, and in that case the screen waits 4000 ms before
        // choosing.
        if (preffy.contains("loggedin") && preffy.getBoolean("loggedin")) {
            openActivity(Splash.this, Home.class);
            finish();
        } else {
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reads the flag again after the wait, so a login recorded during the delay
                    // still leads to Home.
                    if (preffy.contains("loggedin") && preffy.getBoolean("loggedin")) {
                        openActivity(Splash.this, Home.class);
                    } else {
                        openActivity(Splash.this, Login.class);
                    }
                    finish();
                }
            }, 4000);
        }
    }

    @Override
    protected void onDestroy() {
        // A splash closed before its delay ends opens nothing.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
