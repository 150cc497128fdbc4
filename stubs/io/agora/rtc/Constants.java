package io.agora.rtc;

/**
 * Stand-in for the Agora RTC SDK's Constants (only the values the app uses).
 */
public class Constants {
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
    public static final int VIDEO_PROFILE_360P = 30;
}
