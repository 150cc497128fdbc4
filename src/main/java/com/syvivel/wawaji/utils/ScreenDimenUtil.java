/*
 * Lazily created singleton that keeps the application's Resources and reads the system status bar
 * height and the display's height in pixels.
 */
package com.syvivel.wawaji.utils;

import android.content.res.Resources;

import com.syvivel.wawaji.base.App;

public class ScreenDimenUtil {

    private static ScreenDimenUtil sInstance;
    private Resources mResources;

    private ScreenDimenUtil() {
        mResources = App.getInstance().getResources();
    }

    public static ScreenDimenUtil getInstance() {
        if (sInstance == null) {
            sInstance = new ScreenDimenUtil();
        }
        return sInstance;
    }

    /**
     * 状态栏高度, 取不到时为0
     */
    public int getStatusBarHeight() {
        // Looks up the framework's own dimen by name. An id of 0 means it does not exist, hence
        // the fallback.
        int id = mResources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? mResources.getDimensionPixelSize(id) : 0;
    }

    public int getScreenHeight() {
        return mResources.getDisplayMetrics().heightPixels;
    }
}
