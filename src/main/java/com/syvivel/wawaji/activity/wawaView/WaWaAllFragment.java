/*
 * Shows the user's doll orders as a paged list fetched with HttpRequest.getDollsAll. Page 1 is
 * requested when the fragment starts, each time it is shown again and on pull-to-refresh, and
 * mRefreshCallback replaces the whole list. Pull-up asks for the next page through
 * mLoadMoreCallback, which appends to it. Both paths share mPage. The callbacks use the views
 * looked up in initView2. Tapping a row opens WaWaSaveDetailActivity with that order's ids.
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
import com.syvivel.wawaji.adapter.WaWaAllAdapter;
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
 * 我的娃娃
 */

public class WaWaAllFragment extends AbsFragment implements OnItemClickListener<WaWaOrderBean> {

    private RecyclerView mRecyclerView;
    /**
     * Created on the first non-empty refresh reply and reused after that. Later refreshes swap its
     * list, and load-more appends to it.
     */
    private WaWaAllAdapter mAdapter;
    /**
     * Becomes visible only when a refresh returns an empty list. A non-empty list or a failed
     * refresh hides it.
     */
    private View mNoData;
    /**
     * Shown by a failed refresh and hidden again by any refresh reply that arrives.
     */
    private View mLoadFailure;
    private View mLoading;
    private TextView mNoDataText;
    /**
     * Server page index, starting at 1. Refresh and re-show reset it to 1. Load-more increments it
     * before the request, and an empty or failed load-more reply steps it back.
     */
    private int mPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wawa_all;
    }

    @Override
    protected void initView2() {
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip a
        // full layout pass.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mNoData = rootView.findViewById(R.id.no_data);
        mNoDataText = rootView.findViewById(R.id.no_data_text);
        // Fills the shared empty-state text with this screen's message.
        mNoDataText.setText(R.string.no_data_wawa_send);
        mLoadFailure = rootView.findViewById(R.id.load_failure);
        mLoading = rootView.findViewById(R.id.loading);
        RefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
        //设置 Header 为 河流 样式
        refreshLayout.setRefreshHeader(new WaveSwipeHeader(getActivity()))
                .setPrimaryColors(getResources().getColor(R.color.color_71dfff));

        // Sets the footer animation shown while a load-more is running.
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        /**下拉刷新*/
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Closes the header at once, before the reply arrives. The request and its
                // callback then run on their own.
                refreshLayout.finishRefresh(true);
                mPage = 1;
                HttpRequest.getDollsAll(mPage, mRefreshCallback);

            }
        });
        /**上拉加载*/
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Closes the footer after 1000 ms, whatever the reply is or whenever it comes.
                refreshLayout.finishLoadMore(1000);
                // Moves to the next page before the request. mLoadMoreCallback steps it back on an
                // empty page or a failure.
                mPage++;
                HttpRequest.getDollsAll(mPage, mLoadMoreCallback);

            }
        });
    }

    @Override
    public void onStart() {
        /**进入这个界面的时候查询数据*/
        super.onStart();
        // Starting again always reloads from page 1, so pages loaded earlier are replaced and not
        // kept.
        mPage = 1;
        HttpRequest.getDollsAll(mPage, mRefreshCallback);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        /**采用了隐藏和显示的加载这个界面--每次点击的时候刷新数据*/
        if (!hidden) {
            // Fires only on becoming visible. Being hidden triggers no request.
            mPage = 1;
            HttpRequest.getDollsAll(mPage, mRefreshCallback);

        }
    }

    /**
     * Handles page-1 replies. The parsed list replaces the adapter's contents, so a refresh that
     * returns 5 rows after 30 were loaded leaves exactly 5.
     */
    private MyCallBack mRefreshCallback = new MyCallBack() {
        @Override
        public void ok(String json) {
            L.e("WaWaAllFragment", "json=" + json);
            mLoadFailure.setVisibility(View.GONE);
            // An empty body leaves the list and the empty-state view as they were.
            if (!TextUtils.isEmpty(json)) {
                //将json转成list
                List<WaWaOrderBean> list = JSON.parseArray(json, WaWaOrderBean.class);
                if (list.size() > 0) {
                    // The visibility checks only flip the view when its state needs to change.
                    if (mNoData != null && mNoData.getVisibility() == View.VISIBLE) {
                        mNoData.setVisibility(View.GONE);
                    }
                } else {
                    if (mNoData != null && mNoData.getVisibility() == View.GONE) {
                        mNoData.setVisibility(View.VISIBLE);
                    }
                }
                // The first reply builds the adapter and registers this fragment for item clicks.
                // Later replies only hand over the new list.
                if (mAdapter == null) {
                    mAdapter = new WaWaAllAdapter(getActivity(), list);
                    mAdapter.setOnItemClickListener(WaWaAllFragment.this);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mAdapter.setList(list);
                }
            } else {
                ToastUtil.show("");
            }
        }

        @Override
        public void no(String errorLog) {
            super.no(errorLog);
            // On failure, any existing rows are cleared and the empty-state view is hidden, so
            // only the failure view is left on screen.
            if (mAdapter != null) {
                mAdapter.clearData();
            }
            if (mNoData != null && mNoData.getVisibility() == View.VISIBLE) {
                mNoData.setVisibility(View.GONE);
            }
            mLoadFailure.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Handles replies for page 2 onward and adds them below the rows already shown.
     */
    private MyCallBack mLoadMoreCallback = new MyCallBack() {
        @Override
        public void no(String msg) {
            super.no(msg);
            // Undoes the increment from onLoadMore, so the next pull asks for the failed page again.
            mPage--;
        }

        @Override
        public void ok(String json) {
            L.e("WaWaAllFragment", "json=" + json);
            if (!TextUtils.isEmpty(json)) {
                List<WaWaOrderBean> list = JSON.parseArray(json, WaWaOrderBean.class);
                if (list.size() > 0) {
                    // Rows are appended only once a refresh has created the adapter.
                    if (mAdapter != null) {
                        mAdapter.insertList(list);
                    }
                } else {
                    // An empty page marks the end. mPage steps back, for example from 3 to 2, so
                    // the next pull asks for page 3 again.
                    ToastUtil.show(WordUtil.getString(R.string.no_more_data));
                    //返回的数据是0的时候
                    mPage--;
                }
            } else {

                ToastUtil.show("");
            }
        }
    };

    @Override
    public void onItemClick(WaWaOrderBean bean, int position) {
        /**点击每个条目item的布局*/
        Intent intent = new Intent(context, WaWaSaveDetailActivity.class);
        // Each value is turned into a string by concatenation, so an id of 42 is sent as "42". The
        // detail screen reads these three keys.
        intent.putExtra("is_coupon", bean.getIs_coupons() + "");
        intent.putExtra("goods_id", bean.getGoods_id() + "");
        intent.putExtra("id", bean.getId() + "");
        startActivity(intent);
    }

}
