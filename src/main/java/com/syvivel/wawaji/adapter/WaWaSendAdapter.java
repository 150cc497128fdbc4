/*
 * Shows a list of order beans as RecyclerView rows, each with name, thumbnail, coin value and
 * price. onCreateViewHolder inflates a row and Vh.setData fills it and stores the current bean and
 * position. Tapping a row passes that bean and position to the registered listener, and the remind
 * button shows a fixed dialog. The apply button works only while AppConfig.WaWaRoom is true and
 * the goods id is set: it asks the server for a room and opens WaWaRoomActivity with the order,
 * room id and number. The adapter keeps the RecyclerView it is attached to so insertList can
 * scroll after appending.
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
import com.syvivel.wawaji.utils.ToastUtil;

import java.util.List;

/**
 * Describe: 娃娃发货
 */

public class WaWaSendAdapter extends RecyclerView.Adapter<WaWaSendAdapter.Vh> {

    /**
     * Set in onAttachedToRecyclerView; insertList uses it, so call insertList only after the
     * adapter is attached.
     */
    private RecyclerView mRecyclerView;
    private LayoutInflater mInflater;
    private List<WaWaOrderBean> mList;
    /**
     * Pixel distance scrolled after appending, converted from 50dp once at construction.
     */
    private int mLoadMoreHeight;
    private OnItemClickListener<WaWaOrderBean> mOnItemClickListener;
    /**
     * Used to show dialogs and start WaWaRoomActivity, while the inflater is built from the
     * application instance.
     */
    private Context mContext;

    public WaWaSendAdapter(Context context, List<WaWaOrderBean> list) {
        mContext = context;
        // The caller's list is kept by reference, so clearData and insertList change that same
        // list.
        mList = list;
        mInflater = LayoutInflater.from(App.getInstance());
        mLoadMoreHeight = DpUtil.dp2px(50);
    }

    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 追加数据
     */
    public void insertList(List<WaWaOrderBean> list) {
        // Example: with 10 rows and 5 appended, positions 10 to 14 are reported as inserted and
        // changed, then the list scrolls by 50dp to reveal them.
        int oldStart = mList.size();
        mList.addAll(list);
        notifyItemRangeInserted(oldStart, list.size());
        notifyItemRangeChanged(oldStart, list.size());
        mRecyclerView.scrollBy(0, mLoadMoreHeight);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(Vh vh, int position) {
        vh.setData(mList.get(position), position);
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new Vh(mInflater.inflate(R.layout.item_list_wawa_send, viewGroup, false));
    }

    public void setList(List<WaWaOrderBean> list) {
        // Replaces the reference, unlike clearData, which empties the current list in place.
        mList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<WaWaOrderBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    class Vh extends RecyclerView.ViewHolder {

        TextView time;//时间
        ImageView img;//商品图片
        TextView name;//商品名称
        TextView coin_exchange;//兑换娃娃币
        TextView goods_price;//商品原价
        TextView goods_coin;//商品娃娃币
        TextView wawa_fahuo_tixing;//提醒发货
        TextView btn_apply_send;//申请发货
        TextView tip;
        /**
         * Refreshed on each setData so the row click listener, created once in the constructor,
         * reports the row currently bound.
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

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mBean, mPosition);
                    }
                }
            });
            // Only shows a fixed confirmation message; no request is made here.
            wawa_fahuo_tixing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogOrderUtil.init().showTiXingDialog(mContext, "提醒成功", "我们会尽快给您安排发货\n" +
                            "请您耐心等待");
                }
            });
        }

        void setData(WaWaOrderBean bean, int position) {
            mBean = bean;
            mPosition = position;

            name.setText(bean.getName());
            ImgLoader.display(bean.getThumb(), img);
            // The exchange label is always hidden, though its text is still set below.
            coin_exchange.setVisibility(View.GONE);
            if(bean.getCoin_exchange()!=null){
                // The value arrives as a decimal string and is cut toward zero, e.g. "12.8" shows
                // as 12.
                goods_coin.setText((int)Double.parseDouble(bean.getCoin_exchange())+"娃娃币");
            } else {
                goods_coin.setText("");
            }
            if (bean.getGoods_coin() != null) {
                coin_exchange.setText("可兑换" + (int)Double.parseDouble(bean.getGoods_coin()) + "个娃娃币");
            }
            // A literal "null" string is treated the same as a missing price.
            if (bean.getGoods_price() != null && !bean.getGoods_price().equals("null")) {
                goods_price.setText("¥" + bean.getGoods_price());
            } else {
                goods_price.setText("");
            }
            // Replaced on every bind so the click uses the bean of the row currently shown.
            btn_apply_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Static flag gates the room request; it is cleared right after the request is
                    // sent, so later taps do nothing until the flag is set true again.
                    if (AppConfig.WaWaRoom) {
                        if (bean.getGoods_id() != null) {

                            HttpRequest.getRoom("" + bean.getGoods_id(), new MyCallBack() {

                                @Override
                                public void ok(String result) {
                                    // An empty response is ignored; otherwise room_id and number
                                    // are read from the JSON and passed with the order as extras.
                                    if (!TextUtils.isEmpty(result)) {
                                        JSONObject jsonObject = JSON.parseObject(result);
                                        String id = jsonObject.getString("room_id");
                                        String number = jsonObject.getString("number");
                                        Intent intent = new Intent(mContext, WaWaRoomActivity.class);
                                        intent.putExtra("Order", bean);
                                        intent.putExtra("room_id",id);
                                        intent.putExtra("number",number);
                                        mContext.startActivity(intent);

                                    }
                                }
                            });


                            // Cleared straight after sending, without waiting for the response.
                            AppConfig.WaWaRoom = false;
                        } else {
                            ToastUtil.show("此商品为积分兑换商品，无法再玩一次！");
                        }
                    }


                }
            });
        }
    }
}
