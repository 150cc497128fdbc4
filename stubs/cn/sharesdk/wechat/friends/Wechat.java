package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;

/**
 * Stand-in for ShareSDK's WeChat platform. Sign-in answers with the identity given by
 * setSignInIdentity (a run or test sets it); with none (userId null) it reports an error.
 */
public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    private static String sUserId;
    private static String sUnionid;
    private static String sUserName;
    private static String sIcon;

    public Wechat() {
        super(NAME);
    }

    public static synchronized void setSignInIdentity(String userId, String unionid, String userName, String icon) {
        sUserId = userId;
        sUnionid = unionid;
        sUserName = userName;
        sIcon = icon;
    }

    @Override
    protected boolean loadUser(PlatformDb db) {
        synchronized (Wechat.class) {
            if (sUserId == null) {
                return false;
            }
            db.put("userID", sUserId);
            db.put("unionid", sUnionid);
            db.put("nickname", sUserName);
            db.put("icon", sIcon);
            return true;
        }
    }
}
