/*
 * Lists grab records; each row binds an avatar, a nickname and a time string from a
 * WaWaGrabRecordBean. The adapter keeps the caller's list by reference and has no methods to
 * change it and no click handling, so whoever changes the list must notify the adapter.
 */
package com.syvivel.wawaji.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvivel.wawaji.R;
import com.syvivel.wawaji.base.App;
import com.syvivel.wawaji.bean.WaWaGrabRecordBean;
import com.syvivel.wawaji.glide.ImgLoader;

import java.util.List;

/**
 * 抓中记录列表的适配器
 */

public class WaWaGrabRecordAdapter extends RecyclerView.Adapter<WaWaGrabRecordAdapter.Vh> {

    private List<WaWaGrabRecordBean> mList;
    private LayoutInflater mInflater;

    public WaWaGrabRecordAdapter(List<WaWaGrabRecordBean> list) {
        mList = list;
        // Inflation uses the application context, so the constructor needs no Context argument.
        mInflater = LayoutInflater.from(App.getInstance());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    @Override
    public void onBindViewHolder(Vh vh, int i) {
        vh.setData(mList.get(i), i);
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new Vh(mInflater.inflate(R.layout.item_list_wawa_grab_record, viewGroup, false));
    }


    class Vh extends RecyclerView.ViewHolder {
        WaWaGrabRecordBean mBean;
        int mPosition;
        ImageView headImg;
        TextView name;
        TextView time;

        public Vh(View itemView) {
            super(itemView);
            headImg = (ImageView) itemView.findViewById(R.id.headImg);
            name = (TextView) itemView.findViewById(R.id.name);
            time = (TextView) itemView.findViewById(R.id.time);
        }

        /**
         * Each bind overwrites the avatar, name and time, so a recycled row shows only the new
         * record; the datetime string is shown as given, without formatting.
         */
        void setData(final WaWaGrabRecordBean bean, int i) {
            mBean = bean;
            mPosition = i;
            ImgLoader.display(bean.getAvatar(), headImg);
            name.setText(bean.getUser_nicename());
            time.setText(bean.getDatetime());
        }
    }
}
