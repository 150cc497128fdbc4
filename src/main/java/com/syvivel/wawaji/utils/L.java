package com.syvivel.wawaji.utils;

import android.util.Log;

/**
 * Writes error-level log lines, using a fixed default tag when none is given.
 */
public class L {

    private static final String TAG = "log--->";

    public static void e(String log) {
        e(TAG, log);
    }

    public static void e(String tag, String log) {
        Log.e(tag, log);
    }
}
