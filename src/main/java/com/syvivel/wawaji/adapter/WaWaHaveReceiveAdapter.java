/*
 * Shows a list of orders in a RecyclerView, one row per WaWaOrderBean, with name, thumbnail, coin
 * value and price. The list is held by reference: setList swaps it, clearData empties it, and
 * insertList appends and then scrolls the attached RecyclerView, so the adapter must be attached
 * before insertList is called. The apply button shows only for orders with a goods id. It asks
 * HttpRequest.getRoom for a room and opens WaWaRoomActivity with the order, room_id and number,
 * gated by the static AppConfig.WaWaRoom flag.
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
import com.syvivel.wawaji.activity.wawaRoom.WaWaRoomActivity;
import com.syvivel.wawaji.activity.wawaRoom.interfaces.OnItemClickListener;
import com.syvivel.wawaji.base.App;
import com.syvivel.wawaji.base.AppConfig;
import com.syvivel.wawaji.bean.WaWaOrderBean;
import com.syvivel.wawaji.glide.ImgLoader;
import com.syvivel.wawaji.http.HttpRequest;
import com.syvivel.wawaji.http.MyCallBack;
import com.syvivel.wawaji.utils.DialogOrderUtil;
import com.syvivel.wawaji.utils.DpUtil;

import java.util.List;

public class WaWaHaveReceiveAdapter extends RecyclerView.Adapter<WaWaHaveReceiveAdapter.Vh> {

    /**
     * Held by reference, so clearData and insertList change the caller's list as well.
     */
    private List<WaWaOrderBean> mList;
    private LayoutInflater mInflater;
    private OnItemClickListener<WaWaOrderBean> mOnItemClickListener;
    /**
     * Distance in pixels, from DpUtil.dp2px(50), that insertList scrolls by after appending.
     */
    private int mLoadMoreHeight;
    /**
     * Stored by onAttachedToRecyclerView; insertList dereferences it, so it must run after
     * attachment.
     */
    private RecyclerView mRecyclerView;
    private Context mContext;

    public WaWaHaveReceiveAdapter(Context context, List<WaWaOrderBean> list) {
        mContext = context;
        mList = list;
        // Inflation uses the application instance; mContext is kept only for starting activities
        // and showing the dialog.
        mInflater = LayoutInflater.from(App.getInstance());
        mLoadMoreHeight = DpUtil.dp2px(50);
    }

    public void setOnItemClickListener(OnItemClickListener<WaWaOrderBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_list_wawa_send, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh vh, int position) {
        // Payloads are not looked at here, so every bind rewrites the whole row.
        vh.setData(mList.get(position), position);
    }

    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setList(List<WaWaOrderBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void insertList(List<WaWaOrderBean> list) {
        // The start index is taken before addAll, so the notified range covers exactly the new
        // rows: with 10 existing and 5 added, positions 10 to 14.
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
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name;
        TextView time;
        TextView coin_exchange;
        TextView goods_price;
        TextView tip;
        TextView goods_coin;
        TextView wawa_fahuo_tixing;
        TextView btn_apply_send;


        /**
         * The last bound order and position, read by the row click listener at tap time so a
         * recycled view reports its current item.
         */
        WaWaOrderBean mBean;
        int mPosition;

        public Vh(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            name = (TextView) itemView.findViewById(R.id.name);
            coin_exchange = (TextView) itemView.findViewById(R.id.coin_exchange);
            goods_price = (TextView) itemView.findViewById(R.id.goods_price);
            goods_coin = (TextView) itemView.findViewById(R.id.goods_coin);
            wawa_fahuo_tixing = (TextView) itemView.findViewById(R.id.wawa_fahuo_tixing);
            btn_apply_send = (TextView) itemView.findViewById(R.id.btn_apply_send);
        }

        void setData(final WaWaOrderBean bean, int position) {
            mBean = bean;
            mPosition = position;
            // The exchange line is hidden in this list, even though its text may be set further
            // down.
            coin_exchange.setVisibility(View.GONE);

            name.setText(bean.getName());
            ImgLoader.display(bean.getThumb(), img);

            if (bean.getCoin_exchange() != null) {
                // The string is parsed as a double and cast to int, which truncates toward zero:
                // "12.9" shows as 12. A non-numeric value throws NumberFormatException.
                goods_coin.setText((int) Double.parseDouble(bean.getCoin_exchange()) + "娃娃币");
            } else {
                goods_coin.setText("");
            }

            if (bean.getGoods_coin() != null) {
                coin_exchange.setText("可兑换" + (int) Double.parseDouble(bean.getGoods_coin()) + "个娃娃币");
            }
            // The literal text "null" is treated the same as a missing price, so the field is
            // blanked.
            if (bean.getGoods_price() != null && !bean.getGoods_price().equals("null")) {
                goods_price.setText("¥" + bean.getGoods_price());
            } else {
                goods_price.setText("");
            }

            // The goods id is what getRoom is called with, so orders without one get no button.
            if (bean.getGoods_id() == null) {
                btn_apply_send.setVisibility(View.GONE);
            } else {
                btn_apply_send.setVisibility(View.VISIBLE);
            }

            wawa_fahuo_tixing.setVisibility(View.GONE);


            // The listener is attached again on each bind so that it captures the bean now shown
            // in this row.
            btn_apply_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // AppConfig.WaWaRoom is shared static state. It is set to false as soon as the
                    // request is sent, without waiting for the reply, so further taps do nothing
                    // until other code sets it back to true.
                    if (AppConfig.WaWaRoom) {
                        HttpRequest.getRoom("" + bean.getGoods_id(), new MyCallBack() {
                            @Override
                            public void ok(String result) {
                                // An empty reply starts nothing. Otherwise the JSON object's
                                // room_id and number go to the room screen with the order, which
                                // putExtra needs to be Serializable or Parcelable.
                                if (!TextUtils.isEmpty(result)) {
                                    JSONObject obj = JSON.parseObject(result);
                                    String room_id = obj.getString("room_id");
                                    String number = obj.getString("number");
                                    Intent intent = new Intent(mContext, WaWaRoomActivity.class);
                                    intent.putExtra("Order", bean);
                                    intent.putExtra("room_id", room_id);
                                    intent.putExtra("number", number);
                                    mContext.startActivity(intent);
                                }
                            }
                        });
                        AppConfig.WaWaRoom = false;
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mBean, mPosition);
                    }
                }
            });

            wawa_fahuo_tixing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows a fixed reminder dialog through DialogOrderUtil, using this adapter's
                    // context.
                    DialogOrderUtil.init().showTiXingDialog(mContext,"提醒成功","我们会尽快给您安排发货\n请您耐心等待");
                }
            });

        }
    }
}
