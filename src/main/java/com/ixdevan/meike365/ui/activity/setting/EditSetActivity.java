/*
 * Settings screen with two rows: one routes to the about screen's path, the other logs out.
 * Logging out runs out(), which clears the stored login state first. It then finishes every
 * activity in MyApplication's outLoginList, starts LoginActivity and finishes itself.
 */
package com.ixdevan.meike365.ui.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixdevan.meike365.MyApplication;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.base.DBaseActivity;
import com.ixdevan.meike365.base.DBaseContract;
import com.ixdevan.meike365.bean.UserInfo;
import com.ixdevan.meike365.db.DaoSession;
import com.ixdevan.meike365.db.UserDao;
import com.ixdevan.meike365.ui.activity.account.LoginActivity;
import com.ixdevan.meike365.utils.GreenDaoUtils;
import com.ixdevan.meike365.utils.PreferenceUtil;
import com.lzy.okgo.db.CacheManager;

/**
 * 设置
 */
@Route(path = "/ui/activity/setting/activity_edit_set")
public class EditSetActivity extends DBaseActivity implements View.OnClickListener {

    @BindView(R.id.log_out)
    LinearLayout log_out;

    @BindView(R.id.about_365)
    LinearLayout about_365;

    @Override
    protected int getActivityLayoutID() {
        return R.layout.activity_edit_set;
    }

    @Override
    protected void initView() {
        setBarTitle("设置");
        log_out.setOnClickListener(this);
        about_365.setOnClickListener(this);
    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void showError() {

    }

    @Override
    protected DBaseContract.BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_365:
                // This path equals the @Route value on About365Activity.
                ARouter.getInstance()
                        .build("/ui/activity/setting/activity_about_365")
                        .navigation();
                break;
            case R.id.log_out:
                // Stops repeated taps from running logout twice; it is not re-enabled, because
                // out() finishes this activity.
                log_out.setClickable(false);

                outLogin();
                break;
            default:
                break;
        }
    }

    private void outLogin() {

        out();

    }

    /**
     * Clears the token, preferences, the cached user info, OkGo's cache and the stored user table.
     * It then finishes the tracked activities and opens the login screen.
     */
    private void out() {
        MyApplication.getInstance().setToken("");

        PreferenceUtil.clearSharePref(this);
        // A fresh cleared UserInfo replaces the shared one instead of the old object being
        // changed, so later readers of getUserInfo get this new object rather than the signed-out
        // user's.
        UserInfo userInfo = new UserInfo();
        userInfo.clear();
        MyApplication.getInstance().setUserInfo(userInfo);
        CacheManager.getInstance().clear();

        DaoSession daoSession = ((MyApplication) getApplication()).getDaoSession();

        UserDao userDao = daoSession.getUserDao();

        GreenDaoUtils greenDaoUtils = new GreenDaoUtils();
        greenDaoUtils.deleAll(userDao);

        // Finishes each activity registered for logout; this one is finished separately at the
        // end.
        for (Activity activity : MyApplication.getInstance().outLoginList)
            activity.finish();

        Intent intent = new Intent();
        intent.setClass(EditSetActivity.this,  LoginActivity.class);
        // CLEAR_TOP removes activities above an existing LoginActivity in the task instead of
        // stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        EditSetActivity.this.startActivity(intent);
        finish();
    }
}
