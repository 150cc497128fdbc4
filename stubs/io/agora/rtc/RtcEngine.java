package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the Agora RTC SDK's RtcEngine: no network, no video. Every channel holds the two
 * machine cameras as remote users 1 and 2. Callbacks run in order on one engine thread, off the
 * UI thread, as with the SDK.
 */
public class RtcEngine {
    /** Remote uids present in every channel (camera 1 and camera 2). */
    public static final int[] REMOTE_UIDS = {1, 2};
    /** uid given when joinChannel is asked for 0. */
    private static final int ASSIGNED_UID = 1000;

    private final IRtcEngineEventHandler mHandler;
    private final ExecutorService mEventThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "rtc-engine-events");
            t.setDaemon(true);
            return t;
        }
    });

    private RtcEngine(IRtcEngineEventHandler handler) {
        mHandler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /** Role, profiles and video settings change nothing here. */
    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(int role) {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        return 0;
    }

    public int joinChannel(String token, final String channel, String info, int uid) {
        final int myUid = uid == 0 ? ASSIGNED_UID : uid;
        mEventThread.execute(new Runnable() {
            @Override
            public void run() {
                mHandler.onJoinChannelSuccess(channel, myUid, 0);
                for (int remote : REMOTE_UIDS) {
                    mHandler.onUserJoined(remote, 0);
                    mHandler.onFirstRemoteVideoDecoded(remote, 640, 360, 0);
                }
            }
        });
        return 0;
    }

    public int leaveChannel() {
        return 0;
    }

    /** Nothing is drawn: the stand-in has no video stream. */
    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    public int muteRemoteVideoStream(int uid, boolean muted) {
        return 0;
    }
}
