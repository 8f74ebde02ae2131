/*
 * Connects the Clients screen's view fields to the views in its layout and releases them again.
 * The constructor looks up each field by ID under the source view, which defaults to the window's
 * decor view, and fails if one is missing. unbind nulls the fields and the target, so a second
 * call throws.
 */
package com.mivozo.assessment.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivozo.assessment.R;

public class Clients_ViewBinding implements Unbinder {
  private Clients target;

  public Clients_ViewBinding(Clients target) {
    this(target, target.getWindow().getDecorView());
  }

  public Clients_ViewBinding(Clients target, View source) {
    this.target = target;

    target.no_data_view = Utils.findRequiredViewAsType(source, R.id.no_data_view, "field 'no_data_view'", RelativeLayout.class);
    target.heading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'heading'", TextView.class);
    target.rv_holidays = Utils.findRequiredViewAsType(source, R.id.rv_holidays, "field 'rv_holidays'", RecyclerView.class);
    // headingtitle comes from R.id.title, whose name differs from the field's.
    target.headingtitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'headingtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    Clients target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.no_data_view = null;
    target.heading = null;
    target.rv_holidays = null;
    target.headingtitle = null;
  }
}
