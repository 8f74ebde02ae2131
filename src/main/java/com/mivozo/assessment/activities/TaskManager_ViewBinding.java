/*
 * Fills the TaskManager fields for the visit list, the empty view, the heading, the status toggle,
 * the two date cards and the two date labels from views found under a root view. The one-argument
 * form uses the activity's window decor view as the root. Each lookup throws if its id is missing
 * or holds another type. unbind nulls all eight fields and can run once.
 */
package com.mivozo.assessment.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivozo.assessment.R;
import com.google.android.material.button.MaterialButtonToggleGroup;

public class TaskManager_ViewBinding implements Unbinder {
  private TaskManager target;

  public TaskManager_ViewBinding(TaskManager target) {
    this(target, target.getWindow().getDecorView());
  }

  public TaskManager_ViewBinding(TaskManager target, View source) {
    this.target = target;

    target.rv_visit = Utils.findRequiredViewAsType(source, R.id.rv_visit, "field 'rv_visit'", RecyclerView.class);
    target.no_data_view = Utils.findRequiredViewAsType(source, R.id.no_data_view, "field 'no_data_view'", RelativeLayout.class);
    target.heading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'heading'", TextView.class);
    target.toggleButton = Utils.findRequiredViewAsType(source, R.id.toggleButton, "field 'toggleButton'", MaterialButtonToggleGroup.class);
    target.startdate_cv = Utils.findRequiredViewAsType(source, R.id.startdate_cv, "field 'startdate_cv'", CardView.class);
    target.enddate_cv = Utils.findRequiredViewAsType(source, R.id.enddate_cv, "field 'enddate_cv'", CardView.class);
    target.date_start = Utils.findRequiredViewAsType(source, R.id.date_start, "field 'date_start'", TextView.class);
    // The data_end field is bound to the date_end id.
    target.data_end = Utils.findRequiredViewAsType(source, R.id.date_end, "field 'data_end'", TextView.class);
  }

  @Override
  public void unbind() {
    TaskManager target = this.target;
    // The target is nulled right after this check, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_visit = null;
    target.no_data_view = null;
    target.heading = null;
    target.toggleButton = null;
    target.startdate_cv = null;
    target.enddate_cv = null;
    target.date_start = null;
    target.data_end = null;
  }
}
