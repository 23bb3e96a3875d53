/*
 * Connects UploadUserInfoActivity's five annotated view fields to the views in its layout by id,
 * and clears them again on unbind.
 */
package com.ixdevan.meike365.ui.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdevan.meike365.R;

public class UploadUserInfoActivity_ViewBinding implements Unbinder {
  private UploadUserInfoActivity target;

  @UiThread
  public UploadUserInfoActivity_ViewBinding(UploadUserInfoActivity target) {
    // With no source view given, the activity's window decor view is used as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadUserInfoActivity_ViewBinding(UploadUserInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, so the
    // layout must contain all five ids.
    target.act_upload_sel_head = Utils.findRequiredViewAsType(source, R.id.act_upload_sel_head, "field 'act_upload_sel_head'", ImageView.class);
    target.act_upload_name = Utils.findRequiredViewAsType(source, R.id.act_upload_name, "field 'act_upload_name'", EditText.class);
    target.act_upload_last = Utils.findRequiredViewAsType(source, R.id.act_upload_last, "field 'act_upload_last'", Button.class);
    target.act_upload_next = Utils.findRequiredViewAsType(source, R.id.act_upload_next, "field 'act_upload_next'", Button.class);
    target.upload_user_step = Utils.findRequiredViewAsType(source, R.id.upload_user_step, "field 'upload_user_step'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadUserInfoActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.act_upload_sel_head = null;
    target.act_upload_name = null;
    target.act_upload_last = null;
    target.act_upload_next = null;
    target.upload_user_step = null;
  }
}
