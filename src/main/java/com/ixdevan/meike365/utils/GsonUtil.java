/*
 * Parses JSON into an instance of the given class with a new Gson.
 */
package com.ixdevan.meike365.utils;

import com.google.gson.Gson;

/**
 * Gson解析工具类
 */
public class GsonUtil {

    public static <T> T parseJsonToBean(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }
}
