/*
 * Connects Home to its layout: the constructor finds each view by ID under a root view, assigns it
 * into Home's fields, and attaches click listeners. The logout, notifications and profile views
 * forward their clicks to onEvent, onNotifications and onProfile. unbind clears those fields and
 * listeners and can run only once per binding.
 */
package com.mivozo.assessment.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivozo.assessment.R;

public class Home_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private Home target;

  /**
   * Kept only so unbind can detach the click listener again.
   */
  private View logoutView;
  private View notificationsView;
  private View profileView;

  @UiThread
  public Home_ViewBinding(Home target) {
    // Uses the window's decor view as the root, so it must run after the content view is set, or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Home_ViewBinding(final Home target, View source) {
    this.target = target;

    View view;
    // The description names the field or method in the error raised when the ID is absent from the
    // layout.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.ongoing = Utils.findRequiredViewAsType(source, R.id.ongoing_value, "field 'ongoing'", TextView.class);
    target.completed = Utils.findRequiredViewAsType(source, R.id.completed_value, "field 'completed'", TextView.class);
    target.cancelled = Utils.findRequiredViewAsType(source, R.id.cancelled_value, "field 'cancelled'", TextView.class);
    target.homeTitle = Utils.findRequiredViewAsType(source, R.id.homeTitle, "field 'homeTitle'", TextView.class);
    target.clientname = Utils.findRequiredViewAsType(source, R.id.clientname, "field 'clientname'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.keycode = Utils.findRequiredViewAsType(source, R.id.keycode, "field 'keycode'", TextView.class);
    target.keycodeheading = Utils.findRequiredViewAsType(source, R.id.keycodeheading, "field 'keycodeheading'", TextView.class);
    target.acccodeValue = Utils.findRequiredViewAsType(source, R.id.acccodeValue, "field 'acccodeValue'", TextView.class);
    target.acccodeheading = Utils.findRequiredViewAsType(source, R.id.acccodeheading, "field 'acccodeheading'", TextView.class);
    target.double_call = Utils.findRequiredViewAsType(source, R.id.double_call, "field 'double_call'", ImageView.class);
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", ImageView.class);
    target.doubleup = Utils.findRequiredViewAsType(source, R.id.doubleup, "field 'doubleup'", TextView.class);
    target.doubleupheading = Utils.findRequiredViewAsType(source, R.id.doubleupheading, "field 'doubleupheading'", TextView.class);
    target.timestart = Utils.findRequiredViewAsType(source, R.id.timestart, "field 'timestart'", TextView.class);
    target.timeend = Utils.findRequiredViewAsType(source, R.id.timeend, "field 'timeend'", TextView.class);
    target.card = Utils.findRequiredViewAsType(source, R.id.card, "field 'card'", CardView.class);
    target.startingin = Utils.findRequiredViewAsType(source, R.id.startingin, "field 'startingin'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.logout, "method 'onEvent'");
    logoutView = view;
    // Debounced listener that ignores rapid repeat taps, so logout is not triggered twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.notifications, "method 'onNotifications'");
    notificationsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotifications();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile, "method 'onProfile'");
    profileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfile();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Home target = this.target;
    // A second unbind fails here instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the destroyed layout be garbage-collected.
    target.recyclerView = null;
    target.ongoing = null;
    target.completed = null;
    target.cancelled = null;
    target.homeTitle = null;
    target.clientname = null;
    target.address = null;
    target.keycode = null;
    target.keycodeheading = null;
    target.acccodeValue = null;
    target.acccodeheading = null;
    target.double_call = null;
    target.map = null;
    target.doubleup = null;
    target.doubleupheading = null;
    target.timestart = null;
    target.timeend = null;
    target.card = null;
    target.startingin = null;
    target.count = null;

    // Listeners are removed because they still refer to the Home instance through target.
    logoutView.setOnClickListener(null);
    logoutView = null;
    notificationsView.setOnClickListener(null);
    notificationsView = null;
    profileView.setOnClickListener(null);
    profileView = null;
  }
}
