/*
 * Covers three ways in. Phone and code login checks its inputs and the 60-second resend countdown.
 * WeChat sign-in runs first with no identity, then with one. Auto-login on a second start uses the
 * saved uid and token. The WeChat identity is static, so tearDown clears it.
 */
package com.syvivel.wawaji.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.syvivel.wawaji.Host;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.main.MainActivity;
import com.syvivel.wawaji.base.App;
import com.syvivel.wawaji.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.wechat.friends.Wechat;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Host host;

    @After
    public void tearDown() {
        // Cleared before closing so a later test does not sign in with this test's identity.
        Wechat.setSignInIdentity(null, null, null, null);
        host.close();
    }

    @Test
    public void phoneLogin() throws Exception {
        host = new Host();
        LoginActivity login = Screens.toLogin(host);
        EditText phone = login.findViewById(R.id.phone_num);
        Button code = login.findViewById(R.id.btn_code);
        host.click(R.id.btn_login);
        assertEquals("请输入手机号和验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() == login);
        host.click(R.id.btn_code);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Ten digits are rejected and eleven accepted.
        phone.setText("1380013800");
        host.click(R.id.btn_code);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("13800138000");
        host.click(R.id.btn_code);
        host.run(1000);
        // One second into the countdown the label reads 58s or 59s depending on tick timing.
        // Idling the main looper for 60 s must then restore the label and make the button
        // clickable again.
        assertTrue(code.getText().toString(), code.getText().toString().matches("5[89]s"));
        assertFalse(code.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", code.getText().toString());
        assertTrue(code.isClickable());

        host.click(R.id.btn_login);
        host.runUntil(MainActivity.class, 3000);
        String[] saved = SharedPreferencesUtil.getInstance().readUidAndToken();
        assertEquals("1001", saved[0]);
        // The saved token must match the one the app holds in memory.
        assertEquals(saved[1], App.getInstance().getToken());
    }

    @Test
    public void wechatLogin() throws Exception {
        host = new Host();
        Screens.toLogin(host);
        Wechat.setSignInIdentity(null, null, null, null);
        host.click(R.id.btn_wx);
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        // A failed authorization must also dismiss the progress dialog and save nothing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(host.top() instanceof LoginActivity);
        assertNull(SharedPreferencesUtil.getInstance().readUidAndToken());

        Wechat.setSignInIdentity("openid-7", "union-7", "微信小王", host.backend.url() + "/img/wx7.png");
        host.click(R.id.btn_wx);
        host.runUntil(MainActivity.class, 3000);
        host.run(500);
        assertEquals("1001", SharedPreferencesUtil.getInstance().readUid());
        // The nickname shown comes from the WeChat identity.
        assertEquals("微信小王", App.getInstance().getUserBean().getUser_nicename());
    }

    @Test
    public void autoLoginOnSecondStart() throws Exception {
        host = new Host();
        host.signIn();
        // Clearing the push alias and cached uid means the checks below pass only if the second
        // launch sets them again from the saved login.
        Screens.endProcess(host);
        JPushInterface.setAlias(Host.app(), "", null);
        App.getInstance().setUid(null);

        host.launch();
        MainActivity main = host.runUntil(MainActivity.class, 3000);
        assertTrue(main != null);
        assertEquals("1001", JPushInterface.getAlias());
        assertEquals("1001", App.getInstance().getUid());
        // Gives the sign-in reward dialog time to appear if it were going to.
        host.run(1000);
        // 同一天第二次启动不再弹签到奖励
        assertNull(main.findViewById(R.id.btn_get));
    }
}
