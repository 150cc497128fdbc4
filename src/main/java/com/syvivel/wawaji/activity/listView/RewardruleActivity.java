/*
 * Loads the reward rule list from the server and shows it in a ListView. initView sends the
 * request, and the callback parses the "list" array into RewardRuleBean objects. Only after that
 * does the callback attach the adapter, which reads myList on every call. Each row shows the
 * reward amount, then either the name text or, when the name is "1", a gold-cup image with no
 * text.
 */
package com.syvivel.wawaji.activity.listView;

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
import com.syvivel.wawaji.activity.main.AbsActivity;
import com.syvivel.wawaji.bean.RewardRuleBean;
import com.syvivel.wawaji.http.HttpRequest;
import com.syvivel.wawaji.http.JsonUtil;
import com.syvivel.wawaji.http.MyCallBack;
import com.syvivel.wawaji.utils.L;
import com.syvivel.wawaji.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜
 */

public class RewardruleActivity extends AbsActivity {


    ListView rankListView;//排行列表
    /**
     * Starts empty, so getCount returns 0 until the request callback replaces this field with the
     * parsed list.
     */
    private List<RewardRuleBean> myList = new ArrayList<>();
    /**
     * Anonymous adapter that reads the activity's myList field directly on each call, so it uses
     * whatever list the callback last assigned.
     */
    private BaseAdapter myAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return myList.size();
        }

        @Override
        public Object getItem(int i) {
            // Rows are built by position from myList in getView, so no item object or id is
            // exposed here.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Vh vh;
            // A row is inflated only when no recycled view is passed in; the holder kept in the
            // view tag lets a recycled row skip the view lookups.
            if (view == null) {
                view = LayoutInflater.from(RewardruleActivity.this).inflate(R.layout.item_list_reward, viewGroup, false);
                vh = new Vh(view);
                vh.wawabiText = (TextView) view.findViewById(R.id.list_wawabi);
                vh.rankText = (TextView) view.findViewById(R.id.list_mingci);
                view.setTag(vh);
            } else {
                vh = (Vh) view.getTag();
            }
            if (myList != null && myList.size() > 0) {
                vh.wawabiText.setText(myList.get(i).getReward() + ""); //娃娃豆
                // The name "1" gets the cup image and empty text. Any other name resets the
                // background to transparent, because a recycled row may still carry the image from
                // an earlier "1" row.
                if (!"1".equals(myList.get(i).getName())) {
                    vh.rankText.setBackgroundResource(R.color.transparent);
                    vh.rankText.setText(myList.get(i).getName() + ""); //排名
                } else {
                    vh.rankText.setBackgroundResource(R.mipmap.list_jinbei);
                    vh.rankText.setText("");
                }
            }


            return view;
        }

        class Vh {
            TextView wawabiText;//娃娃豆
            TextView rankText;//排名

            public Vh(View itemView) {
                wawabiText = itemView.findViewById(R.id.list_wawabi);
                rankText = itemView.findViewById(R.id.list_mingci);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rewardrule;
    }

    @Override
    protected void initView() {

        setTitleText(getString(R.string.rewardrule));
        rankListView = (ListView) findViewById(R.id.rank_list_view);
        // The adapter is set only when the response is non-empty, so an empty reply leaves the
        // list with no adapter and only shows a toast.
        HttpRequest.getOrderReward(new MyCallBack() {
            @Override
            public void ok(String result) {
                if (!TextUtils.isEmpty(result)) {
                    L.e("RewardruleActivity", "json=" + result);
                    JSONObject jsonObject = JSON.parseObject(result);
                    String resultJson = jsonObject.getString("list");
                    myList = JsonUtil.toList(resultJson, RewardRuleBean.class);

                    rankListView.setAdapter(myAdapter);
                } else {
                    ToastUtil.show("");
                }
            }
        });
    }
}
