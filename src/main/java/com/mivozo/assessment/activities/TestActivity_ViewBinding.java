/*
 * Stores TestActivity's title text view in its field on binding and nulls it on unbind.
 */
package com.mivozo.assessment.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivozo.assessment.R;

/**
 * ButterKnife binding for TestActivity. The lookup throws if the id is missing or holds another
 * view type.
 */
public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  public TestActivity_ViewBinding(TestActivity target) {
    // Without a source view, the activity's window decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public TestActivity_ViewBinding(TestActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    TestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A binding unbinds once; a second call finds target null and throws.
    this.target = null;

    target.title = null;
  }
}
