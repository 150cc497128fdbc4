/*
 * Preloads four sound effects into a SoundPool under keys 1 to 4 and plays one only when its
 * on/off setting in SharedPreferencesUtil is enabled. Key 4 is the key-press sound used by
 * playKeyBgm, and release frees the whole pool.
 */
package com.syvivel.wawaji.utils;

import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.syvivel.wawaji.R;
import com.syvivel.wawaji.base.App;

public class GameSoundPool {

    private SparseIntArray mSparseIntArray = new SparseIntArray();
    /**
     * At most four streams play at once; a further play stops a lower-priority stream.
     */
    private SoundPool mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);

    public GameSoundPool() {
        // Loading is asynchronous, so a play right after construction may be silent.
        mSparseIntArray.put(1, mSoundPool.load(App.getInstance(), R.raw.game_start, 1));
        mSparseIntArray.put(2, mSoundPool.load(App.getInstance(), R.raw.game_success, 1));
        mSparseIntArray.put(3, mSoundPool.load(App.getInstance(), R.raw.game_failure, 1));
        mSparseIntArray.put(4, mSoundPool.load(App.getInstance(), R.raw.key, 1));
        mSoundPool.pause(1);
        mSoundPool.pause(4);
    }

    public void playGameBgm(int id) {
        if (SharedPreferencesUtil.getInstance().readGameBgmSwitch()) {
            // An id outside 1 to 4 maps to 0, the SparseIntArray default.
            mSoundPool.play(mSparseIntArray.get(id), 1, 1, 0, 0, 1);
        }
    }

    public void playKeyBgm() {
        if (SharedPreferencesUtil.getInstance().readKeyBgmSwitch()) {
            mSoundPool.play(mSparseIntArray.get(4), 1, 1, 0, 0, 1);
        }
    }

    public void release() {
        mSoundPool.release();
    }
}
