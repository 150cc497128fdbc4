/*
 * Checks the points-records screen reached from the shop tab: three tabs that each reload the
 * list, an empty-state view, paging with load more and pull to refresh, and a load more after the
 * screen was first opened with the backend stopped. row() renders a row as name|state|money, plus
 * |photo when the photo is visible.
 */
package com.syvivel.wawaji.activity.shop;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvivel.wawaji.Host;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.Steps;
import com.syvivel.wawaji.base.AppConfig;
import com.syvivel.wawaji.bean.AddressBean;
import com.syvivel.wawaji.http.HttpRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScoreRecordsTest {

    private Host host;

    @After
    public void tearDown() {
        host.close();
    }

    /** Row i as the list draws it: name, state, money and whether the photo shows. */
    private static String row(ListView list, int i) {
        View v = list.getAdapter().getView(i, null, list);
        return t(v, R.id.tv_name) + "|" + t(v, R.id.tv_state) + "|" + t(v, R.id.tv_money)
                + (v.findViewById(R.id.iv_photo).getVisibility() == View.VISIBLE ? "|photo" : "");
    }

    private static String t(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void scoreRecordsShowThreeTabsWithRefreshAndLoadMore() throws Exception {
        host = new Host();
        host.signIn();
        host.click(R.id.btn_shop);
        host.click(R.id.buy_record);
        ShopCodeListActivity records = host.runUntil(ShopCodeListActivity.class, 2000);
        host.run(300);
        ListView list = records.findViewById(R.id.lv_code);
        SmartRefreshLayout refresh = records.findViewById(R.id.refreshLayout);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("柴犬公仔|抓中|+100|photo", row(list, 0));
        // The wawa_jicunzhong tab has no records yet, so no_data is shown.
        host.click(R.id.wawa_jicunzhong);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, records.findViewById(R.id.no_data).getVisibility());

        // 买一件、换 11 次娃娃币之后再看
        AddressBean home = new AddressBean();
        home.setName("张三");
        home.setMobile("13800138000");
        home.setAddress("广东省 深圳市 南山区 科技园1号");
        // One purchase of item 1 and eleven coin exchanges are made through HttpRequest rather
        // than the UI.
        Steps.call(host, cb -> HttpRequest.codeOrder("1", "文具套装", home, cb));
        for (int i = 0; i < 11; i++) {
            Steps.call(host, cb -> HttpRequest.exchange("1", cb));
        }
        // Clicking the same tab again reloads it, now with the purchase.
        host.click(R.id.wawa_jicunzhong);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("文具套装|积分购买|-100|photo", row(list, 0));
        assertEquals(View.GONE, records.findViewById(R.id.no_data).getVisibility());

        host.click(R.id.wawa_daifahuo);
        // There are eleven exchanges but only ten rows, because the list shows a page of ten. Load
        // more adds the eleventh; a second load more finds nothing, shows the toast and keeps 11;
        // refresh goes back to the first page of 10.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("兑换娃娃币1个|积分消费|-10", row(list, 0));
        refresh.autoLoadMore();
        host.run(300);
        assertEquals(11, list.getAdapter().getCount());
        refresh.autoLoadMore();
        host.run(300);
        assertEquals("没有更多数据了", Steps.toast());
        assertEquals(11, list.getAdapter().getCount());
        refresh.autoRefresh();
        host.run(300);
        assertEquals(10, list.getAdapter().getCount());
    }

    @Test
    public void recordsOpenedOfflineLoadMoreOnceTheNetworkIsBack() throws Exception {
        host = new Host();
        host.signIn();
        host.click(R.id.btn_shop);
        // The backend is stopped before the records screen opens, so its first load fails.
        host.backend.stop();
        host.click(R.id.buy_record);
        ShopCodeListActivity records = host.runUntil(ShopCodeListActivity.class, 2000);
        host.run(300);
        host.backend.start();
        // AppConfig.HOST is set to the url the restarted backend reports before the load more is
        // tried.
        AppConfig.HOST = host.backend.url();
        ((SmartRefreshLayout) records.findViewById(R.id.refreshLayout)).autoLoadMore();
        host.run(300);
        assertEquals("没有更多数据了", Steps.toast());
    }
}
