/*
 * Provides a base Activity with a shared title bar, a network status label and a content frame
 * that subclasses fill. onCreate first passes the intent extras to initBundle. If that returns
 * false the activity finishes without building any views. Otherwise the hooks run in a fixed
 * order: initActionView, initBarView, initView, hasNet, init, initUrl, initData. setContentView is
 * overridden to inflate into the content frame, so a subclass's layout sits below the shared bar.
 * The title bar helpers touch fields that are set only in initActionView, so they need onCreate to
 * have reached that step. Umeng session timing is started and stopped in onResume and onPause.
 */
package com.ixdevan.meike365.ui.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevan.meike365.R;
import com.ixdevan.meike365.utils.NetWorkUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 继承Activity, 通用头部Title
 */
public abstract class BaseNewActivity extends FragmentActivity {

    private FrameLayout mContentLayout;
    private ImageView iv_bar_base_back;
    private ImageView iv_bar_base_image;
    private TextView tv_base_bar_middle;
    private TextView tv_bar_base_desc;
    private View title_bar_base;
    private TextView tv_bar_base_status;
    /**
     * Runs right after the shared bar's views are found, so an implementation can call the
     * setBarTitle and setRight helpers here.
     */
    protected abstract void initBarView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() returns null when the intent has no extras, so initBundle must accept null.
        if (initBundle(getIntent().getExtras())) {
            initActionView();
            initBarView();
            initView();
            hasNet();
            init();
            initUrl();
            initData();
        } else {
            finish();
        }

    }

    /**
     * The default accepts every bundle. An override returns false to close the activity before any
     * view setup.
     */
    protected boolean initBundle(Bundle bundle) {
        return true;
    }

    private void initActionView() {

        // super is called because this class overrides setContentView to fill mContentLayout,
        // which is still null at this point.
        super.setContentView(R.layout.activity_base_new);
        tv_base_bar_middle = (TextView) findViewById(R.id.tv_base_bar_middle);

        mContentLayout = (FrameLayout) findViewById(R.id.layout_content);
        iv_bar_base_back = (ImageView) findViewById(R.id.iv_bar_base_back);
        iv_bar_base_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        iv_bar_base_image = (ImageView) findViewById(R.id.iv_bar_base_image);
        tv_bar_base_desc = (TextView) findViewById(R.id.tv_bar_base_desc);
        title_bar_base = findViewById(R.id.title_bar_base);
        tv_bar_base_status = (TextView) findViewById(R.id.tv_bar_base_status);

    }


    /**
     * 判断是否有网
     */
    public void hasNet() {
        // A type of 0 shows the status label and any other value hides it. The check runs only in
        // onCreate and in setTitleBarGone.
        int netStatus = NetWorkUtils.getAPNType(this);
        if (netStatus == 0) {
            tv_bar_base_status.setVisibility(View.VISIBLE);
        } else {
            tv_bar_base_status.setVisibility(View.GONE);
        }
    }


    protected void initView() {

    }

    protected void init() {

    }

    protected void initUrl() {

    }

    protected void initData() {

    }

    /**
     * id is a drawable resource. The view is returned so the caller can attach a click listener.
     */
    protected ImageView setRightImage(int id) {
        iv_bar_base_image.setImageDrawable(ContextCompat.getDrawable(BaseNewActivity.this, id));
        iv_bar_base_image.setVisibility(View.VISIBLE);
        return iv_bar_base_image;
    }

    /**
     * 设置Title是否显示
     */
    public void setTitleBarGone(boolean isGone) {
        if (isGone) {
            title_bar_base.setVisibility(View.GONE);
        } else {
            title_bar_base.setVisibility(View.VISIBLE);
        }
        // Checks the network again each time the bar's visibility changes.
        hasNet();
    }

    /**
     * Shows the right-hand text and returns it so the caller can style it or attach a listener.
     */
    protected TextView setRightText(String desc) {

        tv_bar_base_desc.setText(desc);
        tv_bar_base_desc.setVisibility(View.VISIBLE);
        return tv_bar_base_desc;
    }

    protected TextView setRightText(String desc, int textColor) {

        tv_bar_base_desc.setText(desc);
        tv_bar_base_desc.setVisibility(View.VISIBLE);
        // textColor is a color resource id that ContextCompat.getColor resolves, not an ARGB
        // value.
        tv_bar_base_desc.setTextColor(ContextCompat.getColor(BaseNewActivity.this, textColor));
        return tv_bar_base_desc;
    }

    public void setBackTitle(String backTitle) {
        // Only whether the string is empty matters: it toggles the back arrow, and the text itself
        // is never shown.
        if (TextUtils.isEmpty(backTitle)) {
            iv_bar_base_back.setVisibility(View.GONE);
        } else {
            iv_bar_base_back.setVisibility(View.VISIBLE);
        }
    }

    public void setBarTitle(String middleTitle, int textColor) {
        // An empty or null title hides the middle text and leaves its text and color unchanged.
        if (TextUtils.isEmpty(middleTitle)) {
            tv_base_bar_middle.setVisibility(View.GONE);
        } else {
            tv_base_bar_middle.setText(middleTitle);
            tv_base_bar_middle.setVisibility(View.VISIBLE);
            tv_base_bar_middle.setTextColor(ContextCompat.getColor(BaseNewActivity.this, textColor));
        }
    }

    /**
     * 设置状态栏的标题
     */
    public void setBarTitle(int titleId) {
        // Visibility is not changed here, so a title hidden earlier by an empty string stays
        // hidden.
        tv_base_bar_middle.setText(titleId);
    }

    public void setBarTitle(int titleId, boolean isShowBack) {
        // Same as setBarTitle(int), but it also shows or hides the back arrow.
        tv_base_bar_middle.setText(titleId);
        if (isShowBack) {
            iv_bar_base_back.setVisibility(View.VISIBLE);
        } else {
            iv_bar_base_back.setVisibility(View.GONE);
        }
    }

    public void setBarTitle(CharSequence title) {
        tv_base_bar_middle.setText(title);
    }

    /**
     * 设置状态栏的标题
     */
    public void setBarTitle(CharSequence title, boolean isShowBack) {
        tv_base_bar_middle.setText(title);
        if (isShowBack) {
            iv_bar_base_back.setVisibility(View.VISIBLE);
        } else {
            iv_bar_base_back.setVisibility(View.GONE);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Clearing first means each call replaces the previous content instead of adding to it.
        mContentLayout.removeAllViews();
        View.inflate(this, layoutResID, mContentLayout);
        // Sends the usual content-changed callback, since the framework's own setContentView is
        // bypassed.
        onContentChanged();
    }

    @Override
    public void setContentView(View view) {
        mContentLayout.removeAllViews();
        mContentLayout.addView(view);
        onContentChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause. Both calls must stay for session timing to
        // work.
        MobclickAgent.onResume(this);       // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
