/*
 * Static string constants read app-wide: app package, video setting, WeChat app ID and login
 * state, and UMENG_KEY.
 */
package com.ixdevan.meike365.gloab;

public class Config {
    public final static String APP_PACKAGE = "";
    public final static String VIDEO_PLUS = "";
    public final static String WECHAT_KEY = "YOUR_WECHAT_APP_ID";
    public final static String WECHAT_LOGIN_STATE = "com.ixdevan.meike365";
    public final static String UMENG_KEY = "";

}
