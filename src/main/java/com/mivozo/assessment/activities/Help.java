/*
 * Sets up the toolbar with an up button and shows the support address. Two handlers hand the
 * support phone number to the dialler and the address to an email app.
 */
package com.mivozo.assessment.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.mivozo.assessment.R;

/**
 * Support contacts: tapping the phone opens the dialler, tapping the address opens an email app.
 * The taps are bound by Help_ViewBinding.
 */
public class Help extends Base {

    static final String SUPPORT_EMAIL = "support@mivozo.example";

    @Override
    protected int getContentView() {
        return R.layout.activity_help;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState, Intent intent) {
        super.onViewReady(savedInstanceState, intent);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.email)).setText(SUPPORT_EMAIL);
    }

    void CallEvent() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only opens the dialler with the number filled in; the user places the call,
        // so no call permission is needed.
        intent.setData(Uri.parse("tel:" + getString(R.string.support_phone)));
        startActivity(intent);
    }

    void EmailEvent() {
        // SENDTO with a mailto URI limits the choice to apps that handle email.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + SUPPORT_EMAIL));
        startActivity(intent);
    }
}
