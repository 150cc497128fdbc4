/*
 * Feeds a two-column home grid of items. The first item spans both columns and every later item
 * takes one, and positions 0 and 1 get a small top margin. A tap asks the server for the room of
 * that item, but only while the flag AppConfig.WaWaRoom is set; the tap also clears the flag. When
 * the reply is non-empty, its room_id and number go to WaWaRoomActivity together with the item
 * bean. Data is replaced with setList, appended with insertList (which also scrolls), or emptied
 * with clearData.
 */
package com.syvivel.wawaji.activity.homeView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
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
import com.syvivel.wawaji.activity.main.MainActivity;
import com.syvivel.wawaji.activity.wawaRoom.WaWaRoomActivity;
import com.syvivel.wawaji.base.AppConfig;
import com.syvivel.wawaji.bean.LiveShopBean;
import com.syvivel.wawaji.glide.ImgLoader;
import com.syvivel.wawaji.http.HttpRequest;
import com.syvivel.wawaji.http.MyCallBack;
import com.syvivel.wawaji.utils.DpUtil;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.Vh> {

    private HomeAdapter mAdapter;
    private Context mContext;
    private List<LiveShopBean> mList;
    private LayoutInflater mInflater;
    private Drawable mIdleDrawable;
    private Drawable mIngDrawable;
    /**
     * Set in onAttachedToRecyclerView; insertList scrolls through it, so insertList needs the
     * adapter to be attached first.
     */
    private RecyclerView mRecyclerView;
    private int mMarginTop;
    private int mLoadMoreHeight;

    public HomeAdapter(Context context, List<LiveShopBean> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(mContext);
        mIdleDrawable = ContextCompat.getDrawable(mContext, R.drawable.bg_home_status_idle);
        mIngDrawable = ContextCompat.getDrawable(mContext, R.drawable.bg_home_status_ing);
        // Both distances are converted from dp once, here, and reused on every bind and insert.
        mMarginTop = DpUtil.dp2px(5);
        mLoadMoreHeight = DpUtil.dp2px(50);
    }

    /**
     * Clears the list object in place, so whatever list was passed to the constructor or setList
     * is emptied as well.
     */
    public void clearData(){
        mList.clear();
        notifyDataSetChanged();
    }

    // 获取房间信息后进入娃娃机房间
    public void forwardLiveRoomActivity(final Activity activity,final LiveShopBean bean, int position) {
        HttpRequest.getRoom((mList.get(position).getId())+"", new MyCallBack() {
            @Override
            public void ok(String body) {
                if(!TextUtils.isEmpty(body)) {
                    JSONObject obj = JSON.parseObject(body);

                    String roomId = obj.getString("room_id");
                    String number = obj.getString("number");
                    Intent intent=new Intent(mContext, WaWaRoomActivity.class);
                    intent.putExtra("liveData",bean);
                    intent.putExtra("room_id",roomId);
                    intent.putExtra("number",number);
                    activity.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is TYPE_ITEM_ONE_UP and every later position is TYPE_ITEM_TWO_UP; the span
        // lookup below turns this into a full-width first cell.
        return position >= 1 ? TYPE_ITEM_TWO_UP : TYPE_ITEM_ONE_UP;
    }

    public static final int TYPE_ITEM_ONE_UP = 1;
    public static final int TYPE_ITEM_TWO_UP = 2;

    /**
     * Appends in place and notifies only the new range. E.g. with 4 items present and 3 added,
     * positions 4 to 6 are notified. It then scrolls down by the 50dp load-more height to reveal
     * the new rows.
     */
    public void insertList(List<LiveShopBean> list) {
        int start = mList.size();
        mList.addAll(list);
        notifyItemRangeInserted(start, list.size());
        notifyItemRangeChanged(start, list.size());
        mRecyclerView.scrollBy(0, mLoadMoreHeight);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        // Only when a GridLayoutManager is already set does it get replaced, by a fresh two-column
        // one whose lookup gives TYPE_ITEM_ONE_UP both columns. Settings of the old grid manager
        // are not carried over, and other layout managers are left untouched.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
            GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    switch (viewType) {
                        case TYPE_ITEM_ONE_UP:
                            return 2;
                        default:
                            return 1;
                    }

                }
            };
            gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
            mRecyclerView.setLayoutManager(gridLayoutManager);
        }
    }

    @Override
    public void onBindViewHolder(Vh vh, int i) {
        vh.bindData(mList.get(i), i);
        View v = vh.itemView;
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) v.getLayoutParams();
        // Margins are set on every bind, in both branches, because recycled views keep the params
        // of whatever position they showed before.
        if (i < 2) {
            layoutParams.setMargins(0, mMarginTop, 0, 0);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }
        v.setLayoutParams(layoutParams);
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Both view types use the same row layout; they differ only in span size.
        return new Vh(mInflater.inflate(R.layout.item_list_home, viewGroup, false));
    }

    /**
     * Replaces the reference; later clearData and insertList calls then modify this list.
     */
    public void setList(List<LiveShopBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView image;
        TextView statusView;
        TextView coinView;
        TextView nameView;
        LiveShopBean bean;
        int position;
        public Vh(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.img);
            coinView = (TextView) itemView.findViewById(R.id.coin);
            statusView = (TextView) itemView.findViewById(R.id.status);
            nameView = (TextView) itemView.findViewById(R.id.name);


        }

        /**
         * A new click listener is attached on each bind and captures this bind's position i, which
         * is later used to read the item from mList.
         */
        void bindData(LiveShopBean wawabeans, final int i) {
            bean=wawabeans;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag gates navigation: the first tap clears it, so later taps do nothing
                    // until it is set true again elsewhere. The cast needs mContext to be a
                    // MainActivity, otherwise it throws ClassCastException.
                    if (AppConfig.WaWaRoom){
                        MainActivity activity =(MainActivity) mContext;
                        forwardLiveRoomActivity(activity, bean, i);
                        AppConfig.WaWaRoom=false;
                    }

                }
            });
            position=i;
            ImgLoader.display(bean.getPic(),image);
            statusView.setText("¥"+bean.getPrice());
            coinView.setText(bean.getCoin());

            nameView.setText(bean.getName());
        }
    }
}
