package com.ixdevan.meike365.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.ixdevan.meike365.MyApplication;

/**
 * Toast工具类，使用应用的Context
 */
public class ToastUtil {

    public static void showShortToast(String msg) {
        Toast.makeText(MyApplication.context, msg, Toast.LENGTH_SHORT).show();
    }

    /** 屏幕中间显示 */
    public static void showCenterToast(String msg) {
        // 请求失败时调用方传入的 body 为 null，而 null 文字的 Toast 在 show 时抛异常
        Toast toast = Toast.makeText(MyApplication.context, msg == null ? "" : msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
