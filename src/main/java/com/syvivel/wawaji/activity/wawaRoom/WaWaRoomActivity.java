/*
 * Runs one live room of a remote grab machine. It reads the prize from the launching intent, shows
 * the machine's camera streams through an RtcEngine worker thread, and exchanges commands and
 * pushes with the game server through the shared XMZZSocket instance. Server pushes (realTime,
 * queue, unQueue, Cancel) recompute btnStatus, which decides whether the main button starts a
 * game, joins the queue or leaves it. InsertCoin opens the direction pad and a 30-second
 * countdown, and the grab button closes the move phase. Direction presses send start and end
 * commands, remapped while the second stream is shown, and onPause tears down socket, sound and
 * video when the activity finishes.
 */
package com.syvivel.wawaji.activity.wawaRoom;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.charge.ChargeActivity;
import com.syvivel.wawaji.activity.main.AbsActivity;
import com.syvivel.wawaji.activity.userView.FankuiActivity;
import com.syvivel.wawaji.activity.userView.YaoqingActivity;
import com.syvivel.wawaji.activity.wawaRoom.socket.XMZZSocket;
import com.syvivel.wawaji.adapter.LiveChatListAdapter;
import com.syvivel.wawaji.adapter.UserAdapter;
import com.syvivel.wawaji.agora.AGEventHandler;
import com.syvivel.wawaji.agora.ConstantApp;
import com.syvivel.wawaji.agora.WorkerThread;
import com.syvivel.wawaji.base.App;
import com.syvivel.wawaji.base.AppConfig;
import com.syvivel.wawaji.bean.LiveShopBean;
import com.syvivel.wawaji.bean.Users;
import com.syvivel.wawaji.bean.WaWaOrderBean;
import com.syvivel.wawaji.glide.ImgLoader;
import com.syvivel.wawaji.http.JsonUtil;
import com.syvivel.wawaji.utils.DialogGradUtil;
import com.syvivel.wawaji.utils.GameSoundPool;
import com.syvivel.wawaji.utils.IconUtil;
import com.syvivel.wawaji.utils.L;
import com.syvivel.wawaji.utils.MediaPlayerUtil;
import com.syvivel.wawaji.utils.SharedPreferencesUtil;
import com.syvivel.wawaji.utils.ToastUtil;
import com.syvivel.wawaji.utils.WordUtil;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.util.List;

/**
 * Setup begins in initData. The fields below hold both the looked-up views and the room state that
 * the socket callbacks, click handlers and timer read and write.
 */
public class WaWaRoomActivity extends AbsActivity {
    public static final String TAG = "WaWaRoomActivity";
    /**
     * Extra keys. LIVE_DATA carries a LiveShopBean and ORDER a WaWaOrderBean; initData falls back
     * to ORDER only when LIVE_DATA is absent.
     */
    public static final String ORDER = "Order";
    public static final String LIVE_DATA = "liveData";
    private LiveShopBean mLiveBean;
    private WaWaOrderBean bean;
    private ImageView mCountDownImg;
    /**
     * Room id from the intent. It is sent with every socket command and shown in the user-count
     * label.
     */
    private String room_id;
    private String coin;
    private String name;
    private String pic;
    private String price;
    private String is_coupons;
    LinearLayout userLayout;
    ImageView videoLoading;
    private SurfaceView videoView;
    EditText inputEdit;
    private RelativeLayout inputLayout;
    private RecyclerView mUserRecyclerView;
    InputMethodManager inputMethodManager;
    private ImageView user_img;
    TextView onkeyUserName;
    private RelativeLayout voice_rl;
    private ImageView voice_img;
    private TextView mQueueCountTextView;
    private TextView mCoin;
    private TextView mFee;
    private ImageView mMainImage;
    private View mControlPanel;
    private View mStartPanel;
    private View mBtnUp;
    private View mBtnDown;
    private View mBtnLeft;
    private View mBtnRight;
    private View mBtnGo;

