/*
 * Plays looping background music through one shared MediaPlayer held by a lazily created static
 * instance. playBgm has to run first: it fetches the AudioManager from the activity and reads the
 * stored music switch. Only when that switch is on does it build a player on one of two tracks.
 * onPause and onResume use the isPlay flag so each acts only when playback is in the opposite
 * state. add and jian step the system music stream volume. When a player exists, onDestroy
 * releases it and clears the static instance, so the next init starts fresh.
 */
package com.syvivel.wawaji.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.syvivel.wawaji.R;

import java.util.Random;

public class MusicUtil {
    public static MusicUtil musicUtil;
    private MediaPlayer mPlayer;
    private AudioManager mAudioManager;
    private boolean mBgmOpen;
    private boolean isPlay=false;

    public static MusicUtil init(){
        // Creates the shared instance on the first call and returns that same one afterwards,
        // until onDestroy sets the static field back to null.
        return musicUtil==null? (musicUtil = new MusicUtil()):musicUtil;
    }

    /**
     * 增加音量
     */
    public void add(){
        // Does nothing before playBgm has fetched the AudioManager or after onDestroy cleared it;
        // FLAG_SHOW_UI makes the system volume bar appear.
        if(mAudioManager!=null){
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI);
        }
    }

    /**
     * 减少音量
     */
    public void jian(){
        if(mAudioManager!=null){
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI);
        }
    }

    /**
     * 销毁
     */
    public void onDestroy() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
            mAudioManager = null;
            isPlay=false;
            // Dropping the static reference means the next init builds a new instance whose
            // mBgmOpen starts false, so its playBgm reads the stored switch again.
            musicUtil=null;
            L.e("playBgm----onDestroy");
        }
    }

    /**
     * 暂停
     */
    public void onPause() {
        // Checking isPlay keeps a second pause from reaching the player and keeps the flag in step
        // for onResume.
        if (isPlay&&mPlayer != null) {
            mPlayer.pause();
            isPlay=false;
            L.e("playBgm----onPause");
        }
    }

    /**
     * 开始（恢复播放）
     */
    public void onResume() {
        if (!isPlay&&mPlayer != null) {
            mPlayer.start();
            isPlay=true;
            L.e("playBgm----onResume");
        }
    }

    /**
     * 播放背景音乐
     */
    public void playBgm(Activity activity) {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        } else {
            L.e("playBgm----mAudioManager==null");
        }
        // Once the switch reads true it is kept and not read again; while false it is reread on
        // every call, so a switch turned on in preferences takes effect on the next playBgm.
        if (!mBgmOpen) {
            mBgmOpen = SharedPreferencesUtil.getInstance().readBgmSwitch();
        } else {
            L.e("playBgm----mBgmOpen==true");
        }
            // The player is built only once per instance and only while the music switch is on.
            // It picks one of two tracks at random (index 0 or 1) and loops it.
            if (mPlayer == null && mBgmOpen) {
                int[] musicIds = new int[]{R.raw.bgm, R.raw.bgm2};
                Random random = new Random();
                int index = random.nextInt(2);
                mPlayer = MediaPlayer.create(activity, musicIds[index]);
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Full player gain; the music stream's volume, which add and jian step, applies on top.
                mPlayer.setVolume(1f, 1f);
                mPlayer.setLooping(true);
                mPlayer.start();
                isPlay=true;
                L.e("playBgm----start");
            }
    }

}
