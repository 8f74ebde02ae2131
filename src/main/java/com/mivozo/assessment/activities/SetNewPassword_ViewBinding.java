package com.mivozo.assessment.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivozo.assessment.R;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * Attaches views and click handlers to the target. unbind() reverses every assignment.
 */
public class SetNewPassword_ViewBinding implements Unbinder {
  private SetNewPassword target;

  private View view2131361901;

  private View view2131361933;

  public SetNewPassword_ViewBinding(SetNewPassword target) {
    // The window's decor view is the root, so lookups search the whole layout.
    this(target, target.getWindow().getDecorView());
  }

  public SetNewPassword_ViewBinding(final SetNewPassword target, View source) {
    this.target = target;

    View view;
    // These lookups throw if the id is missing from the inflated layout.
    target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", MaterialEditText.class);
    target.et_confirm_email = Utils.findRequiredViewAsType(source, R.id.et_conf_email, "field 'et_confirm_email'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onEvent'");
    view2131361901 = view;
    // Debouncing drops rapid repeat clicks, so the handler fires once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'Onclick'");
    view2131361933 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick();
      }
    });
  }

  @Override
  public void unbind() {
    SetNewPassword target = this.target;
    // Unbinding is allowed only once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_email = null;
    target.et_confirm_email = null;

    view2131361901.setOnClickListener(null);
    view2131361901 = null;
    view2131361933.setOnClickListener(null);
    view2131361933 = null;
  }
}
