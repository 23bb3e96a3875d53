/*
 * Holds the server base URL and the relative endpoint paths that callers join to it.
 */
package com.ixdevan.meike365.utils;

public  class Urls {

    /**
     * Ends with a slash, so the relative paths below begin without one.
     */
    public static final String BASE_URL = "https://api.example/";

    public static final String IMAGE_UPLOAD = "product/api/upload";//图片上传

    public static final String LOGIN_URL = "audio/login";//登录地址

    public static final String PHONE_LOGIN = "audio/online/flag";//登录地址

    public static final String MAIN_DATA = "audio/index/data";//主要数据

    public static final String CLASS_DATA = "audio/source/api";//课程数据

    public static final String LINK_DATA = "audio/lifelink/api";//连接数据

    public static final String SHOPINFO_API  = "audio/shopinfo/api";//店铺信息

    public static final String LINK_SEARCH_API  = "365/search";//连接搜索

    public static final String CHECK_SHOPINFO_API  = "audio/check/shop";//检查店铺信息

    /**
     * Holds a full URL rather than a relative path.
     */
    public static final String QINIU_TOKEN_URL  = "https://api.example/";//获取七牛云 token

    public static final String POSTER_DATA  = "audio/poster/manage";//获取个人海报

    public static final String POSTER_BG_TITLE  = "audio/poster/limit";//获取背景 和频率标题

    public static final String POST_HISTORY_LIST  = "audio/poster/history";//获取个人历史统计

    public static final String SHARE_LINK  = "audio/share/link";//分享链接

    public static final String ME_DATA  = "audio/ask/history";//  获取我的听记录

    public static final String VIP_USER_INFO  = "/audio/yuangong/info";//  获取用户信息

    public static final String RECORD_HISTORY  = "audio/record/history";//  获取记录历史

    /**
     * Same path as ME_DATA, so both constants reach the same endpoint.
     */
    public static final String GET_ASK_DATA  = "audio/ask/history";//获取问诊记录

}
