/*
 * Binds the StartVisit screen's view fields and its start-task click to views found under a root
 * view, and releases them again on unbind. The one-argument constructor uses the activity's window
 * decor view as that root. The two-argument constructor looks up each view by id and throws when a
 * view is missing or has another type. unbind nulls every bound field on the target and detaches
 * the click listener, so it can run only once per binding.
 */
package com.mivozo.assessment.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivozo.assessment.R;

public class StartVisit_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the fields it filled; a null value marks bindings that are already
   * cleared.
   */
  private StartVisit target;

  /**
   * Held here as well as wired to the target, because unbind must remove the listener it set on
   * this view.
   */
  private View btnStarttask;

  public StartVisit_ViewBinding(StartVisit target) {
    // The decor view is the root of the whole window, so every id in the activity's layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  public StartVisit_ViewBinding(final StartVisit target, View source) {
    this.target = target;

    target.rv_visit = Utils.findRequiredViewAsType(source, R.id.rv_visit, "field 'rv_visit'", RecyclerView.class);
    target.no_data_view = Utils.findRequiredViewAsType(source, R.id.no_data_view, "field 'no_data_view'", RelativeLayout.class);
    target.heading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'heading'", TextView.class);
    target.clientname = Utils.findRequiredViewAsType(source, R.id.clientname, "field 'clientname'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.keycode = Utils.findRequiredViewAsType(source, R.id.keycode, "field 'keycode'", TextView.class);
    target.timestart = Utils.findRequiredViewAsType(source, R.id.timestart, "field 'timestart'", TextView.class);
    target.timeend = Utils.findRequiredViewAsType(source, R.id.timeend, "field 'timeend'", TextView.class);
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", ImageView.class);
    target.clientid = Utils.findRequiredViewAsType(source, R.id.clientid, "field 'clientid'", TextView.class);
    // Only a plain View is needed for a click, so no type check is made; the text names the bound
    // method in the error message.
    btnStarttask = Utils.findRequiredView(source, R.id.btn_starttask, "method 'onEvent'");
    btnStarttask.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEvent();
      }
    });
  }

  @Override
  public void unbind() {
    StartVisit target = this.target;
    // A second call finds the target already nulled and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_visit = null;
    target.no_data_view = null;
    target.heading = null;
    target.clientname = null;
    target.address = null;
    target.keycode = null;
    target.timestart = null;
    target.timeend = null;
    target.map = null;
    target.clientid = null;

    // Detaching the listener drops this view's reference to the anonymous listener, which holds
    // the target.
    btnStarttask.setOnClickListener(null);
    btnStarttask = null;
  }
}
