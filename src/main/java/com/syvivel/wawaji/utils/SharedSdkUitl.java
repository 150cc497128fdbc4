/*
 * Wraps ShareSDK for four share targets and for WeChat login. Each request stores its listener in
 * one shared field and attaches the same PlatformActionListener, which posts each result to the
 * main looper. The result goes to whichever listener is current when that post runs. A newer share
 * or login therefore replaces the earlier listener, and releaseShareListener makes results that
 * arrive later go nowhere.
 */
package com.syvivel.wawaji.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * ShareSDK 分享与微信授权登录，结果在主线程回调给当前的 ShareListener
 */
public class SharedSdkUitl {

    private static SharedSdkUitl sInstance;
    /**
     * Main-looper handler, so listeners are called on the UI thread even when the SDK reports from
     * a worker thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds one listener at a time. It is read when the posted result runs, not when the SDK
     * reports.
     */
    private ShareListener mShareListener;

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized SharedSdkUitl getInstance() {
        if (sInstance == null) {
            sInstance = new SharedSdkUitl();
        }
        return sInstance;
    }

    /**
     * type: "wx" 微信好友, "wchat" 朋友圈, "qq" QQ, "qzone" QQ空间
     */
    public void share(String type, String title, String desc, String imgUrl, String url, ShareListener listener) {
        String name;
        switch (type) {
            case "wx":
                name = Wechat.NAME;
                break;
            case "wchat":
                name = WechatMoments.NAME;
                break;
            case "qq":
                name = QQ.NAME;
                break;
            case "qzone":
                name = QZone.NAME;
                break;
            default:
                // An unknown type returns before the listener is stored, so no callback fires.
                return;
        }
        mShareListener = listener;
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(desc);
        sp.setImageUrl(imgUrl);
        sp.setUrl(url);
        Platform platform = ShareSDK.getPlatform(name);
        // Attached before share, so the result of this request reaches the shared listener.
        platform.setPlatformActionListener(mPlatformActionListener);
        platform.share(sp);
    }

    /**
     * 微信授权并取用户信息，成功后从 platform.getDb() 读取
     */
    public void login(ShareListener listener) {
        mShareListener = listener;
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        platform.setPlatformActionListener(mPlatformActionListener);
        // showUser with null asks for the signed-in account's own profile, authorizing first when
        // needed.
        platform.showUser(null);
    }

    public void releaseShareListener() {
        // Call when the caller goes away. Pending posts then find null and are skipped.
        mShareListener = null;
    }

    private PlatformActionListener mPlatformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(final Platform platform, int action, HashMap<String, Object> res) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked at run time because the listener may be released between the post
                    // and its run.
                    if (mShareListener != null) {
                        mShareListener.onSuccess(platform);
                    }
                }
            });
        }

        @Override
        public void onError(final Platform platform, int action, Throwable t) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mShareListener != null) {
                        mShareListener.onError(platform);
                    }
                }
            });
        }

        @Override
        public void onCancel(final Platform platform, int action) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mShareListener != null) {
                        mShareListener.onCancel(platform);
                    }
                }
            });
        }
    };

    public interface ShareListener {
        void onSuccess(Platform platform);

        void onError(Platform platform);

        void onCancel(Platform platform);
    }
}
