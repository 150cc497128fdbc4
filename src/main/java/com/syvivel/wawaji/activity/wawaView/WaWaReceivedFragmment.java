/*
 * Shows the user's received doll orders as a paged list with pull-to-refresh. Page 1 is fetched on
 * onResume, when the fragment is shown again, and on pull-down. Each of those responses goes to
 * mRefreshCallback, which replaces the list and toggles the no-data and failure views. Pull-up
 * asks for the next page through mLoadMoreCallback, which appends rows. Deleting runs from the
 * adapter's delete event through a confirm dialog and a request, and then removes the row; tapping
 * a row opens the order's detail screen.
 */
package com.syvivel.wawaji.activity.wawaView;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.main.AbsFragment;
import com.syvivel.wawaji.activity.wawaRoom.interfaces.OnItemClickListener;
import com.syvivel.wawaji.adapter.WaWaReceivedAdapter;
import com.syvivel.wawaji.bean.WaWaOrderBean;
import com.syvivel.wawaji.http.HttpRequest;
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

import java.util.List;

/**
 * 已收的娃娃
 */

public class WaWaReceivedFragmment extends AbsFragment implements OnItemClickListener<WaWaOrderBean>, WaWaReceivedAdapter.OnDeleteListener {

    private RecyclerView mRecyclerView;
    private WaWaReceivedAdapter mAdapter;
    private TextView mNoDataText;
    private View mNoData;
    private View mLoadFailure;
    private View mLoading;
    /**
     * Number of the last page requested. Every refresh path resets it to 1, load-more raises it,
     * and mLoadMoreCallback lowers it again on an empty page. Example: after page 2 is shown, a
     * pull-up asks for 3; if 3 is empty, the value drops back to 2.
     */
    private int mPage = 1;
    /**
     * Handles page-1 responses only, so a result here replaces the adapter's whole list instead of
     * appending to it.
     */
    private MyCallBack mRefreshCallback = new MyCallBack() {
        @Override
        public void no(String msg) {
            super.no(msg);
            // Clears old rows and hides the no-data view, so only the failure view shows after a
            // failed reload.
            if (mAdapter != null) {
                mAdapter.clearData();
            }
            if (mNoData != null && mNoData.getVisibility() == View.VISIBLE) {
                mNoData.setVisibility(View.GONE);
            }
            mLoadFailure.setVisibility(View.VISIBLE);
        }

        @Override
        public void ok(String json) {
            L.e("WaWaReceivedFragmment", "json=" + json);
            // Hidden first so a success that follows a failed load removes the failure view.
            mLoadFailure.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(json)) {
                List<WaWaOrderBean> list = JSON.parseArray(json, WaWaOrderBean.class);
                // The no-data view shows only when the server returns an empty array; the
                // visibility checks skip calls that would change nothing.
                if (list.size() > 0) {
                    if (mNoData != null && mNoData.getVisibility() == View.VISIBLE) {
                        mNoData.setVisibility(View.GONE);
                    }
                } else {
                    if (mNoData != null && mNoData.getVisibility() == View.GONE) {
                        mNoData.setVisibility(View.VISIBLE);
                    }
                }
                // The adapter is built on the first successful response, with this fragment as its
                // click and delete listener; later responses reuse it through setList.
                if (mAdapter == null) {
                    mAdapter = new WaWaReceivedAdapter(context, list);
                    mAdapter.setOnItemClickListener(WaWaReceivedFragmment.this);
                    mAdapter.setOnDeleteListener(WaWaReceivedFragmment.this);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mAdapter.setList(list);
                }
            } else {
                ToastUtil.show("");
            }
        }
    };

    private MyCallBack mLoadMoreCallback = new MyCallBack() {
        @Override
        public void no(String msg) {
            super.no(msg);
            // Undoes the increment from onLoadMore, so the next pull asks for the failed page again.
            mPage--;
        }

        @Override
        public void ok(String json) {
            if (!TextUtils.isEmpty(json)) {
                List<WaWaOrderBean> list = JSON.parseArray(json, WaWaOrderBean.class);
                if (list.size() > 0) {
                    if (mAdapter != null) {
                        // New rows go after the existing ones; the page number already points at
                        // this page.
                        mAdapter.insertList(list);
                    }
                } else {
                    ToastUtil.show(WordUtil.getString(R.string.no_more_data));
                    // Keeps the next pull-up on this same page number instead of moving past it.
                    mPage--;
                }
            } else {
                ToastUtil.show("");
            }
        }
    };

    @Override
    public void onDelete(WaWaOrderBean bean, int position) {
        // Kept in fields because the confirm callback is a shared Runnable that takes no
        // arguments; a second onDelete before confirming overwrites both.
        mDelWaWaBean = bean;
        mDelPosition = position;
        WaWaDeleteFragment waWaDeleteFragment = new WaWaDeleteFragment();
        waWaDeleteFragment.show(getActivity().getSupportFragmentManager(), "WaWaDeleteFragment");
        // The dialog's confirm action is mDelRunnable, which reads the stored bean only when it
        // runs.
        waWaDeleteFragment.setConfirmCallback(mDelRunnable);
    }

    private WaWaOrderBean mDelWaWaBean;
    private int mDelPosition;
    private Runnable mDelRunnable = new Runnable() {
        @Override
        public void run() {
            // The order id is turned into a String by concatenation before the request.
            HttpRequest.delDollsReceipt(mDelWaWaBean.getId() + "", mDelCallback);
        }
    };

    private MyCallBack mDelCallback=new MyCallBack() {
        @Override
        public void ok(String json) {
            ToastUtil.show(WordUtil.getString(R.string.delete_success));
            if (mAdapter != null) {
                // Removes only the row at the stored position; the list is not fetched again.
                mAdapter.deleteItem(mDelPosition);
            }
        }
    };


    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Showing the fragment again reloads page 1, so a later pull-up continues from page 2.
            mPage = 1;
            HttpRequest.getDollsReceipt( mPage, mRefreshCallback);
        }
    }

    @Override
    public void onItemClick(WaWaOrderBean bean, int position) {
        Intent intent = new Intent(context, WaWaDetailActivity.class);
        // The price extra is added only when present; the id is always sent.
        if (bean.getGoods_price() != null) {
            intent.putExtra("goods_price", bean.getGoods_price());
        }
        intent.putExtra("id", bean.getId());
        L.e("WaWaReceived", "bean.getGoods_price()=" + bean.getGoods_price() + " bean.getId()=" + bean.getId());
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the detail screen reloads page 1.
        mPage = 1;
        HttpRequest.getDollsReceipt( mPage, mRefreshCallback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wawa_list;
    }

    @Override
    protected void initView2() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mNoData = rootView.findViewById(R.id.no_data);
        mNoDataText = (TextView) rootView.findViewById(R.id.no_data_text);
        mNoDataText.setText(R.string.no_data_wawa_received);
        mLoadFailure = rootView.findViewById(R.id.load_failure);
        mLoading = rootView.findViewById(R.id.loading);
        RefreshLayout refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new WaveSwipeHeader(getActivity()))
                .setPrimaryColors(getResources().getColor(R.color.color_71dfff));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The header closes at once; rows change whenever mRefreshCallback gets the
                // response.
                refreshLayout.finishRefresh(true);
                mPage = 1;
                HttpRequest.getDollsReceipt( mPage, mRefreshCallback);

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The footer closes after 1000 ms whether or not the page has arrived.
                refreshlayout.finishLoadMore(1000);
                // Raised before the request; mLoadMoreCallback undoes it if that page fails or
                // comes back empty.
                mPage++;
                HttpRequest.getDollsReceipt( mPage, mLoadMoreCallback);

            }
        });
    }

}
