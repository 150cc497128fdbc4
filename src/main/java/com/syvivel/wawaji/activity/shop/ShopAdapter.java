/*
 * RecyclerView adapter for the shop grid. Each cell shows a product's thumbnail, name and score,
 * and opens ShopInfoActivity with the product id when tapped. The list is held by reference, not
 * copied, so setList, insertList and clearData act on the caller's list object. insertList needs
 * the adapter to be attached first, because the RecyclerView it scrolls is only captured in
 * onAttachedToRecyclerView.
 */
package com.syvivel.wawaji.activity.shop;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvivel.wawaji.R;
import com.syvivel.wawaji.bean.ShopBean;
import com.syvivel.wawaji.glide.ImgLoader;
import com.syvivel.wawaji.utils.DpUtil;

import java.util.List;

/**
 * 积分商城
 * */

public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.Vh> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<ShopBean> mList;
    private RecyclerView mRecyclerView;
    private int mLoadMoreHeight;
    private int mMarginTop;

    //不同状态的背景图
    private Drawable mIdleDrawable;
    private Drawable mIngDrawable;


    public ShopAdapter(Context context, List<ShopBean> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(mContext);
        mIdleDrawable = ContextCompat.getDrawable(mContext, R.drawable.bg_home_status_idle);
        mIngDrawable = ContextCompat.getDrawable(mContext, R.drawable.bg_home_status_ing);
        // Sizes are converted to pixels once, here: a 5 dp top margin for the first row and a 50
        // dp scroll step used by insertList.
        mMarginTop = DpUtil.dp2px(5);
        mLoadMoreHeight = DpUtil.dp2px(50);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stored only so insertList can scroll the list after appending. It stays null until the
        // adapter is attached.
        mRecyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(Vh vh, int position) {
        vh.bind(mList.get(position), position);
        View itemView = vh.itemView;
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // Positions 0 and 1 make up the first row of the two-column grid. The else branch resets
        // the margin because a recycled cell may still carry the top margin from an earlier
        // first-row binding.
        if (position < 2) {
            lp.setMargins(0, mMarginTop, 0, 0);
        } else {
            lp.setMargins(0, 0, 0, 0);
        }
        itemView.setLayoutParams(lp);
    }


    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_list_shop, parent, false));
    }


    class Vh extends RecyclerView.ViewHolder {

        ImageView thumbView;
        TextView nameView;
        TextView coinView;
        int goodsId;
        int position;

        public Vh(View itemView) {
            super(itemView);
            thumbView = (ImageView) itemView.findViewById(R.id.img);
            coinView = (TextView) itemView.findViewById(R.id.coin);
            nameView = (TextView) itemView.findViewById(R.id.name);

            // The listener is created once per holder and reads goodsId at tap time, so after a
            // rebind it opens the product currently shown.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShopInfoActivity.intent(mContext,goodsId+"");
                }
            });
        }

        void bind(ShopBean bean, int position) {
            // Saved for the click listener. Appending "" there turns the number into the String id
            // that ShopInfoActivity.intent takes.
            goodsId = bean.getId();
            this.position = position;
            ImgLoader.display(bean.getThumb(), thumbView);
            nameView.setText(bean.getName());
            coinView.setText(bean.getScore()+"");
        }


    }

    public void setList(List<ShopBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void insertList(List<ShopBean> list) {
        // The old size is the index of the first new row. With 10 items and 4 added, rows 10 to 13
        // are reported as inserted.
        int positionStart = mList.size();
        mList.addAll(list);
        notifyItemRangeInserted(positionStart, list.size());
        notifyItemRangeChanged(positionStart, list.size());
        //加载更多后向上滑动一段距离
        mRecyclerView.scrollBy(0, mLoadMoreHeight);

    }


    public void clearData() {
        // Empties the same list object the adapter was given, which is also the caller's list.
        mList.clear();
        notifyDataSetChanged();
    }

}
