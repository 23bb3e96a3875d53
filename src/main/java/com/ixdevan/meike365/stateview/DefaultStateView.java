/*
 * Overlays one of four prebuilt state screens on a root view group: loading, data error, network
 * error or empty. Each show call first removes whichever overlay is present, so at most one is
 * attached at a time; showContent removes it to reveal the real content. setRootView has to come
 * before any show call, because show adds the overlay to mRootView.
 */
package com.ixdevan.meike365.stateview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 默认状态视图：加载中、数据错误、网络错误、数据为空，盖在根布局上显示
 */
public class DefaultStateView implements IStateView {
    private ViewGroup mRootView;
    /**
     * The overlay now attached, or null while the content is visible.
     */
    private View mCurrentView;
    private final View mLoadingView;
    private final View mDataErrorView;
    private final View mNetErrorView;
    private final View mDataEmptyView;

    public DefaultStateView(Context context) {
        mLoadingView = wrap(context, new ProgressBar(context));
        mDataErrorView = wrap(context, createText(context, "数据加载失败，点击重试"));
        mNetErrorView = wrap(context, createText(context, "网络不可用，请检查网络"));
        mDataEmptyView = wrap(context, createText(context, "暂无数据，点击刷新"));
    }

    private static TextView createText(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.parseColor("#999999"));
        return textView;
    }

    /** 白色背景、内容居中、拦截点击的容器 */
    private static View wrap(Context context, View child) {
        FrameLayout layout = new FrameLayout(context);
        layout.setBackgroundColor(Color.WHITE);
        // Being clickable, the white container consumes taps so they do not reach the content
        // under it.
        layout.setClickable(true);
        layout.addView(child, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return layout;
    }

    /** 设置状态视图所在的根布局 */
    public void setRootView(ViewGroup rootView) {
        // Clears any overlay from the previous root before switching; showContent removes it from
        // its own parent.
        showContent();
        mRootView = rootView;
    }

    /** 点击空数据或数据错误视图：隐藏状态视图并回调刷新 */
    public void setNoDataRefreashClickListener(final View.OnClickListener listener) {
        // Only the empty and data-error views get this listener; the network-error view has none.
        View.OnClickListener retry = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay is removed before the callback so that the callback can show loading
                // or another state.
                showContent();
                listener.onClick(v);
            }
        };
        mDataEmptyView.setOnClickListener(retry);
        mDataErrorView.setOnClickListener(retry);
    }

    private void show(View view) {
        showContent();
        // Added as the last child at full size so it covers the root's content.
        mRootView.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCurrentView = view;
    }

    @Override
    public void showContent() {
        if (mCurrentView != null) {
            ((ViewGroup) mCurrentView.getParent()).removeView(mCurrentView);
            mCurrentView = null;
        }
    }

    @Override
    public void showLoading() {
        show(mLoadingView);
    }

    @Override
    public void showDataError() {
        show(mDataErrorView);
    }

    @Override
    public void shownNetError() {
        show(mNetErrorView);
    }

    @Override
    public void showDataEmpty() {
        show(mDataEmptyView);
    }
}
