package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for ShareSDK's Platform: no network. share() always completes; showUser() completes only
 * when the platform has a sign-in identity (see Wechat.setSignInIdentity), else reports an error.
 * Results arrive on a background thread, as with the SDK.
 */
public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private static final List<String> sShares = new ArrayList<>();
    private final String mName;
    private final PlatformDb mDb;
    private PlatformActionListener mListener;

    protected Platform(String name) {
        mName = name;
        mDb = new PlatformDb(name);
    }

    public PlatformDb getDb() {
        return mDb;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void share(ShareParams params) {
        synchronized (sShares) {
            sShares.add(mName + "|" + params.title + "|" + params.text + "|" + params.imageUrl + "|" + params.url);
        }
        report(true, ACTION_SHARE);
    }

    /** Shares made since the last call, each "platform|title|text|image|url" (stand-in only, for tests). */
    public static List<String> takeShares() {
        synchronized (sShares) {
            List<String> all = new ArrayList<>(sShares);
            sShares.clear();
            return all;
        }
    }

    public void showUser(String account) {
        report(loadUser(mDb), ACTION_USER_INFOR);
    }

    /** Fills db with the signed-in user; false when there is none. */
    protected boolean loadUser(PlatformDb db) {
        return false;
    }

    private void report(final boolean ok, final int action) {
        final PlatformActionListener listener = mListener;
        if (listener == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.onComplete(Platform.this, action, new HashMap<String, Object>());
                } else {
                    listener.onError(Platform.this, action, new Throwable("no sign-in identity"));
                }
            }
        }).start();
    }

    public static class ShareParams {
        public String title;
        public String text;
        public String imageUrl;
        public String url;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
