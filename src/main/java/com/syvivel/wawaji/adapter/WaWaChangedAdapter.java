/*
 * Lists orders that have already been exchanged, with the same load-more and replay-room flow as
 * the order list plus row deletion. All binding goes through the payload overload of
 * onBindViewHolder. A bind carrying the FLAG payload refreshes only a row's bean, position and
 * click handlers, while a plain bind also redraws the name, image and amounts. deleteItem uses
 * this to shift rows after a removal without reloading their content. The bill label always opens
 * ZhangdanActivity, and row taps go to the OnItemClickListener.
 */
package com.syvivel.wawaji.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.syvivel.wawaji.activity.userView.ZhangdanActivity;
import com.syvivel.wawaji.activity.wawaRoom.WaWaRoomActivity;
import com.syvivel.wawaji.activity.wawaRoom.interfaces.OnItemClickListener;
import com.syvivel.wawaji.base.App;
import com.syvivel.wawaji.base.AppConfig;
import com.syvivel.wawaji.bean.WaWaOrderBean;
import com.syvivel.wawaji.glide.ImgLoader;
import com.syvivel.wawaji.http.HttpRequest;
import com.syvivel.wawaji.http.MyCallBack;
import com.syvivel.wawaji.utils.DpUtil;

import java.util.List;

/**
 * 已兑换娃娃列表的适配器
 */

public class WaWaChangedAdapter extends RecyclerView.Adapter<WaWaChangedAdapter.Vh> {

    private static final String FLAG = "flag";//局部刷新标记,带此标记时不更新条目内容

    private Context mContext;
    private List<WaWaOrderBean> mList;
    private LayoutInflater mInflater;
    private int mLoadMoreHeight;
    private int mSlideWidth;
    private String mCoinName;
    private OnDeleteListener mOnDeleteListener;
    private OnItemClickListener<WaWaOrderBean> mOnItemClickListener;
    private RecyclerView mRecyclerView;

