package cn.jpush.android.api;

/**
 * Stand-in for JPush's TagAliasCallback.
 */
public interface TagAliasCallback {
}
