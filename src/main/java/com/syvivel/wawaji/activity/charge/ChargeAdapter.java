/*
 * Supplies rows for the recharge rule list, each showing a rule's coin amount and price. A row
 * view is reused together with a holder stored in its tag, so the id lookups happen only when a
 * row is first inflated. The list is kept by reference; setList swaps it and asks the list view to
 * redraw.
 */
package com.syvivel.wawaji.activity.charge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvivel.wawaji.R;
import com.syvivel.wawaji.bean.ChargeBean;

import java.util.List;

public class ChargeAdapter extends BaseAdapter {

    private Context mContext;
    private List<ChargeBean> mList;
    private LayoutInflater mInflater;

    public ChargeAdapter(Context context, List<ChargeBean> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ChargeBean getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Vh vh;
        // Inflate and look up child views only for a new row; a recycled row brings its holder
        // back through getTag.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_list_charge, viewGroup, false);
            vh = new Vh();
            vh.coinText = (TextView) view.findViewById(R.id.coin);
            vh.moneyText = (TextView) view.findViewById(R.id.money);
            view.setTag(vh);
        } else {
            vh = (Vh) view.getTag();
        }
        ChargeBean bean = mList.get(i);
        // E.g. a rule with coin 100 and money 6 shows "充值100币" and "¥ 6元".
        vh.coinText.setText("充值" + String.valueOf(bean.getCoin()) + "币");
        vh.moneyText.setText("¥ " + bean.getMoney() + "元");
        return view;
    }


    /**
     * Replaces the reference and redraws; the old list is not modified.
     */
    public void setList(List<ChargeBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    private class Vh {
        TextView coinText;
        TextView moneyText;
    }
}
