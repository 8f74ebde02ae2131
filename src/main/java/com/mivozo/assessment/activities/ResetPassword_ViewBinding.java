/*
 * Links ResetPassword's branch and email fields to their views and wires three click targets: the
 * branch field to onClick, the back view to onEvent and the submit button to Onclick. Each view
 * with a listener is kept so unbind can detach it. unbind also clears the two fields and throws if
 * called a second time.
 */
package com.mivozo.assessment.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivozo.assessment.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ResetPassword_ViewBinding implements Unbinder {
  private ResetPassword target;

  private View etBranchView;

  private View backView;

  private View btnSubmitView;

  public ResetPassword_ViewBinding(ResetPassword target) {
    // Searches from the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ResetPassword_ViewBinding(final ResetPassword target, View source) {
    this.target = target;

    View view;
    // A single lookup both fills the branch field and receives the click listener.
    view = Utils.findRequiredView(source, R.id.et_branch, "field 'et_branch' and method 'onClick'");
    target.et_branch = Utils.castView(view, R.id.et_branch, "field 'et_branch'", MaterialEditText.class);
    etBranchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", MaterialEditText.class);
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
    ResetPassword target = this.target;
    // A null target marks the bindings as already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_branch = null;
    target.et_email = null;

    etBranchView.setOnClickListener(null);
    etBranchView = null;
    backView.setOnClickListener(null);
    backView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
