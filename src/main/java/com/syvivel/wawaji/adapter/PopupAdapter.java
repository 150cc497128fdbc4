/*
 * Feeds a school selection list from the caller's SchoolBean list, showing each entry's name in an
 * item_popup_school row. The list is held by reference, so changes the caller makes show up after
 * notifyDataSetChanged.
 */
package com.syvivel.wawaji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvivel.wawaji.R;
import com.syvivel.wawaji.bean.SchoolBean;

import java.util.ArrayList;

/**
 * 校区选择弹窗的列表, 每行显示校区名
 */
public class PopupAdapter extends BaseAdapter {

    private ArrayList<SchoolBean> mList;
    private Context mContext;

    public PopupAdapter(ArrayList<SchoolBean> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public SchoolBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, since SchoolBean ids are not used here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is and only its text is replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_popup_school, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_school_name)).setText(mList.get(position).getName());
        return convertView;
    }
}
