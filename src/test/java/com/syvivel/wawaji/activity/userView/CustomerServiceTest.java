/*
 * Sends a message from the customer-service screen opened from the Me tab. An empty send only
 * shows a toast; a sent message appears trimmed under 玩家1001, followed by the service's echoed
 * reply, and the input is cleared.
 */
package com.syvivel.wawaji.activity.userView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.syvivel.wawaji.Host;
import com.syvivel.wawaji.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    private Host host;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void sentMessageShowsAndServiceReplyShows() throws Exception {
        host = new Host();
        host.signIn();
        host.click(R.id.btn_me);
        host.click(R.id.wode_kefu);
        CustomerServiceActivity cs = (CustomerServiceActivity) host.top();
        assertTrue(Host.texts(cs.getWindow().getDecorView()).contains("客服 | 您好，请问有什么可以帮您？"));
        host.click(R.id.bt_send);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) cs.findViewById(R.id.et_msg)).setText(" 娃娃什么时候发货 ");
        host.click(R.id.bt_send);
        host.run(300);
        String t = Host.texts(cs.getWindow().getDecorView());
        assertTrue(t, t.contains("玩家1001 | 娃娃什么时候发货"));
        assertTrue(t, t.contains("客服 | 客服已收到：娃娃什么时候发货"));
        assertEquals("", ((EditText) cs.findViewById(R.id.et_msg)).getText().toString());
    }
}
