/*
 * Keeps one app-wide looping background music player, reached through init, which creates the
 * shared instance lazily. playBgm builds and starts the player the first time, picking one of two
 * tracks at random. playPause and playResume toggle it using isPlay, and playResume also needs the
 * background-music setting on. playDestroy stops and releases the player and drops the
 * AudioManager, so the next playBgm starts afresh. add and jian step the system music-stream
 * volume with the volume UI shown, and do nothing until playBgm has supplied an AudioManager.
 */
package com.syvivel.wawaji.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.syvivel.wawaji.R;

import java.util.Random;

public class MediaPlayerUtil {

    private MediaPlayer mPlayer;
    private AudioManager mAudioManager;
    /**
     * True only while the player is running, so repeated pause or resume calls do nothing.
     */
    private boolean isPlay = false;
    public static MediaPlayerUtil sInstance;

    public static MediaPlayerUtil init() {
        if (sInstance == null) {
            sInstance = new MediaPlayerUtil();
        }
        return sInstance;
    }

    public void add() {
        if (mAudioManager != null) {
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        }
    }

    public void jian() {
        if (mAudioManager != null) {
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        }
    }

    public void playBgm(Context context) {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        } else {
            L.e("playBgm----mAudioManager！=null");
        }
        // An existing player is left as is, so calling playBgm again does not restart or switch
        // tracks.
        if (mPlayer == null) {
            Random random = new Random();
            // nextInt(2) gives 0 or 1, so each track has equal odds.
            boolean random1 = random.nextInt(2) == 0;
            mPlayer = MediaPlayer.create(context, random1 ? R.raw.bgm : R.raw.bgm2);
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Full player gain; the music stream's volume, which add and jian step, applies on top.
            mPlayer.setVolume(1f, 1f);
            mPlayer.setLooping(true);
            mPlayer.start();
            isPlay = true;
            L.e("playBgm----start");
        }
    }

    public void playDestroy() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
            mAudioManager = null;
            isPlay = false;
            L.e("playBgm----onDestroy");
        }
    }

    public void playPause() {
        if (isPlay && mPlayer != null) {
            mPlayer.pause();
            isPlay = false;
            L.e("playBgm----onPause");
        }
    }

    public void playResume() {
        if (!isPlay && mPlayer != null && SharedPreferencesUtil.getInstance().readBgmSwitch()) {
            mPlayer.start();
            isPlay = true;
            L.e("playBgm----onResume");
        }
    }
}
