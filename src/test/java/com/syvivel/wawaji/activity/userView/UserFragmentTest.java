/*
 * Tests the me tab of the main activity. The first test reads the profile, the latest shipment and
 * the machine shortcut from the tab's text, and refreshes the coin count by switching tabs. It
 * then checks that every shortcut row opens its screen with the right extras. The second test
 * holds the backend's monitor so no reply can arrive, taps the shipment and machine rows before
 * their data loads, and sees nothing open. The third marks the shipment as received before sign-in
 * and sees the shipment row hidden.
 */
package com.syvivel.wawaji.activity.userView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.syvivel.wawaji.Host;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.main.MainActivity;
import com.syvivel.wawaji.activity.wawaRoom.WaWaRoomActivity;
import com.syvivel.wawaji.activity.wawaView.WaWaExpressActivity;
import com.syvivel.wawaji.activity.wawaView.WaWaOrderActivity;
import com.syvivel.wawaji.bean.LiveShopBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {

    private Host host;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void meTabShowsProfileMachineShipmentAndOpensEveryShortcut() throws Exception {
        host = new Host();
        Activity main = MeTab.open(host);
        String t = MeTab.texts(main);
        assertTrue(t, t.contains("玩家1001 | 金币： | " + host.backend.coins("1001") + " | 积分： | 300 |"));
        // The pattern fixes the tab's text order: the order's title, then a shipping note with a
        // YT tracking number, then a ten-character date and an eight-character time, then the
        // machine name and its button.
        assertTrue(t, t.matches("(?s).*\\| 蓝牙耳机 \\| 校园快递已揽件，运单号 YT\\d+，发往深圳市 \\| [-\\d]{10} [:\\d]{8} \\| 小熊公仔 \\| 去抓 \\|.*"));
        // coins gained meanwhile show once the tab is shown again
        host.backend.setCoins("1001", 605);
        host.click(R.id.btn_home);
        host.click(R.id.btn_me);
        assertTrue(MeTab.texts(main), MeTab.texts(main).contains("| 金币： | 605 |"));

        Object[][] screens = {{R.id.wode_shangji, ShangjiActivity.class}, {R.id.wode_zhangdan, ZhangdanActivity.class},
                {R.id.wode_yaoqinghaoyou, YaoqingActivity.class}, {R.id.wode_fenxiang, YaoqingActivity.class},
                {R.id.wode_jieshouyaoqing, JieshouActivity.class}, {R.id.wode_youhuijuan, YouhuijuanActivity.class},
                {R.id.wode_xiaoxi, SettingActivity.class}, {R.id.wode_shezhi, SettingActivity.class},
                {R.id.wode_kefu, CustomerServiceActivity.class},
                {R.id.wode_yijianfankui, FankuiActivity.class}};
        for (Object[] s : screens) {
            // Both invite rows open the same screen, and so do the message and settings rows.
            assertEquals(s[1], host.click((Integer) s[0]).getClass());
            host.back();
        }
        int[] orders = {R.id.wode_chakangengduo, R.id.wode_jicunzhong, R.id.wode_daifahuo, R.id.wode_daishouhuo,
                R.id.wode_yishouhuo, R.id.wode_yiduihuan};
        for (int i = 0; i < orders.length; i++) {
            Activity a = host.click(orders[i]);
            assertTrue(a instanceof WaWaOrderActivity);
            // Each order row passes its position in orders as toggleFragment, from 0 for the first
            // row to 5 for the last.
            assertEquals(i, a.getIntent().getIntExtra("toggleFragment", -1));
            host.back();
        }
        JSONObject shipped = (JSONObject) MeTab.call(host, "/api/ucenter/order/express?uid=1001");
        Activity express = host.click(R.id.wode_wuliu);
        assertTrue(express instanceof WaWaExpressActivity);
        // The express screen receives the id of the same shipment the backend reports for uid
        // 1001.
        assertEquals(shipped.getString("id"), express.getIntent().getStringExtra("ExpressId"));
        host.back();

        assertTrue(host.top() instanceof MainActivity);
        host.click(R.id.wode_qiguyu);
        WaWaRoomActivity room = host.runUntil(WaWaRoomActivity.class, 2000);
        assertEquals("1", room.getIntent().getStringExtra("room_id"));
        assertEquals("小熊公仔", ((LiveShopBean) room.getIntent().getParcelableExtra("liveData")).getName());
    }

    @Test
    public void rowsTappedBeforeTheirDataArrivesDoNothing() throws Exception {
        host = new Host();
        host.signIn();
        Activity main;
        synchronized (host.backend) { // the backend answers nothing inside these blocks
            main = host.start(MainActivity.class, null);
        }
        Thread.sleep(500); // its answers wait on the main looper
        synchronized (host.backend) {
            host.run(300); // the school list puts up the tabs; the me tab asks and waits
            host.click(R.id.btn_me);
            host.click(R.id.wode_wuliu);
            host.click(R.id.wode_qiguyu);
            // The rows' data has not loaded yet, so neither tap opens a screen and the main
            // activity stays on top.
            assertSame(main, host.top());
        }
        // Once the monitor is released and the looper runs, the replies arrive and the same row
        // now opens the express screen.
        host.run(1000);
        assertTrue(host.click(R.id.wode_wuliu) instanceof WaWaExpressActivity);
    }

    @Test
    public void shipmentRowIsHiddenWhenNothingIsOnTheWay() throws Exception {
        host = new Host();
        // The phone's account already exists and its shipped prize was received on another device.
        MeTab.call(host, "/api/public?service=Login.userLogin&user_login=" + Host.PHONE + "&code=1234");
        // The shipped order's id is fetched first so the receipt call below can mark that order
        // received.
        JSONObject shipped = (JSONObject) MeTab.call(host, "/api/ucenter/order/express?uid=1001");
        MeTab.call(host, "/api/public?service=Dolls.dollsReceipt&uid=1001&id=" + shipped.getString("id"));
        Activity main = MeTab.open(host);
        // With nothing on the way the shipment row is GONE, while the machine shortcut still
        // shows.
        assertEquals(View.GONE, main.findViewById(R.id.wode_wuliu).getVisibility());
        assertTrue(MeTab.texts(main).contains("| 小熊公仔 | 去抓 |"));
    }
}
