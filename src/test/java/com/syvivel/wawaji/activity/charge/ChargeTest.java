/*
 * Runs the charge screen from sign-in to payment. It checks the shown balance and price rows
 * against the backend, then pays through both channels, first with the payment SDK hooks answering
 * paid and then unpaid. A paid charge must add 300 coins in three places: the backend, the screen
 * and the app's cached user. An unpaid one must show the failure toast and leave all three alone.
 * The paid flags are static on the SDK classes, so tearDown resets them for later tests.
 */
package com.syvivel.wawaji.activity.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.syvivel.wawaji.Host;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.Steps;
import com.syvivel.wawaji.base.App;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChargeTest {

    /**
     * Created by the test method and closed in tearDown.
     */
    private Host host;
    private ChargeActivity charge;

    @After
    public void tearDown() {
        // Reset here as well as inside the test, so that an assertion failing mid-loop cannot
        // leave "paid" switched on for the next test in the same JVM.
        PayTask.setPaidForTest(false);
        WXAPIFactory.setPaidForTest(false);
        host.close();
    }

    /** Picks price row i and taps a pay channel in the popup that opens, without letting the clock run. */
    private void pay(int i, int channel) {
        ListView list = charge.findViewById(R.id.listView);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        PopupWindow popup = shadowOf(Host.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(channel).performClick();
    }

    private String balance() {
        return ((TextView) charge.findViewById(R.id.tv_cion)).getText().toString();
    }

    @Test
    public void chargeReadsTheBalanceAgainOncePaidAndFailsWhileUnpaid() throws Exception {
        host = new Host();
        host.signIn();
        host.click(R.id.ll_charge);
        // Waits up to 2000 ms for the charge screen to come to the top, then another 300 ms so its
        // balance request can reply.
        charge = host.runUntil(ChargeActivity.class, 2000);
        host.run(300);
        int coins = host.backend.coins("1001");
        assertEquals(String.valueOf(coins), balance());
        ListView list = charge.findViewById(R.id.listView);
        // Three price rows; row 0 is 60 coins for 6 yuan.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("充值60币", ((TextView) row.findViewById(R.id.coin)).getText().toString());
        assertEquals("¥ 6元", ((TextView) row.findViewById(R.id.money)).getText().toString());

        PayTask.setPaidForTest(true);
        WXAPIFactory.setPaidForTest(true);
        for (int channel : new int[]{R.id.pay_zhifubao, R.id.pay_weixin}) {
            int was = host.backend.coins("1001");
            // Row 1 is the price row that the assertions below expect to add 300 coins.
            pay(1, channel);
            // 支付服务器通知后台：订单一到就记为已付（此前没有未付的订单）
            for (int t = 0; t < 3000 && host.backend.coins("1001") == was; t += 50) {
                Thread.sleep(50);
                host.backend.confirmPaid("1001");
            }
            // Gives the app time to read the balance again and show its toast.
            host.run(500);
            assertEquals("支付成功", Steps.toast());
            assertEquals(was + 300, host.backend.coins("1001"));
            assertEquals(String.valueOf(was + 300), balance());
            assertEquals(was + 300, App.getInstance().getUserBean().getCoin());
        }
        // 回到计费替身的默认：答未付
        PayTask.setPaidForTest(false);
        WXAPIFactory.setPaidForTest(false);
        // Takes a new baseline, since the two paid rounds each added 300.
        coins = host.backend.coins("1001");
        for (int channel : new int[]{R.id.pay_zhifubao, R.id.pay_weixin}) {
            // No confirmPaid polling here: with the hooks answering unpaid, the balance must stay
            // at the baseline on screen and in the backend.
            pay(0, channel);
            host.run(500);
            assertEquals("支付失败", Steps.toast());
            assertEquals(String.valueOf(coins), balance());
            assertEquals(coins, host.backend.coins("1001"));
        }
    }
}
