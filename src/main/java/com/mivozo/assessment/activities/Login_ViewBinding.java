/*
 * Connects Login's annotated fields and click handlers to the views of its layout, and undoes that
 * in unbind. The constructor looks up each required id under the given root, stores the widgets in
 * Login's fields and attaches listeners that call onClick for the branch field and onEvent for the
 * forgot-password view. Views with listeners are also kept here so unbind can detach them; unbind
 * may run once, and a second call throws.
 */
package com.mivozo.assessment.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivozo.assessment.R;
import com.google.android.material.button.MaterialButton;
import com.rengwuxian.materialedittext.MaterialEditText;

public class Login_ViewBinding implements Unbinder {
  private Login target;

  private View etBranchView;

  private View forgotPasswordView;

  public Login_ViewBinding(Login target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public Login_ViewBinding(final Login target, View source) {
    this.target = target;

    View view;
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", MaterialButton.class);
    view = Utils.findRequiredView(source, R.id.et_branch, "field 'et_branch' and method 'onClick'");
    target.et_branch = Utils.castView(view, R.id.et_branch, "field 'et_branch'", MaterialEditText.class);
    etBranchView = view;
    // Debounced listener filters rapid repeat clicks, so a quick double tap does not open two
    // dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", MaterialEditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.remember = Utils.findRequiredViewAsType(source, R.id.remember, "field 'remember'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.forgotpassword, "method 'onEvent'");
    forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEvent();
      }
    });
  }

  @Override
  public void unbind() {
    Login target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_login = null;
    target.et_branch = null;
    target.et_email = null;
    target.et_password = null;
    target.remember = null;

    etBranchView.setOnClickListener(null);
    etBranchView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
  }
}
