/*
 * Connects the end-visit screen's view fields to its layout and wires its end-task button. Each
 * field is looked up by ID under the source view, which defaults to the window's decor view, and a
 * missing view fails at once. The button gets a debounced click listener that calls Endtask.
 * unbind clears every field and removes that listener through the view kept for it, and a second
 * call throws.
 */
package com.mivozo.assessment.activities;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivozo.assessment.R;
import com.google.android.material.button.MaterialButton;

import rm.com.clocks.ClockImageView;

public class EndVisit_ViewBinding implements Unbinder {
  private EndVisit target;

  /**
   * Kept apart from the field so unbind can still reach the button and remove its listener.
   */
  private View btnEndtaskView;

  public EndVisit_ViewBinding(EndVisit target) {
    this(target, target.getWindow().getDecorView());
  }

  public EndVisit_ViewBinding(final EndVisit target, View source) {
    this.target = target;

    View view;
    // Looked up once as a plain View and then cast, so the same view serves both the field and the
    // click binding. The description names both so the error message covers either use.
    view = Utils.findRequiredView(source, R.id.btn_endtask, "field 'btn_endtask' and method 'Endtask'");
    target.btn_endtask = Utils.castView(view, R.id.btn_endtask, "field 'btn_endtask'", MaterialButton.class);
    btnEndtaskView = view;
    // The debouncing listener drops a click that comes before the previous one has been handled,
    // so a double tap doesn't call Endtask twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Endtask();
      }
    });
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.clocks = Utils.findRequiredViewAsType(source, R.id.clocks, "field 'clocks'", ClockImageView.class);
    // The chronometer field is bound to R.id.tv_count.
    target.chronometer = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'chronometer'", Chronometer.class);
    target.clientname = Utils.findRequiredViewAsType(source, R.id.clientname, "field 'clientname'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.keycode = Utils.findRequiredViewAsType(source, R.id.keycode, "field 'keycode'", TextView.class);
    target.timestart = Utils.findRequiredViewAsType(source, R.id.timestart, "field 'timestart'", TextView.class);
    target.timeend = Utils.findRequiredViewAsType(source, R.id.timeend, "field 'timeend'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.headingtitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'headingtitle'", TextView.class);
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", ImageView.class);
    target.helpline = Utils.findRequiredViewAsType(source, R.id.helpline, "field 'helpline'", LinearLayout.class);
    target.clientid = Utils.findRequiredViewAsType(source, R.id.clientid, "field 'clientid'", TextView.class);
  }

  @Override
  public void unbind() {
    EndVisit target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_endtask = null;
    target.rv = null;
    target.clocks = null;
    target.chronometer = null;
    target.clientname = null;
    target.address = null;
    target.keycode = null;
    target.timestart = null;
    target.timeend = null;
    target.toolbar = null;
    target.headingtitle = null;
    target.map = null;
    target.helpline = null;
    target.clientid = null;

    btnEndtaskView.setOnClickListener(null);
    btnEndtaskView = null;
  }
}
