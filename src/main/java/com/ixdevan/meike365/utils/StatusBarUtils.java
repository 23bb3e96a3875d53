/*
 * Colours the activity's status bar from a colour resource on Android 5.0 and later, and leaves
 * older versions unchanged.
 */
package com.ixdevan.meike365.utils;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

/**
 * 状态栏颜色设置
 */
public class StatusBarUtils {

    /** colorRes为颜色资源ID */
    public void setWindowStatusBarColor(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The window must draw the system bar backgrounds for the status bar colour to show,
            // so this flag is set before the colour.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }
}
