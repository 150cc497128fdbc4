/*
 * Converts dp to pixels using screen density read once at class load, rounding half up.
 */
package com.syvivel.wawaji.utils;

import com.syvivel.wawaji.base.App;

public class DpUtil {
    private static float scale = App.getInstance().getResources().getDisplayMetrics().density;

    public static int dp2px(int dp) {
        return (int) (dp * scale + 0.5f);
    }
}
