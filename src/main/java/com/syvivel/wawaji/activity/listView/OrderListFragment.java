/*
 * Shows a ranking list together with the current user's own rank, grab count and reward status,
 * and lets the user claim a rank reward or "mobai" another listed user. Each time the fragment
 * becomes visible it fetches page 1 through initCallback, which fills the header, sets mIsreceive
 * and myInfo, and loads the rows. Pull-down refresh goes through mRefreshCallback, which only
 * replaces the rows. The reward button picks a dialog from mIsreceive and myInfo, and claiming
 * updates the app-wide coin balance. Row taps reach mobai through the adapter's callback, and
 * mobaiCallback then updates the coin balance and the adapter's count.
 */
package com.syvivel.wawaji.activity.listView;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.main.AbsFragment;
import com.syvivel.wawaji.activity.wawaRoom.interfaces.CommonCallback;
import com.syvivel.wawaji.adapter.OrderListAdaper;
import com.syvivel.wawaji.base.App;
import com.syvivel.wawaji.bean.UserBean;
import com.syvivel.wawaji.glide.ImgLoader;
import com.syvivel.wawaji.http.HttpRequest;
import com.syvivel.wawaji.http.MyCallBack;
import com.syvivel.wawaji.utils.DpUtil;
import com.syvivel.wawaji.utils.L;
import com.syvivel.wawaji.utils.ToastUtil;
import com.syvivel.wawaji.utils.WordUtil;
import com.scwang.smartrefresh.header.WaveSwipeHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends AbsFragment implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private View mNoData;
    private View mLoadFailure;
    private TextView mNoDataText;
    /**
     * Page number sent to getRanklist. It is reset to 1 on refresh and whenever the fragment
     * becomes visible, and mLoadMoreCallback steps it back by one on an empty page.
     */
    private int mPage = 1;
    /**
     * Null until the first response with a non-empty list, so every callback checks it before use;
     * created once and reused for later pages.
     */
    private OrderListAdaper mAdapter;
    private RefreshLayout mRefreshLayout;
    private ImageView mHeadImg;
    private TextView mName, mMyOrder, mMyGrabCount, mOrderStatus;
    /**
     * Assigned only in initCallback.ok. showLingQuDialog and mingCiDialog read its "rank" and
     * "coin", so they need a successful initial load first.
     */
    private JSONObject myInfo;
    private TextView mBtnReward;
    /**
     * Starts at 0, so a tap on the reward button before any data arrives opens the not-eligible
     * dialog. lingQuRequest sets it to 2 locally after a claim.
     */
    private int mIsreceive; //1可以领取 2已领取 0未上排行无法领取

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_list;
    }


    @Override
    protected void initView2() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // Tells RecyclerView that adapter changes never alter its own size, so it can skip
        // re-measuring itself when rows change.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mNoData = rootView.findViewById(R.id.no_data);
        mLoadFailure = rootView.findViewById(R.id.load_failure);
        mNoDataText = (TextView) rootView.findViewById(R.id.no_data_text);
        mNoDataText.setText(R.string.no_data);
        mHeadImg = (ImageView) rootView.findViewById(R.id.headImg);
        mName = (TextView) rootView.findViewById(R.id.name);
        mMyOrder = (TextView) rootView.findViewById(R.id.my_order);
        mMyGrabCount = (TextView) rootView.findViewById(R.id.my_grab_count);
        mOrderStatus = (TextView) rootView.findViewById(R.id.order_status);
        mBtnReward = (TextView) rootView.findViewById(R.id.btn_get_reward);
        mBtnReward.setOnClickListener(this);
        rootView.findViewById(R.id.btn_reward_rule).setOnClickListener(this);
        mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        mRefreshLayout.setRefreshHeader(new WaveSwipeHeader(getActivity())).setPrimaryColors(getResources().getColor(R.color.color_71dfff));
        // Load-more and auto load-more are off, so this layout only ever starts a pull-down
        // refresh.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setEnableOverScrollBounce(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The header is closed before the request is sent, so the spinner does not wait
                // for the response. mRefreshCallback replaces only the rows and leaves the header
                // block and mIsreceive as they were.
                refreshLayout.finishRefresh(true);
                mPage = 1;
                HttpRequest.getRanklist(mPage, mRefreshCallback);
            }
        });
    }

    /**
     * 获取奖励
     */
    private void getReward() {
        L.e("OrderListFragment","mIsreceive2="+mIsreceive);
        // 2 shows an already-claimed toast, 0 shows the not-eligible dialog, and 1 opens the claim
        // dialog. Any other value does nothing, since neither branch matches.
        if (mIsreceive == 2) {
            ToastUtil.show(WordUtil.getString(R.string.has_get_reward));
        }else if (mIsreceive == 0) {
            showNotLingQuDialog(getActivity());
        }
        if (mIsreceive == 1) {
            showLingQuDialog(getActivity());
        }
    }

    private void forwardHtml() {
        // Explicit intent with no extras; the rule screen gets no data from this fragment.
        Intent intent = new Intent(context, RewardruleActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_reward:
                getReward();
                break;
            case R.id.btn_reward_rule:
                forwardHtml();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Full load used by onHiddenChanged: it updates the user's header block, the reward state and
     * the row list from one response.
     */
    private MyCallBack initCallback = new MyCallBack() {
        @Override
        public void no(String s) {
            // The base handling runs first. The rows are then cleared and the no-data view is
            // swapped for the failure view, so the two state views are never shown together after
            // a failure.
            super.no(s);
            if (mAdapter != null) {
                mAdapter.clearData();
            }
            if (mNoData != null && mNoData.getVisibility() == View.VISIBLE) {
                mNoData.setVisibility(View.GONE);
            }
            if (mLoadFailure != null && mLoadFailure.getVisibility() == View.GONE) {
                mLoadFailure.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void ok(String info) {
            // Hides a failure view left by an earlier request, so a later success shows the list
            // area again.
            if (mLoadFailure != null && mLoadFailure.getVisibility() == View.VISIBLE) {
                mLoadFailure.setVisibility(View.GONE);
            }
            L.e("OrderListFragment", info);
            if (!TextUtils.isEmpty(info)) {
                // The response is expected to be an object holding a "myinfo" object for the
                // current user and a "list" array of ranked entries.
                JSONObject obj = JSON.parseObject(info);
                myInfo = obj.getJSONObject("myinfo");
                ImgLoader.display(myInfo.getString("avatar"), mHeadImg);
                mName.setText(myInfo.getString("user_nicename"));
                mMyOrder.setText(myInfo.getString("rank"));
                mMyGrabCount.setText(myInfo.getString("nums"));
                L.e("OrderListFragment",myInfo.getString("rank_tip"));
                mOrderStatus.setText(myInfo.getString("rank_tip"));
                // fastjson's getIntValue yields 0 when the key is absent, so a response without
                // "isreceive" lands in the not-eligible state.
                mIsreceive = myInfo.getIntValue("isreceive");
                L.e("OrderListFragment","mIsreceive1="+mIsreceive);
                // State 1 clears the text so only the claimable image shows. States 0 and 2 share
                // the greyed image with different text, and any other value leaves the button
                // unchanged.
                if (mIsreceive == 2) {
                    mBtnReward.setText(WordUtil.getString(R.string.has_get_reward_2));
                    mBtnReward.setBackgroundResource(R.mipmap.order_not_lingqu);
                }else if (mIsreceive == 1) {
                    mBtnReward.setText("");
                    mBtnReward.setBackgroundResource(R.mipmap.order_can_lingqu);
                } else if (mIsreceive == 0) {
                    mBtnReward.setText(WordUtil.getString(R.string.cannot_get_reward_2));
                    mBtnReward.setBackgroundResource(R.mipmap.order_not_lingqu);
                }
                JSONArray arr = obj.getJSONArray("list");
                if (arr.size() > 0) {
                    if (mNoData != null && mNoData.getVisibility() == View.VISIBLE) {
                        mNoData.setVisibility(View.GONE);
                    }
                    List<UserBean> list = new ArrayList<>();
                    // Each list element wraps its user data in a nested "userinfo" object, and
                    // only that inner object is mapped to UserBean.
                    for (int i = 0; i < arr.size(); i++) {
                        JSONObject userinfo = arr.getJSONObject(i);
                        JSONObject cinfo = userinfo.getJSONObject("userinfo");
                        list.add(cinfo.toJavaObject(UserBean.class));
                    }
                    // The worship callback is wired once, when the adapter is created, and later
                    // setList calls keep it.
                    if (mAdapter == null) {
                        mAdapter = new OrderListAdaper(list);
                        mAdapter.setMobaiCallback(new CommonCallback<UserBean>() {
                            @Override
                            public void callback(UserBean user) {
                                mobai(user);
                            }
                        });
                        mRecyclerView.setAdapter(mAdapter);
                    } else {
                        // setList replaces the shown rows with this page rather than appending.
                        mAdapter.setList(list);
                    }
                } else {
                    // An empty list shows the no-data view and clears the previous rows.
                    if (mAdapter != null) {
                        mAdapter.clearData();
                    }
                    if (mNoData != null && mNoData.getVisibility() == View.GONE) {
                        mNoData.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                ToastUtil.show("");
            }
        }
    };


    /**
     * Same row handling as initCallback, without touching the header block, myInfo or mIsreceive.
     */
    private MyCallBack mRefreshCallback = new MyCallBack() {
        @Override
        public void no(String s) {
            super.no(s);
            if (mAdapter != null) {
                mAdapter.clearData();
            }
            if (mNoData != null && mNoData.getVisibility() == View.VISIBLE) {
                mNoData.setVisibility(View.GONE);
            }
            if (mLoadFailure != null && mLoadFailure.getVisibility() == View.GONE) {
                mLoadFailure.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void ok(String info) {
            if (mLoadFailure != null && mLoadFailure.getVisibility() == View.VISIBLE) {
                mLoadFailure.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(info)) {
                L.e("OrderListFragment==>mRefreshCallback", info);
                JSONObject obj = JSON.parseObject(info);
                // Only "list" is read here; any "myinfo" in the refresh response is ignored.
                JSONArray arr = obj.getJSONArray("list");
                if (arr.size() > 0) {
                    if (mNoData != null && mNoData.getVisibility() == View.VISIBLE) {
                        mNoData.setVisibility(View.GONE);
                    }
                    List<UserBean> list = new ArrayList<>();
                    for (int i = 0; i < arr.size(); i++) {
                        JSONObject userinfo = arr.getJSONObject(i);
                        JSONObject cinfo = userinfo.getJSONObject("userinfo");
                        list.add(cinfo.toJavaObject(UserBean.class));
                    }
                    if (mAdapter == null) {
                        mAdapter = new OrderListAdaper(list);
                        mAdapter.setMobaiCallback(new CommonCallback<UserBean>() {
                            @Override
                            public void callback(UserBean user) {
                                mobai(user);
                            }
                        });
                        mRecyclerView.setAdapter(mAdapter);
                    } else {
                        mAdapter.setList(list);
                    }
                } else {
                    if (mAdapter != null) {
                        mAdapter.clearData();
                    }
                    if (mNoData != null && mNoData.getVisibility() == View.GONE) {
                        mNoData.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                ToastUtil.show("");
            }
        }
    };

    /**
     * Appends a further page. It has no no() override, so a failed request gets only MyCallBack's
     * default handling and the view states stay as they are.
     */
    private MyCallBack mLoadMoreCallback = new MyCallBack() {
        @Override
        public void ok(String info) {
            if (!TextUtils.isEmpty(info)) {
                L.e("OrderListFragment==>mLoadMoreCallback", info);
                JSONObject obj = JSON.parseObject(info);
                JSONArray arr = obj.getJSONArray("list");
                if (arr.size() > 0) {
                    List<UserBean> list = new ArrayList<>();
                    for (int i = 0; i < arr.size(); i++) {
                        JSONObject userinfo = arr.getJSONObject(i);
                        JSONObject cinfo = userinfo.getJSONObject("userinfo");
                        list.add(cinfo.toJavaObject(UserBean.class));
                    }
                    if (mAdapter != null) {
                        // insertList appends to the existing rows. If no adapter exists yet, the
                        // parsed page is dropped.
                        mAdapter.insertList(list);
                    }
                } else {
                    ToastUtil.show(WordUtil.getString(R.string.no_more_data));
                    // An empty page steps the counter back by one, so a counter at 3 returns to 2.
                    mPage--;
                }
            } else {
                ToastUtil.show("");
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Every time the fragment is shown again it restarts from page 1 with the full callback,
        // so the header and reward state are refetched too.
        if (!hidden) {
            mPage = 1;
            HttpRequest.getRanklist(mPage, initCallback);
        }
    }

    /**
     * 领取
     */
    private void lingQuRequest() {
        // The response body is the user's coin total after the claim, as a decimal string;
        // Integer.parseInt requires it to be one.
        HttpRequest.getReward(new MyCallBack() {
            @Override
            public void ok(String s) {
                if (!TextUtils.isEmpty(s)) {
                    int coin = Integer.parseInt(s);
                    // The success toast appears only when the total grew: 100 held and "120"
                    // returned shows it, while "100" returned does not. The new total is stored in
                    // either case.
                    if (coin > App.getInstance().getUserBean().getCoin()) {
                        ToastUtil.show(WordUtil.getString(R.string.get_reward_success));
                    }
                    App.getInstance().getUserBean().setCoin(coin);
                    // The claimed state is set locally without refetching, so a second tap gives
                    // the already-claimed toast instead of another claim.
                    mIsreceive = 2;
                    mBtnReward.setBackgroundResource(R.mipmap.order_not_lingqu);
                    mBtnReward.setText(WordUtil.getString(R.string.has_get_reward_2));
                } else {
                    ToastUtil.show("");
                }
            }
        });
    }

    public void showLingQuDialog(Context context) {
        // The rank is compared as a string. "1", "2" and "3" each get the medal dialog with their
        // own background, and any other value, including a missing rank, gets the plain dialog.
        if ("1".equals(myInfo.getString("rank"))) {
            mingCiDialog(context, R.mipmap.orderlist_mingci_one);
        } else if ("2".equals(myInfo.getString("rank"))) {
            mingCiDialog(context, R.mipmap.orderlist_mingci_two);
        } else if ("3".equals(myInfo.getString("rank"))) {
            mingCiDialog(context, R.mipmap.orderlist_mingci_three);
        } else {
            puTongDialog(context);
        }
    }

    private void mingCiDialog(Context context, int bgResId) {
        // Inflated without a parent; the window is then sized to 250×370 dp and centred.
        View vw = LayoutInflater.from(context).inflate(R.layout.dialog_orderlist_mingci, null, false);
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(vw); // 给 Dialog 设置布局
        // Neither an outside tap nor back dismisses it, so only the close and claim buttons can.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DpUtil.dp2px(250);
        params.height = DpUtil.dp2px(370);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.bottomToTopAnim);
        View bgRl = vw.findViewById(R.id.bg_rl);
        bgRl.setBackgroundResource(bgResId);
        //金币
        TextView jinbi = (TextView) vw.findViewById(R.id.orderlist_mingci_jinbi);
        // Shows the reward amount from the "coin" field of myInfo, as loaded by initCallback.
        jinbi.setText(myInfo.getString("coin"));
        //关闭
        vw.findViewById(R.id.orderlist_mingci_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //领取
        vw.findViewById(R.id.orderlist_mingci_lingqu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request is sent and is not shown again if the
                // request fails.
                dialog.dismiss();
                lingQuRequest();
            }
        });

        dialog.show();
    }

    private void puTongDialog(Context context) {
        // Reuses the shared two-button dialog layout at 280×280 dp; the single-button row is
        // hidden so only the no/yes pair shows.
        View vw = LayoutInflater.from(context).inflate(R.layout.dialog_zhengfang, null, false);
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(vw); // 给 Dialog 设置布局
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DpUtil.dp2px(280);
        params.height = DpUtil.dp2px(280);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.bottomToTopAnim);

        vw.findViewById(R.id.dialog_one_btn).setVisibility(View.GONE);
        TextView title = (TextView) vw.findViewById(R.id.dialog_title);
        title.setText("领取奖励");
        TextView text = (TextView) vw.findViewById(R.id.dialog_text);
        text.setText("排名已上榜，可以领取奖励呦~");
        TextView no = (TextView) vw.findViewById(R.id.dialog_no);
        no.setText("暂不领取");
        TextView yes = (TextView) vw.findViewById(R.id.dialog_yes);
        yes.setText("确定");
        vw.findViewById(R.id.dialog_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        vw.findViewById(R.id.dialog_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only the confirm button sends the claim; the "not now" and close buttons just
                // dismiss.
                lingQuRequest();
            }
        });
        vw.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same layout and sizing as puTongDialog, but no button sends a request.
     */
    public void showNotLingQuDialog(Context context) {
        View vw = LayoutInflater.from(context).inflate(R.layout.dialog_zhengfang, null, false);
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(vw); // 给 Dialog 设置布局
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DpUtil.dp2px(280);
        params.height = DpUtil.dp2px(280);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.bottomToTopAnim);

        vw.findViewById(R.id.dialog_one_btn).setVisibility(View.GONE);
        TextView title = (TextView) vw.findViewById(R.id.dialog_title);
        title.setText("不可领取");
        TextView text = (TextView) vw.findViewById(R.id.dialog_text);
        text.setText("排名未上榜，再接再厉呦~");
        TextView no = (TextView) vw.findViewById(R.id.dialog_no);
        no.setText("暂不领取");
        TextView yes = (TextView) vw.findViewById(R.id.dialog_yes);
        yes.setText("去看看");
        vw.findViewById(R.id.dialog_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        vw.findViewById(R.id.dialog_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "go look" button only dismisses, just like the other two.
                dialog.dismiss();
            }
        });
        vw.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 膜拜
     *
     * @param user
     */
    private void mobai(UserBean user) {
        // Called from the adapter's callback with the UserBean of the tapped row; nothing is sent
        // until the dialog is confirmed.
        showMobaiResultDialog(getActivity(), user);
    }

    /**
     * bean is final so the confirm listener can read its id when clicked.
     */
    public void showMobaiResultDialog(Context context, final UserBean bean) {
        View vw = LayoutInflater.from(context).inflate(R.layout.dialog_zhengfang, null, false);
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(vw); // 给 Dialog 设置布局
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DpUtil.dp2px(280);
        params.height = DpUtil.dp2px(280);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.bottomToTopAnim);

        vw.findViewById(R.id.dialog_one_btn).setVisibility(View.GONE);
        TextView title = (TextView) vw.findViewById(R.id.dialog_title);
        title.setText("确定要膜拜？");
        TextView text = (TextView) vw.findViewById(R.id.dialog_text);
        text.setText(R.string.mobai_text);
        TextView no = (TextView) vw.findViewById(R.id.dialog_no);
        no.setText("取消");
        TextView yes = (TextView) vw.findViewById(R.id.dialog_yes);
        yes.setText("确定");
        vw.findViewById(R.id.dialog_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        vw.findViewById(R.id.dialog_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The worship request targets the tapped user's id, and its result goes to
                // mobaiCallback.
                HttpRequest.setWorship(bean.getId(),mobaiCallback);
            }
        });
        vw.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The response carries the new coin balance ("coin"), a worship count ("worship_nums") and the
     * coins earned ("coin_worship"). A missing key reads as 0 through getIntValue.
     */
    private MyCallBack mobaiCallback = new MyCallBack() {
        @Override
        public void ok(String info) {
            if (!TextUtils.isEmpty(info)) {
                JSONObject obj = JSON.parseObject(info);
                int coin = obj.getIntValue("coin");
                // The app-wide user's coin balance is overwritten with the server value, not
                // incremented.
                App.getInstance().getUserBean().setCoin(coin);
                int worship_nums = obj.getIntValue("worship_nums");
                if (mAdapter != null) {
                    // Only the count is passed. Which row it applies to is left to the adapter.
                    mAdapter.setMobaiCount(worship_nums);
                }
                int coin_worship = obj.getIntValue("coin_worship");
                // The toast text is the mobai_get string, then the amount, then the coin name from
                // the config; an amount of 5 gives that string followed by "5" and the coin name.
                ToastUtil.show(WordUtil.getString(R.string.mobai_get) + coin_worship + App.getInstance().getConfigBean().getName_coin());
            } else {
                ToastUtil.show("");
            }
        }
    };
}
