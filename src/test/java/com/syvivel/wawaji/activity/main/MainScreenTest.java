/*
 * Drives the signed-in main screen against Host's backend: an update dialog when the backend
 * reports a newer version, the maintenance notice, the daily sign-in reward and school guide,
 * switching schools, the four bottom tabs and the double-back exit. One test holds the backend's
 * monitor so replies wait while the screen is started, tapped and covered. It then checks that the
 * tabs are built once, also in a second MainActivity that is recreated. Each test makes its own
 * Host, which tearDown closes; mainScreen also installs a SecurityManager that turns System.exit
 * into an exception, and tearDown removes it.
 */
package com.syvivel.wawaji.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvivel.wawaji.Host;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.homeView.HomeFragment;
import com.syvivel.wawaji.activity.listView.OrderListFragment;
import com.syvivel.wawaji.activity.shop.ShopFragment;
import com.syvivel.wawaji.activity.userView.UserFragment;
import com.syvivel.wawaji.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private Host host;

    @After
    public void tearDown() {
        // Only mainScreen installs a SecurityManager, so for the other tests setting null changes
        // nothing. The empty checkPermission override below is what allows this call to pass.
        System.setSecurityManager(null);
        host.close();
    }

    @Test
    public void newerVersionInTheConfigOffersItsDownload() throws Exception {
        host = new Host();
        // Set before signIn, since the update dialog is expected to be up as soon as signIn
        // returns.
        host.backend.setLatestVersion("1.1");
        host.signIn();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains("发现新版本1.1"));
        dialog.findViewById(R.id.dialog_yes).performClick();
        host.run(100);
        // The download is handed to another app, so the test searches the intents Host collects in
        // external for one whose data URI ends with /web/download.html.
        assertTrue(host.external.stream().anyMatch(i -> i.getData() != null
                && i.getData().toString().endsWith("/web/download.html")));
    }

    @Test
    public void tabsComeOnceWithTheSchoolListEvenWhileTheScreenIsAwayOrRecreated() throws Exception {
        host = new Host();
        host.signIn();
        MainActivity main;
        // 后台先不答：校区列表未到时点标签，再被别的页盖住
        synchronized (host.backend) {
            main = (MainActivity) host.start(MainActivity.class, null);
            host.click(R.id.btn_list);
            host.start(WebActivity.class, new Intent().putExtra("url", host.backend.url() + "/web/activity.html"));
        }
        // Leaving the synchronized block lets the held replies through, so the school list arrives
        // while WebActivity still covers MainActivity.
        host.run(1000);
        host.back();
        // Four fragments, one per tab, shows that neither the early tap nor the list arriving
        // while the screen was hidden added a second set. The first fragment must be the visible
        // one.
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());
        assertTrue(main.getSupportFragmentManager().getFragments().get(0).isVisible());

        // A second MainActivity is built with Robolectric directly rather than through host.start.
        // recreate() tears it down and rebuilds it, and the count must still be four, not eight.
        // Its lifecycle is ended by hand at the end.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        host.run(1000);
        again.recreate();
        host.run(1000);
        assertEquals(4, again.get().getSupportFragmentManager().getFragments().size());
        again.pause().stop().destroy();
    }

    @Test
    public void mainScreen() throws Exception {
        host = new Host();
        host.backend.setMaintain(true);
        // Maintenance mode is set before signIn, so its dialog is already showing when signIn
        // returns.
        MainActivity main = host.signIn();
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("系统维护中，请稍后再来"));

        // 签到奖励：领取后出现校区引导
        View root = main.getWindow().getDecorView();
        assertTrue(Host.texts(root).contains("第7天 | 30娃娃币"));
        host.click(R.id.btn_get);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // After claiming the reward, the button is gone from the view tree altogether
        // (findViewById gives null), not just hidden.
        assertNull(main.findViewById(R.id.btn_get));
        assertTrue(Host.texts(root).contains("点击这里选择你的校区"));
        host.click(R.id.zhezhao_btn);
        assertFalse(Host.texts(root).contains("点击这里选择你的校区"));

        // 换校区，首页按新校区重新加载
        host.click(R.id.ll_xiaoqu);
        PopupWindow popup = shadowOf(Host.app()).getLatestPopupWindow();
        ListView schools = popup.getContentView().findViewById(R.id.lv_popup);
        assertEquals(2, schools.getCount());
        // Picking position 1, the second of the two schools, shows 西校区 and stores school id 2. The
        // home list then reloads with that school's single item.
        schools.performItemClick(null, 1, 1);
        host.run(1000);
        assertFalse(popup.isShowing());
        assertEquals("西校区", ((TextView) main.findViewById(R.id.tv_xiaoqu)).getText().toString());
        assertEquals(2, SharedPreferencesUtil.getInstance().readSchoolId());
        assertTrue(Host.texts(root).contains("西区限定熊"));
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // 四个标签
        int[] buttons = {R.id.btn_list, R.id.btn_shop, R.id.btn_me, R.id.btn_home};
        // buttons and shown are parallel arrays: clicking buttons[i] must leave shown[i] as the
        // only visible fragment. For example, at i = 0 btn_list shows OrderListFragment and hides
        // the other three. The school picker shows only on the home tab, i = 3, which comes last,
        // so the loop ends back on home.
        Class<?>[] shown = {OrderListFragment.class, ShopFragment.class, UserFragment.class, HomeFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            host.click(buttons[i]);
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                assertEquals(f.getClass() == shown[i], f.isVisible());
            }
            assertEquals(i == 3, main.findViewById(R.id.ll_xiaoqu).isShown());
        }

        // 连按两次返回退出
        System.setSecurityManager(new SecurityManager() {
            // Allowing every permission keeps the rest of the run working under this manager,
            // including tearDown's setSecurityManager(null); only exit is refused.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // System.exit(status) calls checkExit first, so throwing here stops the exit and
                // carries its status to the catch below, where 0 is expected.
                throw new SecurityException("exit " + status);
            }
        });
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再次点击退出程序", ShadowToast.getTextOfLatestToast());
        // The second press comes after host.run(500) and must still count as the repeat that
        // exits.
        host.run(500);
        try {
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Reached only if the second press returned without calling System.exit.
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        }
    }
}
