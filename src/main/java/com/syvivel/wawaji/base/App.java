/*
 * Application that keeps a static self-reference and the login session in memory: uid, token,
 * backend config and user info, the last two loaded lazily from SharedPreferences and never
 * returned as null. It also creates the single RtcEngine WorkerThread on first request, and logout
 * clears the session and closes the game socket.
 */
package com.syvivel.wawaji.base;

import android.app.Application;
import android.text.TextUtils;

import com.syvivel.wawaji.activity.wawaRoom.socket.XMZZSocket;
import com.syvivel.wawaji.agora.WorkerThread;
import com.syvivel.wawaji.bean.ConfigBean;
import com.syvivel.wawaji.bean.UserBean;
import com.syvivel.wawaji.http.JsonUtil;
import com.syvivel.wawaji.utils.SharedPreferencesUtil;

import cn.jpush.android.api.JPushInterface;

public class App extends Application {

    private static App sInstance;
    private String mUid;
    private String mToken;
    private ConfigBean mConfigBean;
    private UserBean mUserBean;
    private WorkerThread mWorkerThread;

    @Override
    public void onCreate() {
        // Set before super.onCreate so getInstance already works for anything that runs during it.
        sInstance = this;
        super.onCreate();
        JPushInterface.init(this);
    }

    public static App getInstance() {
        return sInstance;
    }

    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    /**
     * 没有时先读本地保存的配置, 再没有给空对象
     */
    public ConfigBean getConfigBean() {
        // Lazy load: memory first, then saved config, then an empty ConfigBean; after
        // setConfigBean(null) the next call reads storage again.
        if (mConfigBean == null) {
            mConfigBean = SharedPreferencesUtil.getInstance().readConfig();
            if (mConfigBean == null) {
                mConfigBean = new ConfigBean();
            }
        }
        return mConfigBean;
    }

    public void setConfigBean(ConfigBean configBean) {
        mConfigBean = configBean;
    }

    /**
     * 没有时先读本地保存的用户信息, 再没有给空对象
     */
    public UserBean getUserBean() {
        if (mUserBean == null) {
            String info = SharedPreferencesUtil.getInstance().readUserInfo();
            if (!TextUtils.isEmpty(info)) {
                // A parse failure also gives null here, which falls through to an empty UserBean.
                mUserBean = JsonUtil.json2Bean(info, UserBean.class);
            }
            if (mUserBean == null) {
                mUserBean = new UserBean();
            }
        }
        return mUserBean;
    }

    public void setUserBean(UserBean userBean) {
        mUserBean = userBean;
    }

    //应用内没有定位, 调用处为空时用默认地区
    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    //游戏 socket 也关掉, 下次登录用新用户的 token 重开
    public void logout() {
        mUid = null;
        mToken = null;
        // Only the in-memory copy is dropped, so the next getUserBean reads the saved user info
        // again.
        mUserBean = null;
        XMZZSocket.createSocket().closeWebSocket();
    }

    /**
     * Synchronized so concurrent first calls start only one thread; the wait means the returned
     * thread already has its engine and Handler.
     */
    public synchronized WorkerThread initWorkerThread() {
        if (mWorkerThread == null) {
            mWorkerThread = new WorkerThread(getApplicationContext());
            mWorkerThread.start();
            mWorkerThread.waitForReady();
        }
        return mWorkerThread;
    }
}
