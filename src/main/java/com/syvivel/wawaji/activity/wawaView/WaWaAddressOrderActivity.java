/*
 * Lists the user's saved shipping addresses and returns the tapped one to the caller. onStart
 * reloads the list from the server on every start, so edits made in AddAddressActivity appear on
 * return. It stores the new list in the field the anonymous adapter reads and then notifies the
 * adapter. Each row shows name, phone and address, and marks the default entry. A row's edit icon
 * opens the form for that entry. Tapping a row sets result code 2 with its AddressBean under
 * "Data" and closes the screen.
 */
package com.syvivel.wawaji.activity.wawaView;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.main.AbsActivity;
import com.syvivel.wawaji.bean.AddressBean;
import com.syvivel.wawaji.http.HttpRequest;
import com.syvivel.wawaji.http.JsonUtil;
import com.syvivel.wawaji.http.MyCallBack;
import com.syvivel.wawaji.utils.L;
import com.syvivel.wawaji.utils.ToastUtil;
import com.scwang.smartrefresh.header.WaveSwipeHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class WaWaAddressOrderActivity extends AbsActivity {

    /**
     * Each server response replaces this list outright. It starts empty, so the adapter reports
     * zero rows before the first load.
     */
    private List<AddressBean> myList = new ArrayList<>();

    /**
     * A plain start that requests no result. ApplySendActivity instead uses startActivityForResult
     * with code 1 to receive the chosen address.
     */
    public static void intent(Context context) {
        context.startActivity(new Intent(context, WaWaAddressOrderActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shangji;
    }

    @Override
    protected void initView() {
        setTitleText("收货地址");
        ((ListView) findViewById(R.id.lv_shangji)).setAdapter(myAdapter);

        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        //设置 Header 为 WaveSwipe 样式
        refreshLayout.setRefreshHeader(new WaveSwipeHeader(this)).setPrimaryColors(getResources().getColor(R.color.colorAccent));
        //设置 Footer 为 球脉冲
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        // Both listeners only end their animations: pull-to-refresh ends at once as a success, and
        // load-more ends after 1000 ms. Neither one fetches data, since the list is reloaded only
        // in onStart.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //传入false表示刷新失败
                refreshLayout.finishRefresh(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(1000);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        HttpRequest.getAddress(new MyCallBack() {
            @Override
            public void ok(String bean) {
                // An empty reply keeps the previous list on screen.
                if (!TextUtils.isEmpty(bean)) {
                    L.e("WaWaAddressOrderActivity", bean);
                    myList = JsonUtil.toList(bean, AddressBean.class);
                    myAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show("");
                }
            }
        });
    }

    /**
     * Reads myList at call time, so reassigning the field in onStart and notifying is enough to
     * show the new data.
     */
    private BaseAdapter myAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return myList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            Vh vh;
            // Rows are recycled through the Vh stored as the view tag, and a new view is inflated
            // only when none is supplied.
            if (view == null) {
                view = LayoutInflater.from(WaWaAddressOrderActivity.this).inflate(R.layout.item_list_address, viewGroup, false);
                vh = new Vh(view);
                vh.nameTv = (TextView) view.findViewById(R.id.tv_name);
                vh.phoneTv = (TextView) view.findViewById(R.id.tv_phone);
                vh.addressTv = (TextView) view.findViewById(R.id.tv_adress);
                vh.selectIv = (ImageView) view.findViewById(R.id.tv_select);
                vh.editIv = (ImageView) view.findViewById(R.id.address_edit);
                vh.itemLayout = (RelativeLayout) view.findViewById(R.id.address_item);
                view.setTag(vh);
            } else {
                vh = (Vh) view.getTag();
            }
            vh.nameTv.setText(myList.get(i).getName());
            vh.phoneTv.setText(myList.get(i).getMobile());
            vh.addressTv.setText(myList.get(i).getAddress());
            // Listeners are set again on every bind because recycled rows move between positions.
            // Each listener captures the current index i.
            vh.editIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent updateIntent = new Intent(WaWaAddressOrderActivity.this, AddAddressActivity.class);
                    // Passes the whole AddressBean for this row so the form opens on that entry.
                    updateIntent.putExtra("AddressBean", myList.get(i));
                    startActivity(updateIntent);
                }
            });
            // Both branches are needed on recycled rows, or a default check mark would carry over
            // to other entries.
            if (myList.get(i).getIs_default() == 1) {
                vh.selectIv.setVisibility(View.VISIBLE);
            } else {
                vh.selectIv.setVisibility(View.GONE);
            }
            vh.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("Data", myList.get(i));//放到intent里面
                    // ApplySendActivity checks for result code 2 and the "Data" key.
                    WaWaAddressOrderActivity.this.setResult(2, intent);
                    finish();
                }
            });
            return view;
        }


        class Vh {
            TextView nameTv, phoneTv, addressTv;
            ImageView selectIv, editIv;
            RelativeLayout itemLayout;

            public Vh(View view) {
                nameTv = (TextView) view.findViewById(R.id.tv_name);
                phoneTv = (TextView) view.findViewById(R.id.tv_phone);
                addressTv = (TextView) view.findViewById(R.id.tv_adress);
                selectIv = (ImageView) view.findViewById(R.id.tv_select);
                editIv = (ImageView) view.findViewById(R.id.address_edit);
                itemLayout = (RelativeLayout) view.findViewById(R.id.address_item);
            }
        }
    };

}
