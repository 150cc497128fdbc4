/*
 * Fills an AdapterView with ShopCodeListActivity.CodeBean records, one item_list_code row each. It
 * uses the view-holder pattern: a new row's Vh is stored as the view tag and read back when the
 * row is recycled. The name and state text depend on the record's action_type, while time, money
 * and picture come from the same getters for every type. insertList only appends, so the rows do
 * not refresh until notifyDataSetChanged is called. clearData empties the list and notifies in one
 * step.
 */
package com.syvivel.wawaji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.shop.ShopCodeListActivity;
import com.syvivel.wawaji.glide.ImgLoader;

import java.util.ArrayList;
import java.util.List;

public class ShopCodeAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's reference, so the caller's list
     * is the one that gets appended to and cleared.
     */
    private List<ShopCodeListActivity.CodeBean> myList = new ArrayList<>();
    private LayoutInflater mInflater;


    public ShopCodeAdapter(Context context, List<ShopCodeListActivity.CodeBean> list) {
        mContext = context;
        myList = list;
        mInflater = LayoutInflater.from(mContext);
    }

    //求数组的长度
    public int getCount() {
        return myList.size();
    }

    //指定的索引对应的数据项
    public Object getItem(int position) {
        // Returns null for every position, so rows cannot be read back through getItem.
        return null;
    }

    //索引项对应的id
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Vh vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_code, parent, false);
            vh = new Vh(convertView);
            vh.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            vh.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            vh.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(vh);
        } else {
            vh = (Vh) convertView.getTag();
        }
        ShopCodeListActivity.CodeBean bean = myList.get(position);
        // action_type must not be null, because equals is called on it.
        String actionType = bean.getAction_type();

        // a recycled row may still have the photo hidden
        vh.iv_photo.setVisibility(View.VISIBLE);
        // Three action types are handled. For any other value the name and state are not set here,
        // so a recycled row keeps its earlier text.
        if (actionType.equals("catch_toy")) {
            vh.tv_name.setText(bean.getRoomname());
            vh.tv_state.setText(bean.getIswin());
        }else if (actionType.equals("score_buytoy")){
            vh.tv_name.setText(bean.getToyname());
            vh.tv_state.setText("积分购买");
        }else if (actionType.equals("score_exchangecoin")){
            // Example: an action of A and a num of 3 give the name A3个.
            vh.tv_name.setText(bean.getAction()+bean.getNum()+"个");
            vh.tv_state.setText("积分消费");
            vh.iv_photo.setVisibility(View.GONE);
        }
        ImgLoader.display(bean.getGoods_pic(), vh.iv_photo);
        vh.tv_time.setText(bean.getDatetime());
        // The type and the total are joined with no separator; for example, "-" and "20" show as
        // -20.
        vh.tv_money.setText(bean.getType() + bean.getTotalcoin());


        return convertView;
    }

    class Vh {
        TextView tv_name;
        TextView tv_time;
        TextView tv_money;
        TextView tv_state;
        ImageView iv_photo;

        public Vh(View itemView) {
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
            iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);

        }

    }

    public void insertList(List<ShopCodeListActivity.CodeBean> list) {
        // Unlike clearData, this does not call notifyDataSetChanged.
        myList.addAll(list);
    }

    /**
     * 清空数据
     */
    public void clearData() {
        myList.clear();
        notifyDataSetChanged();
    }

}
