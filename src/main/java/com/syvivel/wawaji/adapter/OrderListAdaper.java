/*
 * Shows a list of UserBean rows with avatar, nickname, win count and mobai count, plus a mobai
 * button shown only on the first row. Every row uses a FirstVh inflated from
 * item_list_order_first. Binding happens in the payload overload of onBindViewHolder, which the
 * RecyclerView calls for both full and partial updates. A button tap checks the bean's isworship
 * and compares its id with the current uid, then hands the bean to the callback set by
 * setMobaiCallback. The caller can then report a new count through setMobaiCount, which updates
 * row 0 and rebinds it.
 */
package com.syvivel.wawaji.adapter;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.wawaRoom.interfaces.CommonCallback;
import com.syvivel.wawaji.base.App;
import com.syvivel.wawaji.bean.UserBean;
import com.syvivel.wawaji.glide.ImgLoader;
import com.syvivel.wawaji.utils.DpUtil;
import com.syvivel.wawaji.utils.ToastUtil;
import com.syvivel.wawaji.utils.WordUtil;

import java.util.List;

public class OrderListAdaper extends RecyclerView.Adapter {

    private static final int TYPE_FIRST = 0;
    private static final int TYPE_NORMAL = 1;
    /**
     * Payload sent by setMobaiCount. onBindViewHolder does not read the payload, so the row is
     * bound in full either way.
     */
    private static final String FLAG = "flag";

    private List<UserBean> mList;
    private LayoutInflater mInflater;
    private int mLoadMoreHeight;
    private RecyclerView mRecyclerView;
    private Typeface mTypeface;
    /**
     * Null until setMobaiCallback runs. A tap that passes both checks while it is null does
     * nothing.
     */
    private CommonCallback<UserBean> mMobaiCallback;

    public OrderListAdaper(List<UserBean> list) {
        mList = list;
        mInflater = LayoutInflater.from(App.getInstance());
        mLoadMoreHeight = DpUtil.dp2px(50);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns TYPE_FIRST, so onCreateViewHolder can ignore viewType and always
        // build a FirstVh.
        return TYPE_FIRST;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FirstVh(mInflater.inflate(R.layout.item_list_order_first, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
    }

    /**
     * Overriding this overload means the RecyclerView calls it for every bind, with an empty
     * payloads list on a full bind. That is why all binding lives here and the two-argument
     * version is left empty.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position, List payloads) {
        ((FirstVh) vh).setData(mList.get(position), position);
    }
    @Override
    public int getItemCount() {
        return mList.size();
    }

    class FirstVh extends RecyclerView.ViewHolder {
        ImageView head;
        TextView name;
        TextView grabCount;
        TextView mobaiCount;
        UserBean mBean;
        TextView mobaiText;
        Button mobaiBtn;

        public FirstVh(View itemView) {
            super(itemView);
            head = (ImageView) itemView.findViewById(R.id.headImg);
            name = (TextView) itemView.findViewById(R.id.name);
            grabCount = (TextView) itemView.findViewById(R.id.grab_count);
            mobaiCount = (TextView) itemView.findViewById(R.id.mobai_count);
            name.setTypeface(mTypeface);
            grabCount.setTypeface(mTypeface);

            mobaiBtn = (Button) itemView.findViewById(R.id.btn_mobai);
            mobaiBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order: already done (isworship == 1), then own id against
                    // App's uid, then the callback. A failing check shows a toast and stops. getId
                    // must not be null here.
                    if (mBean.getIsworship() == 1) {//已经膜拜过了
                        ToastUtil.show(WordUtil.getString(R.string.has_mobai_2));
                        return;
                    }
                    if (mBean.getId().equals(App.getInstance().getUid())) {//不能给自己点赞
                        ToastUtil.show(WordUtil.getString(R.string.cannot_mobai_self));
                        return;
                    }
                    if (mMobaiCallback != null) {
                        mMobaiCallback.callback(mBean);
                    }
                }
            });
        }

        void setData(UserBean bean, int position) {
            mBean = bean;
            ImgLoader.display(bean.getAvatar(), head);
            name.setText(bean.getUser_nicename());
            grabCount.setText(bean.getCount_win() + "");
            // A recycled holder may come from another row, so both states are set each time.
            if (position > 0) {
                mobaiBtn.setVisibility(View.INVISIBLE);
            } else {
                mobaiBtn.setVisibility(View.VISIBLE);
            }
            // Any non-zero isworship shows the has_mobai text, and 0 shows the literal label.
            if (bean.getIsworship() != 0) {
                mobaiBtn.setText(WordUtil.getString(R.string.has_mobai));
            } else {
                mobaiBtn.setText("膜拜");
            }
            mobaiCount.setText(bean.getWorship_nums() + "");
        }

    }

    public void setMobaiCallback(CommonCallback<UserBean> callback) {
        mMobaiCallback = callback;
    }

    /**
     * 膜拜
     */
    public void setMobaiCount(int count) {
        // Row 0 must exist, or get(0) throws. Setting isworship to 1 makes a later tap stop at the
        // first check in the click listener.
        mList.get(0).setWorship_nums(count);
        mList.get(0).setIsworship(1);
        notifyItemChanged(0, FLAG);
    }

    /**
     * 清空数据
     */
    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void setList(List<UserBean> list) {
        // Swaps in the given list without copying it. Later clearData and insertList calls change
        // that list.
        mList = list;
        notifyDataSetChanged();
    }


    /**
     * 加载列表数据
     */
    public void insertList(List<UserBean> list) {
        // Example: with 20 rows and a page of 10, positions 20 to 29 are reported inserted and
        // changed. scrollBy needs onAttachedToRecyclerView to have set mRecyclerView.
        int position = mList.size();
        mList.addAll(list);
        notifyItemRangeInserted(position, list.size());
        notifyItemRangeChanged(position, list.size());
        mRecyclerView.scrollBy(0, mLoadMoreHeight);
    }


}
