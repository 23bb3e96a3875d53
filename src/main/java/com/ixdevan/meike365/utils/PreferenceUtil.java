/*
 * Reads and writes string and int values in one private SharedPreferences file named by NAME,
 * fetching that file from the given context on each call. Writes use apply, so the value is in
 * memory at once and reaches disk in the background. clearSharePref removes every key in the file.
 */
package com.ixdevan.meike365.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences读写工具类
 */
public class PreferenceUtil {
    private static final String NAME = "meike365";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setStringValue(String key, String value, Context context) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static String getStringValue(String key, String defValue, Context context) {
        // Returns defValue when the key is absent; a key stored through setIntValue makes
        // getString throw ClassCastException.
        return getSp(context).getString(key, defValue);
    }

    public static void setIntValue(String key, int value, Context context) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static int getIntValue(String key, int defValue, Context context) {
        return getSp(context).getInt(key, defValue);
    }

    /** 清空所有保存的数据 */
    public static void clearSharePref(Context context) {
        getSp(context).edit().clear().apply();
    }
}
