/*
 * Handles session changes. login stores uid and token on the App. logout clears stored preferences
 * and App state, then opens the login screen with a message. tokenTimeOut opens a separate
 * invalid-login screen.
 */
package com.syvivel.wawaji.utils;

import android.content.Intent;

import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.login.LoginActivity;
import com.syvivel.wawaji.activity.login.LoginInvalidActivity;
import com.syvivel.wawaji.base.App;

public class LoginUtil {

    public static void forwardLogin(String msg) {
        Intent intent = new Intent(App.getInstance(), LoginActivity.class);
        intent.putExtra("info", msg);
        // NEW_TASK lets the application context start an activity; CLEAR_TASK drops the old back
        // stack so the user cannot return to earlier screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getInstance().startActivity(intent);
    }

    public static void login(String id, String token) {
        App.getInstance().setUid(id);
        App.getInstance().setToken(token);
    }

    public static void logout(String msg) {
        //清空本地信息
        SharedPreferencesUtil.getInstance().clear();
        //App退出
        App.getInstance().logout();
        //强制跳转至登陆页面
        forwardLogin(msg);
    }

    public static void tokenTimeOut() {
        Intent intent = new Intent(App.getInstance(), LoginInvalidActivity.class);
        // Without CLEAR_TASK, the existing back stack stays under this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("msg", WordUtil.getString(R.string.token_time_out));
        App.getInstance().startActivity(intent);
    }
}
