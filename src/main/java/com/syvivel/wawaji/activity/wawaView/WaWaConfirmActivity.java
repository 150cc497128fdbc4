/*
 * Shows a result or confirmation screen whose title, message and right-button label come from
 * intent extras, below a two-column grid of recommended items loaded from the server. The right
 * button's action depends on its label. The literal "查看娃娃币" opens ZhangdanActivity. Any other
 * label asks the server for a room for the order's goods id, then opens WaWaRoomActivity with the
 * order, room id and number. That room request is gated by the shared AppConfig.WaWaRoom flag,
 * which the click clears. The recommendation callbacks switch between the grid, the no-data view
 * and the load-failure view.
 */
package com.syvivel.wawaji.activity.wawaView;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.main.AbsActivity;
import com.syvivel.wawaji.activity.userView.ZhangdanActivity;
import com.syvivel.wawaji.activity.wawaRoom.WaWaRoomActivity;
import com.syvivel.wawaji.adapter.TuiJianAdapter;
import com.syvivel.wawaji.base.AppConfig;
import com.syvivel.wawaji.bean.LiveShopBean;
import com.syvivel.wawaji.bean.WaWaOrderBean;
import com.syvivel.wawaji.http.HttpRequest;
import com.syvivel.wawaji.http.JsonUtil;
import com.syvivel.wawaji.http.MyCallBack;

import java.util.List;

public class WaWaConfirmActivity extends AbsActivity  {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wawa_confirm;
    }
    /**
     * Order passed in under the "BEAN" extra; its goods id keys the room request, and the whole
     * object is forwarded to the room screen.
     */
    private WaWaOrderBean bean;
    private RecyclerView mRecyclerView;
    private TuiJianAdapter mAdapter;
    private View mNoData;
    private TextView mNoDataText;
    private View mLoadFailure;
    private ImageView back;
    private TextView confirm_name;
    private TextView confirm_info;
    private TextView confirm_btn_left;
    private TextView confirm_btn_right;
    private Runnable mRunnable;
    @Override
    protected void initView() {
        // This lookup runs before the null check on the extras bundle further down, so the
        // activity expects to be started with extras.
        bean = getIntent().getExtras().getParcelable("BEAN");

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        back=(ImageView)findViewById(R.id.back);
        mRecyclerView.setHasFixedSize(true);
        // Recommendations are laid out in two columns that scroll vertically.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));
        mNoData = findViewById(R.id.no_data);
        mNoDataText = (TextView) findViewById(R.id.no_data_text);
        confirm_name=(TextView)findViewById(R.id.confirm_name);
        confirm_info=(TextView)findViewById(R.id.confirm_info);
        confirm_btn_left=(TextView)findViewById(R.id.confirm_btn_left);
        confirm_btn_right=(TextView)findViewById(R.id.confirm_btn_right);
        mNoDataText.setText(R.string.no_data);
        mLoadFailure = findViewById(R.id.load_failure);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            String name=bundle.getString("name");
            String info=bundle.getString("info");
            String right=bundle.getString("right");
            String flag=bundle.getString("flag");
            // Only the exact string "true" hides the right button, leaving the left (close) button
            // as the only action.
            if (flag!=null&&flag.equals("true")){
                confirm_btn_right.setVisibility(View.GONE);
            }
            if (name!=null){
                confirm_name.setText(name);
                // When the title is exactly this literal, the right button gets the red frame
                // background.
                if (name.equals("兑换成功")){
                    confirm_btn_right.setBackgroundResource(R.mipmap.bg_kuang_hong);
                }
            }
            if (info!=null){
                confirm_info.setText(info);
            }
            if (right!=null){
                confirm_btn_right.setText(right);
                // With this exact label the button opens the bill screen; with any other non-null
                // label it runs the room flow below; with no label it gets no click listener.
                if (right.equals("查看娃娃币")){
                    confirm_btn_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, ZhangdanActivity.class);
                            mContext.startActivity(intent);
                        }
                    });
                }else {
                    confirm_btn_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The flag is cleared right after the request is sent, not in its
                            // callback, so further taps send no request while it stays false, even
                            // if the first response is empty or fails.
                            if (AppConfig.WaWaRoom){
                                HttpRequest.getRoom("" + bean.getGoods_id(), new MyCallBack() {
                                    @Override
                                    public void ok(String json) {
                                        // An empty response opens nothing; otherwise room_id and
                                        // number are read as strings and passed on as extras.
                                        if (!TextUtils.isEmpty(json)) {
                                            JSONObject obj = JSON.parseObject(json);
                                            String room_id = obj.getString("room_id");
                                            String number = obj.getString("number");
                                            Intent intent = new Intent(mContext, WaWaRoomActivity.class);
                                            intent.putExtra("Order",bean);
                                            intent.putExtra("room_id",room_id);
                                            intent.putExtra("number",number);
                                            mContext.startActivity(intent);
                                        }
                                    }
                                });
                                AppConfig.WaWaRoom=false;
                            }

                        }
                    });
                }

            }
        }

        // The left button only closes the screen, whatever the extras say.
        confirm_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        HttpRequest.getRecommend(new MyCallBack() {
            @Override
            public void ok(String json) {
                // A successful response first hides any failure view left from an earlier attempt.
                if (mLoadFailure != null && mLoadFailure.getVisibility() == View.VISIBLE) {
                    mLoadFailure.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(json)) {

                    List<LiveShopBean> list = JsonUtil.toList(json, LiveShopBean.class);

                    // A non-empty list hides the no-data view and an empty one shows it; in both
                    // cases the list is still handed to the adapter.
                    if (list.size() > 0) {
                        if (mNoData != null && mNoData.getVisibility() == View.VISIBLE) {
                            mNoData.setVisibility(View.GONE);
                        }
                    } else {
                        if (mNoData != null && mNoData.getVisibility() == View.GONE) {
                            mNoData.setVisibility(View.VISIBLE);
                        }
                    }
                    // The adapter is created on the first response and reused afterwards through
                    // setList.
                    if (mAdapter == null) {
                        mAdapter = new TuiJianAdapter(mContext, list);
                        mRecyclerView.setAdapter(mAdapter);
                    } else {
                        mAdapter.setList(list);
                    }
                } else {
                    // An empty body shows the no-data view but leaves the adapter unchanged, so
                    // any items already shown stay.
                    if (mNoData != null && mNoData.getVisibility() == View.GONE) {
                        mNoData.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void no(String msg) {
                super.no(msg);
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
        });
    }

}
