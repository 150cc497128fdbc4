/*
 * Checks the coin bill reached from the charge screen. The balance line must match the backend's
 * coin count, and records are signed and coloured: spending in productColor, gifts in yellow.
 * After a charge made from the bill's own button and confirmed by the backend, pull to refresh
 * shows the new balance with the charge on top. The payment goes through PayTask's test flag.
 */
package com.syvivel.wawaji.activity.userView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvivel.wawaji.Host;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.charge.ChargeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoinBillTest {

    private Host host;

    @After
    public void tearDown() {
        // Reset after every test, whether or not that test set the flag.
        PayTask.setPaidForTest(false);
        host.close();
    }

    private static TextView t(View v, int id) {
        return (TextView) v.findViewById(id);
    }

    @Test
    public void coinBillShowsTheBalanceAndTheCoinRecords() throws Exception {
        host = new Host();
        host.signIn();
        // Taking 10 coins adds a game-spend record, which becomes row 0 of three with -10. The
        // expected balance is read from the backend rather than fixed.
        host.backend.takeCoins("1001", 10);
        host.click(R.id.ll_charge);
        host.runUntil(ChargeActivity.class, 2000);
        host.click(R.id.tv_zhangdan);
        ZhangdanActivity bill = host.runUntil(ZhangdanActivity.class, 2000);
        host.run(300);
        assertEquals(host.backend.coins("1001") + " COINS", ((TextView) bill.findViewById(R.id.wode_zhangdan_jinbibg)).getText().toString());
        ListView list = bill.findViewById(R.id.lv_zhangdan);
        assertEquals(3, list.getAdapter().getCount());
        View spent = list.getAdapter().getView(0, null, list);
        assertEquals("游戏消费", t(spent, R.id.tv_name).getText().toString());
        assertEquals("-10", t(spent, R.id.tv_money).getText().toString());
        assertEquals(ContextCompat.getColor(bill, R.color.productColor), t(spent, R.id.tv_money).getCurrentTextColor());
        View gift = list.getAdapter().getView(2, null, list);
        assertEquals("注册赠送", t(gift, R.id.tv_name).getText().toString());
        assertEquals("+100", t(gift, R.id.tv_money).getText().toString());
        assertEquals(ContextCompat.getColor(bill, R.color.yellow), t(gift, R.id.tv_money).getCurrentTextColor());
        assertTrue(t(gift, R.id.tv_time).getText().length() > 0);
        // charge 300 from the bill's 充值, come back and pull to refresh
        host.click(R.id.wode_zhangdan_btn);
        ListView prices = host.runUntil(ChargeActivity.class, 2000).findViewById(R.id.listView);
        PayTask.setPaidForTest(true);
        // Chooses the second price and pays with the Alipay button in the popup, with the test
        // flag set just before.
        prices.performItemClick(prices.getAdapter().getView(1, null, prices), 1, 1);
        shadowOf(Host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.pay_zhifubao).performClick();
        host.run(500);
        // The charge is confirmed on the backend before going back, so the refresh sees the added
        // coins.
        host.backend.confirmPaid("1001");
        host.back();
        ((SmartRefreshLayout) bill.findViewById(R.id.refreshLayout)).autoRefresh();
        host.run(500);
        assertEquals(host.backend.coins("1001") + " COINS", ((TextView) bill.findViewById(R.id.wode_zhangdan_jinbibg)).getText().toString());
        assertEquals("充值", t(list.getAdapter().getView(0, null, list), R.id.tv_name).getText().toString());
    }
}
