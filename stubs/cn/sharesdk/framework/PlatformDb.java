package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's PlatformDb: the signed-in user's fields, kept in memory.
 */
public class PlatformDb {
    private final String mPlatformName;
    private final HashMap<String, String> mData = new HashMap<>();

    PlatformDb(String platformName) {
        mPlatformName = platformName;
    }

    /** Spelling as in the library. */
    public String getPlatformNname() {
        return mPlatformName;
    }

    public String get(String key) {
        return mData.get(key);
    }

    public void put(String key, String value) {
        mData.put(key, value);
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }
}
