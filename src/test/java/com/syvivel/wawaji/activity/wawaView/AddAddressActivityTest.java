/*
 * Edits the default shipping address from the ship-a-prize flow and checks that the edit shows
 * everywhere the address appears. The test signs in and opens the deposited prizes. It applies to
 * ship the first row, goes through the ship screen's header to the address list, then to the edit
 * form. From there it saves a new name, region and detail. It then checks the list, the ship
 * screen, a fresh ship screen and the list opened by its own launcher.
 */
package com.syvivel.wawaji.activity.wawaView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.syvivel.wawaji.Host;
import com.syvivel.wawaji.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AddAddressActivityTest {

    private Host host;

    @After
    public void tearDown() {
        host.close();
    }

    private String text(int id) {
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    private String screen() {
        return Host.texts(host.top().getWindow().getDecorView());
    }

    @Test
    public void editAnAddressPickItAndItStaysTheDefault() throws Exception {
        host = new Host();
        host.signIn();
        // Opening the deposited tab and applying to ship row 0 reaches the ship screen, whose
        // header is the only route to the address list used here.
        WaWaOrderActivity a = Prizes.open(host, R.id.wode_jicunzhong);
        Prizes.applySend(host, a, 0);
        host.click(R.id.header);
        host.runUntil(WaWaAddressOrderActivity.class, 2000);
        // Before any edit the list row joins receiver, phone, region and detail with " | ", in the
        // shape later compared after the edit.
        assertTrue(screen(), screen().contains("张三 | 13800138000 | 广东省 深圳市 南山区 科技园1号"));
        Prizes.tapListRow(host, R.id.lv_shangji, 0, R.id.address_edit);
        host.runUntil(AddAddressActivity.class, 2000);
        // The edit form is prefilled from the tapped row: name, three-part region and detail are
        // joined with "|" so one assert covers all three fields.
        assertEquals("张三|广东省 深圳市 南山区|科技园1号", text(R.id.et_name) + "|" + text(R.id.tv_address) + "|" + text(R.id.et_detail));
        Prizes.type(host, R.id.et_name, "李四");
        host.click(R.id.ll_address);
        // Turns the three region wheels to rows 3, 0 and 1 and confirms. The region the later
        // asserts expect is whatever those rows hold in the picker's data.
        Prizes.pickRegion(host, 3, 0, 1);
        Prizes.type(host, R.id.et_detail, "文三路1号");
        host.click(R.id.btn_baocun);
        // A successful save toasts and returns to the address list, which must show the edited
        // values without a manual reload.
        assertEquals("提交成功", Prizes.toast());
        host.runUntil(WaWaAddressOrderActivity.class, 2000);
        assertTrue(screen(), screen().contains("李四 | 13800138000 | 浙江省 杭州市 西湖区 文三路1号"));
        // Tapping the row body rather than its edit button picks the address for the ship screen
        // that opened the list.
        Prizes.tapListRow(host, R.id.lv_shangji, 0, R.id.address_item);
        host.runUntil(ApplySendActivity.class, 2000);
        assertTrue(screen(), screen().contains("收货人：李四 | 13800138000 | 收货人地址：浙江省 杭州市 西湖区 文三路1号"));
        // edited without touching the switch, it stays the default
        host.back();
        // A second ship screen reads the default address afresh, so seeing the edit here proves
        // the saved row stayed the default.
        Prizes.applySend(host, a, 0);
        assertTrue(screen(), screen().contains("收货人：李四 | 13800138000 | 收货人地址：浙江省 杭州市 西湖区 文三路1号"));
        // the address list's own launcher opens the address list
        WaWaAddressOrderActivity.intent(host.top());
        host.runUntil(WaWaAddressOrderActivity.class, 2000);
        assertTrue(screen(), screen().contains("李四 | 13800138000 | 浙江省 杭州市 西湖区 文三路1号"));
    }
}
