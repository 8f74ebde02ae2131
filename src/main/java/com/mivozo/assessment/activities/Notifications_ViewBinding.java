/*
 * Looks up the empty-state view, notification list and heading used by Notifications, stores them
 * in its fields, and nulls each again on unbind.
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
 * ButterKnife binding for Notifications. Each lookup throws if the id is missing or holds another
 * view type.
 */
public class Notifications_ViewBinding implements Unbinder {
  private Notifications target;

  public Notifications_ViewBinding(Notifications target) {
    // The one-argument form binds against the activity's whole window decor view, so the layout
    // must already be set when it runs.
    this(target, target.getWindow().getDecorView());
  }

  public Notifications_ViewBinding(Notifications target, View source) {
    this.target = target;

    target.no_data_view = Utils.findRequiredViewAsType(source, R.id.no_data_view, "field 'no_data_view'", RelativeLayout.class);
    target.rv_notifications = Utils.findRequiredViewAsType(source, R.id.rv_notifications, "field 'rv_notifications'", RecyclerView.class);
    target.heading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'heading'", TextView.class);
  }

  @Override
  public void unbind() {
    Notifications target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once target is null, a second unbind throws, and the activity's fields stay null until a new
    // binding is made.
    this.target = null;

    target.no_data_view = null;
    target.rv_notifications = null;
    target.heading = null;
  }
}
