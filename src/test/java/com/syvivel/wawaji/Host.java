package com.syvivel.wawaji;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvivel.wawaji.base.AppConfig;
import com.syvivel.wawaji.standin.BackendStandIn;
import com.syvivel.wawaji.standin.SocketStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the system's part for the app under Robolectric: starts the backend and game socket
 * stand-ins, launches activities, lets the clock run, starts what the app starts, finishes what
 * it finishes and hands results back.
 */
public class Host {

    /** The phone number that {@link #signIn()} logs in with. */
    public static final String PHONE = "13800138000";
    public final BackendStandIn backend = new BackendStandIn();
    public final SocketStandIn socket = new SocketStandIn(backend);
    private final List<Screen> stack = new ArrayList<>();
    /** Intents for other apps or the system, which the host does not start. */
    public final List<Intent> external = new ArrayList<>();

    private static class Screen {
        ActivityController<? extends Activity> controller;
        Screen caller;
        int requestCode = -1;
        boolean stopped;
    }

    public Host() throws Exception {
        // Singletons of an earlier test hold the earlier Application.
        for (String c : new String[]{"utils.SharedPreferencesUtil", "utils.GlideCatchUtil",
                "utils.ScreenDimenUtil", "activity.wawaRoom.socket.XMZZSocket", "utils.MediaPlayerUtil"}) {
            Class<?> cls = Class.forName("com.syvivel.wawaji." + c);
            for (java.lang.reflect.Field f : cls.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == cls) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // So do Glide's singletons (they hold its cache folder) and ImgLoader's request manager.
        for (Object[] g : new Object[][]{{com.bumptech.glide.Glide.class, "glide", null},
                {com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper.class, "wrapper", null},
                {com.bumptech.glide.manager.RequestManagerRetriever.class, "applicationManager",
                        com.bumptech.glide.manager.RequestManagerRetriever.get()}}) {
            java.lang.reflect.Field f = ((Class<?>) g[0]).getDeclaredField((String) g[1]);
            f.setAccessible(true);
            f.set(g[2], null);
        }
        java.lang.reflect.Field manager = com.syvivel.wawaji.glide.ImgLoader.class.getDeclaredField("sManager");
        manager.setAccessible(true);
        manager.set(null, com.bumptech.glide.Glide.with(app()));
        AppConfig.WaWaRoom = true;
        // Sound files play as on a device (a minute long, ready at once).
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        AppConfig.HEARTBEAT = true;
        backend.start();
        socket.startAndWait();
        AppConfig.HOST = backend.url();
        AppConfig.SOCKET_URL = socket.url();
    }

    public void close() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            stack.get(i).controller.pause().stop().destroy();
        }
        stack.clear();
        try {
            socket.stopServer();
        } catch (Exception ignored) {
        }
        backend.stop();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the activity that the manifest names as the launcher. */
    public Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent, null);
    }

    public Activity start(Class<? extends Activity> cls, Intent intent) {
        intent = intent == null ? new Intent() : intent;
        intent.setClassName(app(), cls.getName());
        return start(intent, null);
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent, Screen caller) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Screen s : stack) {
                s.controller.get().finish();
            }
            removeFinished();
        }
        Screen screen = new Screen();
        screen.caller = caller;
        if (caller != null) {
            ShadowActivity.IntentForResult r = shadowOf(caller.controller.get()).peekNextStartedActivityForResult();
            if (r != null && r.intent == intent) {
                shadowOf(caller.controller.get()).getNextStartedActivityForResult();
                screen.requestCode = r.requestCode;
            }
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            screen.controller = Robolectric.buildActivity(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).controller.pause();
        }
        stack.add(screen);
        screen.controller.setup();
        if (stack.size() > 1 && stack.contains(screen)) {
            stack.get(stack.size() - 2).controller.stop();
            stack.get(stack.size() - 2).stopped = true;
        }
        return top();
    }

    /**
     * Signs in the way a person does on a fresh install: swipes past the last guide page, waits
     * for the login screen, taps the login button and lands on the main screen.
     */
    public com.syvivel.wawaji.activity.main.MainActivity signIn() {
        Activity welcome = launch();
        android.support.v4.view.ViewPager vp = welcome.findViewById(R.id.vp);
        vp.setCurrentItem(vp.getAdapter().getCount() - 1, false);
        long t = android.os.SystemClock.uptimeMillis();
        vp.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 600, 300, 0));
        vp.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 10, 300, 0));
        runUntil(com.syvivel.wawaji.activity.login.LoginActivity.class, 3000);
        return logIn(PHONE);
    }

    /** On the login screen: types the phone number, taps login and lands on the main screen. */
    public com.syvivel.wawaji.activity.main.MainActivity logIn(String phone) {
        ((TextView) top().findViewById(R.id.phone_num)).setText(phone);
        click(R.id.btn_login);
        com.syvivel.wawaji.activity.main.MainActivity main =
                runUntil(com.syvivel.wawaji.activity.main.MainActivity.class, 3000);
        run(1000);
        return main;
    }

    /** Lets the clock and the network run for the given time, following every start and finish. */
    public Activity run(long millis) {
        // The clock runs with real time, as the app's java.util.Timer and the network threads do.
        for (long t = 0; t < millis; t += 50) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
        }
        return top();
    }

    /** Runs until the top screen is of the given class, at most the given time. */
    public <T extends Activity> T runUntil(Class<T> cls, long millis) {
        for (long t = 0; t < millis && !cls.isInstance(top()); t += 100) {
            run(100);
        }
        return cls.cast(top());
    }

    private void follow() {
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                // Not one of the app's screens (the system's permission prompt and the like).
                external.add(next);
                continue;
            }
            start(next, stack.isEmpty() ? null : stack.get(stack.size() - 1));
        }
        removeFinished();
    }

    private void removeFinished() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen s = stack.get(i);
            Activity a = s.controller.get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                continue;
            }
            stack.remove(i);
            if (!a.isDestroyed()) {
                // A stopped screen is not paused again: that would start its fragments again.
                (s.stopped ? s.controller : s.controller.pause().stop()).destroy();
            }
            if (s.caller != null && s.requestCode >= 0 && stack.contains(s.caller)) {
                shadowOf(s.caller.controller.get()).callOnActivityResult(s.requestCode,
                        shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            }
            if (i == stack.size() && !stack.isEmpty() && !top().isFinishing()) {
                stack.get(stack.size() - 1).controller.restart().resume();
                stack.get(stack.size() - 1).stopped = false;
            }
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** Presses the system back key on the top screen. */
    public Activity back() {
        top().onBackPressed();
        return run(100);
    }

    /** Clicks the view with the given id on the top screen and lets the result arrive. */
    public Activity click(int id) {
        View v = top().findViewById(id);
        if (!v.performClick()) {
            throw new AssertionError("not clickable: " + v);
        }
        return run(300);
    }

    /** The texts a person sees on the top screen (and its dialogs drawn into the window). */
    public static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString().trim();
    }

    private static void collect(View v, StringBuilder sb) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append(" | ");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }

    public void png(File file) throws Exception {
        View root = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
