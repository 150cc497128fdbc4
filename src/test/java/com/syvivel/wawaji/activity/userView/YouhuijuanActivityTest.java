/*
 * Checks the coupon screen's three tabs and what tapping a coupon does. badge reads the visibility
 * of the state mark on the list's first row. The first tab lists two coupons with no mark. The
 * other two tabs each show one marked coupon, and tapping a coupon there opens nothing. Tapping a
 * coupon on the first tab opens the prize detail page, with extras that match the backend's first
 * unused coupon.
 */
package com.syvivel.wawaji.activity.userView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.syvivel.wawaji.Host;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.wawaView.WaWaSaveDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YouhuijuanActivityTest {

    private Host host;

    @After
    public void tearDown() {
        host.close();
    }

    private static int badge(ListView lv) {
        // Only the first row is read, so each tab's check depends on that tab's first coupon.
        return lv.getChildAt(0).findViewById(R.id.youhuijuan_shiyong_state).getVisibility();
    }

    @Test
    public void couponTabsAndAnUnusedCouponOpensItsPage() throws Exception {
        host = new Host();
        MeTab.open(host);
        Activity a = host.click(R.id.wode_youhuijuan);
        ListView lv = a.findViewById(R.id.lv_code);
        String tabs = "优惠券 | 未使用 | 已使用 | 已过期 | ";
        assertEquals(tabs + "奶茶优惠券 | 2099-12-31 | 奶茶优惠券 | 2099-06-30 |", MeTab.texts(a));
        assertEquals(View.GONE, badge(lv));
        host.click(R.id.wawa_jicunzhong);
        assertEquals(tabs + "奶茶优惠券 | 2024-06-30 |", MeTab.texts(a));
        assertEquals(View.VISIBLE, badge(lv));
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        // run returns the activity on top, so getting the same one back shows that tapping this
        // tab's coupon opened nothing.
        assertSame(a, host.run(300));
        host.click(R.id.wawa_daifahuo);
        assertEquals(tabs + "奶茶优惠券 | 2024-01-31 |", MeTab.texts(a));
        assertEquals(View.VISIBLE, badge(lv));

        host.click(R.id.wawa_all);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Activity page = host.run(300);
        assertTrue(page instanceof WaWaSaveDetailActivity);
        JSONArray unused = (JSONArray) MeTab.call(host, "/api/user/coupons/unUsed?uid=1001");
        assertEquals("true", page.getIntent().getStringExtra("is_coupon"));
        assertEquals("5", page.getIntent().getStringExtra("goods_id"));
        assertEquals(unused.getJSONObject(0).getString("id"), page.getIntent().getStringExtra("id"));
    }
}
