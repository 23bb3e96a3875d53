/*
 * Fills EditPhoneActivity's two EditText fields, one TextView field and one Button field from
 * views with the same ids. The views are looked up in the decor view or a given root and cast to
 * each field's type, and construction fails if one is missing or mistyped. unbind sets the four
 * fields and the target to null, so calling it again throws IllegalStateException.
 */
package com.ixdevan.meike365.ui.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdevan.meike365.R;

public class EditPhoneActivity_ViewBinding implements Unbinder {
  private EditPhoneActivity target;

  @UiThread
  public EditPhoneActivity_ViewBinding(EditPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditPhoneActivity_ViewBinding(EditPhoneActivity target, View source) {
    this.target = target;

    target.act_new_phone = Utils.findRequiredViewAsType(source, R.id.act_new_phone, "field 'act_new_phone'", EditText.class);
    target.act_phone_code = Utils.findRequiredViewAsType(source, R.id.act_phone_code, "field 'act_phone_code'", EditText.class);
    target.act_send_code = Utils.findRequiredViewAsType(source, R.id.act_send_code, "field 'act_send_code'", TextView.class);
    target.act_sure_change = Utils.findRequiredViewAsType(source, R.id.act_sure_change, "field 'act_sure_change'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditPhoneActivity target = this.target;
    // A null target marks bindings that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.act_new_phone = null;
    target.act_phone_code = null;
    target.act_send_code = null;
    target.act_sure_change = null;
  }
}
