/*
 * Looks up string resources by id through the application Resources, fetched once when the class
 * loads, so App.getInstance must return the app before first use.
 */
package com.syvivel.wawaji.utils;

import android.content.res.Resources;

import com.syvivel.wawaji.base.App;

/**
 * 通过id获取string
 */
public class WordUtil {

    private static Resources sResources;

    static {
        sResources = App.getInstance().getResources();
    }

    /**
     * 通过id获取string
     */
    public static String getString(int id) {
        return sResources.getString(id);
    }

}
