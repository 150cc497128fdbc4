/*
 * Checks the invite screen after a friend account signs up and sets this user's invite code
 * through the backend. The screen should show one invited friend and the user's code. Each of the
 * four share buttons should send the same title, text, avatar and invite link to its own platform,
 * and a success toast should follow.
 */
package com.syvivel.wawaji.activity.userView;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syvivel.wawaji.Host;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.base.App;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.sharesdk.framework.Platform;

@RunWith(RobolectricTestRunner.class)
public class YaoqingActivityTest {

    private Host host;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void inviteShowsFriendCountAndEachButtonSharesTheInvitation() throws Exception {
        host = new Host();
        MeTab.open(host);
        // A friend signs up on another phone with this user's invite code.
        JSONObject friend = (JSONObject) MeTab.call(host, "/api/public?service=Login.userLogin&user_login=13900000000&code=1");
        MeTab.call(host, "/api/public/appapi?service=Me.setAgent&uid=" + friend.getString("id")
                + "&token=" + friend.getString("token") + "&code=YQ1001");
        Activity a = host.click(R.id.wode_yaoqinghaoyou);
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("YQ1001", ((TextView) a.findViewById(R.id.tv_code)).getText().toString());

        // The first takeShares call empties anything recorded earlier, so the later call returns
        // only the four shares made here, in click order.
        Platform.takeShares();
        for (int id : new int[]{R.id.layout_weixin, R.id.layout_friend, R.id.layout_qq, R.id.layout_sina}) {
            host.click(id);
        }
        // Each recorded share is the platform name followed by this pipe-separated text, which is
        // built from the signed-in user's avatar and the backend's address.
        String share = "|一起来抓娃娃|校园在线抓娃娃，送你娃娃币|" + App.getInstance().getUserBean().getAvatar() + "|"
                + host.backend.url() + "/web/invite.html?uid=";
        assertEquals(Arrays.asList("Wechat" + share, "WechatMoments" + share, "QQ" + share, "QZone" + share),
                Platform.takeShares());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
