/*
 * Fills EditInfoActivity's four view fields from the views with matching ids, searching the
 * window's decor view unless another root is given. Each view is cast to its field type, and a
 * missing or wrongly typed view makes construction fail. unbind nulls those fields and drops the
 * target, after which another unbind throws IllegalStateException.
 */
package com.ixdevan.meike365.ui.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdevan.meike365.R;

public class EditInfoActivity_ViewBinding implements Unbinder {
  private EditInfoActivity target;

  @UiThread
  public EditInfoActivity_ViewBinding(EditInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditInfoActivity_ViewBinding(EditInfoActivity target, View source) {
    this.target = target;

    target.act_change_phone = Utils.findRequiredViewAsType(source, R.id.act_change_phone, "field 'act_change_phone'", LinearLayout.class);
    target.edit_shop_info = Utils.findRequiredViewAsType(source, R.id.edit_shop_info, "field 'edit_shop_info'", LinearLayout.class);
    target.edit_user_info = Utils.findRequiredViewAsType(source, R.id.edit_user_info, "field 'edit_user_info'", LinearLayout.class);
    target.user_phone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'user_phone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditInfoActivity target = this.target;
    // Guards against unbinding twice; the target is cleared below before any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.act_change_phone = null;
    target.edit_shop_info = null;
    target.edit_user_info = null;
    target.user_phone = null;
  }
}
