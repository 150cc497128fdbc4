/*
 * Shows a list of orders in a RecyclerView, and each row can confirm receipt or open the express
 * details. All binding goes through the payload overload of onBindViewHolder. Without a payload
 * the row's text and image are refreshed; with the FLAG payload only the stored order, position
 * and button listener are refreshed. deleteItem uses FLAG to renumber the rows after a removal
 * without reloading their images. The confirm button calls HttpRequest.getConfirmReceipt with the
 * order id and opens WaWaConfirmActivity from the success callback.
 */
package com.syvivel.wawaji.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.wawaRoom.interfaces.OnItemClickListener;
import com.syvivel.wawaji.activity.wawaView.WaWaConfirmActivity;
import com.syvivel.wawaji.activity.wawaView.WaWaExpressActivity;
import com.syvivel.wawaji.base.App;
import com.syvivel.wawaji.bean.WaWaOrderBean;
import com.syvivel.wawaji.glide.ImgLoader;
import com.syvivel.wawaji.http.HttpRequest;
import com.syvivel.wawaji.http.MyCallBack;
import com.syvivel.wawaji.utils.DpUtil;

import java.util.List;

public class WaWaReceivedAdapter extends RecyclerView.Adapter<WaWaReceivedAdapter.Vh> {

    /**
     * Payload marker: rows rebound with it skip the text and image refresh in setData.
     */
    private static final String FLAG = "flag";
    private List<WaWaOrderBean> mList;
    private LayoutInflater mInflater;
    private OnItemClickListener<WaWaOrderBean> mOnItemClickListener;
    private OnDeleteListener mOnDeleteListener;
    private int mLoadMoreHeight;
    private int mSlideWidth;
    private RecyclerView mRecyclerView;
    private Context mContext;

    public WaWaReceivedAdapter(Context context, List<WaWaOrderBean> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(App.getInstance());
        mLoadMoreHeight = DpUtil.dp2px(50);
        mSlideWidth = DpUtil.dp2px(67);
    }

    public void setOnItemClickListener(OnItemClickListener<WaWaOrderBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_list_wawa_received, parent, false));
    }

    /**
     * With the payload overload overridden, RecyclerView binds through that one, so all binding
     * lives there.
     */
    @Override
    public void onBindViewHolder(Vh vh, int position) {

    }

    @Override
    public void onBindViewHolder(Vh vh, int position, List<Object> payloads) {
        // Only the first queued payload is read, and it is cast to String; no payload means a full
        // bind.
        String payload = null;
        if (payloads.size() > 0) {
            payload = (String) payloads.get(0);
        }
        vh.setData(mList.get(position), position, payload);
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
        int start = mList.size();
        mList.addAll(list);
        notifyItemRangeInserted(start, list.size());
        notifyItemRangeChanged(start, list.size());
        mRecyclerView.scrollBy(0, mLoadMoreHeight);
    }

    /**
     * After the removal, every later row sits one position lower. Rebinding from the removed
     * position with FLAG updates each holder's mPosition: deleting position 1 of 5 makes the old
     * position-2 row bind as 1.
     */
    public void deleteItem(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mList.size(), FLAG);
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
        TextView btn_apply_send;
        TextView delete;
        TextView wawa_fahuo_tixing;

        WaWaOrderBean mBean;
        int mPosition;

        public Vh(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            name = (TextView) itemView.findViewById(R.id.name);
            coin_exchange = (TextView) itemView.findViewById(R.id.coin_exchange);
            goods_price = (TextView) itemView.findViewById(R.id.goods_price);
            goods_coin = (TextView) itemView.findViewById(R.id.goods_coin);
            btn_apply_send = (TextView) itemView.findViewById(R.id.btn_apply_send);

            wawa_fahuo_tixing = (TextView) itemView.findViewById(R.id.wawa_fahuo_tixing);
            // Both listeners are set once per holder and read mBean and mPosition when tapped, so
            // they follow whatever order the recycled view is currently bound to.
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
                    Intent intent = new Intent(mContext, WaWaExpressActivity.class);
                    // The order id, not the goods id, is passed as a string extra for the express
                    // screen.
                    intent.putExtra("ExpressId", mBean.getId() + "");
                    mContext.startActivity(intent);


                }
            });
        }

        void setData(final WaWaOrderBean bean, int position, String payload) {
            mBean = bean;
            mPosition = position;

            //不可以兑换
            coin_exchange.setVisibility(View.GONE);

            // A FLAG rebind skips this block, keeping the loaded image and texts, while the
            // exchange line is still hidden above.
            if (payload == null) {
                name.setText(bean.getName());
                ImgLoader.display(bean.getThumb(), img);
                if (bean.getCoin_exchange() != null) {
                    // Parsed as a double and cast to int, so fractions are dropped ("7.5" shows as
                    // 7); a non-numeric value throws.
                    goods_coin.setText((int) Double.parseDouble(bean.getCoin_exchange()) + "娃娃币");
                } else {
                    goods_coin.setText("");
                }

                if (bean.getGoods_coin() != null) {
                    coin_exchange.setText("可兑换" + (int) Double.parseDouble(bean.getGoods_coin()) + "个娃娃币");
                }
                if (bean.getGoods_price() != null && !bean.getGoods_price().equals("null")) {
                    goods_price.setText("¥" + bean.getGoods_price());
                } else {
                    goods_price.setText("");
                }
            }


            // Reattached on every bind, including FLAG binds, so the closure always holds the bean
            // for this position.
            btn_apply_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirmation screen opens only from the success callback, and the reply
                    // body is not read.
                    HttpRequest.getConfirmReceipt(bean.getId() + "", new MyCallBack() {
                        @Override
                        public void ok(String result) {
                            Intent intent = new Intent(mContext, WaWaConfirmActivity.class);
                            intent.putExtra("name", "返回订单");
                            intent.putExtra("right", "再玩一次");
                            // The confirmation screen gets either a "flag" extra of "true" when
                            // the order has no goods id, or the order itself under "BEAN", never
                            // both.
                            if (bean.getGoods_id() == null) {
                                intent.putExtra("flag", "true");
                            } else {
                                intent.putExtra("BEAN",bean);
                            }
                            mContext.startActivity(intent);
                        }
                    });

                }
            });

        }
    }

    /**
     * Callback type that the owner registers through setOnDeleteListener; it receives an order and
     * its position.
     */
    public interface OnDeleteListener {
        void onDelete(WaWaOrderBean bean, int position);
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        mOnDeleteListener = onDeleteListener;
    }
}
