/*
 * Lists the user's coupons under three tabs: unused, used and expired. A tab click sets tabIndex,
 * restyles the three buttons and requests that tab's list. Each reply is applied only if tabIndex
 * still names its tab; it then replaces myList, sets couponStatus, shows or hides the empty view
 * and notifies couponAdapter. The adapter draws every row from myList and badges it by
 * couponStatus, and a row tap opens the detail screen only while unused coupons are shown. The
 * screen starts on the unused tab.
 */
package com.syvivel.wawaji.activity.userView;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.main.AbsActivity;
import com.syvivel.wawaji.activity.wawaView.WaWaSaveDetailActivity;
import com.syvivel.wawaji.bean.CouponBean;
import com.syvivel.wawaji.glide.ImgLoader;
import com.syvivel.wawaji.http.HttpRequest;
import com.syvivel.wawaji.http.JsonUtil;
import com.syvivel.wawaji.http.MyCallBack;
import com.syvivel.wawaji.utils.L;
import com.syvivel.wawaji.view.MyRadioButton;
import com.scwang.smartrefresh.header.WaveSwipeHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券
 */
public class YouhuijuanActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Status keys stored in couponStatus and compared by the adapter and the row click listener.
     */
    private static final String USED = "used";
    private static final String NOUSE = "nouse";
    private static final String GUOQI = "guoqi";

    ListView couponList;
    private View mNoData;
    private TextView mNoDataText;
    /**
     * nouseRb is bound to wawa_all, usedRb to wawa_jicunzhong and guoqiRb to wawa_daifahuo, and
     * onClick switches on those ids.
     */
    private MyRadioButton nouseRb, guoqiRb, usedRb;

    /**
     * 1 is unused, 2 used and 3 expired; each reply callback compares this value with its own
     * number.
     */
    int tabIndex = 1;//记录选中的索引

    /**
     * Changes together with myList, when a reply for the chosen tab arrives; a reply for a tab
     * left before it arrived is dropped.
     */
    String couponStatus = NOUSE;//表示优惠券的状态 nouse表示还没有使用 used表示已使用 guoqi表示已过期

    /**
     * Each accepted reply swaps in a new list rather than appending to this one; the adapter and
     * the row click both index into it.
     */
    private List<CouponBean> myList = new ArrayList<>();


    /**
     * 点击筛选按钮
     */
    private void clickRb(MyRadioButton mRadioButton) {
        // Every button is first reset to the unselected colour and background, so after the call
        // only the given button looks selected.
        nouseRb.setTextColor(getResources().getColor(R.color.color_5d6fb7));
        nouseRb.setBackgroundResource(R.mipmap.wawa_select_lan);

        usedRb.setTextColor(getResources().getColor(R.color.color_5d6fb7));
        usedRb.setBackgroundResource(R.mipmap.wawa_select_lan);

        guoqiRb.setTextColor(getResources().getColor(R.color.color_5d6fb7));
        guoqiRb.setBackgroundResource(R.mipmap.wawa_select_lan);

        mRadioButton.setTextColor(getResources().getColor(R.color.color_2c44a4));
        mRadioButton.setBackgroundResource(R.mipmap.wawa_select_shenlan);
    }

    public static void intent(Context context) {
        context.startActivity(new Intent(context, YouhuijuanActivity.class));
    }


    /**
     * 设置没有数据时显示的东西
     *
     * @param myList
     * @param des
     */
    private void isDate(List<CouponBean> myList, String des) {
        // When the view exists, an empty list shows the no-data view and a non-empty one hides it.
        // The label text is set either way, so it always matches the last accepted tab; for
        // example, an empty expired reply shows the view with the expired-tab message.
        if (myList.size() > 0) {
            if (mNoData != null && mNoData.getVisibility() == View.VISIBLE) {
                mNoData.setVisibility(View.GONE);
            }
        } else {
            if (mNoData != null && mNoData.getVisibility() == View.GONE) {
                mNoData.setVisibility(View.VISIBLE);
            }
        }
        mNoDataText.setText(des);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_youhuijuan;
    }

    @Override
    protected void initView() {
        setTitleText("优惠券");
        couponList = (ListView) findViewById(R.id.lv_code);
        mNoData = findViewById(R.id.no_data);
        mNoDataText = findViewById(R.id.no_data_text);



        nouseRb = (MyRadioButton) findViewById(R.id.wawa_all);
        usedRb = (MyRadioButton) findViewById(R.id.wawa_jicunzhong);
        guoqiRb = (MyRadioButton) findViewById(R.id.wawa_daifahuo);

        nouseRb.setOnClickListener(this);
        usedRb.setOnClickListener(this);
        guoqiRb.setOnClickListener(this);


        // Neither gesture reloads coupons: pull to refresh closes at once as a success, and
        // load-more closes after 1000 ms.
        final RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new WaveSwipeHeader(this))
                .setPrimaryColors(getResources().getColor(R.color.color_71dfff));//设置主题颜色
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(true);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(1000);
            }
        });


        // Set while myList is still empty, so the list has no rows until the first reply.
        couponList.setAdapter(couponAdapter);

        // tabIndex starts at 1, so this first reply passes the unused-tab check.
        getNoUseCoupon();

        couponList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Rows open the detail screen only in the unused state. They pass "is_coupon" as
                // the string "true", goods_id turned into a string, and the coupon id, all read
                // from myList at the tapped position.
                if (couponStatus.equals(NOUSE)) {
                    Intent intent = new Intent(mContext, WaWaSaveDetailActivity.class);
                    intent.putExtra("is_coupon", "true");
                    intent.putExtra("goods_id", "" + myList.get(position).getGoods_id());
                    intent.putExtra("id", myList.get(position).getId());
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * 已使用的优惠券
     */
    public void getAlreadyUseCoupon() {
        HttpRequest.getAlreadyUseCoupon(new MyCallBack() {
            @Override
            public void ok(String json) {
                L.e("YouhuijuanActivity", "json=" + json);
                // Dropped unless the reply is non-empty and the used tab is still selected. If the
                // user taps used and then expired before this reply arrives, tabIndex is 3 and the
                // list stays unchanged.
                if (!TextUtils.isEmpty(json) && tabIndex == 2) {
                    L.e("已使用优惠券-->" + json);
                    couponStatus = USED;
                    myList = JsonUtil.toList(json, CouponBean.class);
                    isDate(myList, "暂无已使用优惠券");

                    // Notified after both myList and couponStatus change, so rows redraw with the
                    // matching badge.
                    couponAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 未使用的优惠券
     */
    public void getNoUseCoupon() {
        HttpRequest.getNoUseCoupon(new MyCallBack() {
            @Override
            public void ok(String json) {
                L.e("YouhuijuanActivity", "json=" + json);
                // Same check as the other tabs, against tab 1; an empty reply leaves the current
                // list and empty-view state as they were.
                if (!TextUtils.isEmpty(json) && tabIndex == 1) {
                    L.e("未使用优惠券-->" + json);
                    couponStatus = NOUSE;
                    myList = JsonUtil.toList(json, CouponBean.class);
                    isDate(myList, "暂无未使用优惠券");

                    couponAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 已过期的优惠券
     */
    public void getOutCoupon() {
        HttpRequest.getOutCoupon(new MyCallBack() {
            @Override
            public void ok(String json) {
                L.e("YouhuijuanActivity", "json=" + json);
                // Same check against tab 3, so a late reply for this tab after switching away
                // changes nothing.
                if (!TextUtils.isEmpty(json) && tabIndex == 3) {
                    L.e("已过期优惠券-->" + json);
                    couponStatus = GUOQI;
                    myList = JsonUtil.toList(json, CouponBean.class);
                    isDate(myList, "暂无已过期优惠券");

                    couponAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Row count comes from myList; getItem returns null and getItemId returns 0, so the click
     * listener reads myList by position instead.
     */
    BaseAdapter couponAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return myList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Vh vh;
            // A new row inflates the item layout once and tags its holder; a recycled row reuses
            // the tagged holder and only rebinds data.
            if (convertView == null) {
                convertView = LayoutInflater.from(YouhuijuanActivity.this).inflate(R.layout.item_list_youhuijuan, parent, false);
                vh = new Vh(convertView);

                vh.couponImg = convertView.findViewById(R.id.item_youhuijuan_img);
                vh.stateImg = convertView.findViewById(R.id.youhuijuan_shiyong_state);
                vh.nameTv = convertView.findViewById(R.id.item_youhuijuan_name);
                vh.dateTv = convertView.findViewById(R.id.item_youhuijuan_date);

                convertView.setTag(vh);
            } else {
                vh = (Vh) convertView.getTag();
            }

            CouponBean ls = myList.get(position);
            ImgLoader.display(ls.getThumb(), vh.couponImg);
            // The badge depends on couponStatus, not on the coupon, so all rows show the same
            // state. Each bind sets visibility again because recycled rows keep the last one.
            if (couponStatus.equals(NOUSE)) {
                vh.stateImg.setVisibility(View.GONE);

            } else if (couponStatus.equals(USED)) {
                vh.stateImg.setVisibility(View.VISIBLE);
                vh.stateImg.setImageResource(R.mipmap.youhuijuan_yishiyong);

            } else if (couponStatus.equals(GUOQI)) {
                vh.stateImg.setVisibility(View.VISIBLE);
                vh.stateImg.setImageResource(R.mipmap.youhuijuan_yiguoqi);
            }

            vh.nameTv.setText(ls.getName());
            // The date column shows the coupon's expire_at value as returned.
            vh.dateTv.setText(ls.getExpire_at());

            return convertView;
        }

        // Holds the four row views so getView skips repeated lookups on recycled rows.
        class Vh {
            ImageView couponImg, stateImg;//优惠券显示的图片   状态用的图片
            TextView nameTv, dateTv;//优惠券信息

            public Vh(View itemView) {
                couponImg = itemView.findViewById(R.id.item_youhuijuan_img);
                stateImg = itemView.findViewById(R.id.youhuijuan_shiyong_state);
                nameTv = itemView.findViewById(R.id.item_youhuijuan_name);
                dateTv = itemView.findViewById(R.id.item_youhuijuan_date);
            }
        }
    };

    @Override
    public void onClick(View view) {
        // tabIndex is set before the request so its reply passes the check, and the buttons
        // restyle at once, before any reply arrives.
        switch (view.getId()) {

            case R.id.wawa_all:
                tabIndex = 1;
                getNoUseCoupon();
                clickRb(nouseRb);
                break;

            case R.id.wawa_jicunzhong:
                tabIndex = 2;
                getAlreadyUseCoupon();
                clickRb(usedRb);
                break;

            case R.id.wawa_daifahuo:
                tabIndex = 3;
                getOutCoupon();
                clickRb(guoqiRb);
                break;

            default:
                break;
        }
    }
}
