/*
 * Runs the recharge screen. On every start it fetches the coin balance and the list of recharge
 * rules, shows the balance, and fills the list through ChargeAdapter. Tapping a row remembers that
 * rule and opens a pop-up of payment choices. The chosen button's tag maps to type 1 or 2, and
 * getInfoPay sends the rule and type to request an order, then hands the returned body to
 * AliPayTask or WxPayTask. After a reported success, updateInfo fetches the balance again and
 * writes it to the screen and to the app-wide user bean.
 */
package com.syvivel.wawaji.activity.charge;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.main.AbsActivity;
import com.syvivel.wawaji.activity.userView.ZhangdanActivity;
import com.syvivel.wawaji.base.App;
import com.syvivel.wawaji.bean.ChargeBean;
import com.syvivel.wawaji.http.HttpRequest;
import com.syvivel.wawaji.http.MyCallBack;
import com.syvivel.wawaji.pay.AliPayTask;
import com.syvivel.wawaji.pay.PayCallback;
import com.syvivel.wawaji.pay.WxPayTask;
import com.syvivel.wawaji.utils.ChargePopWindowUtil;
import com.syvivel.wawaji.utils.ToastUtil;
import com.scwang.smartrefresh.header.WaveSwipeHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 充值中心
 */

public class ChargeActivity extends AbsActivity implements AdapterView.OnItemClickListener {
    private ListView mListView;
    private ChargeAdapter mAdapter;
    private TextView mCoin;
    /**
     * Last coin balance read from the server; both initData and updateInfo overwrite it.
     */
    private int mTotalCoin;

    private TextView zhangdan;
    /**
     * Rule from the most recent row tap. The pop-up callback reads it later, so onItemClick sets
     * it before showing the pop-up.
     */
    private ChargeBean mSelectedBean;

    /**
     * Fetches balance and rules in one request. The adapter is built on the first response and
     * only handed a new list on later ones, so repeated onStart calls reuse the same adapter and
     * list view binding.
     */
    protected void initData() {
        HttpRequest.getBalance(new MyCallBack() {
            @Override
            public void ok(String jsonBody) {
                JSONObject obj = JSON.parseObject(jsonBody);
                mTotalCoin = obj.getIntValue("coin");
                mCoin.setText(String.valueOf(mTotalCoin));
                List<ChargeBean> list = JSON.parseArray(obj.getString("rules"), ChargeBean.class);
                if (mAdapter == null) {
                    mAdapter = new ChargeAdapter(ChargeActivity.this.mContext, list);
                    mListView.setAdapter(mAdapter);
                } else {
                    mAdapter.setList(list);
                }
            }
        });
    }


    public static void intent(Context context) {
        context.startActivity(new Intent(context, ChargeActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charge;
    }

    @Override
    protected void initView() {
        mListView = (ListView) findViewById(R.id.listView);
        zhangdan = (TextView) findViewById(R.id.tv_zhangdan);
        mCoin = (TextView) findViewById(R.id.tv_cion);
        mListView.setOnItemClickListener(this);
        View backBtn = findViewById(R.id.btn_back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableAutoLoadMore(false);
        WaveSwipeHeader waveSwipeHeader = new WaveSwipeHeader(this);
        refreshLayout.setRefreshHeader(waveSwipeHeader).setPrimaryColors(getResources().getColor(R.color.colorAccent));
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollBounce(false);
        // Pull-to-refresh closes itself at once and reloads nothing, because data is fetched in
        // onStart.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(true);
            }
        });
        zhangdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhangdanActivity.intent(ChargeActivity.this);

            }
        });

    }

    /**
     * Type 1 leads to the AliPayTask path and 2 to the WxPayTask path. Any other value still
     * requests an order but starts no payment. The type goes to the server as a string, e.g. 2
     * becomes "2".
     */
    public void getInfoPay(ChargeBean money, int type){
        // A final copy so the anonymous callback below can capture it.
        final int payType=type;
        HttpRequest.getOrder(money.getMoney(),money.getId(),money.getCoin(),""+type,new MyCallBack(){

            @Override
            public void ok(String jsonBody) {
                if (payType==1){
                    AliPayTask.startPay(ChargeActivity.this, jsonBody, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            // The pay task is expected to put a numeric code in msg.obj; a
                            // non-numeric value makes parseInt throw NumberFormatException here.
                            int resut=Integer.parseInt(msg.obj.toString());
                            // Only code 9000 counts as success and triggers a balance refresh;
                            // 4000 shows the failure toast, and any other code shows the generic
                            // error toast.
                            if (9000 == resut){
                                ToastUtil.show("支付成功");
                                updateInfo();
                            } else if (4000 == resut){
                                ToastUtil.show("支付失败");
                            } else {
                                ToastUtil.show("其它支付错误");
                            }
                        }
                    });


                }else if (payType==2){
                    WxPayTask.startPay(jsonBody,new PayCallback() {
                        @Override
                        public void onSuccess() {
                            ToastUtil.show("支付成功");
                            updateInfo();
                        }

                        @Override
                        public void onFailure() {
                            ToastUtil.show("支付失败");
                        }
                    });
                }
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored in a field rather than captured, so the pop-up callback pays for the row tapped
        // last.
        this.mSelectedBean = mAdapter.getItem(position);
        ChargePopWindowUtil.init().
                show(ChargeActivity.this, R.id.layout_charge, new ChargePopWindowUtil.OnPopupWindowClickLinstener() {
                    @Override
                    public void popClick(View v) {
                        // Tag "zhifubao" maps to type 1 and "weixin" to type 2; buttons with any
                        // other tag do nothing.
                        if ("zhifubao".equals(v.getTag().toString())) {
                            getInfoPay(mSelectedBean, 1);
                        } else if ("weixin".equals(v.getTag().toString())) {
                            getInfoPay(mSelectedBean, 2);
                        }
                    }
                });

    }

    /**
     * Reloads on every start, so coming back from the bill screen or another screen refreshes both
     * balance and rules.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initData();
    }

    /**
     * Re-reads only the coin balance and leaves the rule list as it is. It also stores the value
     * in the global user bean so other screens see the new balance.
     */
    public void updateInfo() {
        HttpRequest.getBalance(new MyCallBack() {
            @Override
            public void ok(String body) {
                int coin = JSON.parseObject(body).getIntValue("coin");
                App.getInstance().getUserBean().setCoin(coin);
                mTotalCoin = coin;
                mCoin.setText(String.valueOf(mTotalCoin));
            }
        });
    }
}
