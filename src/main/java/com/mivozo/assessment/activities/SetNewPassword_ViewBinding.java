/*
 * Binds SetNewPassword's two edit-text fields and its back and submit clicks to views found by id
 * under a source view, and undoes all of it in unbind. The one-argument constructor searches from
 * the activity window's decor view. Clicks go through debounced listeners that call onEvent or
 * Onclick on the target.
 */
package com.mivozo.assessment.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivozo.assessment.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class SetNewPassword_ViewBinding implements Unbinder {
  private SetNewPassword target;

  /**
   * Kept so unbind can detach the listener that was set on this view.
   */
  private View backView;

  private View btnSubmitView;

  public SetNewPassword_ViewBinding(SetNewPassword target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetNewPassword_ViewBinding(final SetNewPassword target, View source) {
    this.target = target;

    View view;
    // Fails if the view is missing or has another type, and the quoted text names the field in
    // that error.
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_password'", MaterialEditText.class);
    target.et_confirm_password = Utils.findRequiredViewAsType(source, R.id.et_conf_email, "field 'et_confirm_password'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onEvent'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'Onclick'");
    btnSubmitView = view;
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
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_password = null;
    target.et_confirm_password = null;

    backView.setOnClickListener(null);
    backView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
