/*
 * Lists the user's doll orders as rows and wires the follow-up actions each order status allows.
 * The adapter shares its list with the caller, can replace it through setList, and can extend it
 * through insertList, which also scrolls the attached RecyclerView after a load-more. In setData,
 * each Vh decides which labels and buttons to show from the order's status, is_coupons value and
 * goods_id. It then wires two buttons: one asks the server for the doll's room and opens
 * WaWaRoomActivity, the other acts by status (a reminder dialog, the express page, or the bill
 * page). Whole-row taps go to the OnItemClickListener.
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
import com.syvivel.wawaji.activity.wawaView.WaWaExpressActivity;
import com.syvivel.wawaji.base.App;
import com.syvivel.wawaji.base.AppConfig;
import com.syvivel.wawaji.bean.WaWaOrderBean;
import com.syvivel.wawaji.glide.ImgLoader;
import com.syvivel.wawaji.http.HttpRequest;
import com.syvivel.wawaji.http.MyCallBack;
import com.syvivel.wawaji.utils.DialogOrderUtil;
import com.syvivel.wawaji.utils.DpUtil;

import java.util.List;

/**
 * 娃娃订单列表的适配器
 */

public class WaWaAllAdapter extends RecyclerView.Adapter<WaWaAllAdapter.Vh> {

    private Context mContext;
    private List<WaWaOrderBean> mList;
    private LayoutInflater mInflater;
    /**
     * 50dp converted to pixels; this is the distance scrolled after each load-more.
     */
    private int mLoadMoreHeight;
    /**
     * Captured in onAttachedToRecyclerView; insertList depends on it.
     */
    private OnItemClickListener<WaWaOrderBean> mOnItemClickListener;
    private RecyclerView mRecyclerView;

    public WaWaAllAdapter(Context context, List<WaWaOrderBean> list) {
        mContext = context;
        // The caller's list is kept by reference, so clearData and insertList also change the
        // caller's list.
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
     * Call this only after the adapter is attached to a RecyclerView, because mRecyclerView is set
     * only in onAttachedToRecyclerView. New rows go after the current last index: with 10 rows and
     * 5 new ones, rows 10 to 14 are inserted and bound, and then the list scrolls down by
     * mLoadMoreHeight pixels.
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

    @Override
    public void onBindViewHolder(Vh vh, int i) {
        vh.setData(mList.get(i), i);
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new Vh(mInflater.inflate(R.layout.item_list_wawa_all, viewGroup, false));
    }

    /**
     * Swaps in a new list by reference and rebinds every row; unlike clearData, this leaves the
     * old list object untouched.
     */
    public void setList(List<WaWaOrderBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<WaWaOrderBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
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

        void setData(final WaWaOrderBean bean, int i) {
            mBean = bean;
            // Statuses 1 to 4 always hide the coin-exchange hint. For any other status, the hint
            // is hidden only when is_coupons is the string "true"; for example, status 0 with
            // is_coupons "false" shows it.
            if (bean.getStatus()==1||bean.getStatus()==2||bean.getStatus()==3||bean.getStatus()==4) {
                coin_exchange.setVisibility(View.GONE);
            } else {
                if (bean.getIs_coupons().equals("true")){
                    coin_exchange.setVisibility(View.GONE);
                }else {
                    coin_exchange.setVisibility(View.VISIBLE);
                }
            }
            /**
             *  1：已申请发货
             *  2：已发货
             *  3：已回收
             */
            switch (bean.getStatus()) {
                // The status picks the action label: 0 and 4 hide it, 1 shows a reminder label, 2
                // a logistics label and 3 a coin-view label, each with its own background. Any
                // other value leaves the view as it was.
                case 0:
                    wawa_fahuo_tixing.setVisibility(View.GONE);
                    break;
                case 1:
                    wawa_fahuo_tixing.setVisibility(View.VISIBLE);
                    wawa_fahuo_tixing.setBackgroundResource(R.mipmap.order_list_mobaimoren);
                    wawa_fahuo_tixing.setText("提醒发货");
                    break;
                case 2:
                    wawa_fahuo_tixing.setVisibility(View.VISIBLE);
                    wawa_fahuo_tixing.setBackgroundResource(R.mipmap.bg_kuang_lv);
                    wawa_fahuo_tixing.setText("查看物流");
                    break;
                case 3:
                    wawa_fahuo_tixing.setVisibility(View.VISIBLE);
                    wawa_fahuo_tixing.setBackgroundResource(R.mipmap.bg_kuang_hong);
                    wawa_fahuo_tixing.setText("查看娃娃币");
                    break;
                case 4:
                    wawa_fahuo_tixing.setVisibility(View.GONE);
                    break;
            }

            // The replay button appears only when the order has a goods_id, because its click
            // handler uses that id to look up a room.
            if (bean.getGoods_id() == null) {
                btn_apply_send.setVisibility(View.GONE);
            } else {
                btn_apply_send.setVisibility(View.VISIBLE);
            }

            // mPosition is what the row click reports, so it is refreshed on every bind.
            mPosition = i;
            name.setText(bean.getName());
            ImgLoader.display(bean.getThumb(), img);

            // goods_coin arrives as a decimal string and is cut to an int, not rounded: "12.9"
            // shows as 12娃娃币.
            goods_coin.setText((int)(Double.parseDouble(bean.getGoods_coin()))+"娃娃币");
            // A null coin_exchange clears the text, so a recycled row does not keep another
            // order's amount.
            if (bean.getCoin_exchange() != null) {
                coin_exchange.setText("可兑换"+(int)Double.parseDouble(bean.getCoin_exchange())+"个娃娃币");
            } else {
                coin_exchange.setText("");
            }
            // The price is shown as given, with a ¥ prefix.
            goods_price.setText("¥"+bean.getGoods_price());

            /**
             * 再来一局，获取对应房间后跳转到该房间
             */
            btn_apply_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The room request is sent only while AppConfig.WaWaRoom is true, and the flag
                    // is set to false right after sending. Further taps therefore do nothing until
                    // other code sets it back to true.
                    if (AppConfig.WaWaRoom) {
                        HttpRequest.getRoom(bean.getGoods_id() + "", new MyCallBack() {
                            @Override
                            public void ok(String response) {
                                // An empty response is ignored. Otherwise, room_id and number from
                                // the JSON are passed, together with the whole order bean, to
                                // WaWaRoomActivity.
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
             *  提醒发货，跳转物流详情
             */
            wawa_fahuo_tixing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The status of the bean captured at bind time chooses the action: 1 shows a
                    // reminder dialog, 2 opens WaWaExpressActivity with the order id as ExpressId,
                    // 3 opens ZhangdanActivity, and 0 or 4 do nothing.
                    switch (bean.getStatus()){
                        case 1:
                            DialogOrderUtil.init().showTiXingDialog(mContext,"提醒成功", "我们会尽快给您安排发货\n请您耐心等待");
                            break;
                        case 2:
                            Intent intent = new Intent(mContext, WaWaExpressActivity.class);
                            intent.putExtra("ExpressId", mBean.getId() + "");
                            mContext.startActivity(intent);
                            break;
                        case 3:
                            Intent intent1 = new Intent(mContext,ZhangdanActivity.class);
                            mContext.startActivity(intent1);
                            break;
                    }

                }
            });

        }
    }
}
