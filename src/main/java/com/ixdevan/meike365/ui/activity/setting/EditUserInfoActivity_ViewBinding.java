/*
 * Binds the three view fields of EditUserInfoActivity to their views by id and clears them on
 * unbind. The one-argument constructor looks the views up from the window's decor view.
 * findRequiredViewAsType fails when an id is missing or its view has another type.
 */
package com.ixdevan.meike365.ui.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdevan.meike365.R;

public class EditUserInfoActivity_ViewBinding implements Unbinder {
    private EditUserInfoActivity target;

    @UiThread
    public EditUserInfoActivity_ViewBinding(EditUserInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditUserInfoActivity_ViewBinding(EditUserInfoActivity target, View source) {
        this.target = target;

        target.act_edit_sel_user_img = Utils.findRequiredViewAsType(source, R.id.act_edit_sel_user_img, "field 'act_edit_sel_user_img'", ImageView.class);
        target.et_user_name = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'et_user_name'", EditText.class);
        target.act_sure_change = Utils.findRequiredViewAsType(source, R.id.act_sure_change, "field 'act_sure_change'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditUserInfoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first, so calling unbind a second time throws at the check above.
        this.target = null;

        target.act_edit_sel_user_img = null;
        target.et_user_name = null;
        target.act_sure_change = null;
    }
}
