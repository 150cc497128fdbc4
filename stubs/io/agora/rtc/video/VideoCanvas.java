package io.agora.rtc.video;

import android.view.View;

/**
 * Stand-in for the Agora RTC SDK's VideoCanvas (which view shows which uid); the stand-in engine
 * draws nothing, so it keeps none of them.
 */
public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;

    public VideoCanvas(View view, int renderMode, int uid) {
    }
}
