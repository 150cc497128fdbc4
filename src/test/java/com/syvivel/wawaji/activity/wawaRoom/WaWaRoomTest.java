/*
 * Exercises the machine room entered by tapping the first home machine. enterRoom signs in, enters
 * room 1 and waits out the machine popup. tap clicks a view in the latest dialog and lets the
 * replies arrive. sent searches the log for a message the room's socket sent, and press sends a
 * down and an up touch to a control. The tests cover entering the room, a paid round with continue
 * and leave, dialogs each closed by their own countdown, a short balance, and queuing behind a
 * second socket client. They also cover chat, the info and winners dialogs, the camera, music and
 * leaving the room.
 */
package com.syvivel.wawaji.activity.wawaRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvivel.wawaji.Host;
import com.syvivel.wawaji.OtherPhone;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.charge.ChargeActivity;
import com.syvivel.wawaji.activity.main.MainActivity;
import com.syvivel.wawaji.activity.userView.YaoqingActivity;
import com.syvivel.wawaji.activity.wawaView.Prizes;
import com.syvivel.wawaji.base.App;
import com.syvivel.wawaji.base.AppConfig;
import com.syvivel.wawaji.utils.IconUtil;
import com.syvivel.wawaji.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WaWaRoomTest {

    private Host host;
    private WaWaRoomActivity room;

    @After
    public void tearDown() {
        host.close();
    }

    /** Signs in, taps the first home machine and waits out the machine's 2 s popup. */
    private WaWaRoomActivity enterRoom() throws Exception {
        // This sets both the host and room fields, so callers can use view and roomTexts
        // afterwards.
        host = new Host();
        MainActivity main = host.signIn();
        ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        room = host.runUntil(WaWaRoomActivity.class, 3000);
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("小熊公仔"));
        // The extra 200 ms beyond the popup's countdown lets its closing callback run before the
        // check below.
        host.run(2200);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return room;
    }

    private static String texts(Dialog d) {
        return Host.texts(d.getWindow().getDecorView());
    }

    private String roomTexts() {
        return Host.texts(room.getWindow().getDecorView());
    }

    private Dialog tap(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(id).performClick();
        // It returns the dialog that was tapped rather than whatever shows next, so callers can
        // check that this dialog closed.
        host.run(400);
        return d;
    }

    private View view(int id) {
        return room.findViewById(id);
    }

    private static boolean sent(String text) {
        for (ShadowLog.LogItem li : ShadowLog.getLogs()) {
            // Only log lines with the send prefix count, so messages the room receives are not
            // mistaken for ones it sent.
            if (li.msg != null && li.msg.startsWith("XMZZSocket-->sendMsg：") && li.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private void press(int id) {
        View v = view(id);
        // On each control, the down event sends a start command and the up event sends an end
        // command, as the round test checks.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void enterRoomFromHomeMachine() throws Exception {
        enterRoom();
        assertEquals("1", room.getIntent().getStringExtra("room_id"));
        ViewGroup video = (ViewGroup) view(R.id.video_layout);
        assertTrue(video.getChildAt(0) instanceof SurfaceView);
        assertEquals(View.INVISIBLE, view(R.id.video_loading).getVisibility());
        // While in the room, the video engine's channel is the signed-in uid; leaving the room
        // clears it to null, as roomExtras checks.
        assertEquals("1001", App.getInstance().initWorkerThread().getEngineConfig().mChannel);
        String t = roomTexts();
        assertTrue(t, t.contains("玩家1001进入房间"));
        assertTrue(t, t.contains("1人\n在1号机"));
        // 105 is uid 1001's starting balance and 20 is the cost of one round.
        assertTrue(t, t.contains("余额： | 105 | 每局： | 20"));
        assertEquals(View.GONE, view(R.id.user_layout).getVisibility());
    }

    @Test
    public void playRoundWithContinueAndLeave() throws Exception {
        enterRoom();
        host.click(R.id.btn_main);
        Dialog ready = ShadowDialog.getLatestDialog();
        assertTrue(texts(ready), texts(ready).contains("开始游戏("));
        tap(R.id.dialog_yes);
        // Confirming the start dialog charges one round on the backend, 105 - 20 = 85, and the
        // coin label shows the new balance at once.
        assertEquals(85, host.backend.coins("1001"));
        assertEquals("85", ((TextView) view(R.id.coin)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.controlPanel).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.startPanel).getVisibility());
        assertTrue(roomTexts().contains("玩家1001"));
        ImageView countDown = (ImageView) view(R.id.count_down_img);
        assertEquals(View.VISIBLE, countDown.getVisibility());
        host.run(1000);
        int left = shadowOf(countDown.getDrawable()).getCreatedFromResId();
        // One second in, the countdown image is the one for 29 or for 28 seconds left, depending
        // on where the tick falls.
        assertTrue(left == IconUtil.getCountDownDrawable(29) || left == IconUtil.getCountDownDrawable(28));

        press(R.id.btn_up);
        assertTrue(sent("\"up_start\"") && sent("\"up_end\""));
        host.click(R.id.btn_camera);
        press(R.id.btn_up); // 换到 2 号摄像头，方向随之转过
        assertTrue(sent("\"left_start\"") && sent("\"left_end\""));
        // The next grab is set to report a catch, so the result dialog is the winning one.
        host.socket.setNextCatch(true);
        host.click(R.id.btn_go);
        // After go, the direction buttons stay disabled until the next round starts.
        assertFalse(view(R.id.btn_up).isEnabled());
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(texts(result), texts(result).contains("恭喜抓取成功哦~"));
        assertEquals(View.INVISIBLE, view(R.id.controlPanel).getVisibility());
        assertEquals(View.INVISIBLE, countDown.getVisibility());

        tap(R.id.dialog_yes); // 继续抓取
        // Continuing starts another paid round: 85 - 20 = 65.
        assertEquals(65, host.backend.coins("1001"));
        assertTrue(view(R.id.btn_go).isEnabled());
        host.click(R.id.btn_go);
        // This grab misses, so the dialog offers to try again.
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("再接再厉"));
        tap(R.id.dialog_no); // 暂时离开
        assertEquals(View.VISIBLE, view(R.id.startPanel).getVisibility());
        assertEquals(View.GONE, view(R.id.user_layout).getVisibility());
        // Leaving after the miss charges nothing more, and the balance of 65 is still shown after
        // a visit to the charge screen.
        assertEquals(65, host.backend.coins("1001"));
        host.click(R.id.btn_charge);
        host.back();
        assertEquals("65", ((TextView) view(R.id.coin)).getText().toString());
        host.click(R.id.btn_jilu);
        String won = texts(ShadowDialog.getLatestDialog());
        // The winners dialog now lists uid 1001 with a timestamp ahead of the earlier winner.
        assertTrue(won, won.matches("抓中记录 \\| × \\| 玩家1001 \\| [-0-9: ]+ \\| 抓娃娃达人 .*"));
        tap(R.id.dialog_close);

        // 抓中的娃娃在我的奖品里（寄存中），两局都在上机记录里
        host.back();
        // Seven play records exist before this test, and its two rounds bring the total to 9; the
        // one catch makes four stored prizes.
        assertEquals(4, Prizes.count(Prizes.open(host, R.id.wode_jicunzhong)));
        host.back();
        String plays = Host.texts(host.click(R.id.wode_shangji).getWindow().getDecorView());
        assertTrue(plays, plays.startsWith("上机记录 | 小熊公仔 | "));
        assertEquals(9, ((android.widget.ListView) host.top().findViewById(R.id.lv_shangji)).getAdapter().getCount());
    }

    @Test
    public void eachCountdownClosesItsOwnDialog() throws Exception {
        host = new Host();
        MainActivity main = host.signIn();
        ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        room = host.runUntil(WaWaRoomActivity.class, 3000);
        Dialog grab = ShadowDialog.getLatestDialog();
        host.click(R.id.btn_info); // during the machine's 2 s popup
        Dialog info = ShadowDialog.getLatestDialog();
        // After 2200 ms only the popup opened first has closed, because each countdown closes its
        // own dialog and not the latest one.
        host.run(2200);
        assertFalse(grab.isShowing());
        assertTrue(info.isShowing());
        tap(R.id.dialog_close);

        host.click(R.id.btn_main);
        Dialog ready = ShadowDialog.getLatestDialog();
        assertTrue(texts(ready), texts(ready).contains("开始游戏("));
        host.click(R.id.btn_jilu); // during the 10 s start countdown
        Dialog winners = ShadowDialog.getLatestDialog();
        // 10500 ms passes the start dialog's 10 s countdown, while the winners dialog opened on
        // top stays up.
        host.run(10500);
        assertFalse(ready.isShowing());
        assertTrue(winners.isShowing());
    }

    @Test
    public void shortBalanceShowsBalanceLowDialogWithChargeAndInvite() throws Exception {
        enterRoom();
        // A balance of 5 coins is below the 20-coin round price, so confirming the start shows the
        // low-balance dialog instead of charging.
        host.backend.setCoins("1001", 5);
        host.click(R.id.btn_main);
        tap(R.id.dialog_yes);
        Dialog low = ShadowDialog.getLatestDialog();
        assertTrue(texts(low), texts(low).contains("余额不足") && texts(low).contains("邀请好友"));
        assertEquals(View.INVISIBLE, view(R.id.controlPanel).getVisibility());
        tap(R.id.btn_chognzhi);
        assertFalse(low.isShowing());
        assertTrue(host.top() instanceof ChargeActivity);
        host.back();
        // Coming back from the charge screen lands in the same room instance.
        assertTrue(host.top() == room);

        host.click(R.id.btn_main); // 机器已让出，可以再开始
        tap(R.id.dialog_yes);
        tap(R.id.btn_yaoqing);
        assertTrue(host.top() instanceof YaoqingActivity);
        // Neither start attempt charged anything, so the balance stays at the 5 set above.
        assertEquals(5, host.backend.coins("1001"));
    }

    @Test
    public void busyMachineQueuesAndTheTurnComes() throws Exception {
        enterRoom();
        // A second socket client joins room 1 as uid 2001 and takes the machine, so this player
        // sees the machine busy.
        OtherPhone other = new OtherPhone(host, "2001");
        other.send("joinRoom", "1");
        other.send("onkey", "1");
        host.run(400);
        String t = roomTexts();
        // Two people are in the room and nobody is queued yet; from here, each tap on the main
        // button joins or leaves the queue in turn.
        assertTrue(t, t.contains("2人\n在1号机") && t.contains("当前排队:0"));
        assertEquals("玩家2001", ((TextView) view(R.id.user_name)).getText().toString());
        host.click(R.id.btn_main); // 排队
        assertTrue(roomTexts().contains("当前排队:1"));
        host.click(R.id.btn_main); // 取消排队
        assertTrue(roomTexts().contains("当前排队:0"));
        host.click(R.id.btn_main);
        assertTrue(roomTexts().contains("当前排队:1"));

        other.send("Cancel", "1"); // 前面的人走了，轮到我
        host.run(400);
        Dialog ready = ShadowDialog.getLatestDialog();
        assertTrue(ready.isShowing() && texts(ready).contains("放弃"));
        tap(R.id.dialog_no); // 放弃
        assertFalse(roomTexts(), roomTexts().contains("当前排队"));
        assertEquals(View.GONE, view(R.id.user_layout).getVisibility());
        // Giving up the turn costs nothing, so the balance is still the starting 105.
        assertEquals(105, host.backend.coins("1001"));
        other.send("onkey", "1"); // 机器又被占：我已不在排队，按钮是预约
        host.run(400);
        assertEquals(R.drawable.bg_img_yuyue, shadowOf(((ImageView) view(R.id.btn_main)).getDrawable()).getCreatedFromResId());
        other.close();
    }

    @Test
    public void roomExtras() throws Exception {
        MediaPlayer[] music = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> { // the phone's music is silent as it starts
            music[0] = player;
            ((AudioManager) host.top().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        });
        enterRoom();
        AudioManager audio = (AudioManager) room.getSystemService(Context.AUDIO_SERVICE);
        host.click(R.id.btn_chat);
        assertEquals(View.VISIBLE, view(R.id.layout_input).getVisibility());
        host.click(R.id.btn_send);
        // Sending an empty input is refused with a toast.
        assertEquals("说点什么吧\uD83D\uDE06", ShadowToast.getTextOfLatestToast());
        for (int i = 1; i <= 5; i++) {
            ((EditText) view(R.id.input)).setText("你好" + i);
            host.click(R.id.btn_send);
        }
        assertEquals(View.INVISIBLE, view(R.id.layout_input).getVisibility());
        assertTrue(roomTexts(), roomTexts().contains("玩家1001:你好5")); // 第六行也看得到

        host.click(R.id.btn_info);
        Dialog info = ShadowDialog.getLatestDialog();
        // The info dialog's web view is loaded with the machine's HTML description through
        // loadDataWithBaseURL.
        assertTrue(shadowOf((android.webkit.WebView) info.findViewById(R.id.mywebview))
                .getLastLoadDataWithBaseURL().data.contains("<p>小熊公仔，高 30cm</p>"));
        tap(R.id.dialog_close);
        assertFalse(info.isShowing());

        host.click(R.id.btn_jilu);
        Dialog winners = ShadowDialog.getLatestDialog();
        assertTrue(texts(winners), texts(winners).contains("抓娃娃达人 | 2024-05-01 20:15:03"));
        assertFalse(texts(winners), texts(winners).contains("小爪子")); // 她抓中的是 2 号房间的
        tap(R.id.dialog_close);

        View camera1 = ((ViewGroup) view(R.id.video_layout)).getChildAt(0);
        host.click(R.id.btn_camera);
        // Switching camera clears isFirst and replaces the video view instead of adding a second
        // one.
        assertFalse(room.isFirst);
        assertNotSame(camera1, ((ViewGroup) view(R.id.video_layout)).getChildAt(0));
        assertEquals(1, ((ViewGroup) view(R.id.video_layout)).getChildCount());

        host.click(R.id.voice_rl);
        // Each tap on voice_rl flips the stored switch: the first tap here leaves it on and the
        // second turns it off.
        assertTrue(SharedPreferencesUtil.getInstance().readBgmSwitch());
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0); // the phone's music volume is raised
        // The volume is raised after the player was created, and a left gain within (0, 1] shows
        // that the room follows the phone's music volume.
        float gain = shadowOf(music[0]).getLeftVolume();
        assertTrue(music[0].isPlaying() && gain > 0 && gain <= 1); // and the music is heard
        host.click(R.id.voice_rl);
        assertFalse(SharedPreferencesUtil.getInstance().readBgmSwitch());

        host.back();
        assertTrue(host.top() instanceof MainActivity);
        // Going back from the room sends QuitRoom over the socket and clears the engine channel.
        assertTrue(sent("\"QuitRoom\""));
        assertNull(App.getInstance().initWorkerThread().getEngineConfig().mChannel);
        assertTrue(AppConfig.WaWaRoom);
    }
}
