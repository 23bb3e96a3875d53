/*
 * Fills EditSetActivity's log_out and about_365 rows from views with those ids, in the decor view
 * or a given root; each view is required and cast to LinearLayout. unbind nulls both fields and
 * the target, and a second unbind throws IllegalStateException.
 */
package com.ixdevan.meike365.ui.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdevan.meike365.R;

public class EditSetActivity_ViewBinding implements Unbinder {
  private EditSetActivity target;

  @UiThread
  public EditSetActivity_ViewBinding(EditSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditSetActivity_ViewBinding(EditSetActivity target, View source) {
    this.target = target;

    target.log_out = Utils.findRequiredViewAsType(source, R.id.log_out, "field 'log_out'", LinearLayout.class);
    target.about_365 = Utils.findRequiredViewAsType(source, R.id.about_365, "field 'about_365'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes the null check above reject repeated calls.
    this.target = null;

    target.log_out = null;
    target.about_365 = null;
  }
}
