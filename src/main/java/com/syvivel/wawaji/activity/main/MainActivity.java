/*
 * Hosts four bottom tabs (home, order list, shop, user) as fragments that are shown and hidden in
 * one container, plus a campus picker bar. On creation it wires the tab buttons, starts the
 * config, login-reward and school requests, asks for camera permission and registers a
 * connectivity receiver. The fragments and the socket are created only when the school answer
 * arrives. The chosen campus is kept in SharedPreferencesUtil, and picking a new one makes the
 * home fragment reload.
 */
package com.syvivel.wawaji.activity.main;

import android.Manifest;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.homeView.HomeFragment;
import com.syvivel.wawaji.activity.listView.OrderListFragment;
import com.syvivel.wawaji.activity.shop.ShopFragment;
import com.syvivel.wawaji.activity.userView.UserFragment;
import com.syvivel.wawaji.activity.wawaRoom.socket.XMZZSocket;
import com.syvivel.wawaji.adapter.PopupAdapter;
import com.syvivel.wawaji.base.App;
import com.syvivel.wawaji.bean.ConfigBean;
import com.syvivel.wawaji.bean.RewardBean;
import com.syvivel.wawaji.bean.SchoolBean;
import com.syvivel.wawaji.http.HttpRequest;
import com.syvivel.wawaji.http.JsonUtil;
import com.syvivel.wawaji.http.MyCallBack;
import com.syvivel.wawaji.receiver.ConnectivityReceiver;
import com.syvivel.wawaji.utils.DateUtil;
import com.syvivel.wawaji.utils.DialogUitl;
import com.syvivel.wawaji.utils.L;
import com.syvivel.wawaji.utils.SharedPreferencesUtil;
import com.syvivel.wawaji.utils.ToastUtil;
import com.syvivel.wawaji.utils.VersionUtil;
import com.syvivel.wawaji.utils.zhezhao.HighLight;
import com.syvivel.wawaji.utils.zhezhao.NewbieGuide;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    private FragmentManager mFragmentManager;
    /**
     * Key of the visible tab. It starts at 0, which equals HOME, so choosing HOME before any
     * switch does nothing.
     */
    private int mCurFragmentKey;
    /**
     * Maps tab key to fragment and stays null until the school answer arrives. SparseArray keeps
     * keys sorted, so valueAt walks HOME, LIST, WAWA, USER in that order.
     */
    private SparseArray<Fragment> mMap;
    private View mBtnHome;
    private View mBtnWaWa;
    private View mBottom;
    private ConnectivityReceiver netWorkChangReceiver;
    /**
     * Set after registerReceiver so that onDestroy unregisters only a receiver that was
     * registered; unregistering one that was not registered throws.
     */
    private boolean isRegistered = false;
    private LinearLayout mllXiaoqu;
    private ViewGroup mRootViewGroup;
    private TextView tv_xiaoqu;
    /**
     * Tab keys used both as mMap keys and by performClick; WAWA is the shop tab.
     */
    public static final int HOME = 0;
    public static final int LIST = 1;
    public static final int WAWA = 2;
    public static final int USER = 3;
    /**
     * Kept apart from mMap so the campus picker can tell the home tab to reload.
     */
    private HomeFragment homeFragment;
    private static final int REQUEST_LOCATION_PERMISSION = 100;
    private static final int REQUEST_CAMERA_PERMISSION = 200;

    /**
     * The views are looked up before any request starts, because the callbacks use mllXiaoqu,
     * tv_xiaoqu and mRootViewGroup. When readFirst is still true, no campus has been saved yet, so
     * the label keeps its layout text.
     */
    private void main() {
        findViewById(R.id.btn_home).setOnClickListener(this.mainClick);
        findViewById(R.id.btn_list).setOnClickListener(this.mainClick);
        findViewById(R.id.btn_shop).setOnClickListener(this.mainClick);
        findViewById(R.id.btn_me).setOnClickListener(this.mainClick);
        this.mBtnHome = findViewById(R.id.btn_home);
        this.mBtnWaWa = findViewById(R.id.btn_shop);
        this.mBottom = findViewById(R.id.bottom);
        tv_xiaoqu=findViewById(R.id.tv_xiaoqu);
        mllXiaoqu = findViewById(R.id.ll_xiaoqu);
        mRootViewGroup = findViewById(R.id.rootLayout);
        if (!SharedPreferencesUtil.getInstance().readFirst()){
            tv_xiaoqu.setText(SharedPreferencesUtil.getInstance().readSchoolName());
        }
        getConfig();
        getLoginReward();

        //摄像头权限
        checkSelfPermission();


        getSchool();

        // Unregistered in onDestroy, guarded by isRegistered.
        netWorkChangReceiver = new ConnectivityReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netWorkChangReceiver, intentFilter);
        isRegistered = true;
    }

    /**
     * Asks at most once per calendar day: today's date is compared with the stored one and is
     * saved after any answer that reaches ok, even an empty one or one with bonus_day 0. The
     * server's day count is shifted by one, so bonus_day 3 calls show with 2 and marks the first
     * two cells received.
     */
    private void getLoginReward() {
        String lastDate = SharedPreferencesUtil.getInstance().readDate();
        final String currentDate = DateUtil.getDateDayTime();
        if (!currentDate.equals(lastDate)) {
            HttpRequest.getBonus(new MyCallBack() {
                @Override
                public void ok(String s) {
                    L.e("获取登录奖励==getLoginReward==" + s);
                    if (!TextUtils.isEmpty(s)) {
                        JSONObject object = JSON.parseObject(s);
                        int bonusDay = object.getIntValue("bonus_day");
                        if (bonusDay > 0) {
                            List<RewardBean> list = JSON.parseArray(object.getString("bonus_list"), RewardBean.class);
                            LoginRewardWindow loginRewardWindow = new LoginRewardWindow(MainActivity.this, mRootViewGroup);
                            loginRewardWindow.show(list, bonusDay-1);
                        }
                    }
                    SharedPreferencesUtil.getInstance().saveDate(currentDate);
                }
            });
        }
    }

    /**
     * Stores the config in App before anything else reads it, since other screens (such as
     * WebActivity's share) take invite text from it. A maintain_switch of "1" also shows the
     * maintenance message with the server's tips.
     */
    private void getConfig() {
        HttpRequest.getConfig(new MyCallBack() {
            @Override
            public void ok(String s) {
                L.e("main--getConfig--检查版本号--" + s);
                ConfigBean configBean = JsonUtil.json2Bean(s, ConfigBean.class);
                App.getInstance().setConfigBean(configBean);
                //检查版本号
                VersionUtil.checkVersion(configBean, MainActivity.this, null);
                //是否维护
                if ("1".equals(configBean.getMaintain_switch())) {
                    DialogUitl.messageDialog(MainActivity.this, getString(R.string.maintain_tip), configBean.getMaintain_tips(), null).show();
                }
            }
        });
    }

    /**
     * Shared by the four tab buttons; each button id maps to one tab key.
     */
    public View.OnClickListener mainClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_home:
                    toggleFragment(MainActivity.HOME);
                    break;
                case R.id.btn_list:
                    toggleFragment(MainActivity.LIST);
                    break;
                case R.id.btn_shop:
                    toggleFragment(MainActivity.WAWA);
                    break;
                case R.id.btn_me:
                    toggleFragment(MainActivity.USER);
                    break;
            }
        }
    };

    /**
     * Adds all four fragments once and hides all but HOME; tabs then switch by show and hide, so
     * each fragment keeps its view and state. mMap and mFragmentManager are set only here, so a tab
     * tapped before this has run does nothing. The school answer may come after the state was
     * saved, so the commit allows state loss.
     */
    private void initFragment() {

        mMap = new SparseArray<>();
        homeFragment=new HomeFragment();
        mMap.put(HOME, homeFragment);
        mMap.put(LIST, new OrderListFragment());
        mMap.put(WAWA, new ShopFragment());
        mMap.put(USER, new UserFragment());

        this.mCurFragmentKey = HOME;
        this.mFragmentManager = getSupportFragmentManager();//获取Fragment管理器
        FragmentTransaction transaction = this.mFragmentManager.beginTransaction();//开启一个事务

        for (int i = 0; i < mMap.size(); i++) {
            Fragment fragment = mMap.valueAt(i);
            //容器id、要载入的fragment
            transaction.add(R.id.replaced, fragment);
            if (mCurFragmentKey == mMap.keyAt(i)) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Starts at 1000 ms after the epoch, so the first back press is always more than two seconds
     * later and only shows the hint.
     */
    private long lastBackPressTime = 1000;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {// 判断是否是点击了返回键并且是按下状态
            // A second press within two seconds closes the socket and ends the process. Returning
            // true consumes the key, so the default back handling never finishes the activity.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(this, "再次点击退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                L.e("onKeyDown-->程序退出");
                XMZZSocket.createSocket().closeWebSocket();
                System.exit(0);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Choosing the current tab does nothing. The campus bar is visible only for HOME.
     */
    private void toggleFragment(int key) {
        if (this.mCurFragmentKey != key && mMap != null) {
            this.mCurFragmentKey = key;
            FragmentTransaction transaction = this.mFragmentManager.beginTransaction();

            for (int i = 0; i < mMap.size(); i++) {
                Fragment fragment = mMap.valueAt(i);
                if (mCurFragmentKey == mMap.keyAt(i)) {
                    if(mCurFragmentKey==HOME){
                        mllXiaoqu.setVisibility(View.VISIBLE);
                    }else {
                        mllXiaoqu.setVisibility(View.GONE);
                    }
                    transaction.show(fragment);
                } else {
                    transaction.hide(fragment);
                }
            }
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // No fragments are restored: getSchool adds the four tabs anew.
        super.onCreate(null);
        // From Lollipop on, the layout extends under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_main);
        main();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isRegistered) {
            unregisterReceiver(netWorkChangReceiver);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each request asks for a single permission, so only the first result is checked; an empty
        // result array, as when the request is cancelled, counts as refused.
        switch (requestCode) {
            case REQUEST_LOCATION_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    L.e("定位权限OK");
                } else {
                    ToastUtil.show(getString(R.string.location_permission_refused));
                }
                break;
            case REQUEST_CAMERA_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    L.e("摄像头权限OK");
                } else {
                    ToastUtil.show(getString(R.string.location_permission_refused));
                }
                break;
            default:
                break;
        }

    }

    //点击事件
    public void performClick(int position) {
        // Lets other code switch tabs by clicking the real tab button, so the same path as a user
        // tap runs. Only HOME and WAWA are handled; other keys, and the key already shown, do
        // nothing.
        if (mCurFragmentKey == position) return;
        switch (position) {
            case HOME:
                mBtnHome.performClick();
                break;
            case WAWA:
                mBtnWaWa.performClick();
                break;
        }

    }

    /**
     * On first run, the first school in the answer becomes the saved campus and the first-run flag
     * is cleared, so the answer must then hold at least one school. The school is saved before the
     * flag is cleared: the second readFirst check would otherwise see false, and the first branch
     * would not run.
     */
    public void getSchool() {
        HttpRequest.getSchool(new MyCallBack() {
            @Override
            public void ok(String s) {
                final ArrayList<SchoolBean>schoolBeans= (ArrayList<SchoolBean>) JsonUtil.toList(s,SchoolBean.class);
                if(SharedPreferencesUtil.getInstance().readFirst()){
                    SharedPreferencesUtil.getInstance().saveSchool(schoolBeans.get(0).getId(),schoolBeans.get(0).getName());
                }
                if(SharedPreferencesUtil.getInstance().readFirst()) {
                    SharedPreferencesUtil.getInstance().saveFrist(false);
                }
                // Each click parses the captured response string again, so every popup gets a
                // fresh list.
                mllXiaoqu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<SchoolBean>schoolBeans= (ArrayList<SchoolBean>) JsonUtil.toList(s,SchoolBean.class);
                        xiaoQuDialog(v,schoolBeans);
                    }
                });

                // Fragments are created only after the school list has arrived, and the socket
                // opens after them, so the home marquee hears its login reply.
                initFragment();
                XMZZSocket.createSocket().openSocket(App.getInstance().getUid());
            }
        });
    }

    //校区
    public void xiaoQuDialog(View v, final ArrayList<SchoolBean> schoolBeans){
        View popupView=getLayoutInflater().inflate(R.layout.dialog_popup,null);
        ListView lv_school=  popupView.findViewById(R.id.lv_popup);
        PopupAdapter popupAdapter=new PopupAdapter(schoolBeans,this);
        lv_school.setAdapter(popupAdapter);
        final PopupWindow popupWindow=new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAsDropDown(v,20,0);
 lv_school.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //点击具体校区的方法
        tv_xiaoqu.setText(schoolBeans.get(position).getName());
        SharedPreferencesUtil.getInstance().saveSchool(schoolBeans.get(position).getId(),schoolBeans.get(position).getName());
        popupWindow.dismiss();
        homeFragment.initData();
    }
});
    }

    /**
     * 检测摄像头权限
     */
    public void checkSelfPermission() {
        // 检测是否有摄像头权限 >= 6.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有摄像头权限就去申请摄像头权限
                String[] permissions = {Manifest.permission.CAMERA};
                requestPermissions(permissions, REQUEST_CAMERA_PERMISSION);
            }
        }
    }

    //新手引导遮罩，高亮校区选择
    public void zheZhao(){
        // Called from LoginRewardWindow after the reward is collected, highlighting the campus bar
        // in a circle.
        NewbieGuide.with(this).setLabel("1").addHighLight(mllXiaoqu, HighLight.Type.CIRCLE).setLayoutRes(R.layout.zhezhao_view, R.id.zhezhao_btn).setEveryWhereCancelable(false).  alwaysShow(false).show();
    }

}
