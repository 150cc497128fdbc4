/*
 * Shows saved orders in a RecyclerView with multi-select. Each bean keeps its own checked flag,
 * and the adapter keeps a running count in mCheckedCount. Row taps change the count by one and
 * report it through OnCheckedListener; clearData and setList reset it to zero and report it.
 * Selection changes rebind rows with the FLAG payload, so only the checkbox image is refreshed,
 * while a bind without a payload also reloads the thumbnail and text. getCheckedList gathers the
 * selected beans, and the apply button opens a room the same way as in the other order lists.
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
import com.syvivel.wawaji.utils.DpUtil;

import java.util.ArrayList;
import java.util.List;

public class WaWaSavedAdapter extends RecyclerView.Adapter<WaWaSavedAdapter.Vh> {

    /**
     * Payload marker for selection-only rebinds; setData then skips the image and text refresh.
     */
    private static final String FLAG = "flag";
    private List<WaWaOrderBean> mList;
    private LayoutInflater mInflater;
    private OnItemClickListener<WaWaOrderBean> mOnItemClickListener;
    private OnCheckedListener mOnCheckedListener;
    /**
     * The number of checked beans in mList, kept in step with the flags through the toggle handler
     * and selectAll.
     */
    private int mCheckedCount;
    private String mCoinName;
    private int mLoadMoreHeight;
    private RecyclerView mRecyclerView;
    private Context mContext;

    public WaWaSavedAdapter(Context context, List<WaWaOrderBean> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(App.getInstance());
        mLoadMoreHeight = DpUtil.dp2px(50);
        mCoinName = App.getInstance().getConfigBean().getName_coin();
    }

    public void setOnItemClickListener(OnItemClickListener<WaWaOrderBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_list_wawa_save, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh vh, int position) {

    }

    /**
     * Only the first payload is read and cast to String; a null payload means a full bind.
     */
    @Override
    public void onBindViewHolder(Vh vh, int position, List<Object> payloads) {
        String payload = null;
        if (payloads.size() > 0) {
            payload = (String) payloads.get(0);
        }
        vh.setData(mList.get(position), position, payload);
    }

    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
        mCheckedCount = 0;
        if (mOnCheckedListener != null) {
            mOnCheckedListener.onChecked(mCheckedCount);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setList(List<WaWaOrderBean> list) {
        // A null list is ignored, keeping the current list and count unchanged.
        if (list != null) {
            mList = list;
            notifyDataSetChanged();
            mCheckedCount = 0;
            if (mOnCheckedListener != null) {
                mOnCheckedListener.onChecked(mCheckedCount);
            }
        }
    }

    public void insertList(List<WaWaOrderBean> list) {
        int start = mList.size();
        mList.addAll(list);
        notifyItemRangeInserted(start, list.size());
        notifyItemRangeChanged(start, list.size());
        mRecyclerView.scrollBy(0, mLoadMoreHeight);
    }

    /**
     * Sets every bean's flag and the count together, then rebinds all rows with FLAG so only the
     * checkbox images change: with 8 rows and true, the count becomes 8.
     */
    public void selectAll(boolean checked) {
        if (checked) {
            mCheckedCount = mList.size();
        } else {
            mCheckedCount = 0;
        }
        for (WaWaOrderBean bean : mList) {
            bean.setChecked(checked);
        }
        notifyItemRangeChanged(0, mList.size(), FLAG);
    }

    /**
     * Returns a new list of the checked beans in display order, or an empty list if none is
     * checked.
     */
    public ArrayList<WaWaOrderBean> getCheckedList() {
        ArrayList<WaWaOrderBean> list = new ArrayList<>();
        for (WaWaOrderBean bean : mList) {
            if (bean.isChecked()) {
                list.add(bean);
            }
        }
        return list;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView checkbox;
        ImageView img;
        TextView name;
        TextView coin;
        TextView coin_exchange;
        TextView goods_price;
        TextView status;
        /**
         * The image state this holder last drew. setData compares it with the bean's flag and
         * changes the checkbox image only when the two differ; it starts as false.
         */
        boolean checked;
        WaWaOrderBean mBean;
        int mPosition;
        TextView btn_apply_send;

        public Vh(View itemView) {
            super(itemView);
            checkbox = (ImageView) itemView.findViewById(R.id.check);
            img = (ImageView) itemView.findViewById(R.id.img);
            name = (TextView) itemView.findViewById(R.id.name);
            coin = (TextView) itemView.findViewById(R.id.coin);
            goods_price = (TextView) itemView.findViewById(R.id.goods_price);
            coin_exchange = (TextView) itemView.findViewById(R.id.coin_exchange);
            btn_apply_send = (TextView) itemView.findViewById(R.id.btn_apply_send);

            // Flips the bound bean's flag and moves the count by one to match, for example from 2
            // to 3 when an unchecked row is tapped. It rebinds just this row with FLAG and then
            // reports the new count.
            itemView.findViewById(R.id.btn_check).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBean.setChecked(!mBean.isChecked());
                    if (mBean.isChecked()) {
                        mCheckedCount++;
                    } else {
                        mCheckedCount--;
                    }
                    notifyItemChanged(mPosition, FLAG);
                    if (mOnCheckedListener != null) {
                        mOnCheckedListener.onChecked(mCheckedCount);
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
        }

        void setData(final WaWaOrderBean bean, int position, String payload) {
            mBean = bean;
            mPosition = position;

            // The goods id is what the room request is sent with, so the button shows only when it
            // exists.
            if (bean.getGoods_id() == null) {
                btn_apply_send.setVisibility(View.GONE);
            } else {
                btn_apply_send.setVisibility(View.VISIBLE);
            }
            // The coupon flag is compared as the string "true"; coupon orders hide the exchange
            // line.
            if (bean.getIs_coupons().equals("true")) {
                coin_exchange.setVisibility(View.GONE);
            } else {
                coin_exchange.setVisibility(View.VISIBLE);
            }


            btn_apply_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shared static gate is cleared once the request is sent, before any
                    // reply, so later taps do nothing until other code sets it to true.
                    if (AppConfig.WaWaRoom) {
                        HttpRequest.getRoom("" + bean.getGoods_id(), new MyCallBack() {
                            @Override
                            public void ok(String result) {
                                // An empty reply starts nothing. Otherwise the JSON fields room_id
                                // and number go to the room screen with the order.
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


            // Skipped on FLAG rebinds, so toggling a selection does not reload the thumbnail or
            // the text.
            if (payload == null && bean != null) {
                ImgLoader.display(bean.getThumb(), img);
                name.setText(bean.getName());
                if (bean.getGoods_coin() != null) {
                    // The goods coin value is parsed as a double and cast to int, so "15.8" shows
                    // as 15 before the unit text.
                    coin.setText((int) Double.parseDouble(bean.getGoods_coin()) + "娃娃币");
                } else {
                    coin.setText("");
                }
                if (bean.getCoin_exchange() != null) {
                    coin_exchange.setText("可兑换" + (int) Double.parseDouble(bean.getCoin_exchange()) + "个娃娃币");
                } else {
                    coin_exchange.setText("");
                }

                if (bean.getGoods_price() != null && !bean.getGoods_price().equals("null")) {
                    goods_price.setText("¥" + bean.getGoods_price());
                } else {
                    goods_price.setText("");
                }
            }
            // Because holders are recycled, a view last drawn as checked and now bound to an
            // unchecked bean finds the flags differ and switches its image back.
            if (checked != mBean.isChecked()) {
                checked = mBean.isChecked();
                if (checked) {
                    checkbox.setImageResource(R.mipmap.icon_select);
                } else {
                    checkbox.setImageResource(R.mipmap.wawa_jicun_check);
                }
            }
        }
    }

    /**
     * Receives the running selection count after a row toggle, clearData or setList.
     */
    public interface OnCheckedListener {
        void onChecked(int checkedCount);
    }

    public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
        mOnCheckedListener = onCheckedListener;
    }
}
