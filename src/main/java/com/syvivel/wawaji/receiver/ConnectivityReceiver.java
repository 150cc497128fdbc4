/*
 * Broadcast receiver that logs, on each delivery, whether the device's active network is
 * connected. The same check is also a static helper.
 */
package com.syvivel.wawaji.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syvivel.wawaji.base.App;
import com.syvivel.wawaji.utils.L;

/**
 * 网络状态变化广播
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    public ConnectivityReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        L.e("ConnectivityReceiver-->网络可用：" + isNetworkAvailable());
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) App.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network, info is null and the result is false instead of an exception.
        return info != null && info.isConnected();
    }
}
