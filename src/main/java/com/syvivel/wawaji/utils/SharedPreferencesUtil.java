/*
 * Keeps login data, user info, config JSON, sound switches and other small values in one private
 * SharedPreferences file reached through a lazily built singleton. Read methods return a default
 * when a key is absent: an empty string, 0, or true for every boolean switch. Each write method
 * opens its own editor and commits synchronously before returning. clear wipes everything except
 * the three sound switches.
 */
package com.syvivel.wawaji.utils;

import android.app.Activity;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.syvivel.wawaji.base.App;
import com.syvivel.wawaji.bean.ConfigBean;

/**
 * SharedPreferences工具类管理用户登录信息, 配置文件等信息
 */
public class SharedPreferencesUtil {

    /**
     * Built once by getInstance and never replaced, so every caller shares the same
     * SharedPreferences handle.
     */
    private static SharedPreferencesUtil sInstance;
    private final String UID = "uid";
    private final String TOKEN = "token";
    private final String USER_INFO = "userInfo";
    private final String CONFIG = "config";
    private final String BGM = "bgm";
    private final String BGM_GAME = "bgm_game";
    private final String BGM_KEY = "bgm_key";
    private final String ZEGO_ID = "zego_id";
    private final String SCHOOL_ID = "school_id";
    private final String SCHOOL_NAME = "school_name";
    private final String DATE = "date";
    private final String FIRST = "first";
    private SharedPreferences mSharedPreferences;

    private SharedPreferencesUtil() {
        // The preferences file is named by the TOKEN constant's value, "token", which is also used
        // below as a key inside that file.
        mSharedPreferences = App.getInstance().getSharedPreferences(
                TOKEN, Activity.MODE_PRIVATE);
    }

    public static SharedPreferencesUtil getInstance() {
        // The outer check skips locking once the instance exists; the inner check, under the class
        // lock, keeps two threads from both constructing it.
        if (sInstance == null) {
            synchronized (SharedPreferencesUtil.class) {
                if (sInstance == null) {
                    sInstance = new SharedPreferencesUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * 清除sharedPreferences
     */
    public void clear() {
        // The switch values are read before the wipe so they survive it; absent keys fall back to
        // true, the same default the read methods use.
        boolean bgm = mSharedPreferences.getBoolean(BGM, true);
        boolean bgmGame = mSharedPreferences.getBoolean(BGM_GAME, true);
        boolean bgmKey = mSharedPreferences.getBoolean(BGM_KEY, true);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // The first commit removes every key; the same editor then puts the saved switches back
        // and the second commit writes them.
        editor.clear().commit();
        editor.putBoolean(BGM, bgm);
        editor.putBoolean(BGM_GAME, bgmGame);
        editor.putBoolean(BGM_KEY, bgmKey);
        editor.commit();
    }

    public String getSave(String key) {
        // Any key saved through save can be read back here; an unknown key gives an empty string.
        return mSharedPreferences.getString(key, "");
    }

    public String getZegoUserID() {
        return mSharedPreferences.getString(ZEGO_ID, "");
    }

    /**
     * 读取背景音乐开启/关闭状态
     */
    public boolean readBgmSwitch() {
        return mSharedPreferences.getBoolean(BGM, true);
    }

    /**
     * 读取配置信息
     */
    public ConfigBean readConfig() {
        ConfigBean configBean = null;
        // Returns null when no config has been saved; otherwise the stored JSON is parsed into a
        // ConfigBean with fastjson.
        String config = mSharedPreferences.getString(CONFIG, "");
        if (!"".equals(config)) {
            configBean = JSON.parseObject(config, ConfigBean.class);
        }
        return configBean;
    }

    public String readDate() {
        return mSharedPreferences.getString(DATE, "");
    }

    public boolean readFirst() {
        return mSharedPreferences.getBoolean(FIRST, true);
    }

    /**
     * 读取游戏背景音乐开启/关闭状态
     */
    public boolean readGameBgmSwitch() {
        return mSharedPreferences.getBoolean(BGM_GAME, true);
    }

    /**
     * 读取按键语音开启/关闭状态
     */
    public boolean readKeyBgmSwitch() {
        return mSharedPreferences.getBoolean(BGM_KEY, true);
    }

    /**
     * 获取学校id
     */
    public int readSchoolId() {
        return mSharedPreferences.getInt(SCHOOL_ID, 0);
    }

    /**
     * 获取学校名称
     */
    public String readSchoolName() {
        return mSharedPreferences.getString(SCHOOL_NAME, "");
    }

    public String readToken() {
        return mSharedPreferences.getString(TOKEN, "");
    }

    /**
     * 读取uid
     */
    public String readUid() {
        return mSharedPreferences.getString(UID, "");
    }

    /**
     * 读取 uid, token
     */
    public String[] readUidAndToken() {
        // Returns null unless both uid and token are non-empty; the token is only read after the
        // uid passes.
        String[] uidAndToken = null;
        String uid = mSharedPreferences.getString(UID, "");
        if (!"".equals(uid)) {
            String token = mSharedPreferences.getString(TOKEN, "");
            if (!"".equals(token)) {
                uidAndToken = new String[]{uid, token};
            }
        }
        return uidAndToken;
    }

    /**
     * 获取用户信息
     */
    public String readUserInfo() {
        return mSharedPreferences.getString(USER_INFO, "");
    }

    public void save(String key, String value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 保存背景音乐开启/关闭状态
     */
    public void saveBgmSwitch(boolean open) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(BGM, open);
        editor.commit();
    }

    /**
     * 保存配置信息
     */
    public void saveConfig(String config) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(CONFIG, config);
        editor.commit();
    }

    public void saveDate(String date) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(DATE, date);
        editor.commit();
    }

    /**
     * The Boolean argument is unboxed by putBoolean, so passing null throws NullPointerException.
     */
    public void saveFrist(Boolean frist) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(FIRST, frist);
        editor.commit();
    }

    /**
     * 保存游戏背景音乐开启/关闭状态
     */
    public void saveGameBgmSwitch(boolean open) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(BGM_GAME, open);
        editor.commit();
    }

    /**
     * 保存按键语音开启/关闭状态
     */
    public void saveKeyBgmSwitch(boolean open) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(BGM_KEY, open);
        editor.commit();
    }

    /**
     * 保存学校
     */
    public void saveSchool(int schoolId, String schoolName) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(SCHOOL_ID, schoolId);
        editor.putString(SCHOOL_NAME, schoolName);
        editor.commit();
    }

    /**
     * 保存 uid, token
     */
    public void saveUidAndToken(String uid, String token) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(UID, uid);
        editor.putString(TOKEN, token);
        editor.commit();
    }

    public void saveUserInfo(String userInfo) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(USER_INFO, userInfo);
        editor.commit();
    }

    public void saveZegoUserID(String id) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(ZEGO_ID, id);
        editor.commit();
    }

}
