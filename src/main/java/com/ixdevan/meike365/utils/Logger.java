/*
 * Forwards info-level messages to Android's Log under the given tag.
 */
package com.ixdevan.meike365.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class Logger {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
