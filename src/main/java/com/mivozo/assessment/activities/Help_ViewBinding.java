/*
 * Wires the help screen's phone and email views to the CallEvent and EmailEvent handlers through
 * debounced click listeners, and binds no fields. Both views are kept so unbind can remove their
 * listeners. A second unbind throws because the target is already null.
 */
package com.mivozo.assessment.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivozo.assessment.R;

public class Help_ViewBinding implements Unbinder {
  private Help target;

  /**
   * Held only so unbind can detach its listener.
   */
  private View telView;

  private View emailView;

  public Help_ViewBinding(Help target) {
    this(target, target.getWindow().getDecorView());
  }

  public Help_ViewBinding(final Help target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tel, "method 'CallEvent'");
    telView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.CallEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.email, "method 'EmailEvent'");
    emailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.EmailEvent();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    telView.setOnClickListener(null);
    telView = null;
    emailView.setOnClickListener(null);
    emailView = null;
  }
}
