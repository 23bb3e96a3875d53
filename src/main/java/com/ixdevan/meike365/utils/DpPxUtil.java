/*
 * Converts dp to pixels by screen density, adding 0.5 so truncation rounds: 3 dp at 1.5 gives 5.
 */
package com.ixdevan.meike365.utils;

import android.content.Context;

/**
 * dp与px转换
 */
public class DpPxUtil {

    public static int dp2px(int dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
