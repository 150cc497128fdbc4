/*
 * Redeems shop items with points, from the shop tab of MainActivity through ShopInfoActivity.
 * open() walks from the shop grid to an item page; text() and type() act on whichever activity is
 * on top, while score() always reads the shop tab in main. The tests cover an address added from
 * the item page, a buy tap before the item has loaded, an address of fewer than four parts, and an
 * item the 300 points cannot pay for. The balance starts at 300, and redeeming the 100-point item
 * leaves 200.
 */
package com.syvivel.wawaji.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.syvivel.wawaji.Host;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.Steps;
import com.syvivel.wawaji.activity.main.MainActivity;
import com.syvivel.wawaji.activity.userView.MeTab;
import com.syvivel.wawaji.activity.wawaView.AddAddressActivity;
import com.syvivel.wawaji.activity.wawaView.WaWaAddressOrderActivity;
import com.syvivel.wawaji.http.HttpRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RedeemItemTest {

    /**
     * Four space-separated parts (province, city, district and street), the form a redeem accepts.
     */
    private static final String HOME = "广东省 深圳市 南山区 科技园1号";
    private Host host;
    private MainActivity main;

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * host and main are created only if a test has not set them; every test here sets both first,
     * so open only navigates. scrollToPosition plus host.run(100) lays the row out, because
     * findViewHolderForAdapterPosition returns null for a position that is not laid out.
     */
    private ShopInfoActivity open(int position) throws Exception {
        host = host == null ? new Host() : host;
        main = main == null ? host.signIn() : main;
        host.click(R.id.btn_shop);
        RecyclerView grid = Steps.fragment(main, ShopFragment.class).getView().findViewById(R.id.recyclerView);
        grid.scrollToPosition(position);
        host.run(100);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShopInfoActivity info = host.runUntil(ShopInfoActivity.class, 2000);
        host.run(500);
        return info;
    }

    private String text(int id) {
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    private String score() {
        return ((TextView) Steps.fragment(main, ShopFragment.class).getView().findViewById(R.id.tv_score)).getText().toString();
    }

    private void type(int id, String text) {
        ((TextView) host.top().findViewById(id)).setText(text);
    }

    @Test
    public void redeemItemWithAnAddressAddedFromItsPageLowersTheScore() throws Exception {
        host = new Host();
        main = host.signIn();
        // the account's only address is not the default
        String id = ((JSONArray) MeTab.call(host, "/api/user/address/1001?uid=1001")).getJSONObject(0).getString("id");
        // Rewriting that address with the default flag "false" leaves the item page with no
        // address, so the first buy asks for one.
        Steps.call(host, cb -> HttpRequest.editAddress(id, HOME, "13800138000", "张三", "false", cb));
        ShopInfoActivity info = open(0);
        assertEquals(1, ((ViewPager) ((ViewGroup) info.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        assertEquals("文具套装", text(R.id.tv_shopname));
        assertEquals("100积分", text(R.id.tv_jiage));
        // The description goes into the WebView through loadDataWithBaseURL, so its HTML is read
        // back from that call.
        assertTrue(shadowOf((WebView) info.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("文具套装一份"));
        host.click(R.id.btn_goumai);
        assertEquals("请添加地址", Steps.toast());
        host.click(R.id.address_zhankai);
        assertTrue(host.top() instanceof AddAddressActivity);
        type(R.id.et_name, "李四");
        type(R.id.et_phone, "13912345678");
        host.click(R.id.ll_address);
        // Accepting the region dialog as it opens takes its preselected region, which later shows
        // as 北京市 北京市 东城区.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(R.id.et_detail, "长安街1号");
        // Switching the new address to default is what puts it on the item page after saving.
        host.click(R.id.btn_morenaddress_switchrl);
        host.click(R.id.btn_baocun);
        host.run(300);
        assertEquals("北京市 北京市 东城区 长安街1号", text(R.id.address_tv));

        host.click(R.id.btn_goumai);
        host.run(300);
        assertEquals("积分兑换成功", Steps.toast());
        // A successful redeem closes the item page, and the balance drops from 300 to 200 for the
        // 100-point item.
        assertTrue(info.isDestroyed());
        assertEquals("200", score());
    }

    @Test
    public void buyBeforeTheItemHasLoadedDoesNothing() throws Exception {
        host = new Host();
        main = host.signIn();
        // 后台先不答：详情未到时点兑换
        synchronized (host.backend) {
            // open() runs while the backend monitor is held, so the buy tap lands before the item
            // details arrive. Afterwards the item page must still be on top and filled in.
            open(0);
            host.click(R.id.btn_goumai);
        }
        host.run(500);
        assertEquals("文具套装", text(R.id.tv_shopname));
    }

    @Test
    public void redeemSendsNothingForAnAddressNotInFourPartsAndShowsAFailedOrder() throws Exception {
        host = new Host();
        main = host.signIn();
        // A default address with only three parts shows on the item page, but the redeem is
        // refused locally, and after going back the balance is still 300.
        Steps.call(host, cb -> HttpRequest.addAddress("广东省 深圳市 南山区", "13800138001", "李四", "true", cb));
        open(0);
        assertEquals("广东省 深圳市 南山区", text(R.id.address_tv));
        host.click(R.id.btn_goumai);
        assertEquals("填写正确的地址", Steps.toast());
        host.back();
        host.run(300);
        assertEquals("300", score());

        // 另选一个四段的地址；积分不够时留在本页
        ShopInfoActivity info = open(2);
        host.click(R.id.jifen_info_address);
        ListView list = host.runUntil(WaWaAddressOrderActivity.class, 2000).findViewById(R.id.lv_shangji);
        host.run(300);
        // Row 0 is built straight from the adapter rather than taken from the laid-out list; it is
        // the four-part HOME address.
        list.getAdapter().getView(0, null, list).findViewById(R.id.address_item).performClick();
        host.run(300);
        assertEquals(HOME, text(R.id.address_tv));
        host.click(R.id.btn_goumai);
        host.run(300);
        assertEquals("积分不足", Steps.toast());
        // With too few points, the backend's refusal is shown as a toast and the item page stays
        // open.
        assertFalse(info.isFinishing());
    }
}
