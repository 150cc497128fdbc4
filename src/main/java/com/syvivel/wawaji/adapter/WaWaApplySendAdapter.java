/*
 * Shows order rows with a thumbnail, a name and a coin amount in an AdapterView such as a
 * ListView. getView inflates a row only when no recycled view is passed in, and it caches the
 * child views in a Vh stored as the view's tag so later calls skip the lookups.
 */
package com.syvivel.wawaji.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvivel.wawaji.R;
import com.syvivel.wawaji.base.App;
import com.syvivel.wawaji.bean.WaWaOrderBean;
import com.syvivel.wawaji.glide.ImgLoader;

import java.util.List;

public class WaWaApplySendAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<WaWaOrderBean> mList;
    private Typeface mTypeface;

    public WaWaApplySendAdapter(List<WaWaOrderBean> list) {
        mList = list;
        mInflater = LayoutInflater.from(App.getInstance());
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position, so ids change whenever rows shift.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Vh vh;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_list_apply_send, viewGroup, false);
            vh = new Vh();
            vh.img = (ImageView) view.findViewById(R.id.img);
            vh.name = (TextView) view.findViewById(R.id.name);
            vh.fee = (TextView) view.findViewById(R.id.fee);
            // The typeface is applied once at inflation, so recycled rows keep it.
            vh.name.setTypeface(mTypeface);
            vh.fee.setTypeface(mTypeface);
            view.setTag(vh);
        } else {
            // A recycled view already carries its Vh from its first inflation, so only the content
            // below is rebound.
            vh = (Vh) view.getTag();
        }
        WaWaOrderBean bean = mList.get(i);
        ImgLoader.display(bean.getThumb(), vh.img);
        vh.name.setText(bean.getName());
        // goods_coin is shown as the raw string with the 娃娃币 suffix, unlike the order list, which
        // cuts it to an integer.
        vh.fee.setText(bean.getGoods_coin() + "娃娃币");
        return view;
    }

    private class Vh {
        ImageView img;
        TextView name;
        TextView fee;
    }
}
