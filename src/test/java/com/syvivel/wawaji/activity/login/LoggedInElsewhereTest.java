/*
 * Signs in, then logs uid 1001 in from a second socket client. The app must replace the main
 * screen with the login-invalid screen, clear the cached uid and the saved uid/token, and ignore
 * back. Confirm then leads to login, where phone login restores uid 1001.
 */
package com.syvivel.wawaji.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syvivel.wawaji.Host;
import com.syvivel.wawaji.OtherPhone;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.main.MainActivity;
import com.syvivel.wawaji.base.App;
import com.syvivel.wawaji.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoggedInElsewhereTest {

    private Host host;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void loginElsewhereLogsOutToLoginInvalid() throws Exception {
        host = new Host();
        MainActivity main = host.signIn();
        // The OtherPhone constructor connects and sends the login frame, so the kick starts here.
        OtherPhone other = new OtherPhone(host, "1001");
        LoginInvalidActivity invalid = host.runUntil(LoginInvalidActivity.class, 3000);
        assertTrue(Host.texts(invalid.getWindow().getDecorView()).contains("登录已过期，请重新登录"));
        assertTrue(main.isDestroyed());
        assertNull(App.getInstance().getUid());
        // Reads null once the login is cleared, the same as before any sign-in.
        assertEquals(null, SharedPreferencesUtil.getInstance().readUidAndToken());
        host.back(); // 返回键不关它
        assertTrue(host.top() == invalid);
        host.click(R.id.confirm_btn);
        assertTrue(host.top() instanceof LoginActivity);
        host.logIn(Host.PHONE); // 号码回到它自己的账号
        assertEquals("1001", App.getInstance().getUid());
        other.close();
    }
}
