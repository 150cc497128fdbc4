/*
 * Runs a looper thread that owns the RtcEngine: run creates the engine and a Handler on this
 * thread, then flags itself ready. When called from another thread, configEngine, joinChannel and
 * leaveChannel repost themselves through that Handler, so engine calls and EngineConfig updates
 * happen on this thread. Callers start the thread and call waitForReady first, as
 * App.initWorkerThread does, and engine callbacks fan out to each registered AGEventHandler.
 */
package com.syvivel.wawaji.agora;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 声网引擎工作线程：引擎在本线程创建，配置、加入、离开频道都排到本线程执行
 */
public class WorkerThread extends Thread {

    private final Context mContext;
    private final EngineConfig mEngineConfig = new EngineConfig();
    private final EngineEventHandler mEngineEventHandler = new EngineEventHandler();
    private Handler mWorkerHandler;
    private RtcEngine mRtcEngine;
    /**
     * Guarded by this object's lock, and set only after mWorkerHandler and mRtcEngine exist.
     */
    private boolean mReady;

    public WorkerThread(Context context) {
        mContext = context;
    }

    @Override
    public void run() {
        Looper.prepare();
        mWorkerHandler = new Handler(Looper.myLooper());
        mRtcEngine = RtcEngine.create(mContext, ConstantApp.APP_ID, mEngineEventHandler.mRtcEventHandler);
        // Publishing readiness under the lock lets waitForReady, which waits on the same monitor,
        // see the flag and the fields set before it.
        synchronized (this) {
            mReady = true;
            notifyAll();
        }
        Looper.loop();
    }

    public synchronized void waitForReady() {
        while (!mReady) {
            try {
                // wait releases the lock so run can take it; the 20 ms timeout also rechecks the
                // flag if a notify is missed.
                wait(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** 不在本线程时转到本线程执行，返回 true */
    private boolean post(Runnable r) {
        if (Thread.currentThread() == this) {
            return false;
        }
        mWorkerHandler.post(r);
        return true;
    }

    public void configEngine(final int role, final int vProfile) {
        // From another thread this queues a call to this same method and returns; the queued call
        // then runs on the worker thread, where post returns false and the engine is configured
        // below.
        if (post(new Runnable() {
            @Override
            public void run() {
                configEngine(role, vProfile);
            }
        })) {
            return;
        }
        mEngineConfig.mClientRole = role;
        mEngineConfig.mVideoProfile = vProfile;
        mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        mRtcEngine.enableVideo();
        mRtcEngine.setVideoProfile(vProfile, false);
        mRtcEngine.setClientRole(role);
    }

    public void joinChannel(final String channel, final int uid) {
        if (post(new Runnable() {
            @Override
            public void run() {
                joinChannel(channel, uid);
            }
        })) {
            return;
        }
        // Passes a null token and empty extra info; channel and uid are recorded only after the
        // join call is issued, and success arrives later through onJoinChannelSuccess.
        mRtcEngine.joinChannel(null, channel, "", uid);
        mEngineConfig.mChannel = channel;
        mEngineConfig.mUid = uid;
    }

    public void leaveChannel(final String channel) {
        if (post(new Runnable() {
            @Override
            public void run() {
                leaveChannel(channel);
            }
        })) {
            return;
        }
        mRtcEngine.leaveChannel();
        mEngineConfig.reset();
    }

    public EngineConfig getEngineConfig() {
        return mEngineConfig;
    }

    public RtcEngine getRtcEngine() {
        return mRtcEngine;
    }

    public EngineEventHandler eventHandler() {
        return mEngineEventHandler;
    }

    /**
     * 把引擎回调转给所有已登记的 AGEventHandler（回调在引擎线程）
     */
    public static class EngineEventHandler {
        private final CopyOnWriteArrayList<AGEventHandler> mHandlers = new CopyOnWriteArrayList<>();

        public void addEventHandler(AGEventHandler handler) {
            // addIfAbsent keeps a handler from being registered twice, so it gets each event once.
            mHandlers.addIfAbsent(handler);
        }

        public void removeEventHandler(AGEventHandler handler) {
            mHandlers.remove(handler);
        }

        /**
         * The engine calls these methods; CopyOnWriteArrayList lets handlers be added or removed
         * while a callback is iterating, each loop seeing a snapshot.
         */
        final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
            @Override
            public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                for (AGEventHandler handler : mHandlers) {
                    handler.onJoinChannelSuccess(channel, uid, elapsed);
                }
            }

            @Override
            public void onUserJoined(int uid, int elapsed) {
                for (AGEventHandler handler : mHandlers) {
                    handler.onUserJoined(uid, elapsed);
                }
            }

            @Override
            public void onUserOffline(int uid, int reason) {
                for (AGEventHandler handler : mHandlers) {
                    handler.onUserOffline(uid, reason);
                }
            }

            @Override
            public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
                for (AGEventHandler handler : mHandlers) {
                    handler.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
                }
            }
        };
    }
}
