/*
 * Chooses the first screen. Without a saved token it opens LoginActivity and finishes at once.
 * With one, it loads the local user profile into the application, copies the token to the "token"
 * key that MainActivity reads, stores the profile through the user DAO, and opens MainActivity
 * 2000 ms later. initBarView hides the title bar and sets the layout before handleSplash runs.
 */
package com.ixdevan.meike365.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.ixdevan.meike365.MyApplication;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.bean.UserInfo;
import com.ixdevan.meike365.db.DaoSession;
import com.ixdevan.meike365.db.UserDao;
import com.ixdevan.meike365.ui.activity.account.LoginActivity;
import com.ixdevan.meike365.ui.base.BaseNewActivity;
import com.ixdevan.meike365.utils.GreenDaoUtils;
import com.ixdevan.meike365.utils.PreferenceUtil;

public class SplashActivity extends BaseNewActivity {

    private Handler handler = new Handler();

    @Override
    protected void initBarView() {
        setTitleBarGone(true);
        setContentView(R.layout.activity_splash);
        handleSplash();
    }

    /**
     * 闪屏页处理
     */
    private void handleSplash() {
        String token = PreferenceUtil.getStringValue(getString(R.string.meike365_user_token), "", this);
        // An empty default means a missing preference takes the login path, the same as an empty
        // saved value.
        if (TextUtils.isEmpty(token)) {
            //没登陆
            Intent intent = new Intent(SplashActivity.this, LoginActivity.class); //登陆页
            startActivity(intent);
            // Finishing here removes the splash from the back stack, so Back from login does not
            // return to it.
            finish();
        } else {
            //已经登陆
            //加载本地用户信息
            UserInfo info = new UserInfo();
            info.loadFromLocal(this);
            MyApplication.getInstance().setUserInfo(info);
            MyApplication.getInstance().setToken(token);
            PreferenceUtil.setStringValue("token", token, this);

            DaoSession daoSession = ((MyApplication) getApplication()).getDaoSession();
            UserDao mUserDao = daoSession.getUserDao();
            GreenDaoUtils utils = new GreenDaoUtils();
            utils.deleAll(mUserDao);
            utils.insert(mUserDao, info);
            // The main screen opens 2000 ms later, and only on the logged-in path, unless the
            // screen is destroyed first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    redirectTo();
                }
            }, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null argument removes every pending callback on this handler, dropping the delayed
        // redirect.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 页面跳转
     */
    private void redirectTo() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
