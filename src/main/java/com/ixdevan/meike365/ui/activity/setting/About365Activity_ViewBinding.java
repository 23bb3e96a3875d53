/*
 * Connects About365Activity's six view fields to the views with matching ids, and disconnects them
 * again. The one-argument constructor searches the window's decor view, while the two-argument one
 * searches any given root. Each view is cast to its field type, and construction fails when an id
 * is absent or of the wrong type. unbind nulls every field and the stored target, so a second call
 * throws IllegalStateException.
 */
package com.ixdevan.meike365.ui.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdevan.meike365.R;

public class About365Activity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; it is what detects a repeated unbind.
   */
  private About365Activity target;

  @UiThread
  public About365Activity_ViewBinding(About365Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public About365Activity_ViewBinding(About365Activity target, View source) {
    this.target = target;

    target.to_score = Utils.findRequiredViewAsType(source, R.id.to_score, "field 'to_score'", LinearLayout.class);
    target.version_update = Utils.findRequiredViewAsType(source, R.id.version_update, "field 'version_update'", LinearLayout.class);
    target.iv_update_new_version = Utils.findRequiredViewAsType(source, R.id.iv_update_new_version, "field 'iv_update_new_version'", ImageView.class);
    target.tv_version_code = Utils.findRequiredViewAsType(source, R.id.tv_version_code, "field 'tv_version_code'", TextView.class);
    target.ll_setting_shiyongxieyi = Utils.findRequiredViewAsType(source, R.id.ll_setting_shiyongxieyi, "field 'll_setting_shiyongxieyi'", LinearLayout.class);
    target.ll_setting_yinsixieyi = Utils.findRequiredViewAsType(source, R.id.ll_setting_yinsixieyi, "field 'll_setting_yinsixieyi'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    About365Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding stops referencing the activity even though the
    // field resets follow.
    this.target = null;

    target.to_score = null;
    target.version_update = null;
    target.iv_update_new_version = null;
    target.tv_version_code = null;
    target.ll_setting_shiyongxieyi = null;
    target.ll_setting_yinsixieyi = null;
  }
}
