/*
 * Covers shipping deposited prizes and the address checks along the way. The tests pay postage
 * from the balance, through Alipay and through WeChat Pay. Each test signs in, opens the deposited
 * tab, checks rows and applies to ship through the Prizes helper. It then reads the ship screen's
 * text, the toasts and the fake backend's coins and lists. The pay SDK classes carry a static
 * paid-for-test flag that one test sets. tearDown resets both flags so no later test sees a paid
 * answer.
 */
package com.syvivel.wawaji.activity.wawaView;

import static com.syvivel.wawaji.activity.wawaView.Prizes.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.syvivel.wawaji.Host;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.adapter.WaWaSavedAdapter;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ShipPrizesTest {

    private Host host;

    @After
    public void tearDown() {
        PayTask.setPaidForTest(false);
        WXAPIFactory.setPaidForTest(false);
        host.close();
    }

    /**
     * Each save attempt is expected to toast one message, so the address validation order can be
     * walked one missing field at a time.
     */
    private void saveSays(String message) {
        host.click(R.id.btn_baocun);
        assertEquals(message, toast());
    }

    @Test
    public void shipPickedPrizesPayingPostageFromTheBalance() throws Exception {
        host = new Host();
        host.signIn();
        WaWaOrderActivity a = Prizes.open(host, R.id.wode_jicunzhong);
        int coins = host.backend.coins("1001");
        ApplySendActivity send = Prizes.applySend(host, a, 0, 1);
        // The id of the first checked prize is read after shipping, so the detail screen below can
        // be opened for that order.
        int id = ((WaWaSavedAdapter) Prizes.list(a).getAdapter()).getCheckedList().get(0).getId();
        String t = Host.texts(send.getWindow().getDecorView());
        assertTrue(t, t.contains("收货人：张三 | 13800138000 | 收货人地址：广东省 深圳市 南山区 科技园1号"));
        // The total is the two prizes' prices: 39.9 + 49.9 = 89.80.
        assertTrue(t, t.contains("小熊公仔") && t.contains("兔子抱枕") && t.contains("共2件商品 | 合计： | ¥89.80"));
        host.click(R.id.btn_pay);
        Prizes.pay(host, R.id.pay_yue);
        assertEquals("余额支付成功", toast());
        assertSame(a, host.top());
        // Postage of 10 coins comes out of the balance. The deposited tab drops from 3 rows to 1,
        // and the awaiting-shipment tab grows from 1 to 3.
        assertEquals(coins - 10, host.backend.coins("1001"));
        assertEquals(1, Prizes.count(a));
        host.click(R.id.wawa_daifahuo);
        assertEquals(3, Prizes.count(a));
        // the order holds the receiver as sent
        host.start(WaWaDetailActivity.class, new Intent().putExtra("id", id));
        host.run(500);
        t = Host.texts(host.top().getWindow().getDecorView());
        // The shipped order keeps the receiver as sent. Its detail shows the region without the
        // district, unlike the ship screen.
        assertTrue(t, t.contains("| 收货人：张三 | 13800138000 | 收货地址：广东省 深圳市 科技园1号"));
    }

    @Test
    public void alipayAndWechatPayGoThroughBillingWhichAnswersUnpaid() throws Exception {
        host = new Host();
        host.signIn();
        WaWaOrderActivity a = Prizes.open(host, R.id.wode_jicunzhong);
        ApplySendActivity send = Prizes.applySend(host, a, 0);
        for (int way : new int[]{R.id.pay_zhifubao, R.id.pay_weixin}) {
            // The toast is reset on each pass, so the second pay way's failure is not read from
            // the first pass's toast.
            ShadowToast.reset();
            host.click(R.id.btn_pay);
            Prizes.pay(host, way);
            assertEquals("支付失败", toast());
            assertSame(send, host.top());
        }
        // Only after the flag is set does WeChat Pay answer paid. It returns to the prize list
        // with a success toast instead of staying on the ship screen.
        WXAPIFactory.setPaidForTest(true);
        host.click(R.id.btn_pay);
        Prizes.pay(host, R.id.pay_weixin);
        assertEquals("支付成功", toast());
        assertSame(a, host.top());
        // the billing's notice of the payment reaches the backend
        host.backend.confirmPaid("1001");
        host.click(R.id.wawa_daifahuo);
        assertEquals(2, Prizes.count(a));
    }

    @Test
    public void shipAndAddressChecksGiveTheirMessages() throws Exception {
        host = new Host();
        host.signIn();
        WaWaOrderActivity a = Prizes.open(host, R.id.wode_jicunzhong);
        // Select-all includes the coupon, so both shipping and exchanging are refused with coupon
        // messages. A second select-all clears every check, and shipping then asks for a
        // selection.
        Prizes.bar(host, a, R.id.btn_selected_all);
        Prizes.bar(host, a, R.id.btn_apply_send);
        assertEquals("优惠券商品不能申请发货", toast());
        Prizes.bar(host, a, R.id.btn_change_coin);
        assertEquals("优惠券商品不能兑换娃娃币！", toast());
        Prizes.bar(host, a, R.id.btn_selected_all);
        Prizes.bar(host, a, R.id.btn_apply_send);
        assertEquals("请选择商品", toast());
        // a detail with a space makes a five-part address; saved with the default switched off
        Prizes.applySend(host, a, 0);
        host.click(R.id.header);
        host.runUntil(WaWaAddressOrderActivity.class, 2000);
        Prizes.tapListRow(host, R.id.lv_shangji, 0, R.id.address_edit);
        host.runUntil(AddAddressActivity.class, 2000);
        // A space inside the detail splits the saved address into five parts. The ship screen then
        // treats the detail as missing and blocks payment with that message.
        Prizes.type(host, R.id.et_detail, "科技园 1号");
        // Switching the default off here means the next ship screen has no default address and
        // asks for a receiver.
        host.click(R.id.btn_morenaddress_switchrl);
        host.click(R.id.btn_baocun);
        host.runUntil(WaWaAddressOrderActivity.class, 2000);
        Prizes.tapListRow(host, R.id.lv_shangji, 0, R.id.address_item);
        host.runUntil(ApplySendActivity.class, 2000);
        host.click(R.id.btn_pay);
        assertEquals("请输入详细地址", toast());
        host.back();
        // no default address now
        Prizes.applySend(host, a, 0);
        host.click(R.id.btn_pay);
        assertEquals("请输入收货人", toast());
        host.click(R.id.header);
        host.runUntil(AddAddressActivity.class, 2000);
        // The save checks run in a fixed order: name, phone, phone format, region, then detail.
        // Each step fills one field and expects the next message. The number starting with 12
        // fails the format check, while the one starting with 17 passes.
        saveSays("请填写收件人姓名");
        Prizes.type(host, R.id.et_name, "李四");
        saveSays("请填写收件人联系方式");
        Prizes.type(host, R.id.et_phone, "12012345678");
        saveSays("请输入正确的手机号");
        Prizes.type(host, R.id.et_phone, "17012345678");
        saveSays("请选择收货地址");
        host.click(R.id.ll_address);
        Prizes.pickRegion(host, 0, 0, 0);
        saveSays("请填写收件详细地址");
        // the default address added here shows on return
        Prizes.type(host, R.id.et_detail, "长安街1号");
        // Saving with the default switched on returns straight to the ship screen, which shows the
        // new address.
        host.click(R.id.btn_morenaddress_switchrl);
        saveSays("提交成功");
        host.runUntil(ApplySendActivity.class, 2000);
        host.run(300);
        String t = Host.texts(host.top().getWindow().getDecorView());
        assertTrue(t, t.contains("收货人：李四 | 17012345678 | 收货人地址：北京市 北京市 东城区 长安街1号"));
        // a 17x number passes here too: the pay choice opens
        host.click(R.id.btn_pay);
        assertTrue(shadowOf(Host.app()).getLatestPopupWindow().isShowing());
        // opened without goods, the screen shows none
        host.start(ApplySendActivity.class, null);
        t = Host.texts(host.top().getWindow().getDecorView());
        assertTrue(t, t.contains("共0件商品"));
    }
}
