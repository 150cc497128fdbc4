/*
 * Shows the user's coin bill: the current balance and a list of coin records. initData wires the
 * recharge button to ChargeActivity and requests the record. The reply is a JSON object: its
 * "coin" field fills the balance, and its "list" field is parsed into Zhangdanben rows that
 * replace myList before the adapter is notified. initData runs once from initView and again on
 * each pull to refresh, and each row colours its amount by its sign.
 */
package com.syvivel.wawaji.activity.userView;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.charge.ChargeActivity;
import com.syvivel.wawaji.activity.main.AbsActivity;
import com.syvivel.wawaji.bean.Zhangdanben;
import com.syvivel.wawaji.http.HttpRequest;
import com.syvivel.wawaji.http.MyCallBack;
import com.syvivel.wawaji.utils.L;
import com.syvivel.wawaji.utils.ToastUtil;
import com.scwang.smartrefresh.header.WaveSwipeHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单
 */
public class ZhangdanActivity extends AbsActivity {

    /**
     * jinbiCountTv shows the balance and wode_zhangdan_btn opens the recharge screen; both are
     * bound in initView before initData first runs.
     */
    private TextView wode_zhangdan_btn,jinbiCountTv,tv_money;
    /**
     * Each reply replaces this list whole rather than appending to it; getCount and getView read
     * it directly.
     */
    private List<Zhangdanben> myList = new ArrayList<>();

    public static void intent(Context context) {
        context.startActivity(new Intent(context, ZhangdanActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zhangdan;
    }

    @Override
    protected void initView() {
        setTitleText("我的账单");

        ListView zhangdanLv = findViewById(R.id.lv_zhangdan);
        jinbiCountTv = findViewById(R.id.wode_zhangdan_jinbibg);
        wode_zhangdan_btn = findViewById(R.id.wode_zhangdan_btn);

        // The adapter starts on an empty list, so no rows show before the first reply.
        zhangdanLv.setAdapter(myAdapter);
        final RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new WaveSwipeHeader(this))
                .setPrimaryColors(getResources().getColor(R.color.color_71dfff));//设置主题颜色
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));

        // Pull to refresh fetches the bill again; load-more just closes after 1000 ms.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initData();
                // Called as soon as initData returns, not from the reply callback.
                refreshlayout.finishRefresh(true);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(1000);
            }
        });
        initData();
    }

    /**
     * getItem returns null and getItemId returns 0; rows are drawn straight from myList by
     * position.
     */
    private BaseAdapter myAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return myList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Vh vh;
            // Inflates the row and tags its holder once; recycled rows reuse the tagged holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(ZhangdanActivity.this).inflate(R.layout.item_list_zhangdan, parent, false);
                vh = new Vh(convertView);

                vh.nameTv = convertView.findViewById(R.id.tv_name);
                vh.timeTv = convertView.findViewById(R.id.tv_time);
                vh.moneyTv = convertView.findViewById(R.id.tv_money);

                convertView.setTag(vh);
            } else {
                vh = (Vh) convertView.getTag();
            }

            Zhangdanben ls = myList.get(position);
            vh.nameTv.setText(ls.getAction_name());
            vh.timeTv.setText(ls.getAdd_time());

            // The amount string is shown as returned, sign included, and its first character then
            // picks the colour.
            String money = ls.getTotalcoin();
            vh.moneyTv.setText(money);


            // A leading "+" shows yellow and a leading "-" shows productColor. Any other value
            // shows the row layout's #333333.
            if (!TextUtils.isEmpty(money) && money.startsWith("+")) {
                vh.moneyTv.setTextColor(getResources().getColor(R.color.yellow));
            } else if (!TextUtils.isEmpty(money) && money.startsWith("-")) {
                vh.moneyTv.setTextColor(getResources().getColor(R.color.productColor));
            } else {
                vh.moneyTv.setTextColor(0xFF333333);
            }

            return convertView;
        }

        class Vh {
            TextView nameTv, timeTv, moneyTv;

            public Vh(View itemView) {
                nameTv = itemView.findViewById(R.id.tv_name);
                timeTv = itemView.findViewById(R.id.tv_time);
                moneyTv = itemView.findViewById(R.id.tv_money);
            }
        }
    };

    public void initData() {

        // Set again on every call, so each pull to refresh replaces the listener with an equal
        // one.
        wode_zhangdan_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, ChargeActivity.class));
            }
        });

        HttpRequest.coinRecord(new MyCallBack() {

            @Override
            public void ok(String data) {

                // The reply must be a JSON object holding "coin" and "list".
                if (!TextUtils.isEmpty(data)) {

                    JSONObject zhangdanObj = JSON.parseObject(data);

                    L.e("zhangdan==" + zhangdanObj.toJSONString());

                    String coins = zhangdanObj.getString("coin");
                    // For example, a coin value of "120" shows as "120 COINS"; a missing key gives
                    // null, which the concatenation prints as "null COINS".
                    jinbiCountTv.setText(coins + " COINS");

                    String zhangdan_recordList = zhangdanObj.getString("list");
                    // The list field is read back as a JSON string and parsed into Zhangdanben
                    // objects, replacing myList.
                    myList = JSON.parseArray(zhangdan_recordList, Zhangdanben.class);

                    L.e("zhangdan==list==" + String.valueOf(myList));

                    // Needed because the adapter reads myList, which now points at the new list.
                    myAdapter.notifyDataSetChanged();
                } else {
                    // An empty reply leaves the balance and the previous list unchanged.
                    ToastUtil.show(getString(R.string.no_data));
                }

            }
        });
    }
}
