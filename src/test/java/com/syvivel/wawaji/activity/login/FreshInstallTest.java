/*
 * On a fresh install, checks the path from the welcome screen (three guide pages) to the launcher
 * screen and then to login. The welcome screen gets up to 10 s to hand over and login 3 s more.
 */
package com.syvivel.wawaji.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.syvivel.wawaji.Host;
import com.syvivel.wawaji.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FreshInstallTest {

    private Host host;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void freshInstallGoesThroughGuidePagesAndLauncherToLogin() throws Exception {
        host = new Host();
        WelcomeActivity welcome = (WelcomeActivity) host.launch();
        assertEquals(3, ((ViewPager) welcome.findViewById(R.id.vp)).getAdapter().getCount());
        host.runUntil(LauncherActivity.class, 10000);
        // The welcome screen must finish itself when it hands over instead of staying on the back
        // stack.
        assertTrue(welcome.isFinishing());
        host.runUntil(LoginActivity.class, 3000);
        assertTrue(host.top() instanceof LoginActivity);
    }
}
