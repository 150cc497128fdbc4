package com.syvivel.wawaji.activity.login;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.syvivel.wawaji.Host;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.wawaRoom.socket.XMZZSocket;
import com.syvivel.wawaji.base.AppConfig;

import org.robolectric.shadows.ShadowConnectivityManager;

import java.lang.reflect.Field;

/** Test helpers for the start: to the login screen, and the end of the app's process. */
public class Screens {

    /** From a fresh install past the guide pages to the login screen. */
    public static LoginActivity toLogin(Host host) {
        ViewPager vp = host.launch().findViewById(R.id.vp);
        vp.setCurrentItem(vp.getAdapter().getCount() - 1, false);
        long t = SystemClock.uptimeMillis();
        vp.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 300, 0));
        vp.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 300, 0));
        return host.runUntil(LoginActivity.class, 3000);
    }

    /** Ends the process as the system would: screens gone, socket closed, its singleton dropped; prefs stay. */
    public static void endProcess(Host host) throws Exception {
        while (host.top() != null) {
            host.top().finish();
            host.run(50);
        }
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo net = ((ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // 断网时关闭，onClose 不会重连
        cm.setActiveNetworkInfo(null);
        XMZZSocket.createSocket().closeWebSocket();
        host.run(300);
        cm.setActiveNetworkInfo(net);
        Field f = XMZZSocket.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        AppConfig.HEARTBEAT = true;
    }
}
