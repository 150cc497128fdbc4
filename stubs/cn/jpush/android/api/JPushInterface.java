package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for JPush's JPushInterface: no push service; the alias is only kept in memory.
 */
public class JPushInterface {
    private static volatile String sAlias;

    public static void init(Context context) {
        // 无推送服务可连
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        sAlias = alias;
    }

    /** The alias last set (stand-in only, for tests). */
    public static String getAlias() {
        return sAlias;
    }
}
