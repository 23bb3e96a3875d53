/*
 * Sets up the app-wide services once per process in onCreate: routing, OkGo, the greenDAO
 * database, WeChat and analytics. It also keeps the session state that screens read through
 * getInstance: the login token, the user info and one shared DaoSession. setToken also pushes the
 * token into OkGo's common headers, so later requests carry it.
 */
package com.ixdevan.meike365;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixdevan.meike365.bean.UserInfo;
import com.ixdevan.meike365.db.DaoMaster;
import com.ixdevan.meike365.db.DaoSession;
import com.ixdevan.meike365.gloab.Config;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：初始化路由、网络、数据库、微信与友盟，并保存当前登录信息
 */
public class MyApplication extends Application {
    /**
     * Assigned in onCreate, so getInstance returns null before the Application has been created.
     */
    private static MyApplication instance;
    public static Context context;
    public static IWXAPI mWxApi;
    /** 登录流程中打开的界面，进入主界面时关闭 */
    public List<Activity> loginList = new ArrayList<>();
    /** 登录后打开的界面，注销时关闭 */
    public List<Activity> outLoginList = new ArrayList<>();
    private String token;
    /**
     * Stays null until setUserInfo is called.
     */
    private UserInfo userInfo;
    private DaoSession daoSession;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the initialisers run, so anything they trigger can already reach getInstance.
        instance = this;
        context = getApplicationContext();
        ARouter.init(this);
        OkGo.getInstance().init(this);
        // DevOpenHelper opens or creates meike365.db and, when the schema version changes, drops
        // and rebuilds the tables; every caller of getDaoSession gets this one session.
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "meike365.db").getWritableDb()).newSession();
        // The same key is used both to create the API object and to register the app.
        mWxApi = WXAPIFactory.createWXAPI(this, Config.WECHAT_KEY, true);
        mWxApi.registerApp(Config.WECHAT_KEY);
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, Config.UMENG_KEY, "meike365"));
    }

    public String getToken() {
        return token;
    }

    /** 同时设为OkGo的公共请求头Authorization，冷启动恢复的token也随请求发出 */
    public void setToken(String token) {
        this.token = token;
        HttpHeaders headers = new HttpHeaders();
        headers.put("Authorization", token);
        OkGo.getInstance().addCommonHeaders(headers);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
