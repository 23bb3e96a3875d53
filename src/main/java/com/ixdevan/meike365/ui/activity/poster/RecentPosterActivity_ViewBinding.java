/*
 * Connects RecentPosterActivity's three @BindView fields to views found by ID, and clears them
 * again on unbind. The one-argument constructor searches the activity's window decor view.
 * Utils.findRequiredViewAsType throws if a view is missing or of the wrong type, naming the field
 * in its message.
 */
package com.ixdevan.meike365.ui.activity.poster;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdevan.meike365.R;
import com.ixdevan.meike365.view.VpSwipeRefreshLayout;

public class RecentPosterActivity_ViewBinding implements Unbinder {
    /**
     * Set to null on unbind, which marks these bindings as cleared.
     */
    private RecentPosterActivity target;

    @UiThread
    public RecentPosterActivity_ViewBinding(RecentPosterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecentPosterActivity_ViewBinding(RecentPosterActivity target, View source) {
        this.target = target;

        target.mVpSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.poster_vpSwipeRefreshLayout, "field 'mVpSwipeRefreshLayout'", VpSwipeRefreshLayout.class);
        target.recent_poster_rcv = Utils.findRequiredViewAsType(source, R.id.recent_poster_rcv, "field 'recent_poster_rcv'", RecyclerView.class);
        target.activity_apply_shop_news = Utils.findRequiredViewAsType(source, R.id.activity_apply_shop_news, "field 'activity_apply_shop_news'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecentPosterActivity target = this.target;
        // A second unbind fails here instead of silently repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so the binding no longer holds the activity.
        this.target = null;

        target.mVpSwipeRefreshLayout = null;
        target.recent_poster_rcv = null;
        target.activity_apply_shop_news = null;
    }
}
