/*
 * Covers the settings screen reached from the me tab. switches reads the three sound checkboxes as
 * a line of on and off words. The first test turns all three off and confirms they persist across
 * reopening the screen, then toggles sound inside a machine room and sees the settings follow. The
 * second clears the cache behind a loading dialog, then logs out. It checks that the session is
 * cleared while a stored sound switch survives, and that logging in with another number makes both
 * the room and the coin charge belong to the new account.
 */
package com.syvivel.wawaji.activity.userView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvivel.wawaji.Host;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.login.LoginActivity;
import com.syvivel.wawaji.activity.wawaRoom.WaWaRoomActivity;
import com.syvivel.wawaji.base.App;
import com.syvivel.wawaji.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * The order of these ids fixes the order of the words that switches returns.
     */
    private static final int[] SWITCHES = {R.id.btn_bgm_switch, R.id.btn_bgm_game_switch, R.id.btn_bgm_key_switch};
    private Host host;

    @After
    public void tearDown() {
        host.close();
    }

    private static String switches(Activity a) {
        StringBuilder sb = new StringBuilder();
        for (int id : SWITCHES) {
            sb.append(((CheckBox) a.findViewById(id)).isChecked() ? "on " : "off ");
        }
        // trim drops the trailing space, so three switches read, for example, "on off on".
        return sb.toString().trim();
    }

    @Test
    public void soundSwitchesAreKeptAndSharedWithTheRoom() throws Exception {
        host = new Host();
        MediaPlayer[] music = new MediaPlayer[1];
        // The listener keeps the last MediaPlayer the app creates, so the room's music player can
        // be inspected later.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> music[0] = player);
        MeTab.open(host);
        Activity s = host.click(R.id.wode_xiaoxi);
        assertEquals("on on on", switches(s));
        for (int id : SWITCHES) {
            host.click(id);
        }
        host.back();
        assertEquals("off off off", switches(host.click(R.id.wode_xiaoxi)));
        host.back();

        host.click(R.id.wode_qiguyu);
        host.runUntil(WaWaRoomActivity.class, 2000);
        host.run(500);
        // With the switches off, the room starts with its music paused. The later settings check
        // shows that one tap on voice_rl turned all three switches back on.
        assertFalse(music[0].isPlaying());
        host.click(R.id.voice_rl);
        assertTrue(music[0].isPlaying());
        host.back();
        assertEquals("on on on", switches(host.click(R.id.wode_xiaoxi)));
    }

    @Test
    public void cacheIsClearedAndLogoutEndsTheSessionButKeepsTheSwitches() throws Exception {
        host = new Host();
        Activity main = MeTab.open(host);
        Activity s = host.click(R.id.wode_xiaoxi);
        TextView cache = s.findViewById(R.id.clear_cache_text);
        assertTrue(cache.getText().toString().startsWith("清除缓存 ("));
        assertNotEquals("清除缓存 (无缓存)", cache.getText().toString());
        host.click(R.id.btn_clear_cache);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // 2500 ms outlasts the loading dialog, and only after that does the label report no cache.
        host.run(2500);
        assertFalse(loading.isShowing());
        assertEquals("清除缓存 (无缓存)", cache.getText().toString());

        // Only the key switch is turned off before logout, so the reads below can show that both
        // stored switches survive logout with their own values.
        host.click(R.id.btn_bgm_key_switch);
        host.click(R.id.btn_logout);
        assertTrue(host.runUntil(LoginActivity.class, 1000) instanceof LoginActivity);
        assertTrue(main.isFinishing() && s.isFinishing());
        // Logout goes straight to the login screen without showing the please-log-in toast.
        assertFalse(ShadowToast.showedToast("请先登录"));
        assertEquals("", JPushInterface.getAlias());
        assertNull(App.getInstance().getUid());
        assertNull(SharedPreferencesUtil.getInstance().readUidAndToken());
        assertFalse(SharedPreferencesUtil.getInstance().readKeyBgmSwitch());
        assertTrue(SharedPreferencesUtil.getInstance().readBgmSwitch());

        // 另一个号码是另一个账号：进房间是它，上机扣的是它的币
        int first = host.backend.coins("1001");
        Activity next = host.logIn("13900139000");
        assertEquals("1002", App.getInstance().getUid());
        int coins = host.backend.coins("1002");
        ((RecyclerView) next.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // Tapping the first home machine enters room 1 as the newly logged-in user.
        Activity room = host.runUntil(WaWaRoomActivity.class, 3000);
        host.run(2200);
        assertTrue(MeTab.texts(room).contains("玩家1002进入房间"));
        host.click(R.id.btn_main);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
        host.run(400);
        // One round costs 20 coins, and it is charged to uid 1002 only; uid 1001's balance stays
        // as it was.
        assertEquals(coins - 20, host.backend.coins("1002"));
        assertEquals(first, host.backend.coins("1001"));
    }
}
