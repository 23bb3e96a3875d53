/*
 * Finds RecentLinkActivity's three view fields in a root view by id, checks each view's class,
 * assigns it to the activity, and sets the same fields back to null on unbind.
 */
package com.ixdevan.meike365.ui.activity.link;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdevan.meike365.R;
import com.ixdevan.meike365.view.VpSwipeRefreshLayout;

public class RecentLinkActivity_ViewBinding implements Unbinder {
  private RecentLinkActivity target;

  @UiThread
  public RecentLinkActivity_ViewBinding(RecentLinkActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecentLinkActivity_ViewBinding(RecentLinkActivity target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing or the view has another class; any fields assigned
    // before that point stay set.
    target.mVpSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.link_vpSwipeRefreshLayout, "field 'mVpSwipeRefreshLayout'", VpSwipeRefreshLayout.class);
    target.recent_link_rcv = Utils.findRequiredViewAsType(source, R.id.recent_link_rcv, "field 'recent_link_rcv'", RecyclerView.class);
    target.activity_apply_shop_news = Utils.findRequiredViewAsType(source, R.id.activity_apply_shop_news, "field 'activity_apply_shop_news'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentLinkActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVpSwipeRefreshLayout = null;
    target.recent_link_rcv = null;
    target.activity_apply_shop_news = null;
  }
}
