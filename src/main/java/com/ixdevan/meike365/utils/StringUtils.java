/*
 * Validates mainland mobile numbers with a whole-string regular expression match.
 */
package com.ixdevan.meike365.utils;

/**
 * 字符串工具类
 */
public class StringUtils {

    /** 大陆手机号：1开头，第二位3-9，共11位 */
    public static boolean isMobileNO(String mobiles) {
        // A null argument throws NullPointerException.
        return mobiles.matches("1[3-9]\\d{9}");
    }
}
