/*
 * Launch screen that waits for a one-step countdown and then routes by stored credentials. If a
 * uid and token were saved, it sets the uid as the push alias, logs in with the pair and opens
 * MainActivity. Otherwise it hands off to LoginUtil.forwardLogin.
 */
package com.syvivel.wawaji.activity.login;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.main.AbsActivity;
import com.syvivel.wawaji.activity.main.MainActivity;
import com.syvivel.wawaji.utils.IntervalCountDown;
import com.syvivel.wawaji.utils.L;
import com.syvivel.wawaji.utils.LoginUtil;
import com.syvivel.wawaji.utils.SharedPreferencesUtil;

/**
 * LauncherActivity
 * 定时器 检测登录状态
 */
public class LauncherActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initView() {
        startCountDown();
    }

    private void startCountDown() {
        IntervalCountDown countDown = new IntervalCountDown(1, new IntervalCountDown.Callback() {
            @Override
            public void callback(int s) {
                L.e("LauncherActivity 定时器-->" + s);
                // Acts only when the countdown reports 1, so the credential check runs at that
                // tick.
                if (s == 1) {
                    readUidAndToken();
                }
            }
        });
        countDown.start();
    }

    private void readUidAndToken() {
        // A null array means nothing is saved; otherwise index 0 is the uid and index 1 the token.
        String[] strings = SharedPreferencesUtil.getInstance().readUidAndToken();
        if (strings != null) {
            JPushInterface.setAlias(this, strings[0], null);
            //设置登录后的别名
            L.e("JPush==LauncherActivity==setAlias==" + strings[0]);
            LoginUtil.login(strings[0], strings[1]);
            startActivity(new Intent(mContext, MainActivity.class));
            // Finishing here keeps the back key from returning to this launch screen.
            finish();
        } else {
            L.e("不存在用户信息-->跳转到登录页面");
            LoginUtil.forwardLogin("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
