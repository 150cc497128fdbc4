/*
 * Checks the prize list screen with a tab bar. The first tab lists 3 prizes and each of the next
 * three tabs lists 1, always in the innermost visible fragment. The test also opens the screen
 * from the tv_shangji view and returns. It then drives the exchange dialog's cancel and confirm
 * paths. The dialog helper shows the dialog fragment with a fixed coin amount and a callback that
 * records whether confirm ran.
 */
package com.syvivel.wawaji.activity.wawaView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.syvivel.wawaji.Host;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.userView.ShangjiActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class WaWaActivityTest {

    private Host host;

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Shows the exchange dialog with 33 coins as its argument, so the result text can be compared
     * with a known figure.
     */
    private WaWaChangeDialog dialog(WaWaActivity w, Runnable confirm) {
        WaWaChangeDialog d = new WaWaChangeDialog();
        Bundle args = new Bundle();
        args.putInt(WaWaChangeDialog.CAN_CHANGE_COIN, 33);
        d.setArguments(args);
        d.setConfirmCallback(confirm);
        d.show(w.getSupportFragmentManager(), "change");
        host.run(200);
        return d;
    }

    @Test
    public void wawaTabsShowTheirListsAndTheChangeDialogConfirms() throws Exception {
        host = new Host();
        host.signIn();
        WaWaActivity w = (WaWaActivity) host.start(WaWaActivity.class, null);
        host.run(800);
        assertEquals(3, Prizes.count(w));
        TabLayout tabs = w.findViewById(R.id.wawa_tab);
        String[] names = {"柴犬公仔", "蓝牙耳机", "充电宝"};
        // Tabs 1 to 3 are selected in turn, and each must show one row with its name. The index is
        // offset by one into the names array because tab 0 was checked first.
        for (int i = 1; i <= 3; i++) {
            tabs.getTabAt(i).select();
            host.run(500);
            assertEquals(1, Prizes.count(w));
            assertTrue(Prizes.texts(w), Prizes.texts(w).contains(names[i - 1]));
        }
        host.click(R.id.tv_shangji);
        host.runUntil(ShangjiActivity.class, 2000);
        host.back();
        final boolean[] confirmed = {false};
        // A one-element array lets the lambda record that confirm ran.
        WaWaChangeDialog d = dialog(w, () -> confirmed[0] = true);
        TextView result = d.getDialog().findViewById(R.id.result_text);
        assertEquals("可兑换33娃娃币", result.getText().toString());
        d.getDialog().findViewById(R.id.btn_cancel).performClick();
        host.run(200);
        assertFalse(confirmed[0]);
        // After cancel the dialog is either gone or hidden, and the callback must not have run.
        assertTrue(d.getDialog() == null || !d.getDialog().isShowing());
        d = dialog(w, () -> confirmed[0] = true);
        d.getDialog().findViewById(R.id.btn_confirm).performClick();
        host.run(200);
        assertTrue(confirmed[0]);
        // The back button finishes the activity, so it is destroyed at once.
        host.click(R.id.btn_back);
        assertTrue(w.isDestroyed());
    }
}
