/*
 * Runs a callback once after a fixed delay unless cleared first. start posts an empty message
 * delayed by the given milliseconds to a Handler created on the constructing thread's looper. When
 * the message arrives, the callback runs and clear drops the handler.
 */
package com.syvivel.wawaji.utils;

import android.os.Handler;
import android.os.Message;

/**
 * 超时计时
 */
public class TimeOutCountDown {

    private long mMilliseconds;
    private Handler mHandler;

    public TimeOutCountDown(long milliseconds, final Callback callback) {
        mMilliseconds = milliseconds;
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (callback != null) {
                    callback.callback();
                }
                // Clearing after the callback leaves the instance finished; it cannot fire again.
                clear();
            }
        };
    }

    /**
     * Removes the pending timeout so the callback never runs; after the timeout has fired it does
     * nothing.
     */
    public void clear() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }


    /**
     * Call once, before clear or the timeout; after either one, mHandler is null.
     */
    public void start() {
        mHandler.sendEmptyMessageDelayed(0, mMilliseconds);
    }

    public interface Callback<T> {
        void callback();
    }
}
