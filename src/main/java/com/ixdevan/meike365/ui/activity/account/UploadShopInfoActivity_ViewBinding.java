/*
 * Binds UploadShopInfoActivity's view fields to views in its layout, in the ButterKnife manner,
 * and clears them again on unbind. The constructor fills each field by id from a source view.
 * unbind nulls the same fields, and it may be called only once per binding.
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

public class UploadShopInfoActivity_ViewBinding implements Unbinder {
  private UploadShopInfoActivity target;

  @UiThread
  public UploadShopInfoActivity_ViewBinding(UploadShopInfoActivity target) {
    // With no source given, the window's decor view is searched, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadShopInfoActivity_ViewBinding(UploadShopInfoActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from the layout or
    // the view has a different type.
    target.act_upload_sel_shop_img = Utils.findRequiredViewAsType(source, R.id.act_upload_sel_shop_img, "field 'act_upload_sel_shop_img'", ImageView.class);
    target.act_upload_shop_name = Utils.findRequiredViewAsType(source, R.id.act_upload_shop_name, "field 'act_upload_shop_name'", EditText.class);
    target.upload_shop_step = Utils.findRequiredViewAsType(source, R.id.upload_shop_step, "field 'upload_shop_step'", TextView.class);
    target.act_upload_last = Utils.findRequiredViewAsType(source, R.id.act_upload_last, "field 'act_upload_last'", Button.class);
    target.act_upload_done = Utils.findRequiredViewAsType(source, R.id.act_upload_done, "field 'act_upload_done'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadShopInfoActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from keeping references to its views after unbinding.
    target.act_upload_sel_shop_img = null;
    target.act_upload_shop_name = null;
    target.upload_shop_step = null;
    target.act_upload_last = null;
    target.act_upload_done = null;
  }
}
