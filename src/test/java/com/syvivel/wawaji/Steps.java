package com.syvivel.wawaji;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.syvivel.wawaji.http.MyCallBack;

import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

/** Small steps shared by the shop, ranking and charge tests. */
public final class Steps {

    private Steps() {
    }

    /** The fragment of the given class on a screen (a tab of MainActivity). */
    public static <T extends Fragment> T fragment(AppCompatActivity a, Class<T> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Sends one of the app's own requests (setting up what a person did before) and waits for its reply. */
    public static void call(Host host, Consumer<MyCallBack> request) {
        final boolean[] done = {false};
        request.accept(new MyCallBack() {
            @Override
            public void ok(String data) {
                done[0] = true;
            }

            @Override
            public void no(String msg) {
                throw new AssertionError(msg);
            }
        });
        for (int t = 0; t < 3000 && !done[0]; t += 50) {
            host.run(50);
        }
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
