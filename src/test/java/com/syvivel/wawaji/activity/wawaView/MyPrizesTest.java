/*
 * Exercises the my-prizes screen through its entry rows, tabs and rows. The covered paths are
 * listing and paging, the reminder dialog, play again, coin exchange and confirming receipt.
 * Detail screens, load failures, per-row button visibility, parceling and recreation are covered
 * too. Each test builds its own Host, signs in and drives the UI through the Prizes helper. That
 * helper always acts on the innermost visible list fragment, so a tab click is needed before rows
 * of another tab are read. The fake backend's state (prizes, coins, running or stopped) is changed
 * between steps to force refreshes, paging and failures. tearDown closes the Host after every
 * test.
 */
package com.syvivel.wawaji.activity.wawaView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvivel.wawaji.Host;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.userView.ZhangdanActivity;
import com.syvivel.wawaji.activity.wawaRoom.WaWaRoomActivity;
import com.syvivel.wawaji.adapter.WaWaAllAdapter;
import com.syvivel.wawaji.adapter.WaWaHaveReceiveAdapter;
import com.syvivel.wawaji.adapter.WaWaSavedAdapter;
import com.syvivel.wawaji.bean.WaWaOrderBean;
import com.syvivel.wawaji.base.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MyPrizesTest {

    private Host host;

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    private SmartRefreshLayout refresh(WaWaOrderActivity a) {
        return Prizes.shown(a).getView().findViewById(R.id.refreshLayout);
    }

    @Test
    public void orderRowsOpenTheirTabsWhichRefreshAndLoadMore() throws Exception {
        host = new Host();
        host.signIn();
        // The six entry rows of the me tab pair by index with an expected text and row count. The
        // first row opens the all tab with 7 prizes, and each other row opens one status tab.
        int[] rows = {R.id.wode_chakangengduo, R.id.wode_jicunzhong, R.id.wode_daifahuo, R.id.wode_daishouhuo,
                R.id.wode_yishouhuo, R.id.wode_yiduihuan};
        String[] names = {"小熊公仔 | ¥39.9 | 20娃娃币 | 可兑换15个娃娃币", "奶茶优惠券", "柴犬公仔", "蓝牙耳机", "蓝牙耳机", "充电宝"};
        int[] counts = {7, 3, 1, 1, 1, 1};
        WaWaOrderActivity a = null;
        for (int i = 0; i < rows.length; i++) {
            a = Prizes.open(host, rows[i]);
            assertEquals(counts[i], Prizes.count(a));
            assertTrue(Prizes.texts(a), Prizes.texts(a).contains(names[i]));
            // The last screen opened (index 5) is left open, so `a` still refers to a live
            // activity for the tab clicks and taps that follow.
            if (i < 5) {
                host.back();
            }
        }
        // the awaiting shipment tab reminds of shipping in a dialog
        host.click(R.id.wawa_daifahuo);
        // The reminder button on the awaiting-shipment tab opens a dialog instead of a new screen;
        // the dialog text must start with the success message.
        Prizes.tap(host, a, 0, R.id.wawa_fahuo_tixing);
        Dialog remind = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(remind.getWindow().getDecorView()).startsWith("提醒成功"));
        // tapped again before closing it: each dialog's button closes that dialog
        Prizes.tap(host, a, 0, R.id.wawa_fahuo_tixing);
        Dialog again = ShadowDialog.getLatestDialog();
        remind.findViewById(R.id.dialog_one_btn).performClick();
        assertFalse(remind.isShowing());
        assertTrue(again.isShowing());
        again.findViewById(R.id.dialog_one_btn).performClick();
        assertFalse(again.isShowing());
        // the all tab: pull to refresh shows new prizes, load more pages on
        host.click(R.id.wawa_all);
        // The all tab held 7 prizes; adding 10 makes 17. The refresh then shows 10, so a page
        // holds ten, and the first load more brings the remaining 7. A further load more finds
        // nothing: it toasts and leaves the count at 17.
        host.backend.addPrizes("1001", "2", 10);
        refresh(a).autoRefresh();
        host.run(500);
        assertEquals(10, Prizes.count(a));
        refresh(a).autoLoadMore();
        host.run(500);
        assertEquals(17, Prizes.count(a));
        refresh(a).autoLoadMore();
        host.run(500);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(17, Prizes.count(a));
    }

    @Test
    public void playAgainFromAPrizeRowOpensItsRoom() throws Exception {
        host = new Host();
        host.signIn();
        WaWaOrderActivity a = Prizes.open(host, R.id.wode_jicunzhong);
        // On a deposited row this button opens the prize's room. It passes the room id, the
        // signed-in user's number and the whole order as a parcel.
        Prizes.tap(host, a, 0, R.id.btn_apply_send);
        WaWaRoomActivity room = host.runUntil(WaWaRoomActivity.class, 2000);
        assertEquals("1", room.getIntent().getStringExtra("room_id"));
        assertEquals("1001", room.getIntent().getStringExtra("number"));
        WaWaOrderBean bean = room.getIntent().getParcelableExtra("Order");
        assertEquals("小熊公仔", bean.getName());
    }

    @Test
    public void exchangePickedPrizesForCoinsThenSeeTheCoinBill() throws Exception {
        host = new Host();
        host.signIn();
        WaWaOrderActivity a = Prizes.open(host, R.id.wode_jicunzhong);
        int coins = host.backend.coins("1001");
        // each row shows what exchanging it pays: 15 + 18
        assertTrue(Prizes.texts(a), Prizes.texts(a).contains("小熊公仔 | ¥39.9 | 20娃娃币 | 可兑换15个娃娃币 | 再来一局 | 兔子抱枕 | ¥49.9 | 25娃娃币 | 可兑换18个娃娃币"));
        Prizes.tap(host, a, 0, R.id.btn_check);
        Prizes.tap(host, a, 1, R.id.btn_check);
        Prizes.bar(host, a, R.id.btn_change_coin);
        WaWaConfirmActivity c = host.runUntil(WaWaConfirmActivity.class, 2000);
        String t = Host.texts(c.getWindow().getDecorView());
        assertTrue(t, t.contains("兑换成功 | 兑换33个娃娃币 | 返回 | 查看娃娃币"));
        assertEquals(coins + 33, host.backend.coins("1001"));
        // The confirm screen's right button leads to the bill. The bill loads asynchronously,
        // hence the extra run before its text is read.
        host.click(R.id.confirm_btn_right);
        ZhangdanActivity bill = host.runUntil(ZhangdanActivity.class, 2000);
        host.run(500);
        t = Host.texts(bill.getWindow().getDecorView());
        assertTrue(t, t.contains("娃娃兑换") && t.contains("+33"));
    }

    @Test
    public void confirmReceiptThenPlayAgainFromTheConfirmScreen() throws Exception {
        host = new Host();
        host.signIn();
        WaWaOrderActivity a = Prizes.open(host, R.id.wode_daishouhuo);
        // On an awaiting-receipt row the same button id confirms receipt instead of replaying. The
        // confirm screen offers to go back to orders or to play again.
        Prizes.tap(host, a, 0, R.id.btn_apply_send);
        WaWaConfirmActivity c = host.runUntil(WaWaConfirmActivity.class, 2000);
        String t = Host.texts(c.getWindow().getDecorView());
        assertTrue(t, t.contains("返回订单") && t.contains("再玩一次"));
        host.click(R.id.confirm_btn_right);
        WaWaRoomActivity room = host.runUntil(WaWaRoomActivity.class, 2000);
        assertEquals("1004", room.getIntent().getStringExtra("number"));
        // Returning from the room lands on the confirm screen again. Its left button must bring
        // back the same prize activity, whose list is now empty and shows the empty text.
        host.back();
        host.runUntil(WaWaConfirmActivity.class, 1000);
        host.click(R.id.confirm_btn_left);
        assertSame(a, host.top());
        assertEquals(0, Prizes.count(a));
        assertTrue(Prizes.texts(a), Prizes.texts(a).contains("暂无已收货的娃娃"));
    }

    @Test
    public void orderDetailAndPrizeDetails() throws Exception {
        host = new Host();
        host.signIn();
        WaWaOrderActivity a = Prizes.open(host, R.id.wode_daishouhuo);
        // Id 0 taps the row itself, which opens the order detail rather than any button.
        Prizes.tap(host, a, 0, 0);
        WaWaDetailActivity d = host.runUntil(WaWaDetailActivity.class, 2000);
        host.run(300);
        String t = Host.texts(d.getWindow().getDecorView());
        assertTrue(t, t.contains("收货人：张三 | 13800138000 | 收货地址：广东省 深圳市 科技园1号 | 蓝牙耳机"));
        // The detail text must put each label before its value: the order number label is followed
        // by its value, never by a separator. It also includes the pay method and the amount.
        assertTrue(t, t.contains("| 订单编号：FH") && t.contains("支付方式：余额支付") && t.contains("¥99") && !t.contains("订单编号 |"));
        host.back();
        host.click(R.id.wawa_jicunzhong);
        Prizes.tap(host, a, 0, 0);
        WaWaSaveDetailActivity s = host.runUntil(WaWaSaveDetailActivity.class, 2000);
        host.run(300);
        assertEquals("小熊公仔(￥39.9)", ((TextView) s.findViewById(R.id.name)).getText().toString());
        WebView web = s.findViewById(R.id.mywebview);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("小熊公仔，高 30cm"));
        host.back();
        // Row 2 of the deposited tab is a coupon. Its detail loads a URL carrying uid, gid and a
        // numeric record id instead of HTML data, so the last loaded URL is matched with a
        // pattern.
        Prizes.tap(host, a, 2, 0);
        s = host.runUntil(WaWaSaveDetailActivity.class, 2000);
        assertTrue(shadowOf((WebView) s.findViewById(R.id.mywebview)).getLastLoadedUrl()
                .matches("https://www.dollshop.example/coupon\\?uid=1001&gid=5&toyrecord_id=\\d+"));
    }

    @Test
    public void failedLoadsEmptyTheListsAndShowTheFailureView() throws Exception {
        host = new Host();
        host.signIn();
        WaWaOrderActivity a = Prizes.open(host, R.id.wode_daishouhuo);
        // With the backend stopped, the express screen shows its failure view. A refresh empties
        // the current list, toasts the network error and shows the same view.
        host.backend.stop();
        Prizes.tap(host, a, 0, R.id.wawa_fahuo_tixing);
        WaWaExpressActivity e = host.runUntil(WaWaExpressActivity.class, 2000);
        host.run(500);
        assertTrue(Host.texts(e.getWindow().getDecorView()).contains("加载失败"));
        host.back();
        refresh(a).autoRefresh();
        host.run(500);
        assertEquals(0, Prizes.count(a));
        assertEquals("网络连接失败，请稍后重试", Prizes.toast());
        assertTrue(Prizes.texts(a), Prizes.texts(a).contains("加载失败"));
        // Tabs that load after the failure show the failure view too.
        for (int tab : new int[]{R.id.wawa_daifahuo, R.id.wawa_all}) {
            host.click(tab);
            assertTrue(Prizes.texts(a), Prizes.texts(a).contains("加载失败"));
        }
        // The deposited tab instead ends with zero rows and its own empty text.
        host.click(R.id.wawa_jicunzhong);
        assertEquals(0, Prizes.count(a));
        assertTrue(Prizes.texts(a), Prizes.texts(a).contains("暂无寄存中的娃娃"));
    }

    @Test
    public void aFailedLoadMoreOfShippedPrizesIsAskedForAgain() throws Exception {
        host = new Host();
        host.signIn();
        // Adding 10 deposited prizes makes 13, more than one page. The load more is needed so that
        // select-all covers all 13 before shipping.
        host.backend.addPrizes("1001", "2", 10);
        WaWaOrderActivity a = Prizes.open(host, R.id.wode_jicunzhong);
        refresh(a).autoLoadMore();
        host.run(500);
        // ship the 12 deposited but the coupon: 13 shipped with the one there was
        Prizes.bar(host, a, R.id.btn_selected_all);
        // Row 2 is the coupon, which cannot be shipped. Unchecking it ships 12, so with the one
        // prize already awaiting shipment that tab holds 13: 10 on the first page and 3 more on
        // load more.
        Prizes.tap(host, a, 2, R.id.btn_check);
        Prizes.applySend(host, a);
        host.click(R.id.btn_pay);
        Prizes.pay(host, R.id.pay_yue);
        host.click(R.id.wawa_daifahuo);
        assertEquals(10, Prizes.count(a));
        host.backend.stop();
        // This load more fails while the backend is stopped and must not advance the page.
        // Otherwise the retry after restart would skip the last 3 rows.
        refresh(a).autoLoadMore();
        host.run(500);
        host.backend.start();
        // The app's base address is pointed at the restarted backend so that the retry reaches it.
        AppConfig.HOST = host.backend.url();
        refresh(a).autoLoadMore();
        host.run(500);
        assertEquals(13, Prizes.count(a));
    }

    @Test
    public void anOrderWithoutGoodsIdHidesPlayAgainInItsOwnRowAloneAndParcels() throws Exception {
        host = new Host();
        host.signIn();
        WaWaOrderActivity a = Prizes.open(host, R.id.wode_jicunzhong);
        // Two rows: a coupon with no goods_id and a prize with one. Each adapter binds row 0 and
        // then row 1 into one holder, so a play-again button hidden for row 0 must be shown again
        // for row 1.
        List<WaWaOrderBean> rows = JSON.parseArray("[{\"id\":1,\"name\":\"券\",\"status\":0,\"is_coupons\":\"true\",\"goods_coin\":\"1\"},"
                + "{\"id\":2,\"name\":\"熊\",\"status\":0,\"is_coupons\":\"false\",\"goods_coin\":\"1\",\"goods_id\":1}]", WaWaOrderBean.class);
        RecyclerView.Adapter[] adapters = {new WaWaAllAdapter(a, rows), new WaWaSavedAdapter(a, rows), new WaWaHaveReceiveAdapter(a, rows)};
        for (RecyclerView.Adapter ad : adapters) {
            RecyclerView.ViewHolder vh = ad.onCreateViewHolder(Prizes.list(a), 0);
            ad.onBindViewHolder(vh, 0);
            ad.onBindViewHolder(vh, 1);
            assertEquals(View.VISIBLE, vh.itemView.findViewById(R.id.btn_apply_send).getVisibility());
        }
        // an order without status or goods id goes into a parcel and comes back as it was
        Parcel p = Parcel.obtain();
        JSON.parseObject("{\"id\":3,\"name\":\"券\"}", WaWaOrderBean.class).writeToParcel(p, 0);
        p.setDataPosition(0);
        WaWaOrderBean back = WaWaOrderBean.CREATOR.createFromParcel(p);
        assertNull(back.getStatus());
        assertNull(back.getGoods_id());
    }

    @Test
    public void aRecreatedPrizesScreenShowsOneTabAtATime() throws Exception {
        host = new Host();
        host.signIn();
        // The activity is built directly with toggleFragment 0 and then recreated, so fragments
        // restored by the framework exist alongside any the activity adds again.
        ActivityController<WaWaOrderActivity> c = Robolectric.buildActivity(WaWaOrderActivity.class,
                new Intent().putExtra("toggleFragment", 0)).setup();
        host.run(500);
        c.recreate();
        c.get().findViewById(R.id.wawa_jicunzhong).performClick();
        host.run(500);
        // Exactly one fragment must be visible after switching tabs. A restored fragment left
        // showing would make the count 2.
        int shown = 0;
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            shown += f.isVisible() ? 1 : 0;
        }
        // The controller is torn down before the assert, so a failed count still destroys the
        // activity.
        c.pause().stop().destroy();
        assertEquals(1, shown);
    }
}
