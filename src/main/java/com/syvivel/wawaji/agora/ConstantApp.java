/*
 * Holds the App ID passed to RtcEngine.create and the selectable video profiles, currently only
 * 360P.
 */
package com.syvivel.wawaji.agora;

import io.agora.rtc.Constants;

public class ConstantApp {
    /** 声网 App ID（占位） */
    public static final String APP_ID = "agora-app-id-placeholder";

    /** 可选视频清晰度，下标存于 pref_profile_index */
    public static final int[] VIDEO_PROFILES = {Constants.VIDEO_PROFILE_360P};
}
