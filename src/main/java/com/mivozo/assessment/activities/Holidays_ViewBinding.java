/*
 * Looks up the list, empty-state view and heading that Holidays reads, stores them in its fields,
 * and nulls them again on unbind.
 */
package com.mivozo.assessment.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivozo.assessment.R;

/**
 * ButterKnife binding for Holidays. Each lookup throws if the id is missing or holds another view
 * type.
 */
public class Holidays_ViewBinding implements Unbinder {
  private Holidays target;

  public Holidays_ViewBinding(Holidays target) {
    // With only the activity given, the views are searched in its whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public Holidays_ViewBinding(Holidays target, View source) {
    this.target = target;

    target.rv_holidays = Utils.findRequiredViewAsType(source, R.id.rv_holidays, "field 'rv_holidays'", RecyclerView.class);
    target.no_data_view = Utils.findRequiredViewAsType(source, R.id.no_data_view, "field 'no_data_view'", RelativeLayout.class);
    target.heading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'heading'", TextView.class);
  }

  @Override
  public void unbind() {
    Holidays target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a second unbind find null and throw, so unbind runs
    // once per binding.
    this.target = null;

    target.rv_holidays = null;
    target.no_data_view = null;
    target.heading = null;
  }
}
