/*
 * Exercises the home screen after sign-in: header coin and point values, category tabs, the
 * product grid's paging and pull-to-refresh, tab switching, and banner taps. Two edge cases
 * follow, a page reply that arrives after the main screen is gone, and empty or failed loads. Each
 * test builds and signs in its own Host, which tearDown closes. The grid counts follow the
 * backend's paging: 5 on the first page, one more on the second, none on the third.
 */
package com.syvivel.wawaji.activity.homeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvivel.wawaji.Host;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.main.MainActivity;
import com.syvivel.wawaji.activity.main.WebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private Host host;

    @After
    public void tearDown() {
        host.close();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** 手指按住列表往下拉，再松开 */
    private static void pull(View refresh) {
        // The gesture goes down at y=10, moves in 40 px steps from 50 to 410 (ten moves), and
        // lifts at 410, a 400 px downward drag. Every event shares downTime t, and event times
        // advance with y, so the moves are spaced 40 ms apart.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 50; y <= 410; y += 40) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 450, MotionEvent.ACTION_UP, 100, 410, 0));
    }

    @Test
    public void home() throws Exception {
        host = new Host();
        MainActivity main = host.signIn();
        host.click(R.id.btn_close);
        assertEquals("105", text(main.getWindow().getDecorView(), R.id.tv_cion));
        assertEquals("300", text(main.getWindow().getDecorView(), R.id.tv_jifen));
        TabLayout tabs = main.findViewById(R.id.home_tab);
        assertEquals(3, tabs.getTabCount());
        assertEquals("数码好物", tabs.getTabAt(2).getText().toString());

        // 一页 5 个；加载更多追加，空页保持原数
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        // First page of the default tab.
        assertEquals(5, grid.getAdapter().getItemCount());
        refresh.autoLoadMore();
        host.run(300);
        assertEquals(6, grid.getAdapter().getItemCount());
        // The third page is empty: the toast says there is no more data and the count stays at 6.
        refresh.autoLoadMore();
        host.run(300);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(6, grid.getAdapter().getItemCount());
        // Refresh replaces the list with the first page, back to 5.
        pull(refresh);
        host.run(300);
        assertEquals(5, grid.getAdapter().getItemCount());

        // Tab 2 holds 3 items, and the first item's text starts the grid's combined text.
        tabs.getTabAt(2).select();
        host.run(300);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertTrue(Host.texts(grid).startsWith("蓝牙耳机"));

        // 有链接的横幅打开网页，空链接的不动
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        banner.getChildAt(1).performClick();
        host.run(200);
        assertTrue(host.top() instanceof MainActivity);
        banner.getChildAt(0).performClick();
        WebActivity web = host.runUntil(WebActivity.class, 1000);
        assertEquals(host.backend.url() + "/web/activity.html", web.getIntent().getStringExtra("url"));
    }

    @Test
    public void aPageAnsweredAfterTheMainScreenClosedIsDropped() throws Exception {
        host = new Host();
        MainActivity main = host.signIn();
        // 后台先不答：选了标签就关掉主界面，之后才到的答复
        synchronized (host.backend) {
            ((TabLayout) main.findViewById(R.id.home_tab)).getTabAt(1).select();
            main.finish();
            host.run(300);
        }
        host.run(500);
        assertTrue(main.isDestroyed());
    }

    @Test
    public void emptyTabShowsNoDataAndFailedRefreshShowsLoadFailure() throws Exception {
        host = new Host();
        MainActivity main = host.signIn();
        host.click(R.id.btn_close);
        host.click(R.id.ll_xiaoqu);
        ListView schools = shadowOf(Host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_popup);
        // Passes a null view, so the school list's item listener must work from the position
        // alone.
        schools.performItemClick(null, 1, 1);
        host.run(500);
        ((TabLayout) main.findViewById(R.id.home_tab)).getTabAt(2).select();
        host.run(300);
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        assertEquals(0, grid.getAdapter().getItemCount());
        assertTrue(main.findViewById(R.id.no_data).isShown());

        ((TabLayout) main.findViewById(R.id.home_tab)).getTabAt(1).select();
        host.run(300);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertTrue(!main.findViewById(R.id.no_data).isShown());
        // With the backend stopped, refreshing the one-item tab must clear the grid and show load
        // failure rather than no-data.
        host.backend.stop();
        pull(main.findViewById(R.id.refreshLayout));
        host.run(500);
        assertEquals(0, grid.getAdapter().getItemCount());
        assertTrue(main.findViewById(R.id.load_failure).isShown());
        assertTrue(!main.findViewById(R.id.no_data).isShown());
    }
}
