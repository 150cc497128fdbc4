/*
 * Shows the user's deposited prizes as a paged, pull-to-refresh list and lets the user pick items
 * to ship or to trade for coins. Page 1 is fetched through HttpRequest.getDollsDeposit into
 * mRefreshCallback. This happens when the fragment starts, when it is shown again, when the list
 * is pulled down, or when the ship screen returns RESULT_OK. Pulling up fetches the next page into
 * mLoadMoreCallback, which appends it. mPage is shared by both callbacks and the listeners, and
 * the adapter is built by the first refresh response with a non-empty body, so the select-all,
 * ship and exchange buttons do nothing before that.
 */
package com.syvivel.wawaji.activity.wawaView;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.main.AbsFragment;
import com.syvivel.wawaji.activity.wawaRoom.interfaces.OnItemClickListener;
import com.syvivel.wawaji.adapter.WaWaSavedAdapter;
import com.syvivel.wawaji.base.App;
import com.syvivel.wawaji.bean.WaWaOrderBean;
import com.syvivel.wawaji.http.HttpRequest;
import com.syvivel.wawaji.http.JsonUtil;
import com.syvivel.wawaji.http.MyCallBack;
import com.syvivel.wawaji.utils.L;
import com.syvivel.wawaji.utils.ToastUtil;
import com.syvivel.wawaji.utils.WordUtil;
import com.scwang.smartrefresh.header.WaveSwipeHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class WaWaSaveFragmment extends AbsFragment implements View.OnClickListener, OnItemClickListener<WaWaOrderBean>, WaWaSavedAdapter.OnCheckedListener {

    /**
     * Request code for the ship screen; onActivityResult reloads page 1 only when this code comes
     * back with RESULT_OK.
     */
    private static final int REQUEST_CODE = 101;
    private RecyclerView mRecyclerView;
    private WaWaSavedAdapter mAdapter;
    private View mNoData;
    private TextView mNoDataText;
    private View mLoadFailure;
    private View mBottomView;
    /**
     * Select-all state, flipped by selectAll; nothing in this class resets it when the list
     * reloads.
     */
    private boolean mSelectedAll;
    private ImageView mImgSelectedAll;
    /**
     * 1-based page number. Refresh resets it to 1, load-more raises it before the request and
     * lowers it again when that page comes back empty or fails.
     */
    private int mPage = 1;
    /**
     * Comma-joined ids of the checked items, rebuilt from an empty string on each changeWaWa call
     * and sent with the exchange request.
     */
    private String mWawaChangeId;
    /**
     * Items from the most recent page-1 response; onItemClick reads the tapped item's fields from
     * it by position.
     */
    private List<WaWaOrderBean> listWaWa;

    private View mLoading;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wawa_save;
    }

    /**
     * Binds the views, routes the three buttons to onClick and wires the pull listeners; it sends
     * no request itself, since the first load comes from onStart.
     */
    @Override
    protected void initView2() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mNoData = rootView.findViewById(R.id.no_data);
        mNoDataText = (TextView) rootView.findViewById(R.id.no_data_text);
        mNoDataText.setText(R.string.no_data_wawa_save);
        mLoadFailure = rootView.findViewById(R.id.load_failure);
        mBottomView = rootView.findViewById(R.id.bottom);
        mImgSelectedAll = (ImageView) rootView.findViewById(R.id.img_selected_all);
        rootView.findViewById(R.id.btn_selected_all).setOnClickListener(this);
        rootView.findViewById(R.id.btn_apply_send).setOnClickListener(this);
        rootView.findViewById(R.id.btn_change_coin).setOnClickListener(this);

        mLoading = rootView.findViewById(R.id.loading);
        final RefreshLayout mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        mRefreshLayout.setRefreshHeader(new WaveSwipeHeader(getActivity())).setPrimaryColors(getResources().getColor(R.color.color_71dfff));
        mRefreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));//设置 Footer 为球脉冲
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Closes the header at once, before the response arrives, so the spinner does not
                // track the request.
                refreshlayout.finishRefresh(true);//传入false表示刷新失败
                mPage = 1;
                HttpRequest.getDollsDeposit(mPage, mRefreshCallback);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Closes the footer after a 1000 ms delay, whatever the timing of the response.
                refreshlayout.finishLoadMore(1000);
                // Raised before the request; mLoadMoreCallback lowers it back if the page is
                // empty or fails.
                mPage++;
                HttpRequest.getDollsDeposit(mPage, mLoadMoreCallback);
            }
        });


    }

    /**
     * Each start restarts at page 1 and replaces whatever the adapter held.
     */
    @Override
    public void onStart() {
        super.onStart();
        mPage = 1;
        HttpRequest.getDollsDeposit(mPage, mRefreshCallback);
    }

    private MyCallBack mRefreshCallback = new MyCallBack() {

        @Override
        public void no(String msg) {
            // On failure the list is emptied and the no-data view shown, while the failure view
            // stays hidden.
            super.no(msg);

            mLoadFailure.setVisibility(View.GONE);
            if (mAdapter != null) {
                mAdapter.clearData();
            }
            if (mNoData != null) {
                mNoData.setVisibility(View.VISIBLE);
            }


        }

        @Override
        public void ok(String json) {
            L.e("WaWaSaveFragment", json);
            mLoadFailure.setVisibility(View.GONE);
            // An empty body leaves the list and the views as they were, apart from the toast.
            if (!TextUtils.isEmpty(json)) {
                listWaWa = JsonUtil.toList(json, WaWaOrderBean.class);
                // The no-data view is shown for an empty page and hidden otherwise, and is changed
                // only when its state differs.
                if (listWaWa.size() > 0) {
                    if (mNoData != null && mNoData.getVisibility() == View.VISIBLE) {
                        mNoData.setVisibility(View.GONE);
                    }
                } else {
                    if (mNoData != null && mNoData.getVisibility() == View.GONE) {
                        mNoData.setVisibility(View.VISIBLE);
                    }
                }
                // The first non-empty body builds the adapter and registers this fragment for
                // check and item-click events; later refreshes replace its whole list through
                // setList.
                if (mAdapter == null) {
                    mAdapter = new WaWaSavedAdapter(getActivity(), listWaWa);
                    mAdapter.setOnCheckedListener(WaWaSaveFragmment.this);
                    mAdapter.setOnItemClickListener(WaWaSaveFragmment.this);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mAdapter.setList(listWaWa);
                }
            } else {
                ToastUtil.show("");
            }


        }
    };

    //加载更多函数的回调
    private MyCallBack mLoadMoreCallback = new MyCallBack() {

        @Override
        public void no(String msg) {
            super.no(msg);
            // Undoes the increment from onLoadMore, so the next pull asks for the failed page again.
            mPage--;
        }

        @Override
        public void ok(String json) {
//更新数据
            if (!TextUtils.isEmpty(json)) {
                // A non-empty page is appended to the adapter; if no refresh has built the adapter
                // yet, the page is dropped while mPage stays raised.
                List<WaWaOrderBean> list = JSON.parseArray(json, WaWaOrderBean.class);
                int length = list.size();
                if (length > 0) {
                    if (mAdapter != null) {
                        mAdapter.insertList(list);
                    }
                } else {
                    ToastUtil.show(WordUtil.getString(R.string.no_more_data));
                    // An empty page marks the end, and lowering mPage makes the next pull ask for
                    // the same number again: if page 3 comes back empty, mPage returns to 2 and
                    // the next pull requests 3.
                    mPage--;
                }
            } else {
                ToastUtil.show(" ");
            }
        }
    };

    /**
     * Only the ship screen's RESULT_OK under REQUEST_CODE triggers a reload from page 1; other
     * results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //刷新界面
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            L.e("result-----onActivityResult---->ok");
            mPage = 1;
            HttpRequest.getDollsDeposit(mPage, mRefreshCallback);
        }
    }

    /**
     * 申请发货按钮
     */
    private void applySend() {
        // Nothing happens until a refresh has built an adapter that holds items.
        if (mAdapter == null || mAdapter.getItemCount() == 0) {
            return;
        }
        ArrayList<WaWaOrderBean> list = mAdapter.getCheckedList();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // A single coupon item among the checked ones cancels the whole request before any
                // screen opens.
                if ("true".equals(list.get(i).getIs_coupons())) {
                    ToastUtil.show("优惠券商品不能申请发货");
                    return;
                }
            }

            Intent intent = new Intent(context, ApplySendActivity.class);
            // The checked items go to the ship screen as a parcelable list under "goodsList"; it
            // is started for result so onActivityResult can reload the list.
            intent.putParcelableArrayListExtra("goodsList", list);
            if (list != null) {
                startActivityForResult(intent, REQUEST_CODE);
            }
        } else {
            ToastUtil.show(WordUtil.getString(R.string.please_choose_goods));
        }
    }

    /**
     * 娃娃兑换娃娃币
     */
    private void changeWaWa() {
        if (mAdapter == null || mAdapter.getItemCount() == 0) {
            return;
        }
        ArrayList<WaWaOrderBean> list = mAdapter.getCheckedList();
        if (list.size() > 0) {
            mWawaChangeId = "";
            //记录兑换的娃娃币
            int changeCoin = 0;
            for (int i = 0; i < list.size(); i++) {
                WaWaOrderBean bean = list.get(i);
                // Each item's coin value is parsed as a double and truncated on its own before
                // summing, so "12.5" and "3.9" give 12 + 3 = 15, not 16; ids 7 and 9 become "7,9".
                double count = Double.parseDouble(bean.getCoin_exchange());
                changeCoin += (int) count;//兑换值是小数字符串，先按 double 解析再取整
                mWawaChangeId += bean.getId();
                if (i != list.size() - 1) {
                    mWawaChangeId += ",";
                }
                //优惠券商品不能兑换娃娃币
                if (Boolean.parseBoolean(bean.getIs_coupons())) {
                    ToastUtil.show("优惠券商品不能兑换娃娃币！");
                    return;
                }

            }

            // Copied to a final local so the anonymous callback below can read the total.
            final int exchanged = changeCoin;

            // Only ok is overridden; on success it opens a confirmation screen that shows the
            // summed coin count with the configured coin name.
            HttpRequest.wawaExchange(mWawaChangeId, new MyCallBack() {
                @Override
                public void ok(String json) {
                    Intent intent = new Intent(getActivity(), WaWaConfirmActivity.class);
                    intent.putExtra("name", "兑换成功");
                    intent.putExtra("info", "兑换" + exchanged + "个" + App.getInstance().getConfigBean().getName_coin());
                    intent.putExtra("right", "查看娃娃币");
                    startActivity(intent);
                }
            });


        } else {
            ToastUtil.show(WordUtil.getString(R.string.please_choose_goods));
        }
    }

    /**
     * 全选和取消全选
     */
    private void selectAll() {
        if (mAdapter == null || mAdapter.getItemCount() == 0) {
            return;
        }
        // The flag flips only when the list has items, and the icon and every adapter row then
        // follow the new state.
        mSelectedAll = !mSelectedAll;
        if (mSelectedAll) {
            mImgSelectedAll.setImageResource(R.mipmap.icon_select);
        } else {
            mImgSelectedAll.setImageResource(R.mipmap.wawa_jicun_check);
        }
        if (mAdapter != null) {
            mAdapter.selectAll(mSelectedAll);
        }
    }

    @Override
    public void onItemClick(WaWaOrderBean bean, int position) {
        Intent intent = new Intent(context, WaWaSaveDetailActivity.class);
        // The extras are read from listWaWa at the tapped position, not from bean, and each is
        // turned into a string by concatenating it with "".
        intent.putExtra("is_coupon", "" + listWaWa.get(position).getIs_coupons());
        intent.putExtra("goods_id", "" + listWaWa.get(position).getGoods_id());
        intent.putExtra("id", "" + listWaWa.get(position).getId());
        intent.putExtra("URL", "123");
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Routes the three bottom-bar buttons by view id; other ids are ignored.
        switch (v.getId()) {
            case R.id.btn_apply_send:
                applySend();
                break;
            case R.id.btn_change_coin:
                changeWaWa();
                break;
            case R.id.btn_selected_all:
                selectAll();
                break;
            default:
                break;
        }
    }

    /**
     * Reloads page 1 each time the fragment becomes visible again, as onStart does.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mPage = 1;
            HttpRequest.getDollsDeposit(mPage, mRefreshCallback);
        }

    }

    /**
     * Check-count changes from the adapter arrive here and cause no action.
     */
    @Override
    public void onChecked(int count) {
    }

    /**
     * Shows the bottom bar only when it is not already visible; hideBottom below does the reverse.
     */
    private void showBottom() {
        if (mBottomView.getVisibility() != View.VISIBLE) {
            mBottomView.setVisibility(View.VISIBLE);
        }
    }

    private void hideBottom() {
        if (mBottomView.getVisibility() == View.VISIBLE) {
            mBottomView.setVisibility(View.GONE);
        }
    }
}
