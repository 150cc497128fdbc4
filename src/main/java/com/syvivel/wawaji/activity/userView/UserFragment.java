/*
 * Profile tab that shows the user's account figures, the newest shipment and a recommended shop,
 * and opens other screens from its rows. initView2 binds every view, routes their clicks to
 * onClick and asks once for the recommended shop. initData runs from onStart and each time the
 * fragment is shown again, refreshing the user info and the newest shipment. The two response
 * beans, waWaOrderBean and liveShopBean, are the state shared between the network callbacks and
 * onClick, which acts on the shipment and shop rows only once they are set.
 */
package com.syvivel.wawaji.activity.userView;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.main.AbsFragment;
import com.syvivel.wawaji.activity.main.MainActivity;
import com.syvivel.wawaji.activity.wawaRoom.WaWaRoomActivity;
import com.syvivel.wawaji.activity.wawaView.WaWaExpressActivity;
import com.syvivel.wawaji.activity.wawaView.WaWaOrderActivity;
import com.syvivel.wawaji.adapter.UserFunctionAdapter;
import com.syvivel.wawaji.base.App;
import com.syvivel.wawaji.bean.LiveShopBean;
import com.syvivel.wawaji.bean.UserBean;
import com.syvivel.wawaji.bean.UserFunctionBean;
import com.syvivel.wawaji.bean.WaWaOrderBean;
import com.syvivel.wawaji.glide.ImgLoader;
import com.syvivel.wawaji.http.HttpRequest;
import com.syvivel.wawaji.http.JsonUtil;
import com.syvivel.wawaji.http.MyCallBack;
import com.syvivel.wawaji.utils.L;
import com.syvivel.wawaji.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class UserFragment extends AbsFragment implements View.OnClickListener {

    /**
     * The head image, nickname, coin and score views are filled by the getBaseUserInfo response in
     * initData.
     */
    private ImageView mHeadImg;
    private TextView mName;
    private TextView mID;
    private TextView mWaWaCoin;
    private TextView mGrabCount;
    private TextView mScore;
    private ListView mListView;
    private UserFunctionAdapter mAdapter;
    /**
     * The shop views take the recommendation from initView2; the express views take the newest
     * shipment from initData.
     */
    private ImageView user_express_img, user_shop_img;
    private TextView user_express_info, user_shop_name, user_express_time, user_express_name;

    private LinearLayout wode_qiguyu;

    /**
     * Menu rows and icons; each gets this fragment as its click listener in initView2.
     */
    private LinearLayout wode_shangji, wode_zhangdan, wode_yaoqinghaoyou, wode_jieshouyaoqing;
    private LinearLayout wode_youhuijuan, wode_xiaoxi, wode_kefu, wode_yijianfankui;
    private ImageView wode_shezhi, wode_fenxiang;
    private TextView mMore;
    /**
     * Order-status rows. wode_wuliu is also shown or hidden according to the shipment response.
     */
    private LinearLayout wode_jicunzhong, wode_yishouhuo, wode_daifahuo, wode_daishouhuo, wode_yiduihuan, wode_wuliu;
    /**
     * Set only by the getNewExpress response. It stays null until that arrives, and the wode_wuliu
     * click does nothing until then.
     */
    private WaWaOrderBean waWaOrderBean;

    /**
     * Set only by a non-empty getUserRecommend response. Until then it is null, and the
     * wode_qiguyu click does nothing.
     */
    private LiveShopBean liveShopBean;

    List<UserFunctionBean> functionList = new ArrayList<>();

    /**
     * Asks the server for the live room of the given shop, passing the shop's id as a string. Once
     * the answer arrives, it starts WaWaRoomActivity from the passed activity. liveShop must be
     * non-null, since its id is read before any request is made.
     */
    public void forwardLiveRoomActivity(Activity activity, final LiveShopBean liveShop) {
        //先获取当前流数据
        HttpRequest.getRoom("" + liveShop.getId(), new MyCallBack() {
            @Override
            public void ok(String s) {
                // An empty response opens nothing, so a click can end with no visible effect.
                if (!TextUtils.isEmpty(s)) {
                    JSONObject jsStr = JSONObject.parseObject(s);
                    String room_id = jsStr.getString("room_id");
                    String number = jsStr.getString("number");

                    Intent intent = new Intent(context, WaWaRoomActivity.class);
                    // The room screen gets the shop bean plus the room_id and number strings read
                    // from the response, each under its own key.
                    intent.putExtra("liveData", liveShop);
                    intent.putExtra("room_id", room_id);
                    intent.putExtra("number", number);
                    activity.startActivity(intent);
                }

            }
        });
    }

    /**
     * The order rows open WaWaOrderActivity with indices 0 to 5: chakangengduo 0, jicunzhong 1,
     * daifahuo 2, daishouhuo 3, yishouhuo 4, yiduihuan 5. The gear wode_shezhi opens the settings.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wode_fenxiang:
                // The share icon and the invite row both open YaoqingActivity.
                YaoqingActivity.intent(getActivity());
                break;
            case R.id.wode_qiguyu:
                if (liveShopBean != null) {
                    // context must be a MainActivity here, since it is cast before the call.
                    forwardLiveRoomActivity((MainActivity) context, liveShopBean);
                }
                break;
            case R.id.wode_chakangengduo:
                WaWaOrderActivity.intent(getActivity(), 0);
                break;
            case R.id.wode_jicunzhong:
                WaWaOrderActivity.intent(getActivity(), 1);
                break;
            case R.id.wode_daifahuo:
                WaWaOrderActivity.intent(getActivity(), 2);
                break;
            case R.id.wode_daishouhuo:
                WaWaOrderActivity.intent(getActivity(), 3);
                break;
            case R.id.wode_yishouhuo:
                WaWaOrderActivity.intent(getActivity(), 4);
                break;
            case R.id.wode_yiduihuan:
                WaWaOrderActivity.intent(getActivity(), 5);
                break;
            case R.id.wode_wuliu:
                if (waWaOrderBean == null) {
                    break;
                }
                Intent intent = new Intent(context, WaWaExpressActivity.class);
                // The order id is passed as a string under the key ExpressId.
                intent.putExtra("ExpressId", waWaOrderBean.getId() + "");
                context.startActivity(intent);
                break;
            case R.id.wode_shangji:
                ShangjiActivity.intent(getActivity());
                break;
            case R.id.wode_zhangdan:
                ZhangdanActivity.intent(getActivity());
                break;
            case R.id.wode_yaoqinghaoyou:
                YaoqingActivity.intent(getActivity());
                break;
            case R.id.wode_jieshouyaoqing:
                JieshouActivity.intent(getActivity());
                break;
            case R.id.wode_youhuijuan:
                YouhuijuanActivity.intent(getActivity());
                break;
            // wode_xiaoxi has no body of its own, so it falls through to the settings case.
            case R.id.wode_xiaoxi:
            case R.id.wode_shezhi:
                SettingActivity.intent(getActivity());
                break;
            case R.id.wode_kefu:
                CustomerServiceActivity.intent(getActivity());
                break;
            case R.id.wode_yijianfankui:
                FankuiActivity.intent(getActivity());
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again it runs initData, which refreshes the user info and the
        // newest shipment as onStart does.
        if (!hidden) {
            initData();
        }
    }

    @Override
    public void onStart() {
        // Returning from any screen opened by onClick passes through onStart, so the profile and
        // shipment are fetched again each time.
        super.onStart();
        initData();
    }

    private void initData() {
        // Refetches the user and the newest shipment on every start and each time the tab is
        // shown again. The raw JSON is saved and the App bean replaced before the views are
        // updated.
        HttpRequest.getBaseUserInfo(new MyCallBack() {
            @Override
            public void ok(String s) {
                // An empty body returns early and keeps the values already shown, the saved info
                // and the App bean unchanged.
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                JSONObject jsStr = JSONObject.parseObject(s);
                UserBean userBean = JSON.toJavaObject(jsStr, UserBean.class);

                SharedPreferencesUtil.getInstance().saveUserInfo(s);
                // Other screens read the user from App, such as SettingActivity for the name and
                // avatar, so the new bean is placed there.
                App.getInstance().setUserBean(userBean);

                ImgLoader.display(userBean.getAvatar(), mHeadImg);//用户头像
                mName.setText(userBean.getUser_nicename());//昵称
                // Coin and score are turned into text first, because passing an int to
                // TextView.setText makes it look up a string resource id.
                mWaWaCoin.setText(userBean.getCoin() + "");//娃娃币
                mScore.setText(userBean.getScore() + "");//娃娃分
            }
        });

        HttpRequest.getNewExpress(new MyCallBack() {
            @Override
            public void ok(String s) {
                if (!TextUtils.isEmpty(s)) {
                    L.e("UserFragment", "getNewExpress json=" + s);

                    // A body of exactly "[]" hides the logistics row, as an empty body does below;
                    // any other shows it again.
                    wode_wuliu.setVisibility(s.equals("[]") ? View.GONE : View.VISIBLE);
                    // The same body is parsed twice: once into waWaOrderBean for the wuliu click,
                    // and once by key for the text and image shown.
                    waWaOrderBean = JsonUtil.json2Bean(s, WaWaOrderBean.class);
                    user_express_name.setText(JsonUtil.getString(s, "name"));
                    // The "express" value is read as a string, and its "context" and "time" keys
                    // are then read from that string.
                    user_express_info.setText(JsonUtil.getString(JsonUtil.getString(s, "express"), "context"));
                    user_express_time.setText(JsonUtil.getString(JsonUtil.getString(s, "express"), "time"));
                    ImgLoader.display(JsonUtil.getString(s, "thumb"), user_express_img);
                } else {
                    // With no body the logistics row is hidden, but waWaOrderBean keeps any value
                    // from an earlier response.
                    wode_wuliu.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    protected void initView2() {

        // Each view is looked up in rootView and cast to the type its field expects; a layout view
        // of another type would fail the cast.
        mHeadImg = (ImageView) rootView.findViewById(R.id.headImg);
        wode_shezhi = (ImageView) rootView.findViewById(R.id.wode_shezhi);
        wode_fenxiang = (ImageView) rootView.findViewById(R.id.wode_fenxiang);
        mName = (TextView) rootView.findViewById(R.id.name);
        mMore = (TextView) rootView.findViewById(R.id.wode_chakangengduo);
        mWaWaCoin = (TextView) rootView.findViewById(R.id.my_wawa_coin);
        mScore = (TextView) rootView.findViewById(R.id.score);
        user_shop_name = (TextView) rootView.findViewById(R.id.user_shop_name);
        user_shop_img = (ImageView) rootView.findViewById(R.id.user_shop_img);
        user_express_time = (TextView) rootView.findViewById(R.id.user_express_time);
        user_express_name = (TextView) rootView.findViewById(R.id.user_express_name);
        user_express_info = (TextView) rootView.findViewById(R.id.user_express_info);
        user_express_img = (ImageView) rootView.findViewById(R.id.user_express_img);
        wode_qiguyu = (LinearLayout) rootView.findViewById(R.id.wode_qiguyu);
        wode_shangji = (LinearLayout) rootView.findViewById(R.id.wode_shangji);
        wode_zhangdan = (LinearLayout) rootView.findViewById(R.id.wode_zhangdan);
        wode_yaoqinghaoyou = (LinearLayout) rootView.findViewById(R.id.wode_yaoqinghaoyou);
        wode_jieshouyaoqing = (LinearLayout) rootView.findViewById(R.id.wode_jieshouyaoqing);
        wode_youhuijuan = (LinearLayout) rootView.findViewById(R.id.wode_youhuijuan);
        wode_xiaoxi = (LinearLayout) rootView.findViewById(R.id.wode_xiaoxi);
        wode_kefu = (LinearLayout) rootView.findViewById(R.id.wode_kefu);
        wode_yijianfankui = (LinearLayout) rootView.findViewById(R.id.wode_yijianfankui);

        wode_yishouhuo = (LinearLayout) rootView.findViewById(R.id.wode_yishouhuo);
        wode_jicunzhong = (LinearLayout) rootView.findViewById(R.id.wode_jicunzhong);
        wode_daifahuo = (LinearLayout) rootView.findViewById(R.id.wode_daifahuo);
        wode_daishouhuo = (LinearLayout) rootView.findViewById(R.id.wode_daishouhuo);
        wode_yiduihuan = (LinearLayout) rootView.findViewById(R.id.wode_yiduihuan);
        wode_wuliu = (LinearLayout) rootView.findViewById(R.id.wode_wuliu);


        // Every row, icon and the more link share this onClick, which tells them apart by view id.
        wode_shangji.setOnClickListener(this);
        wode_zhangdan.setOnClickListener(this);
        wode_yaoqinghaoyou.setOnClickListener(this);
        wode_jieshouyaoqing.setOnClickListener(this);
        wode_youhuijuan.setOnClickListener(this);
        wode_xiaoxi.setOnClickListener(this);
        wode_kefu.setOnClickListener(this);
        wode_yijianfankui.setOnClickListener(this);
        wode_yishouhuo.setOnClickListener(this);

        wode_jicunzhong.setOnClickListener(this);
        wode_daifahuo.setOnClickListener(this);
        wode_daishouhuo.setOnClickListener(this);
        wode_yiduihuan.setOnClickListener(this);

        // The more link is wode_chakangengduo, which opens the order list at index 0.
        mMore.setOnClickListener(this);
        wode_wuliu.setOnClickListener(this);
        wode_fenxiang.setOnClickListener(this);

        wode_qiguyu.setOnClickListener(this);
        rootView.findViewById(R.id.wode_shezhi).setOnClickListener(this);


        // Unlike the data in initData, the recommendation is fetched only here, so it is not
        // refreshed on onStart or when the tab is shown again.
        HttpRequest.getUserRecommend(new MyCallBack() {
            @Override
            public void ok(String s) {
                L.e("UserFragment", "getUserRecommend json=" + s);

                if (!TextUtils.isEmpty(s)) {
                    // The shop name and picture come from the "name" and "pic" keys of the same
                    // body that fills liveShopBean.
                    liveShopBean = JsonUtil.json2Bean(s, LiveShopBean.class);
                    user_shop_name.setText(JsonUtil.getString(s, "name"));
                    ImgLoader.display(JsonUtil.getString(s, "pic"), user_shop_img);
                }

            }
        });

    }
}
