/*
 * Connects a MedicationsAdapter.ViewHolder to the views of one row and later releases them. The
 * constructor looks up each view by id inside source, checks its type and assigns it to the
 * matching holder field. unbind clears those fields again. The binding keeps the holder in target,
 * which unbind also uses to tell whether clearing has already happened.
 */
package com.mivozo.assessment.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivozo.assessment.R;
import com.mivozo.assessment.utils.ElegantNumberPicker;

public class MedicationsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind sets it to null, so a null value means the bindings
   * were already cleared.
   */
  private MedicationsAdapter.ViewHolder target;

  /**
   * Every lookup is required. If an id is absent from source or its view has an incompatible type,
   * ButterKnife throws, and the fields assigned before that point stay set.
   */
  public MedicationsAdapter$ViewHolder_ViewBinding(MedicationsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted text only names the field in the error message raised when this lookup fails.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.tick = Utils.findRequiredViewAsType(source, R.id.tick, "field 'tick'", CheckBox.class);
    target.qtyView = Utils.findRequiredViewAsType(source, R.id.qtyview, "field 'qtyView'", ElegantNumberPicker.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.dosage = Utils.findRequiredViewAsType(source, R.id.dosage, "field 'dosage'", TextView.class);
    target.frequency = Utils.findRequiredViewAsType(source, R.id.frequency, "field 'frequency'", TextView.class);
    target.method = Utils.findRequiredViewAsType(source, R.id.method, "field 'method'", TextView.class);
    target.rl_branch = Utils.findRequiredViewAsType(source, R.id.rl_branch, "field 'rl_branch'", FrameLayout.class);
    target.comments = Utils.findRequiredViewAsType(source, R.id.comments, "field 'comments'", ImageView.class);
    target.commentValue = Utils.findRequiredViewAsType(source, R.id.commentValue, "field 'commentValue'", EditText.class);
    target.a = Utils.findRequiredViewAsType(source, R.id.a, "field 'a'", TextView.class);
    target.na = Utils.findRequiredViewAsType(source, R.id.na, "field 'na'", TextView.class);
    target.lo = Utils.findRequiredViewAsType(source, R.id.lo, "field 'lo'", TextView.class);
    target.r = Utils.findRequiredViewAsType(source, R.id.r, "field 'r'", TextView.class);
    target.nr = Utils.findRequiredViewAsType(source, R.id.nr, "field 'nr'", TextView.class);
    target.o = Utils.findRequiredViewAsType(source, R.id.o, "field 'o'", TextView.class);
    target.prn = Utils.findRequiredViewAsType(source, R.id.prn, "field 'prn'", TextView.class);
    // DisableView is bound as a RelativeLayout, so the row layout must give that id a view of a
    // compatible type.
    target.DisableView = Utils.findRequiredViewAsType(source, R.id.DisableView, "field 'DisableView'", RelativeLayout.class);
    target.history_view = Utils.findRequiredViewAsType(source, R.id.history_view, "field 'history_view'", LinearLayout.class);
    target.history_carer = Utils.findRequiredViewAsType(source, R.id.history_carer, "field 'history_carer'", TextView.class);
    target.history_date = Utils.findRequiredViewAsType(source, R.id.history_date, "field 'history_date'", TextView.class);
    target.history_time = Utils.findRequiredViewAsType(source, R.id.history_time, "field 'history_time'", TextView.class);
    target.history_comments = Utils.findRequiredViewAsType(source, R.id.history_comments, "field 'history_comments'", TextView.class);
  }

  @Override
  public void unbind() {
    MedicationsAdapter.ViewHolder target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer holds the holder once unbinding starts.
    this.target = null;

    // Dropping the view references lets the row's views be collected even if the holder object
    // outlives them.
    target.name = null;
    target.tick = null;
    target.qtyView = null;
    target.time = null;
    target.dosage = null;
    target.frequency = null;
    target.method = null;
    target.rl_branch = null;
    target.comments = null;
    target.commentValue = null;
    target.a = null;
    target.na = null;
    target.lo = null;
    target.r = null;
    target.nr = null;
    target.o = null;
    target.prn = null;
    target.DisableView = null;
    target.history_view = null;
    target.history_carer = null;
    target.history_date = null;
    target.history_time = null;
    target.history_comments = null;
  }
}