    CountDownTimer countDownTimer;
    private RecyclerView mChatView;
    protected LiveChatListAdapter chatAdapter;
    /**
     * Number of users waiting, written only by realTime and read by the other callbacks when they
     * redraw the main button.
     */
    private int mQueueCount;
    /**
     * Whole seconds left in the current round, rewritten on every countdown tick.
     */
    private int mGrabCount;
    private GameSoundPool mSoundPool;
    /**
     * Prize id as a string, taken from whichever bean was passed. It goes out with queue, unQueue,
     * start, insertCoin, cancelGame and quitRoom.
     */
    private String id;
    /**
     * Channel name that initVideo passes to joinChannel.
     */
    private String number;
    private FrameLayout video_layout;
    WorkerThread workerThread;
    private TextView mNums;
    /**
     * What a tap on btn_main sends: 1 means unQueue, 2 means queue, and any other value means
     * start. Each callback sets it together with the matching button image.
     */
    private int btnStatus;
    /**
     * Set to 1 by the queue confirmation and to 0 by toYour and unQueue. The redraw picks the
     * cancel image only when it is 1.
     */
    private int userStatus;
    /**
     * Taken from machine_status in realTime. Only the value 0 allows the start image and btnStatus
     * 0.
     */
    private int machineStatus;

    /**
     * Size of the latest realTime user list, shown in mNums.
     */
    protected int userCount=0;
    /**
     * When true, the next voice_rl tap resumes the music; when false, the tap pauses it. It starts
     * true because the first decoded frame leaves the music paused.
     */
    public boolean isVoice = true;
/**
 * Remote user ids of the two camera streams. initVideo binds video1, and switchCamera alternates
 * between the two.
 */
public int video1=1;
public int video2 = 2;
    /**
     * True while the video1 stream is shown. It also chooses the direction mapping in startMobile
     * and stopMobile.
     */
    public boolean isFirst = true;
    @Override
    protected int getContentLayoutId() {
        // Pan mode shifts the window rather than resizing it when the chat keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_live_room;
    }

    @Override
    protected void initData() {
        // Extras must be present. When LIVE_DATA is missing, ORDER must be there, because both
        // branches read their bean without a null check.
        Bundle bundle = getIntent().getExtras();
        mLiveBean = bundle.getParcelable(LIVE_DATA);
        Log.i(TAG,"mLiveBean="+mLiveBean);
        if (mLiveBean==null){
             bean = bundle.getParcelable(ORDER);
             name = bean.getName();
             pic = bean.getThumb();
             coin = bean.getGoods_coin();
             price = bean.getGoods_price();
             is_coupons = bean.getIs_coupons();
             id =bean.getId()+"";
        }else {
            name = mLiveBean.getName();
            pic = mLiveBean.getPic();
            coin = mLiveBean.getCoin();
            price = mLiveBean.getPrice();
            is_coupons = mLiveBean.getIs_coupons();
            id =mLiveBean.getId()+"";
        }
        Log.i(TAG,"name:"+name+" price:"+price+" coin:"+coin+" pic:"+pic+" is_coupons:"+is_coupons);
        // room_id and number arrive as plain string extras whichever bean was sent.
        room_id = bundle.getString("room_id");
        number = bundle.getString("number");
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mSoundPool = new GameSoundPool();
        DialogGradUtil.init().showGrabDialog(this,name,pic);
        // Order matters here. initVideo adds its renderer to video_layout, and the socket
        // callbacks write into views, both of which initView looks up. initView also puts coin,
        // set above, into mFee.
        initView();
        initVideo();
        initScoket();
    }

