/*
 * Shows a list of LiveShopBean items with picture, price, coin and name, and opens the matching
 * room when a row is tapped. The RecyclerView calls onCreateViewHolder to inflate item_list_home
 * and onBindViewHolder to fill a Vh and set its top margin. A tap calls forwardLiveRoomActivity,
 * which asks HttpRequest.getRoom for the room and starts WaWaRoomActivity with the bean, room_id
 * and number. The caller's list is held by reference: clearData and insertList change it in place,
 * and setList swaps it. insertList needs onAttachedToRecyclerView to have run first, because it
 * scrolls the stored RecyclerView.
 */
package com.syvivel.wawaji.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.wawaRoom.WaWaRoomActivity;
import com.syvivel.wawaji.activity.wawaView.WaWaExpressActivity;
import com.syvivel.wawaji.base.AppConfig;
import com.syvivel.wawaji.bean.LiveShopBean;
import com.syvivel.wawaji.glide.ImgLoader;
import com.syvivel.wawaji.http.HttpRequest;
import com.syvivel.wawaji.http.MyCallBack;
import com.syvivel.wawaji.utils.DpUtil;

import java.util.List;

/**
 * 直播间推荐列表
 */
public class ExpressTuijianAdapter extends RecyclerView.Adapter<ExpressTuijianAdapter.Vh> {

    private Context mContext;
    private List<LiveShopBean> mList;
    private LayoutInflater mInflater;
    private Drawable mIdleDrawable;
    private Drawable mIngDrawable;
    private int mMarginTop;//第一,第二个Item有marginTop
    /**
     * 50dp in pixels; insertList scrolls the list down by this amount after appending a page.
     */
    private int mLoadMoreHeight;
    /**
     * Set only in onAttachedToRecyclerView and null before that, so insertList must not be called
     * before the adapter is attached.
     */
    private RecyclerView mRecyclerView;

    public ExpressTuijianAdapter(Context context, List<LiveShopBean> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(mContext);
        mIdleDrawable = ContextCompat.getDrawable(mContext, R.drawable.bg_home_status_idle);
        mIngDrawable = ContextCompat.getDrawable(mContext, R.drawable.bg_home_status_ing);
        mMarginTop = DpUtil.dp2px(5);
        mLoadMoreHeight = DpUtil.dp2px(50);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_list_home, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh vh, int position) {
        // setData also replaces the click listener, so the position it captures is the one this
        // holder shows now.
        vh.setData(mList.get(position), position);
        View itemView = vh.itemView;
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // Only positions 0 and 1 get the 5dp top margin. The else branch resets the margin because
        // a recycled view may still carry it from an earlier bind at row 0 or 1.
        if (position < 2) {
            layoutParams.setMargins(0, mMarginTop, 0, 0);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }
        itemView.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView img;
        TextView coin;
        TextView status;
        TextView name;
        LiveShopBean mBean;
        View point;
        int mPosition;

        public Vh(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            coin = (TextView) itemView.findViewById(R.id.coin);
            status = (TextView) itemView.findViewById(R.id.status);
            name = (TextView) itemView.findViewById(R.id.name);
        }

        void setData(LiveShopBean bean, final int position) {
            mBean = bean;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // AppConfig.WaWaRoom is a shared static gate. A tap goes on only while it is
                    // true, and it is cleared right after the request is sent. Later taps here, or
                    // in any adapter that reads the flag, do nothing until it is set true again.
                    if (AppConfig.WaWaRoom) {
                        // mContext must be a WaWaExpressActivity, or this cast throws
                        // ClassCastException.
                        forwardLiveRoomActivity((WaWaExpressActivity) mContext, mBean, position);
                        AppConfig.WaWaRoom = false;
                    }
                }
            });

            mPosition = position;
            ImgLoader.display(bean.getPic(), img);
            status.setText("¥" + bean.getPrice());
            coin.setText(bean.getCoin());
            name.setText(bean.getName());
        }
    }
/**
     * 清空数据
     */
    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * 加载列表数据
     */
    public void insertList(List<LiveShopBean> list) {
        // Example: with 10 rows and a page of 5, rows 10 to 14 are reported as inserted and
        // changed, and then the list scrolls by mLoadMoreHeight.
        int position = mList.size();
        mList.addAll(list);
        notifyItemRangeInserted(position, list.size());
        notifyItemRangeChanged(position, list.size());
        mRecyclerView.scrollBy(0, mLoadMoreHeight);
    }

    public void setList(List<LiveShopBean> list) {
        // Stores the given reference without copying it, so later clearData and insertList calls
        // change the caller's new list.
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * 点击列表中某一项，跳转至直播间
     */
    public void forwardLiveRoomActivity(final Activity activity, final LiveShopBean bean, int position) {
        // The id is read from mList at the tapped position when the tap happens. Joining it with
        // "" makes it a String whatever type getId returns.
        final String showid = "" + mList.get(position).getId();
        HttpRequest.getRoom(showid, new MyCallBack() {
            @Override
            public void ok(String result) {
                // A null or empty result starts nothing. Otherwise the body is parsed as a JSON
                // object; a missing room_id or number key gives a null extra.
                if (!TextUtils.isEmpty(result)) {
                    JSONObject object = JSON.parseObject(result);
                    String room_id = object.getString("room_id");
                    String number = object.getString("number");
                    Intent intent = new Intent(mContext, WaWaRoomActivity.class);
                    intent.putExtra("liveData", bean);
                    intent.putExtra("room_id", room_id);
                    intent.putExtra("number", number);
                    activity.startActivity(intent);
                }
            }
        });

    }
}
