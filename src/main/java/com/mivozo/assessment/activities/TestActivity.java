/*
 * A minimal screen on the activity_test layout that binds its title view, sets a fixed title text
 * and installs the toolbar as the action bar with up navigation.
 */
package com.mivozo.assessment.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivozo.assessment.R;

public class TestActivity extends Base {

    @BindView(R.id.title)
    TextView title;

    @Override
    protected void onViewReady(Bundle savedInstanceState, Intent intent) {
        super.onViewReady(savedInstanceState, intent);

        init();

    }

    private void init() {
        // Binding must happen before title is set, or the title field would still be null.
        ButterKnife.bind(this);
        title.setText("Jordan");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_test;
    }
}
