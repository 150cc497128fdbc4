/*
 * Tests the ranking tab. openBoard sets the signed-in user's win count on the backend before
 * opening the tab, so rank, rows and reward state all follow from that count. With 20 wins the
 * user ranks second behind a 30-win leader, claims the rank reward once, worships the leader once
 * and reads the reward rules. With 0 wins the user is off the board and refused the reward; with
 * 40 the user leads and cannot worship themself. Dialog lookups search ShadowDialog's latest
 * dialog.
 */
package com.syvivel.wawaji.activity.listView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvivel.wawaji.Host;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.Steps;
import com.syvivel.wawaji.activity.main.MainActivity;
import com.syvivel.wawaji.base.App;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    private Host host;
    /**
     * Root of OrderListFragment; lookups start here because ids such as recyclerView also exist on
     * other tabs of MainActivity.
     */
    private View board;

    @After
    public void tearDown() {
        host.close();
    }

    private void openBoard(int wins) throws Exception {
        host = new Host();
        MainActivity main = host.signIn();
        // Set before the tab opens so that its first load already sees the count.
        host.backend.setWins("1001", wins);
        host.click(R.id.btn_list);
        host.run(300);
        board = Steps.fragment(main, OrderListFragment.class).getView();
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private View row(int i) {
        // Returns the laid-out child, which matches the adapter position only while the list is
        // unscrolled.
        return ((RecyclerView) board.findViewById(R.id.recyclerView)).getChildAt(i);
    }

    /**
     * If a click opened no new dialog, this still searches the previous one.
     */
    private static View dialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void rankingShowsMyRankClaimsTheRewardAndWorshipsTheFirst() throws Exception {
        openBoard(20);
        // 20 wins gives rank 2; the leader has 30, and the user's own row is row 1.
        assertEquals("2", text(board, R.id.my_order));
        assertEquals("20", text(board, R.id.my_grab_count));
        assertEquals("抓娃娃达人", text(row(0), R.id.name));
        assertEquals("30", text(row(0), R.id.grab_count));
        assertEquals("玩家1001", text(row(1), R.id.name));
        // Four rows while the user is ranked, against three off the board in the second test.
        assertEquals(4, ((RecyclerView) board.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        board.findViewById(R.id.btn_get_reward).performClick();
        // Rank 2's reward is 300; claiming it must add exactly that to the backend and to the
        // cached user.
        assertEquals("300", ((TextView) dialog(R.id.orderlist_mingci_jinbi)).getText().toString());
        int before = host.backend.coins("1001");
        dialog(R.id.orderlist_mingci_lingqu).performClick();
        host.run(300);
        assertEquals("领取奖励成功", Steps.toast());
        assertEquals(before + 300, host.backend.coins("1001"));
        assertEquals(before + 300, App.getInstance().getUserBean().getCoin());
        // After claiming, the button's label changes, and a second tap gives only a toast.
        assertEquals("已领取", text(board, R.id.btn_get_reward));
        board.findViewById(R.id.btn_get_reward).performClick();
        assertEquals("奖励已领取", Steps.toast());

        row(0).findViewById(R.id.btn_mobai).performClick();
        assertEquals("确定要膜拜？", ((TextView) dialog(R.id.dialog_title)).getText().toString());
        dialog(R.id.dialog_yes).performClick();
        host.run(300);
        // Worship pays 2 coins and raises the leader's worship count to 13. A second tap is
        // refused without a request.
        assertEquals("膜拜获得2娃娃币", Steps.toast());
        assertEquals("13", text(row(0), R.id.mobai_count));
        assertEquals("已膜拜", text(row(0), R.id.btn_mobai));
        row(0).findViewById(R.id.btn_mobai).performClick();
        assertEquals("你已经膜拜过了", Steps.toast());
        host.backend.setWins("1001", 40);
        ((SmartRefreshLayout) board.findViewById(R.id.refreshLayout)).autoRefresh();
        host.run(300);
        assertEquals("膜拜", text(row(0), R.id.btn_mobai));

        host.click(R.id.btn_reward_rule);
        ListView rules = host.runUntil(RewardruleActivity.class, 2000).findViewById(R.id.rank_list_view);
        host.run(300);
        // Four rule rows; first place pays 500.
        assertEquals(4, rules.getAdapter().getCount());
        View first = rules.getAdapter().getView(0, null, rules);
        assertEquals("第1名", text(first, R.id.list_mingci));
        assertEquals("500", text(first, R.id.list_wawabi));
    }

    @Test
    public void rewardIsRefusedOffTheBoardAndWorshipOfOneselfIsRefused() throws Exception {
        openBoard(0);
        int coins = host.backend.coins("1001");
        assertEquals("未上榜", text(board, R.id.order_status));
        assertEquals("不可领取", text(board, R.id.btn_get_reward));
        assertEquals(3, ((RecyclerView) board.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        board.findViewById(R.id.btn_get_reward).performClick();
        // Kept so later steps can check that tapping worship on oneself opens no new dialog and,
        // after the clock runs, moves no coins.
        Dialog notEligible = ShadowDialog.getLatestDialog();
        assertEquals("不可领取", ((TextView) dialog(R.id.dialog_title)).getText().toString());
        dialog(R.id.dialog_yes).performClick();
        assertFalse(notEligible.isShowing());

        host.backend.setWins("1001", 40);
        ((SmartRefreshLayout) board.findViewById(R.id.refreshLayout)).autoRefresh();
        host.run(300);
        assertEquals("玩家1001", text(row(0), R.id.name));
        row(0).findViewById(R.id.btn_mobai).performClick();
        assertEquals("不能膜拜自己", Steps.toast());
        assertEquals(notEligible, ShadowDialog.getLatestDialog());
        host.run(300);
        assertEquals(coins, host.backend.coins("1001"));
    }
}
