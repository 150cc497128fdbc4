/*
 * Checks that the points shop, both as the shop tab and as ShopActivity, shows two banner pages, a
 * score of 300 and a three-item grid, and that each of its entries opens the right screen. check()
 * and grid() hold the shared assertions. After each opened screen the test goes back before the
 * next click.
 */
package com.syvivel.wawaji.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvivel.wawaji.Host;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.Steps;
import com.syvivel.wawaji.activity.main.MainActivity;
import com.syvivel.wawaji.activity.main.WebActivity;
import com.syvivel.wawaji.activity.wawaView.WaWaOrderActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScoreShopTest {

    private Host host;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void scoreShopShowsBannerScoreAndGridAndOpensCategoriesAndRecords() throws Exception {
        host = new Host();
        MainActivity main = host.signIn();
        host.click(R.id.btn_shop);
        View shop = Steps.fragment(main, ShopFragment.class).getView();
        check(shop);
        ViewPager banner = (ViewPager) ((ViewGroup) shop.findViewById(R.id.banner)).getChildAt(0);
        banner.getChildAt(0).performClick();
        // The first banner opens WebActivity with the shop page URL passed as its url extra.
        assertEquals(host.backend.url() + "/web/shop.html",
                host.runUntil(WebActivity.class, 2000).getIntent().getStringExtra("url"));
        host.back();
        // Each of the four category entries opens ShopTypeListActivity, and with this data each
        // lists the same three items.
        for (int id : new int[]{R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4}) {
            host.click(id);
            grid(host.runUntil(ShopTypeListActivity.class, 2000).getWindow().getDecorView());
            host.back();
        }
        host.click(R.id.buy_record);
        assertTrue(host.runUntil(ShopCodeListActivity.class, 2000) != null);
        host.back();
        host.click(R.id.my_reward);
        // Using -1 as the default makes a missing toggleFragment extra fail against ALL.
        assertEquals(WaWaOrderActivity.ALL, host.runUntil(WaWaOrderActivity.class, 2000).getIntent().getIntExtra("toggleFragment", -1));
        host.back();

        // ShopActivity.intent(main) is followed by waiting for ShopActivity, which then gets the
        // same checks as the tab.
        ShopActivity.intent(main);
        ShopActivity page = host.runUntil(ShopActivity.class, 2000);
        host.run(500);
        check(page.getWindow().getDecorView());
        host.click(R.id.layout3);
        assertTrue(host.runUntil(ShopTypeListActivity.class, 2000) != null);
        host.back();
        host.click(R.id.buy_record);
        assertTrue(host.runUntil(ShopCodeListActivity.class, 2000) != null);
        host.back();
        host.click(R.id.my_reward);
        assertTrue(host.runUntil(WaWaOrderActivity.class, 2000) != null);
    }

    private static void check(View shop) {
        assertEquals(2, ((ViewPager) ((ViewGroup) shop.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        assertEquals("300", ((TextView) shop.findViewById(R.id.tv_score)).getText().toString());
        grid(shop);
    }

    private static void grid(View screen) {
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        assertEquals(3, grid.getAdapter().getItemCount());
        // The grid text is passed as the failure message, so a mismatch shows what was actually
        // drawn.
        assertTrue(Host.texts(grid), Host.texts(grid).startsWith("文具套装 | 100 | 保温杯 | 200"));
    }
}
