/*
 * Opens shipment tracking from the reminder button of an awaiting-receipt prize. It checks the
 * courier, waybill and first track step against the order the backend returns for the same id. It
 * then checks that tapping a recommended machine opens its room. The order is fetched through
 * MeTab.call with the id the express screen was started with, so the expected text follows the
 * backend data instead of fixed values.
 */
package com.syvivel.wawaji.activity.wawaView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.syvivel.wawaji.Host;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.userView.MeTab;
import com.syvivel.wawaji.activity.wawaRoom.WaWaRoomActivity;
import com.syvivel.wawaji.bean.LiveShopBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class WaWaExpressActivityTest {

    private Host host;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void trackAShipmentThenOpenARecommendedMachine() throws Exception {
        host = new Host();
        host.signIn();
        WaWaOrderActivity a = Prizes.open(host, R.id.wode_daishouhuo);
        Prizes.tap(host, a, 0, R.id.wawa_fahuo_tixing);
        WaWaExpressActivity e = host.runUntil(WaWaExpressActivity.class, 2000);
        host.run(500);
        String t = Host.texts(e.getWindow().getDecorView());
        // 轨迹按这张单来：发货时间、快递公司与单号、收件城市；之后的步还没到时候
        JSONObject order = ((JSONObject) MeTab.call(host, "/api/public?service=Dolls.detail&uid=1001&id="
                + e.getIntent().getStringExtra(WaWaExpressActivity.ExpressId))).getJSONObject("order");
        String sent = order.getString("addtime"), nums = order.getString("express_nums");
        assertTrue(t, t.contains("校园快递 | 运单号：" + nums) && t.contains("官方电话：95300"));
        // The track step shows characters 5–9 and 11–15 of the order's addtime as separate date
        // and time cells, followed by the pickup line naming the waybill.
        assertTrue(t, t.contains(sent.substring(5, 10) + " | " + sent.substring(11, 16) + " | 校园快递已揽件，运单号 " + nums + "，发往深圳市"));
        // Only the first track step exists so far, so the track list holds one row.
        assertEquals(1, ((ListView) e.findViewById(R.id.express_listview)).getAdapter().getCount());
        RecyclerView grid = e.findViewById(R.id.recyclerView);
        assertEquals(4, grid.getAdapter().getItemCount());
        // The recommendation grid holds four machines. Position 1 opens its room, passing the
        // machine's data as liveData and its room id.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        WaWaRoomActivity room = host.runUntil(WaWaRoomActivity.class, 2000);
        assertEquals("兔子抱枕", ((LiveShopBean) room.getIntent().getParcelableExtra("liveData")).getName());
        assertEquals("2", room.getIntent().getStringExtra("room_id"));
    }
}
