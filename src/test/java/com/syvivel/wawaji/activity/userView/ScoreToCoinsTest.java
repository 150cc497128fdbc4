/*
 * Drives the points-for-coins exchange screen started from the main activity. open signs in,
 * starts the screen through its intent helper and waits for it. exchange types an amount, taps the
 * exchange button and lets the reply arrive. The first test checks the shown rate, and that a
 * successful exchange closes the screen, credits the backend and lowers the points shown in the
 * shop tab. The second checks that an empty amount and an oversized amount leave the balance
 * unchanged and the screen open.
 */
package com.syvivel.wawaji.activity.userView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.syvivel.wawaji.Host;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.Steps;
import com.syvivel.wawaji.activity.main.MainActivity;
import com.syvivel.wawaji.activity.shop.ShopFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScoreToCoinsTest {

    private Host host;
    private MainActivity main;
    private DuihuanActivity page;

    @After
    public void tearDown() {
        host.close();
    }

    private void open() throws Exception {
        host = new Host();
        main = host.signIn();
        DuihuanActivity.intent(main);
        page = host.runUntil(DuihuanActivity.class, 2000);
    }

    private void exchange(String amount) {
        ((EditText) page.findViewById(R.id.et_code)).setText(amount);
        host.click(R.id.bt_duihuan);
        host.run(200);
    }

    @Test
    public void scoreBuysCoinsAtTheUsersRate() throws Exception {
        open();
        assertEquals("300", ((TextView) page.findViewById(R.id.tv_code)).getText().toString());
        assertEquals("当前积分可兑换30个娃娃币", ((TextView) page.findViewById(R.id.tv_code_money)).getText().toString());
        int coins = host.backend.coins("1001");
        exchange("5");
        assertEquals("积分兑换成功", Steps.toast());
        assertTrue(page.isDestroyed());
        assertEquals(coins + 5, host.backend.coins("1001"));
        host.click(R.id.btn_shop);
        // 300 points cover 30 coins, which is 10 points per coin, so exchanging 5 coins leaves 300
        // - 5 × 10 = 250 points.
        assertEquals("250", ((TextView) Steps.fragment(main, ShopFragment.class).getView().findViewById(R.id.tv_score)).getText().toString());
    }

    @Test
    public void emptyOrTooLargeAmountsExchangeNothing() throws Exception {
        open();
        int coins = host.backend.coins("1001");
        exchange("");
        assertEquals("请先输入要兑换得娃娃币个数！", Steps.toast());
        // 31 is one more than the 30 coins that 300 points can buy, so the server refuses with its
        // insufficient-points reply.
        exchange("31");
        assertEquals("积分不足", Steps.toast());
        assertFalse(page.isFinishing());
        assertEquals(coins, host.backend.coins("1001"));
    }
}
