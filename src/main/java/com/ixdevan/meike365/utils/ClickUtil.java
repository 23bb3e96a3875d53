/*
 * Throttles clicks with one static timestamp shared by every caller of isNotFastClick.
 */
package com.ixdevan.meike365.utils;

/**
 * 防止连续点击
 */
public class ClickUtil {

    public static final int DELAY=1000;

    private static long lastClickTime = 0;

    public static boolean isNotFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean flag;
        // Only passing calls move the timestamp, so a click exactly 1000 ms after the last
        // accepted one is still refused.
        if (currentTime - lastClickTime > DELAY) {
            lastClickTime = currentTime;
            flag = true;
        }else{
            flag=false;
        }
        return flag;
    }
}
