/*
 * Route path constants for the ARouter library. An activity opts in by putting one in its @Route
 * annotation, as MainActivity does with ACTIVITY_MAIN, and callers navigate with the same string.
 * The values must stay compile-time constants because annotation arguments require them. Paths are
 * grouped by folder segment under /ui/activity: account, poster, link, class_voice, setting and
 * web. ARouter takes the first path segment as the group, so every route here falls into the "ui"
 * group.
 */
package com.ixdevan.meike365.net;

/**
 * Holds constants only; every field is a public static final String literal.
 */
public class ActivityRouter {

    public final static String ACTIVITY_MAIN = "/ui/activity/activity_main";
    public final static String ACTIVITY_LOGIN = "/ui/activity/account/activity_login";
    public final static String ACTIVITY_PHONE_LOGIN = "/ui/activity/account/activity_phone_login";
    public final static String ACTIVITY_BIND_PHONE = "/ui/activity/account/activity_bind_phone";
    public final static String ACTIVITY_UPLOAD_SHOP = "/ui/activity/account/activity_upload_shop";
    public final static String ACTIVITY_UPLOAD_USER = "/ui/activity/account/activity_upload_user";
    public final static String ACTIVITY_EDIT_POSTER = "/ui/activity/poster/activity_edit_poster";
    public final static String ACTIVITY_RECENT_POSTER = "/ui/activity/poster/activity_recent_poster";
    public final static String ACTIVITY_POSTER_LIST = "/ui/activity/poster/activity_poster_list";
    public final static String ACTIVITY_POSTER = "/ui/activity/poster/activity_poster";
    public final static String ACTIVITY_LINK = "/ui/activity/link/activity_link";
    public final static String ACTIVITY_LINK_DETAIL = "/ui/activity/link/activity_link_detail";
    public final static String ACTIVITY_RECENT_LINK = "/ui/activity/link/activity_recent_link";
    public final static String ACTIVITY_SEARCH_LINK = "/ui/activity/link/activity_search_link";
    public final static String ACTIVITY_CLASS = "/ui/activity/class_voice/activity_class";
    public final static String ACTIVITY_CLASS_VOICE_PLAY = "/ui/activity/class_voice/activity_class_voice_play";
    public final static String ACTIVITY_RECENT_CLASS = "/ui/activity/class_voice/activity_recent_class";
    public final static String ACTIVITY_EDIT_SET = "/ui/activity/setting/activity_edit_set";
    public final static String ACTIVITY_EDIT_SHOP_INFO = "/ui/activity/setting/activity_edit_shop_info";
    public final static String ACTIVITY_EDIT_USER_INFO = "/ui/activity/setting/activity_edit_user_info";
    public final static String ACTIVITY_EDIT_INFO = "/ui/activity/setting/activity_edit_info";
    public final static String ACTIVITY_EDIT_PHONE = "/ui/activity/setting/activity_edit_phone";
    public final static String ACTIVITY_ABOUT_365 = "/ui/activity/setting/activity_about_365";
    public final static String ACTIVITY_WEB_PREVIEW = "/ui/activity/web/activity_preview";
}
