/*
 * Binds the three views that RecentClassActivity marks with @BindView by finding each id in a root
 * view and casting it to the field's type; unbind clears them again. Build it after the content
 * view exists. unbind may run only once, because a second call throws.
 */
package com.ixdevan.meike365.ui.activity.class_voice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdevan.meike365.R;
import com.ixdevan.meike365.view.VpSwipeRefreshLayout;

public class RecentClassActivity_ViewBinding implements Unbinder {
    private RecentClassActivity target;

    @UiThread
    public RecentClassActivity_ViewBinding(RecentClassActivity target) {
        // The window's decor view is the root, so the ids are found anywhere in the activity's
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecentClassActivity_ViewBinding(RecentClassActivity target, View source) {
        this.target = target;

        // The quoted text names the field in the error raised when the id is missing or the view
        // has another type.
        target.mVpSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.class_vpSwipeRefreshLayout, "field 'mVpSwipeRefreshLayout'", VpSwipeRefreshLayout.class);
        target.recent_class_rcv = Utils.findRequiredViewAsType(source, R.id.recent_class_rcv, "field 'recent_class_rcv'", RecyclerView.class);
        target.activity_apply_shop_news = Utils.findRequiredViewAsType(source, R.id.activity_apply_shop_news, "field 'activity_apply_shop_news'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecentClassActivity target = this.target;
        // target is cleared before the fields, so a second call to unbind reaches this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVpSwipeRefreshLayout = null;
        target.recent_class_rcv = null;
        target.activity_apply_shop_news = null;
    }
}
