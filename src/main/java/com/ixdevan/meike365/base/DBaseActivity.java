/*
 * Gives each screen a shared frame with a title bar and a content area that receives the subclass
 * layout. onCreate runs in a fixed order: the subclass's presenter is created and attached, the
 * frame is inflated and its views are found, and the getActivityLayoutID layout is placed in the
 * content area. ButterKnife then binds, the state view is created, the network label is set, and
 * initView runs last. onDestroy dismisses the loading dialog and detaches the presenter.
 */
package com.ixdevan.meike365.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixdevan.meike365.R;
import com.ixdevan.meike365.stateview.DefaultStateView;
import com.ixdevan.meike365.utils.NetWorkUtils;
import com.ixdevan.meike365.utils.ToastUtil;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

public abstract class DBaseActivity<P extends DBaseContract.BasePresenter>
        extends RxAppCompatActivity implements DBaseContract.BaseView {
    /** 该页面类的上下文 */
    protected Activity mContext;
    /**
     * May be null when initPresenter returns null, and attachView and detachView then skip it.
     */
    protected P mPresenter;

    /** 状态视图实体 */
    protected DefaultStateView mStateView;
    private ImageView iv_bar_base_back, iv_bar_base_image;
    protected TextView tv_bar_base_desc;
    private TextView tv_bar_base_status, tv_base_bar_middle;
    /**
     * Holds only the subclass layout, so both setContentView overrides replace its children and
     * leave the title bar in place.
     */
    private FrameLayout mContentLayout;
    private View title_bar_base;
    private ProgressDialog mDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //无标题栏
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        //可以横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // Runs before mContext is set and before any view exists, so initPresenter must not touch
        // views or mContext.
        mPresenter = initPresenter();
        mContext = this;
        attachView();
        // Must come before initBar, because setBackTitle and the overridden setContentView use
        // iv_bar_base_back and mContentLayout, which stay null until initActionView finds them.
        initActionView();
        initBar();
        // Binding after initBar lets ButterKnife find views of the subclass layout, which by now
        // sit inside the content frame.
        ButterKnife.bind(this);
        initStateView();
        hasNet();
        // Called last, so subclass setup sees bound views, the attached presenter and the state
        // view.
        initView();
    }


    private void initBar() {
        // Any non-empty text makes the back icon visible, so every screen starts with it shown.
        setBackTitle("返回");
        setContentView(getActivityLayoutID());
    }


    @Override
    public void setContentView(int layoutResID) {
        // Clearing first makes a second call replace the earlier layout instead of stacking on it,
        // and onContentChanged then fires as the framework would after its own setContentView.
        mContentLayout.removeAllViews();
        View.inflate(this, layoutResID, mContentLayout);
        onContentChanged();
    }


    @Override
    public void setContentView(View view) {
        mContentLayout.removeAllViews();
        mContentLayout.addView(view);
        onContentChanged();
    }

    //---------------状态视图的显示-----------------//


    /** 获取状态视图 */
    @Override
    public DefaultStateView getStateView() {
        if (mStateView == null) {
            initStateView();
        }
        return mStateView;
    }

    /** 初始化状态视图实体 */
    public void initStateView() {
        mStateView = createStateView();
        mStateView.setRootView((ViewGroup) getWindow().getDecorView());
    }

    /** 创建状态视图实体 */
    public DefaultStateView createStateView() {
        return new DefaultStateView(this);
    }


    private void initActionView() {
        // Calls the superclass method directly because this class's setContentView writes into
        // mContentLayout, which is not yet assigned here.
        super.setContentView(R.layout.activity_base_new);
        tv_base_bar_middle = findViewById(R.id.tv_base_bar_middle);
        mContentLayout = findViewById(R.id.layout_content);
        iv_bar_base_back = findViewById(R.id.iv_bar_base_back);
        iv_bar_base_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_bar_base_image = findViewById(R.id.iv_bar_base_image);
        tv_bar_base_desc = findViewById(R.id.tv_bar_base_desc);
        title_bar_base = findViewById(R.id.title_bar_base);
        tv_bar_base_status = findViewById(R.id.tv_bar_base_status);
    }

    /**
     * 右邊显示图标
     */
    protected ImageView setRightImage(int id) {
        iv_bar_base_image.setImageDrawable(ContextCompat.getDrawable(this, id));
        iv_bar_base_image.setVisibility(View.VISIBLE);
        return iv_bar_base_image;
    }

    /**
     * 设置头部栏是否可见
     */
    public void setTitleBarGone(boolean isGone) {
        if (isGone) {
            title_bar_base.setVisibility(View.GONE);
        } else title_bar_base.setVisibility(View.VISIBLE);
        hasNet();
    }

    /**
     * 获取网络状态
     */
    public void hasNet() {
        // Reads network state once per call, so the label does not follow later connectivity
        // changes by itself. A result of 0 shows the label, and any other value hides it.
        int netStatus = NetWorkUtils.getAPNType(this);
        if (netStatus == 0) {
            tv_bar_base_status.setVisibility(View.VISIBLE);
        } else {
            tv_bar_base_status.setVisibility(View.GONE);
        }
    }

    /**
     * 右邊显示文字
     */
    protected TextView setRightText(final String desc) {
        tv_bar_base_desc.setText(desc);
        tv_bar_base_desc.setVisibility(View.VISIBLE);
        return tv_bar_base_desc;
    }

    /**
     * 右边显示文字
     */
    protected TextView setRightText(final String desc, String textColor) {
        tv_bar_base_desc.setText(desc);
        tv_bar_base_desc.setVisibility(View.VISIBLE);
        // Color.parseColor accepts forms such as "#FF0000" or a named color and throws
        // IllegalArgumentException on anything else.
        tv_bar_base_desc.setTextColor(Color.parseColor(textColor));
        return tv_bar_base_desc;
    }


    /**
     * Only emptiness matters: null or "" hides the back icon, any other text shows it, and the
     * text itself is never displayed.
     */
    public void setBackTitle(String backTitle) {
        if (TextUtils.isEmpty(backTitle))
            iv_bar_base_back.setVisibility(View.GONE);
        else
            iv_bar_base_back.setVisibility(View.VISIBLE);
    }

    /**
     * textColor is a color resource id for ContextCompat.getColor, not a packed ARGB value. An
     * empty title hides the view and leaves its text and color unchanged.
     */
    public void setBarTitle(String middleTitle, int textColor) {
        if (TextUtils.isEmpty(middleTitle))
            tv_base_bar_middle.setVisibility(View.GONE);
        else {
            tv_base_bar_middle.setText(middleTitle);
            tv_base_bar_middle.setVisibility(View.VISIBLE);
            tv_base_bar_middle.setTextColor(ContextCompat.getColor(this, textColor));
        }
    }


    /**
     * These overloads only set text and never change the title's visibility, so a title hidden by
     * an empty setBarTitle(String, int) stays hidden.
     */
    public void setBarTitle(int titleId) {
        tv_base_bar_middle.setText(titleId);
    }

    public void setBarTitle(int titleId, boolean isShowBack) {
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

    public void setBarTitle(CharSequence title, boolean isShowBack) {
        tv_base_bar_middle.setText(title);
        if (isShowBack) {
            iv_bar_base_back.setVisibility(View.VISIBLE);
        } else {
            iv_bar_base_back.setVisibility(View.GONE);
        }
    }

    protected abstract int getActivityLayoutID();

    protected abstract P initPresenter();

    protected abstract void initView();

    private void attachView() {
        if (mPresenter != null) mPresenter.attachView(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving its window, and hideLoading does nothing
        // if the dialog was never shown.
        super.onDestroy();
        hideLoading();
        detachView();
    }

    private void detachView() {
        if (mPresenter != null) mPresenter.detachView();
    }

    @Override
    public void showLoading() {
        // One dialog serves every call, so a second call before hideLoading shows the same one
        // again and hideLoading or onDestroy dismisses it.
        if (mDialog == null) {
            mDialog = new ProgressDialog(this);
        }
        mDialog.show();
    }

    @Override
    public void hideLoading() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void showSuccess(String message) {
        ToastUtil.showShortToast(message);
    }

    @Override
    public void showFailed(String message) {
        ToastUtil.showShortToast(message);
    }

    @Override
    public void showNoNet() {
        ToastUtil.showShortToast("无网络");
    }

    @Override
    public void onRetry() {

    }

    @Override
    public <T> LifecycleTransformer<T> bindToLife() {
        // Delegates to RxAppCompatActivity's bindToLifecycle, which ends a stream at the lifecycle
        // event opposite the one during which it was subscribed.
        return bindToLifecycle();
    }
}
