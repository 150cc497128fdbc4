/*
 * Counts up once per second on a Handler, passing 1, 2 and so on up to targetCount to the
 * callback, then clears itself.
 */
package com.syvivel.wawaji.utils;

import android.os.Handler;
import android.os.Message;

public class IntervalCountDown {

    private final int INTERVAL = 1000;
    private int mCount;
    private Handler mHandler;

    public IntervalCountDown(final int targetCount, final Callback callback) {
        // The no-argument Handler binds to the constructing thread's Looper, so build this on such
        // a thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // For example, targetCount 3 delivers 1, 2 and 3 about a second apart after start.
                mCount++;
                if (mCount <= targetCount) {
                    if (callback != null) {
                        callback.callback(mCount);
                    }
                    if (mCount == targetCount) {
                        clear();
                    } else {
                        // Re-arms the next tick; the chain continues only while below the target.
                        start();
                    }
                }
            }
        };
    }

    public interface Callback<T>{
        void callback(int count);
    }

    public void clear() {
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    public void start() {
        mHandler.sendEmptyMessageDelayed(0, INTERVAL);
    }
}
