/*
 * A shipping-tracking screen. It uses the id in the ExpressId extra to fetch the carrier's logo,
 * name and phone, the waybill number, and a list of tracking steps. The steps are drawn by an
 * inline BaseAdapter as a vertical timeline. A second request fills a two-column grid of
 * recommendations. Both requests show or hide the same no-data and load-failure views, so
 * whichever response arrives last decides what they show. The step ListView sits inside a
 * ScrollView, and a touch listener decides which of the two scrolls.
 */
package com.syvivel.wawaji.activity.wawaView;

import android.annotation.SuppressLint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.main.AbsActivity;
import com.syvivel.wawaji.adapter.ExpressTuijianAdapter;
import com.syvivel.wawaji.bean.ExpressBean;
import com.syvivel.wawaji.bean.LiveShopBean;
import com.syvivel.wawaji.glide.ImgLoader;
import com.syvivel.wawaji.http.HttpRequest;
import com.syvivel.wawaji.http.JsonUtil;
import com.syvivel.wawaji.http.MyCallBack;
import com.syvivel.wawaji.utils.L;

import java.util.ArrayList;
import java.util.List;

//物流信息
public class WaWaExpressActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wawa_express;
    }

    private String id = null;
    /**
     * Intent extra key that callers use to pass the id of the shipment to track.
     */
    public static final String ExpressId = "ExpressId";
    private ImageView express_logo_img;
    private TextView express_logo_name;
    private TextView express_logo_yundanhao;
    private TextView express_logo_phone;
    private TextView mNoDataText;

    private View mNoData;
    private View mLoadFailure;
    /**
     * Starts empty rather than null so the adapter's getCount is safe before the first response
     * replaces it.
     */
    private List<ExpressBean> myList = new ArrayList<>();
    private ListView listView;
    private RecyclerView mRecyclerView;

    @SuppressLint("WrongViewCast")
    @Override
    protected void initView() {
        setTitleText("物流信息");
        mNoData = findViewById(R.id.no_data);
        mLoadFailure = findViewById(R.id.load_failure);

        express_logo_img = (ImageView) findViewById(R.id.express_logo_img);
        express_logo_name = (TextView) findViewById(R.id.express_logo_name);
        express_logo_yundanhao = (TextView) findViewById(R.id.express_logo_yundanhao);
        express_logo_phone = (TextView) findViewById(R.id.express_logo_phone);
        listView = (ListView) findViewById(R.id.express_listview);
        // The scroll view has to be assigned here, before the touch listener below can use it.
        item_express_scroll = (ScrollView) findViewById(R.id.item_express_scroll);
        // While a finger is down or moving on the list, the parent scroll view is told not to
        // intercept, so the list scrolls by itself; on ACTION_UP interception is allowed again.
        // Returning false lets the list handle the event as usual.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    item_express_scroll.requestDisallowInterceptTouchEvent(false);
                } else {
                    item_express_scroll.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        id = getIntent().getStringExtra(ExpressId);
        HttpRequest.getUserExpress(id, new MyCallBack() {
            @Override
            public void ok(String json) {
                L.e("WaWaExpressActivity", "json=" + json);
                // No null check here, because the view was looked up at the start of initView.
                mLoadFailure.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(json)) {
                    // The response nests objects: "express" holds logo, name and official_tel;
                    // "order" holds express_nums; "list" wraps the "data" array of tracking steps.
                    String express = JsonUtil.getString(json, "express");
                    ImgLoader.display(JsonUtil.getString(express, "logo"), express_logo_img);
                    express_logo_name.setText(JsonUtil.getString(express, "name") + "快递");
                    express_logo_phone.setText("官方电话：" + JsonUtil.getString(express, "official_tel"));
                    String order = JsonUtil.getString(json, "order");
                    express_logo_yundanhao.setText("运单号：" + JsonUtil.getString(order, "express_nums"));
                    String list = JsonUtil.getString(json, "list");
                    String data = JsonUtil.getString(list, "data");
                    myList = JsonUtil.toList(data, ExpressBean.class);
                    // myAdapter reads the myList field, so replacing myList before attaching the
                    // adapter is what puts the new steps on screen.
                    listView.setAdapter(myAdapter);
                    L.e("WaWaExpressActivity", "data=" + data + myList.size());
                    // An empty step list shows the no-data view; a non-empty one hides it. Empty
                    // JSON leaves every view untouched.
                    if (myList.size() > 0) {
                        if (mNoData != null && mNoData.getVisibility() == View.VISIBLE) {
                            mNoData.setVisibility(View.GONE);
                        }
                    } else {
                        if (mNoData != null && mNoData.getVisibility() == View.GONE) {
                            mNoData.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

        });

        // The recommendations grid has two vertical columns, like the one on the confirm screen.
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));
        mNoData = findViewById(R.id.no_data);
        mNoDataText = (TextView) findViewById(R.id.no_data_text);
        mNoDataText.setText(R.string.no_data);
        mLoadFailure = findViewById(R.id.load_failure);
        HttpRequest.getRecommend(new MyCallBack() {
            @Override
            public void ok(String json) {
                // A successful response hides the failure view, whichever request showed it.
                if (mLoadFailure != null && mLoadFailure.getVisibility() == View.VISIBLE) {
                    mLoadFailure.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(json)) {

                    List<LiveShopBean> list = JsonUtil.toList(json, LiveShopBean.class);

                    if (list.size() > 0) {
                        if (mNoData != null && mNoData.getVisibility() == View.VISIBLE) {
                            mNoData.setVisibility(View.GONE);
                        }
                    } else {
                        if (mNoData != null && mNoData.getVisibility() == View.GONE) {
                            mNoData.setVisibility(View.VISIBLE);
                        }
                    }
                    // The grid adapter is created once and refilled through setList on later
                    // responses.
                    if (mAdapter == null) {
                        mAdapter = new ExpressTuijianAdapter(mContext, list);
                        mRecyclerView.setAdapter(mAdapter);
                    } else {
                        mAdapter.setList(list);
                    }
                } else {
                    // An empty body shows the no-data view and leaves any current grid items in
                    // place.
                    if (mNoData != null && mNoData.getVisibility() == View.GONE) {
                        mNoData.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void no(String msg) {
                // On failure the grid is emptied, no-data is hidden and the failure view is shown.
                // This is the same view the tracking request hides when it succeeds.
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



    private ExpressTuijianAdapter mAdapter;


    /**
     * Rows are found only by position: getItem returns null and every id is 0, so nothing can look
     * a step up through the adapter.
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
            // A new row is inflated on every call and convertView is ignored, so every row starts
            // from the layout's default icon and line visibility.
            View item = LayoutInflater.from(WaWaExpressActivity.this).inflate(R.layout.item_list_express, parent, false);
            ViewHolder viewHolder = new ViewHolder(item);
            viewHolder.date = (TextView) item.findViewById(R.id.item_express_date);
            viewHolder.time = (TextView) item.findViewById(R.id.item_express_time);
            viewHolder.content = (TextView) item.findViewById(R.id.item_express_context);
            viewHolder.icon = (ImageView) item.findViewById(R.id.item_express_qiu);
            viewHolder.line = item.findViewById(R.id.item_express_line);
            viewHolder.lineTop = item.findViewById(R.id.item_express_linetop);
            L.e("WaWaExpressActivity", "myList=" + myList);
            if (myList != null && myList.size() > 0) {
                // Characters 5–9 and 11–15 of ftime are shown as date and time. An ftime shorter
                // than 16 characters throws StringIndexOutOfBoundsException.
                viewHolder.date.setText("" + myList.get(position).getFtime().substring(5, 10));
                viewHolder.time.setText("" + myList.get(position).getFtime().substring(11, 16));
                viewHolder.content.setText("" + myList.get(position).getContext());
                // The first row gets a distinct dot icon and hides the connector above it. The
                // last row hides the connector below it, so the timeline line starts and ends at a
                // dot. A one-step list gets both changes. For a value formatted "YYYY-MM-DD
                // HH:MM:SS", the date shows "MM-DD" and the time "HH:MM".
                if (position == 0) {
                    viewHolder.icon.setImageResource(R.mipmap.express_yuanfen);
                    viewHolder.lineTop.setVisibility(View.INVISIBLE);
                }
                if (position == myList.size() - 1) {
                    viewHolder.line.setVisibility(View.INVISIBLE);
                }
            }
            return item;
        }

        // The holder lives only for the current getView call, because it is never stored as the
        // row's tag.
        class ViewHolder {
            TextView date;
            TextView time;
            TextView content;
            ImageView icon;
            View line;
            View lineTop;

            public ViewHolder(View view) {
                date = (TextView) view.findViewById(R.id.item_express_date);
                time = (TextView) view.findViewById(R.id.item_express_time);
                content = (TextView) view.findViewById(R.id.item_express_context);
                icon = (ImageView) view.findViewById(R.id.item_express_qiu);
                line = view.findViewById(R.id.item_express_line);
                lineTop = view.findViewById(R.id.item_express_linetop);
            }
        }
    };
    /**
     * Parent scroll view around the step list, used only by the list's touch listener.
     */
    private ScrollView item_express_scroll;
}
