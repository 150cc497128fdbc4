/*
 * Marquee factory that turns each win record into one TextView line of the nickname followed by
 * the prize name.
 */
package com.syvivel.wawaji.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.gongwen.marqueen.MarqueeFactory;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.bean.RealTimeBean;

/**
 * 首页跑马灯：每条抓中记录一行 "昵称抓中了商品名"
 */
public class ComplexViewMF extends MarqueeFactory<TextView, RealTimeBean> {

    public ComplexViewMF(Context mContext) {
        super(mContext);
    }

    @Override
    public TextView generateMarqueeItemView(RealTimeBean data) {
        // Inflated with no root, so the item layout's own layout_ attributes are not applied here.
        TextView view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_marquee, null);
        view.setText(data.getUser_nicename() + "抓中了" + data.getGoods_name());
        return view;
    }
}