    public void initScoket() {
        // The whole callback set is registered on the shared socket before joinRoom is sent at the
        // end, so pushes that follow the join are handled.
        XMZZSocket.createSocket().setmMsgCallback(new XMZZSocket.SocktMsgCallback() {
            @Override
            public void onError(int code, String action, String msg) {
                Log.i(TAG,"code"+code+"action"+action+"msg"+msg);
                // Error 1018 opens the dialog built in showDialog. In debug builds every error is
                // also shown as a toast.
                if (code==1018){
                showDialog();
                }
                    if (AppConfig.APPDEBUG) {
                        Log.i(TAG,"code"+code+"action"+action+"msg"+msg);
                        ToastUtil.show(msg);
                    }
            }

            @Override
            public void toYour(String data) {
                // data is a plain number string, and parseInt throws on anything else. The ready
                // dialog appears only when the value is exactly 9; confirm pays with insertCoin
                // and cancel sends cancelGame.
                userStatus = 0;

                int time = Integer.parseInt(data);
                if (time == 9) {
                    DialogGradUtil.init().showReadyDialog(WaWaRoomActivity.this, new DialogGradUtil.ReadyCallback() {
                        @Override
                        public void cancel() {
                            XMZZSocket.createSocket().cancelGame(room_id, id);
                        }

                        @Override
                        public void confirm() {
                            XMZZSocket.createSocket().insertCoin(room_id, id);
                        }
                    });
                }
            }

            @Override
            public void InsertCoin(String data) {
                // The coin value from the server replaces the balance shown and the app's user's,
                // then the controls and the countdown start.
                String coin = JsonUtil.getString(data, "coin");
                mCoin.setText(coin);
                App.getInstance().getUserBean().setCoin(Integer.parseInt(coin));
                togglePanel(true);
                startGameCountDown();
            }

            @Override
            public void gameContinue(String data) {
                // A round has ended: the pad closes and the countdown image hides. data is JSON
                // with timer and catch_result. Only timer 9 opens the result dialog, whose confirm
                // pays for another round with insertCoin.
                togglePanel(false);
                mCountDownImg.setVisibility(View.INVISIBLE);
                int time = JsonUtil.getInt(data, "timer");
                String result = JsonUtil.getString(data, "catch_result");
                if (time == 9) {
                    DialogGradUtil.init().showResultDialog(WaWaRoomActivity.this, name, result, new DialogGradUtil.ResultCallback() {
                        @Override
                        public void cancel() {
                            XMZZSocket.createSocket().cancelGame(room_id, id);
                        }

                        @Override
                        public void confirm() {
                            XMZZSocket.createSocket().insertCoin(room_id, id);
                        }
                    });
                }
            }

            @Override
            public void gameReady(String data) {
                // Same ready dialog as toYour, but userStatus is left unchanged.
                int time = Integer.parseInt(data);
                if (time == 9) {
                    DialogGradUtil.init().showReadyDialog(WaWaRoomActivity.this, new DialogGradUtil.ReadyCallback() {
                        @Override
                        public void cancel() {
                            XMZZSocket.createSocket().cancelGame(room_id, id);
                        }

                        @Override
                        public void confirm() {
                            XMZZSocket.createSocket().insertCoin(room_id, id);
                        }
                    });
                }
            }

            @Override
            public void queue(String data) {
                // Confirms that this user joined the queue. The button turns to the cancel image
                // with btnStatus 1 only if mQueueCount from the last realTime is above zero; with
                // 0 the label and button stay as they were.
                userStatus = 1;
                L.e("XMZZSocket-->queue--mQueueCount-->", "" + mQueueCount);
                if (mQueueCount > 0) {
                    mQueueCountTextView.setText("前面" + mQueueCount + "人");
                    mMainImage.setImageResource(R.drawable.bg_img_yuyue_cancel);
                    btnStatus = 1;
                }
            }

            @Override
            public void unQueue(String data) {
                userStatus = 0;
                L.e("XMZZSocket-->unQueue--mQueueCount-->", "" + mQueueCount);

                // Same three-way redraw as realTime, using the stored machineStatus and
                // mQueueCount. userStatus was just set to 0, so the else branch here takes the
                // queue image.
                if (machineStatus == 0) {
                    if (mQueueCount > 0) {
                        mMainImage.setImageResource(R.drawable.bg_img_yuyue);
                        mQueueCountTextView.setText(WordUtil.getString(R.string.cur_queue) + ":" + mQueueCount);
                        btnStatus = 2;
                    } else {
                        mQueueCountTextView.setText("");
                        mMainImage.setImageResource(R.drawable.bg_img_start);
                        btnStatus = 0;
                    }
                } else {
                    if (userStatus == 1) {
                        mMainImage.setImageResource(R.drawable.bg_img_yuyue_cancel);
                        mQueueCountTextView.setText(WordUtil.getString(R.string.cur_queue) + ":" + mQueueCount);
                        btnStatus = 1;
                    } else {
                        mMainImage.setImageResource(R.drawable.bg_img_yuyue);
                        mQueueCountTextView.setText(WordUtil.getString(R.string.cur_queue) + ":" + mQueueCount);
                        btnStatus = 2;
                    }
                }
            }

            @Override
            public void Cancel(String data) {
                // Closes the pad, then redraws the main button with the same three-way choice as
                // realTime.
                togglePanel(false);
                L.e("XMZZSocket-->Cancel--mQueueCount-->", "" + mQueueCount);

                if (machineStatus == 0) {
                    if (mQueueCount > 0) {
                        mMainImage.setImageResource(R.drawable.bg_img_yuyue);
                        mQueueCountTextView.setText(WordUtil.getString(R.string.cur_queue) + ":" + mQueueCount);
                        btnStatus = 2;
                    } else {
                        mQueueCountTextView.setText("");
                        mMainImage.setImageResource(R.drawable.bg_img_start);
                        btnStatus = 0;
                    }
                } else {
                    if (userStatus == 1) {
                        mMainImage.setImageResource(R.drawable.bg_img_yuyue_cancel);
                        mQueueCountTextView.setText(WordUtil.getString(R.string.cur_queue) + ":" + mQueueCount);
                        btnStatus = 1;
                    } else {
                        mMainImage.setImageResource(R.drawable.bg_img_yuyue);
                        mQueueCountTextView.setText(WordUtil.getString(R.string.cur_queue) + ":" + mQueueCount);
                        btnStatus = 2;
                    }
                }
            }

            @Override
            //聊天消息
            public void onChat(String data) {
                String nickName = JsonUtil.getString(data, "nickname");
                String content = JsonUtil.getString(data, "content");

                // The chat adapter is created lazily by whichever of onChat or onJoinRoom arrives
                // first, and both then share it.
                if (chatAdapter == null) {
                    chatAdapter = new LiveChatListAdapter(mContext);
                    mChatView.setAdapter(chatAdapter);
                }
                // Each chat message becomes one line of nickname and content joined by a colon.
                chatAdapter.insertItem(nickName + ":" + content);
            }

            //加入房间消息
            @Override
            public void onJoinRoom(String data) {
                String message = JsonUtil.getString(data, "message");
                if (chatAdapter == null) {
                    chatAdapter = new LiveChatListAdapter(mContext);
                    mChatView.setAdapter(chatAdapter);
                }
                chatAdapter.insertItem(message);
            }

            //实时推送消息
            @Override
            public void realTime(String data) {
                // data is a JSON object. fastjson's getIntValue yields 0 for a missing key, so a
                // missing machine_status takes the first branch.
                JSONObject status = JSON.parseObject(data);
                machineStatus = status.getIntValue("machine_status");
                mQueueCount = status.getIntValue("queue_user_count");
                L.e("XMZZSocket-->realTime--mQueueCount-->", "" + mQueueCount);

                // Example: machine_status 0 with queue_user_count 0 clears the label, shows the
                // start image and sets btnStatus 0, so a tap sends start. With a count of 3, it
                // shows the queue image and the label ending ":3" and sets btnStatus 2, so a tap
                // joins the queue. A non-zero status gives btnStatus 1 if userStatus is 1, else 2.
                if (machineStatus == 0) {
                    if (mQueueCount > 0) {
                        mMainImage.setImageResource(R.drawable.bg_img_yuyue);
                        mQueueCountTextView.setText(WordUtil.getString(R.string.cur_queue) + ":" + mQueueCount);
                        btnStatus = 2;
                    } else {
                        mQueueCountTextView.setText("");
                        mMainImage.setImageResource(R.drawable.bg_img_start);
                        btnStatus = 0;
                    }
                } else {
                    if (userStatus == 1) {
                        mMainImage.setImageResource(R.drawable.bg_img_yuyue_cancel);
                        mQueueCountTextView.setText(WordUtil.getString(R.string.cur_queue) + ":" + mQueueCount);
                        btnStatus = 1;
                    } else {
                        mMainImage.setImageResource(R.drawable.bg_img_yuyue);
                        mQueueCountTextView.setText(WordUtil.getString(R.string.cur_queue) + ":" + mQueueCount);
                        btnStatus = 2;
                    }
                }
                // users is a JSON array of Users. The list's layout manager and adapter are
                // rebuilt on every push, laid out horizontally with reversed order.
                String userData = status.getString("users");
                List<Users> users =JsonUtil.toList(userData,Users.class);
                mUserRecyclerView = (RecyclerView) findViewById(R.id.user_list);
                mUserRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, true));
                mUserAdapter = new UserAdapter(mContext);
                mUserRecyclerView.setAdapter(mUserAdapter);
                mUserAdapter.addUserList(users);
                userCount =  users.size();
                // Shows the user count, then room_id on a second line.
                mNums.setText(userCount+"人\n"+"在"+room_id+"号机");
                //包机用户
                String user =  status.getString("onkey_user");
                // onkey_user is the string "0" when nobody holds the machine. Otherwise it is a
                // JSON object whose nickname and avatar fill userLayout.
                if ("0".equals(user)  ){
                userLayout.setVisibility(View.GONE);
                }else {
                    userLayout.setVisibility(View.VISIBLE);
                    onkeyUserName.setText( JsonUtil.getString(user, "nickname"));
                    ImgLoader.display(JsonUtil.getString(user, "avatar"),user_img);
                }

            }
        });

        XMZZSocket.createSocket().joinRoom(room_id);
    }

    /**
     * Turns off all three stored music switches (bgm, game and key) together. saveBgmSwitchTrue
     * below turns the same three on.
     */
    private void saveBgmSwitchFalse() {
        SharedPreferencesUtil.getInstance().saveBgmSwitch(false);
        SharedPreferencesUtil.getInstance().saveGameBgmSwitch(false);
        SharedPreferencesUtil.getInstance().saveKeyBgmSwitch(false);
    }

    private void saveBgmSwitchTrue() {

        SharedPreferencesUtil.getInstance().saveBgmSwitch(true);
        SharedPreferencesUtil.getInstance().saveGameBgmSwitch(true);
        SharedPreferencesUtil.getInstance().saveKeyBgmSwitch(true);
    }
    /**
     * Registered in initVideo and removed in onPause when finishing. Only the first decoded remote
     * frame does any work; the other callbacks only log.
     */
    AGEventHandler eventHandler = new AGEventHandler() {
        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
                    L.e("onFirstRemoteVideoDecoded=="+uid);
                    // The engine reports this off the UI thread, so view and player work is posted
                    // to it. The music is started and paused at once and the switches are saved
                    // off, which matches isVoice starting true.
                    WaWaRoomActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            videoLoading.setVisibility(View.INVISIBLE);
                            MediaPlayerUtil.init().playBgm(WaWaRoomActivity.this);
                            MediaPlayerUtil.init().playPause();
                            saveBgmSwitchFalse();
                        }
                    });
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            L.e("onJoinChannelSuccess==" + uid);
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            L.e("onUserJoined==" + uid);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            L.e("onUserOffline==" + uid);
        }
    };
    public void initVideo(){
        workerThread =App.getInstance().initWorkerThread();
        workerThread.eventHandler().addEventHandler(eventHandler);
        String channelName = number;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // The stored profile index defaults to 0 and indexes VIDEO_PROFILES. A stored index
        // outside that array would throw.
        int profileIndex = pref.getInt("pref_profile_index", 0);
        int vProfile = ConstantApp.VIDEO_PROFILES[profileIndex];
        // 1: broadcaster role (Agora's CLIENT_ROLE_BROADCASTER)
        workerThread.configEngine(1, vProfile);
        // Joins the channel named by number, using the uid from the engine config.
        workerThread.joinChannel(channelName, workerThread.getEngineConfig().mUid);
        // The renderer is layered on top of the window so the video stays visible.
        // RENDER_MODE_HIDDEN fills the view and crops any overflow.
        videoView = RtcEngine.CreateRendererView(this);
        videoView.setZOrderOnTop(true);
        videoView.setZOrderMediaOverlay(true);
        workerThread.getRtcEngine().setupRemoteVideo(new VideoCanvas(videoView, VideoCanvas.RENDER_MODE_HIDDEN, video1));
        video_layout.addView(videoView);
        // Both remote streams are requested unmuted, not only the video1 stream being drawn.
        workerThread.getRtcEngine().muteRemoteVideoStream(video1, false);
        workerThread.getRtcEngine().muteRemoteVideoStream(video2, false);
    }
    /**
     * Must run before initVideo and initScoket. It looks up every view, routes taps to
     * clickListener and routes the four arrows to mOnTouchListener, so they can react to press and
     * release.
     */
    public void initView() {

        onkeyUserName = (TextView) findViewById(R.id.user_name);
        userLayout = (LinearLayout) findViewById(R.id.user_layout);
        user_img = (ImageView) findViewById(R.id.user_img);
        videoLoading = (ImageView) findViewById(R.id.video_loading);
        video_layout = (FrameLayout) findViewById(R.id.video_layout);
        mChatView = (RecyclerView) findViewById(R.id.chat_list);
        mChatView.setHasFixedSize(true);
        mChatView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mChatView.setItemAnimator(new DefaultItemAnimator());
        voice_rl = (RelativeLayout) findViewById(R.id.voice_rl);
        voice_img = (ImageView) findViewById(R.id.voice_img);
        inputLayout = (RelativeLayout) findViewById(R.id.layout_input);
        ((Button) findViewById(R.id.btn_send)).setOnClickListener(clickListener);
        inputEdit = (EditText) findViewById(R.id.input);
        mStartPanel = findViewById(R.id.startPanel);
        mControlPanel = findViewById(R.id.controlPanel);

        mQueueCountTextView = (TextView) findViewById(R.id.queue_count);
        mNums = (TextView) findViewById(R.id.num);

        mCountDownImg = (ImageView) findViewById(R.id.count_down_img);

        findViewById(R.id.btn_camera).setOnClickListener(clickListener);
        findViewById(R.id.btn_chat).setOnClickListener(clickListener);
        findViewById(R.id.btn_wawa).setOnClickListener(clickListener);
        findViewById(R.id.btn_info).setOnClickListener(clickListener);
        findViewById(R.id.btn_jilu).setOnClickListener(clickListener);
        findViewById(R.id.voice_rl).setOnClickListener(clickListener);
        video_layout.setOnClickListener(clickListener);
        findViewById(R.id.btn_charge).setOnClickListener(clickListener);


        mMainImage = (ImageView) findViewById(R.id.btn_main);
        mMainImage.setOnClickListener(clickListener);
        mCoin = (TextView) findViewById(R.id.coin);
        mFee = (TextView) findViewById(R.id.fee);
        // mFee shows the coin price per round. mCoin, the balance, is filled by onStart and by
        // InsertCoin.
        mFee.setText(coin);

        mBtnUp = findViewById(R.id.btn_up);
        mBtnDown = findViewById(R.id.btn_down);
        mBtnLeft = findViewById(R.id.btn_left);
        mBtnRight = findViewById(R.id.btn_right);
        mBtnUp.setOnTouchListener(mOnTouchListener);
        mBtnDown.setOnTouchListener(mOnTouchListener);
        mBtnLeft.setOnTouchListener(mOnTouchListener);
        mBtnRight.setOnTouchListener(mOnTouchListener);

        mBtnGo = findViewById(R.id.btn_go);
        mBtnGo.setOnClickListener(clickListener);
    }

    /**
     * One listener serves every tappable view and dispatches by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Tapping the video hides the chat input bar and the keyboard.
                case R.id.video_layout:
                    inputLayout.setVisibility(View.INVISIBLE);
                    inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                    break;
                case R.id.voice_rl:
                    // Shows the play icon, saves the switches on and resumes when isVoice is true;
                    // otherwise it does the reverse. The flag flips afterwards, so taps alternate.
                    if (isVoice){
                        voice_img.setImageResource(R.mipmap.icon_play);
                        saveBgmSwitchTrue();
                        MediaPlayerUtil.init().playResume();
                    }
                    else {
                        voice_img.setImageResource(R.mipmap.icon_pause);
                        saveBgmSwitchFalse();
                        MediaPlayerUtil.init().playPause();
                    }
                    isVoice = !isVoice;
                    break;
                case R.id.btn_main:
                    L.e("XMZZSocket.createSocket()-->btn_main--machineStatus-->", "" + machineStatus);
                    L.e("XMZZSocket.createSocket()-->btn_main--mQueueCount-->", "" + mQueueCount);
                    L.e("XMZZSocket.createSocket()-->btn_main--userStatus-->", "" + userStatus);
                    L.e("XMZZSocket.createSocket()-->btn_main--btnStatus-->", "" + btnStatus);
                    // btnStatus, set by the latest push, picks the command. Example: after
                    // realTime with a count of 3 on an idle machine, btnStatus is 2 and this sends
                    // queue.
                    if (btnStatus == 1) {
                        XMZZSocket.createSocket().unQueue(room_id, id);
                    } else if (btnStatus == 2) {
                        XMZZSocket.createSocket().queue(room_id, id);
                    } else {
                        XMZZSocket.createSocket().start(room_id, id);
                    }
                    break;
                case R.id.btn_send:
                    // Trimmed text that is empty shows a toast and returns without sending.
                    String content = inputEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        ToastUtil.show("说点什么吧\uD83D\uDE06");
                        return;
                    }
                    XMZZSocket.createSocket().chat(room_id, content);
                    inputLayout.setVisibility(View.VISIBLE);
                    // Dropping focusability before clearing makes the field give up focus, so the
                    // keyboard can be hidden. btn_chat turns focusability back on.
                    inputEdit.setFocusable(false);
                    inputEdit.setFocusableInTouchMode(false);
                    inputEdit.requestFocus();
                    inputEdit.setText("");
                    inputLayout.setVisibility(View.INVISIBLE);
                    inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                    break;
                case R.id.btn_wawa:
                    FankuiActivity.intent(WaWaRoomActivity.this);
                    break;
                case R.id.btn_info:
                    DialogGradUtil.init().showQxDialog(WaWaRoomActivity.this, id, is_coupons);
                    break;
                case R.id.btn_jilu:
                    DialogGradUtil.init().showZqDialog(WaWaRoomActivity.this, id);

                    break;
                case R.id.btn_chat:
                    // Shows the bar, makes the field focusable again and forces the keyboard open.
                    inputLayout.setVisibility(View.VISIBLE);
                    inputEdit.setFocusable(true);
                    //设置可触摸，否则无法弹出键盘
                    inputEdit.setFocusableInTouchMode(true);
                    inputEdit.requestFocus();
                    inputMethodManager.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
                    break;
                case R.id.btn_camera:
                    switchCamera();
                    break;
                case R.id.btn_go:
                    // Relies on startGameCountDown having run after an InsertCoin, since that is
                    // where countDownTimer is created. It sends grab and disables the five
                    // controls so no further moves go out; togglePanel(true) on the next
                    // InsertCoin enables them again.
                    countDownTimer.cancel();
                    mSoundPool.playKeyBgm();
                    XMZZSocket.createSocket().startGame(room_id, "grab");
                mBtnGo.setEnabled(false);
                mBtnUp.setEnabled(false);
                mBtnLeft.setEnabled(false);
                mBtnRight.setEnabled(false);
                mBtnDown.setEnabled(false);
                break;
                case R.id.btn_charge:
                    ChargeActivity.intent(mContext);
                    break;
            }


        }


    };



    /**
     * Returning true for every event keeps the gesture with this view, so the release or cancel of
     * a press reaches stopMobile. Each press therefore sends one start command and one end
     * command.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Other actions, such as moves within the button, are consumed without sending
            // anything.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mSoundPool.playKeyBgm();
                    startMobile(v);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    stopMobile(v);
                    break;
            }
            return true;
        }
    };

    /**
     * Plays the game sound and shows the image for 30 at once. A 30-second timer with 1-second
     * ticks then redraws the image. Example: a tick with 12400 ms left gives 12 seconds and the
     * image for 12. onFinish sends nothing to the server.
     */
    private void startGameCountDown() {
        L.e("------startGameCountDown------->倒计时开始");
        mSoundPool.playGameBgm(1);
        if (mCountDownImg.getVisibility() != View.VISIBLE) {
            mCountDownImg.setVisibility(View.VISIBLE);
        }
        mCountDownImg.setImageResource(IconUtil.getCountDownDrawable(30));
        countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                long seconds = millisUntilFinished / 1000;
                mGrabCount = Integer.parseInt(seconds + "");
                mCountDownImg.setImageResource(IconUtil.getCountDownDrawable(mGrabCount));
            }

            @Override
            public void onFinish() {
                countDownTimer.cancel();
            }
        };
        countDownTimer.start();
    }

    /**
     * Replaced by a new adapter on every realTime push.
     */
    private UserAdapter mUserAdapter;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume down goes to jian() and volume up to add(). Returning true stops the default
        // handling of those two keys; every other key falls through to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                MediaPlayerUtil.init().jian();
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                MediaPlayerUtil.init().add();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    protected void onPause() {
        // The music pauses on every pause. The rest runs only when the activity is finishing: it
        // leaves the room on the socket, frees the sound pool, leaves the video channel,
        // unregisters eventHandler, destroys the player and sets AppConfig.WaWaRoom.
        super.onPause();
        MediaPlayerUtil.init().playPause();
        if (isFinishing()) {
            XMZZSocket.createSocket().quitRoom(room_id, id);
            mSoundPool.release();
            workerThread.leaveChannel(workerThread.getEngineConfig().mChannel);
            workerThread.eventHandler().removeEventHandler(eventHandler);
            MediaPlayerUtil.init().playDestroy();
            AppConfig.WaWaRoom =true;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rereads the balance from the app's user bean on each start, so coming back from
        // ChargeActivity shows the current value.
        mCoin.setText(""+App.getInstance().getUserBean().getCoin());
    }

    /**
     * 余额不足弹窗
     */
    public void showDialog() {
        // Builds a new dialog from dialog_yue on each call. The invite button opens
        // YaoqingActivity, the charge button opens ChargeActivity, and each of the three buttons
        // dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_yue, null);
        builder.setView(view);
        TextView btn_yaoqing = (TextView) view.findViewById(R.id.btn_yaoqing);
        TextView btn_chongzhi = (TextView) view.findViewById(R.id.btn_chognzhi);
        ImageView img_cancel = (ImageView) view.findViewById(R.id.img_cancel_yuebuzu);

        final AlertDialog dialog = builder.create();
        dialog.show();
        btn_yaoqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YaoqingActivity.intent(WaWaRoomActivity.this);
                dialog.dismiss();
            }
        });
        btn_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargeActivity.intent(mContext);
                dialog.dismiss();
            }
        });
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Sends a direction-start command for the pressed arrow. With video1 shown, arrows map
     * straight through; with the other stream, up sends left, down sends right, left sends down
     * and right sends up. Example: after one switchCamera, pressing up sends left_start.
     */
    public void startMobile(View view) {

if (isFirst){
    switch (view.getId()) {
        case R.id.btn_up:
            XMZZSocket.createSocket().startGame(room_id, "up_start");
            break;
        case R.id.btn_down:
            XMZZSocket.createSocket().startGame(room_id, "down_start");
            break;
        case R.id.btn_left:
            XMZZSocket.createSocket().startGame(room_id, "left_start");
            break;
        case R.id.btn_right:
            XMZZSocket.createSocket().startGame(room_id, "right_start");
            break;
    }
}else {
    switch (view.getId()) {
        case R.id.btn_up:
            XMZZSocket.createSocket().startGame(room_id, "left_start");
            break;
        case R.id.btn_down:
            XMZZSocket.createSocket().startGame(room_id, "right_start");
            break;
        case R.id.btn_left:
            XMZZSocket.createSocket().startGame(room_id, "down_start");
            break;
        case R.id.btn_right:
            XMZZSocket.createSocket().startGame(room_id, "up_start");
            break;
    }
}
    }

    /**
     * Mirrors startMobile with end commands and the same mapping. A press and its release name the
     * same direction as long as isFirst does not change between them.
     */
    public void stopMobile(View view) {

        if (isFirst){
            switch (view.getId()) {
                case R.id.btn_up:
                    XMZZSocket.createSocket().startGame(room_id, "up_end");
                    break;
                case R.id.btn_down:
                    XMZZSocket.createSocket().startGame(room_id, "down_end");
                    break;
                case R.id.btn_left:
                    XMZZSocket.createSocket().startGame(room_id, "left_end");
                    break;
                case R.id.btn_right:
                    XMZZSocket.createSocket().startGame(room_id, "right_end");
                    break;
            }
        }else {
            switch (view.getId()) {
                case R.id.btn_up:
                    XMZZSocket.createSocket().startGame(room_id, "left_end");
                    break;
                case R.id.btn_down:
                    XMZZSocket.createSocket().startGame(room_id, "right_end");
                    break;
                case R.id.btn_left:
                    XMZZSocket.createSocket().startGame(room_id, "down_end");
                    break;
                case R.id.btn_right:
                    XMZZSocket.createSocket().startGame(room_id, "up_end");
                    break;
            }
        }

    }
    /**
     * Swaps in a new renderer view bound to the uid of the stream not currently shown, then flips
     * isFirst. The loading image is shown and hidden again within this one call.
     */
    public void switchCamera() {
        videoLoading.setVisibility(View.VISIBLE);
        video_layout.removeView(videoView);
        videoView = null;
        videoView = RtcEngine.CreateRendererView(this);
        videoView.setZOrderOnTop(true);
        videoView.setZOrderMediaOverlay(true);

        if (isFirst){
            workerThread.getRtcEngine().setupRemoteVideo(new VideoCanvas(videoView, VideoCanvas.RENDER_MODE_HIDDEN, video2));
        }else {
            workerThread.getRtcEngine().setupRemoteVideo(new VideoCanvas(videoView, VideoCanvas.RENDER_MODE_HIDDEN, video1));
        }

        video_layout.addView(videoView);
        isFirst=!isFirst;
        L.e("switchCamera==>"+isFirst);

        videoLoading.setVisibility(View.INVISIBLE);
        workerThread.getRtcEngine().muteRemoteVideoStream(video1, false);
        workerThread.getRtcEngine().muteRemoteVideoStream(video2, false);
    }
    /**
     * True enables the five controls and shows the control panel in place of the start panel.
     * False only swaps the panels back and leaves the controls' enabled state as it was.
     */
    public void togglePanel(boolean status) {
        if (status) {
            mBtnGo.setEnabled(true);
            mBtnUp.setEnabled(true);
            mBtnLeft.setEnabled(true);
            mBtnRight.setEnabled(true);
            mBtnDown.setEnabled(true);
            if (mStartPanel.getVisibility() == View.VISIBLE) {
                mStartPanel.setVisibility(View.INVISIBLE);
            }
            if (mControlPanel.getVisibility() != View.VISIBLE) {
                mControlPanel.setVisibility(View.VISIBLE);
            }
        } else {
            if (mStartPanel.getVisibility() != View.VISIBLE) {
                mStartPanel.setVisibility(View.VISIBLE);
            }
            if (mControlPanel.getVisibility() == View.VISIBLE) {
                mControlPanel.setVisibility(View.INVISIBLE);
            }
        }
    }
}
