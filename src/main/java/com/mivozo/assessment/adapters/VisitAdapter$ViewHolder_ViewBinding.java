/*
 * Binds the visit row's views into the fields of a VisitAdapter.ViewHolder, and later releases
 * them. The constructor looks up twenty views in the inflated row by resource id and assigns each
 * one to the matching holder field. unbind then sets all of those fields back to null. The holder
 * is kept in target between the two calls, and target also records whether the bindings are still
 * live. So construction must come first, and unbind may succeed only once.
 */
package com.mivozo.assessment.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivozo.assessment.R;

public class VisitAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind. A null value means the holder's fields
   * have already been released.
   */
  private VisitAdapter.ViewHolder target;

  public VisitAdapter$ViewHolder_ViewBinding(VisitAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup searches the row for the id and casts the view to the given class. ButterKnife's
    // Utils throws when the id is absent or the type does not match, naming the quoted field in
    // its message. A layout missing any of these views therefore fails here, when the holder is
    // created.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card, "field 'cardView'", CardView.class);
    target.clientname = Utils.findRequiredViewAsType(source, R.id.clientname, "field 'clientname'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.keycode = Utils.findRequiredViewAsType(source, R.id.keycode, "field 'keycode'", TextView.class);
    target.keycodeheading = Utils.findRequiredViewAsType(source, R.id.keycodeheading, "field 'keycodeheading'", TextView.class);
    target.timestart = Utils.findRequiredViewAsType(source, R.id.timestart, "field 'timestart'", TextView.class);
    target.timeend = Utils.findRequiredViewAsType(source, R.id.timeend, "field 'timeend'", TextView.class);
    target.double_call = Utils.findRequiredViewAsType(source, R.id.double_call, "field 'double_call'", ImageView.class);
    target.doubleup = Utils.findRequiredViewAsType(source, R.id.doubleup, "field 'doubleup'", TextView.class);
    target.doubleupheading = Utils.findRequiredViewAsType(source, R.id.doubleupheading, "field 'doubleupheading'", TextView.class);
    target.cross = Utils.findRequiredViewAsType(source, R.id.cross, "field 'cross'", ImageView.class);
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", ImageView.class);
    target.acccodeheading = Utils.findRequiredViewAsType(source, R.id.acccodeheading, "field 'acccodeheading'", TextView.class);
    target.acccodeValue = Utils.findRequiredViewAsType(source, R.id.acccodeValue, "field 'acccodeValue'", TextView.class);
    target.statusbg = Utils.findRequiredViewAsType(source, R.id.statusbg, "field 'statusbg'", RelativeLayout.class);
    target.statusicon = Utils.findRequiredViewAsType(source, R.id.statusicon, "field 'statusicon'", ImageView.class);
    target.punctual_flag = Utils.findRequiredViewAsType(source, R.id.punctual_flag, "field 'punctual_flag'", TextView.class);
    target.medications = Utils.findRequiredViewAsType(source, R.id.medications, "field 'medications'", ImageView.class);
    target.clientid = Utils.findRequiredViewAsType(source, R.id.clientid, "field 'clientid'", TextView.class);
    target.branch = Utils.findRequiredViewAsType(source, R.id.branch, "field 'branch'", TextView.class);
  }

  @Override
  public void unbind() {
    VisitAdapter.ViewHolder target = this.target;
    // The check runs before anything is cleared, so a second call fails at once rather than
    // passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field drops the holder's references to the row views. Any later use of
    // these fields through the holder will see null.
    target.cardView = null;
    target.clientname = null;
    target.address = null;
    target.keycode = null;
    target.keycodeheading = null;
    target.timestart = null;
    target.timeend = null;
    target.double_call = null;
    target.doubleup = null;
    target.doubleupheading = null;
    target.cross = null;
    target.map = null;
    target.acccodeheading = null;
    target.acccodeValue = null;
    target.statusbg = null;
    target.statusicon = null;
    target.punctual_flag = null;
    target.medications = null;
    target.clientid = null;
    target.branch = null;
  }
}
