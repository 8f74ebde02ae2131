/*
 * Builds the toolbar with an up button and fills the name, mobile and address views from preffy
 * under the carer keys. The name is the forename and surname joined by one space.
 */
package com.mivozo.assessment.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.mivozo.assessment.R;
import com.mivozo.assessment.apis.Constants;

/**
 * Shows the carer's details that Login stored.
 */
public class Profile extends Base {

    @Override
    protected int getContentView() {
        return R.layout.activity_profile;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState, Intent intent) {
        super.onViewReady(savedInstanceState, intent);
        setSupportActionBar(findViewById(R.id.toolbar));
        // getSupportActionBar returns the toolbar set on the line before, so these two calls must
        // stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((TextView) findViewById(R.id.profile_name)).setText(String.format("%s %s", preffy.getString(Constants.CARER_FORENAME), preffy.getString(Constants.CARER_SURNAME)));
        ((TextView) findViewById(R.id.profile_mobile)).setText(preffy.getString(Constants.CARER_MOBILE));
        ((TextView) findViewById(R.id.profile_address)).setText(preffy.getString(Constants.CARER_ADDRESS));
    }
}
