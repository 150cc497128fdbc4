package cn.sharesdk.framework;

import cn.sharesdk.wechat.friends.Wechat;

/**
 * Stand-in for ShareSDK's entry class: hands out stand-in platforms by name.
 */
public class ShareSDK {
    public static Platform getPlatform(String name) {
        return Wechat.NAME.equals(name) ? new Wechat() : new Platform(name);
    }
}