    public WaWaChangedAdapter(Context context, List<WaWaOrderBean> list) {
        mContext = context;
        // The caller's list is kept by reference, so deleteItem, clearData and insertList change
        // it too.
        mList = list;
        mInflater = LayoutInflater.from(App.getInstance());
        mLoadMoreHeight = DpUtil.dp2px(50);
        mSlideWidth = DpUtil.dp2px(67);
        mCoinName = App.getInstance().getConfigBean().getName_coin();
    }

    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Removing row 2 of 5 leaves 4 rows. The FLAG payload makes the rows from 2 onward rebind only
     * their position and bean, so taps report the new indices while text and images stay as drawn.
     */
    public void deleteItem(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mList.size(), FLAG);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Relies on mRecyclerView from onAttachedToRecyclerView, so call it only once the adapter is
     * attached. The appended rows get a full bind because no payload is passed, and then the list
     * scrolls down by mLoadMoreHeight pixels.
     */
    public void insertList(List<WaWaOrderBean> list) {
        int start = mList.size();
        mList.addAll(list);
        notifyItemRangeInserted(start, list.size());
        notifyItemRangeChanged(start, list.size());
        //加载更多后向下滚动一段距离
        mRecyclerView.scrollBy(0, mLoadMoreHeight);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    /**
     * Left empty because the payload overload below is overridden and does all the binding.
     */
    @Override
    public void onBindViewHolder(Vh vh, int i) {
    }

    @Override
    public void onBindViewHolder(Vh vh, int i, List<Object> payloads) {
        // With no payloads, flag stays null and setData does a full bind; only the first payload
        // is read, and it must be a String.
        String flag = null;
        if (payloads.size() > 0) {
            flag = (String) payloads.get(0);
        }
        vh.setData(mList.get(i), i, flag);
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new Vh(mInflater.inflate(R.layout.item_list_wawa_changed, viewGroup, false));
    }

    /**
     * Replaces the list reference and rebinds every row with a full bind.
     */
    public void setList(List<WaWaOrderBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setOnDeleteListener(OnDeleteListener deleteListener) {
        mOnDeleteListener = deleteListener;
    }

    public void setOnItemClickListener(OnItemClickListener<WaWaOrderBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Callback type for delete actions, reporting the order and its row index.
     */
    public interface OnDeleteListener{
        void onDelete(WaWaOrderBean bean, int position);
    }

    class Vh extends RecyclerView.ViewHolder {
        WaWaOrderBean mBean;
        int mPosition;
        ImageView img;
        TextView name;
        TextView wawa_fahuo_tixing;
        TextView coin_exchange;
        TextView goods_price;
        TextView goods_coin;
        TextView time;
        TextView tip;
        TextView btn_apply_send;
        TextView delete;

        public Vh(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            name = (TextView) itemView.findViewById(R.id.name);
            coin_exchange = (TextView) itemView.findViewById(R.id.coin_exchange);
            goods_price = (TextView) itemView.findViewById(R.id.goods_price);
            goods_coin = (TextView) itemView.findViewById(R.id.goods_coin);
            btn_apply_send = (TextView) itemView.findViewById(R.id.btn_apply_send);
            wawa_fahuo_tixing = (TextView) itemView.findViewById(R.id.wawa_fahuo_tixing);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mBean, mPosition);
                    }
                }
            });
        }

        void setData(final WaWaOrderBean bean, int i, String flag) {
            mBean = bean;
            mPosition = i;
            // The exchange hint is hidden on every bind; its text is still filled in below during
            // a full bind.
            coin_exchange.setVisibility(View.GONE);

            // Only a full bind (flag null) redraws content. The click handlers below are rebound
            // either way, so they capture the bean now at this position.
            if (flag == null) {
                name.setText(bean.getName());
                ImgLoader.display(bean.getThumb(),img);
                if (bean.getCoin_exchange() != null) {
                    // In this list the coin label shows coin_exchange, cut to an int: "30.6"
                    // displays as 30娃娃币. A null value clears the label.
                    goods_coin.setText((int)(Double.parseDouble(bean.getCoin_exchange()))+"娃娃币");
                } else {
                    goods_coin.setText("");
                }
                if (bean.getGoods_coin()!=null){
                    coin_exchange.setText("可兑换"  + (int)(Double.parseDouble(bean.getGoods_coin())) + "个娃娃币");
                }
                // A price that is null or the literal string "null" clears the price label instead
                // of showing "¥null".
                if (bean.getGoods_price()!=null && !bean.getGoods_price().equals("null")){
                    goods_price.setText("¥" + bean.getGoods_price());
                }else {
                    goods_price.setText("");
                }

            }
            /**
             * 再来一局，获取对应房间后跳转到该房间
             */
            btn_apply_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same gate as in the order list: a room request goes out while
                    // AppConfig.WaWaRoom is true, and the flag is cleared right after sending.
                    if (AppConfig.WaWaRoom) {
                        HttpRequest.getRoom(bean.getGoods_id() + "", new MyCallBack() {
                            @Override
                            public void ok(String response) {
                                if (!TextUtils.isEmpty(response)) {
                                    JSONObject obj = JSON.parseObject(response);
                                    String id = obj.getString("room_id");
                                    String number = obj.getString("number");
                                    Intent intent = new Intent(mContext, WaWaRoomActivity.class);
                                    intent.putExtra("Order", bean);
                                    intent.putExtra("room_id", id);
                                    intent.putExtra("number", number);
                                    mContext.startActivity(intent);
                                }
                            }
                        });
                        AppConfig.WaWaRoom = false;

                    }
                }
            });
            /**
             *  跳转账单页
             */
            wawa_fahuo_tixing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the bill page whatever the order's status is.
                    Intent intent = new Intent(mContext,ZhangdanActivity.class);
                    mContext.startActivity(intent);
                }
            });

        }
    }
}
