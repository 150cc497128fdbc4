/*
 * Checks the accept-invitation screen opened from the me tab. The screen's text shows whether the
 * signed-in user has accepted an invitation, and submint toasts the server's reply for both an
 * unknown and a known code. Reopening the screen after the success shows the accepted state.
 */
package com.syvivel.wawaji.activity.userView;

import static org.junit.Assert.assertEquals;

import com.syvivel.wawaji.Host;
import com.syvivel.wawaji.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JieshouActivityTest {

    private Host host;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void acceptTextFollowsIsAgent() throws Exception {
        host = new Host();
        MeTab.open(host);
        MeTab.call(host, "/api/public?service=Login.userLogin&user_login=13900000000&code=1");
        JieshouActivity a = (JieshouActivity) host.click(R.id.wode_jieshouyaoqing);
        assertEquals("接受邀请 | 你还未接受邀请 |", MeTab.texts(a));
        // submint has no caller in the app; its failure and success replies show the server's msg.
        a.submint("YQ999");
        // Each submit is answered asynchronously, so the looper runs 300 ms to let the reply
        // arrive before the latest toast is read.
        host.run(300);
        assertEquals("邀请码不存在", ShadowToast.getTextOfLatestToast());
        a.submint("YQ1002");
        host.run(300);
        assertEquals("接受邀请成功", ShadowToast.getTextOfLatestToast());
        host.back();
        assertEquals("接受邀请 | 你已接受邀请 |", MeTab.texts(host.click(R.id.wode_jieshouyaoqing)));
    }
}
