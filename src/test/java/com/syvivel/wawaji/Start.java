package com.syvivel.wawaji;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start (README): Robolectric hosts the app as Android would, with the backend and game
 * socket stand-ins up. It launches the manifest's launcher, lets the clock run, and prints each
 * screen's activity and visible texts; the last screen goes to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Host host = new Host();
        Activity shown = host.launch();
        print(shown);
        for (int s = 0; s < Integer.getInteger("start.seconds", 12); s++) {
            Activity top = host.run(1000);
            if (top != shown) {
                print(top);
                shown = top;
            }
        }
        print(shown);
        host.png(new File("target/start.png"));
        System.out.println("last screen: target/start.png");
        host.close();
    }

    private static void print(Activity a) {
        System.out.println("== " + a.getClass().getSimpleName() + ": "
                + Host.texts(a.getWindow().getDecorView()));
    }
}
