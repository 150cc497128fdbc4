/*
 * Shows the user's shipped prizes as a paged, pull-to-refresh list that opens a detail screen on
 * tap. Page 1 is fetched through HttpRequest.getDollsDeliver into mRefreshCallback on start, on
 * becoming visible again, and on pull-down. Pull-up fetches the next page into mLoadMoreCallback,
 * which appends it. mPage is shared by the listeners and both callbacks, and the adapter exists
 * only after the first refresh response with a non-empty body.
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
import com.syvivel.wawaji.adapter.WaWaSendAdapter;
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

public class WaWaSendFragmment extends AbsFragment implements OnItemClickListener<WaWaOrderBean> {

    private RecyclerView mRecyclerView;
    private WaWaSendAdapter mAdapter;
    private View mNoData;
    private TextView mNoDataText;
    private View mLoadFailure;
    /**
     * 1-based page number. Refresh resets it to 1 and load-more raises it before the request and
     * lowers it back on an empty page or a failure.
     */
    private int mPage = 1;
    private View mLoading;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wawa_list_2;
    }

    /**
     * Binds the views and wires the refresh layout; it sends no request itself, since the first
     * load comes from onStart.
     */
    @Override
    protected void initView2() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mNoData = rootView.findViewById(R.id.no_data);
        mNoDataText = (TextView) rootView.findViewById(R.id.no_data_text);
        mNoDataText.setText(R.string.no_data_wawa_send);
        mLoadFailure = rootView.findViewById(R.id.load_failure);

        mLoading = rootView.findViewById(R.id.loading);
        final RefreshLayout mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        mRefreshLayout.setRefreshHeader(new WaveSwipeHeader(getActivity())).setPrimaryColors(getResources().getColor(R.color.color_71dfff));
        mRefreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));//设置 Footer 为球脉冲
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Closes the header at once, not when the response arrives.
                refreshlayout.finishRefresh(true);//传入false表示刷新失败
                mPage = 1;
                HttpRequest.getDollsDeliver(mPage, mRefreshCallback);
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
                HttpRequest.getDollsDeliver(mPage, mLoadMoreCallback);
            }
        });

    }

    /**
     * Each start restarts at page 1 and replaces the adapter's list.
     */
    @Override
    public void onStart() {
        super.onStart();
        mPage = 1;
        HttpRequest.getDollsDeliver(mPage, mRefreshCallback);
    }


    private MyCallBack mRefreshCallback = new MyCallBack() {

        @Override
        public void no(String msg) {
            super.no(msg);

            // On failure the list is emptied, the no-data view hidden and the failure view shown.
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

            L.e("WaWaSendFragment", "json=" + json);
            // Any response hides the failure view that an earlier failure may have shown.
            mLoadFailure.setVisibility(View.GONE);

            // An empty body leaves the list unchanged, apart from the toast.
            if (!TextUtils.isEmpty(json)) {
                List<WaWaOrderBean> list = JSON.parseArray(json, WaWaOrderBean.class);
                int length = list.size();
                // The no-data view is shown for an empty page and hidden otherwise, and is changed
                // only when its state differs.
                if (length > 0) {
                    if (mNoData != null && mNoData.getVisibility() == View.VISIBLE) {
                        mNoData.setVisibility(View.GONE);
                    }
                } else {
                    if (mNoData != null && mNoData.getVisibility() == View.GONE) {
                        mNoData.setVisibility(View.VISIBLE);
                    }
                }
                // The first non-empty body builds the adapter and registers this fragment for
                // taps; later refreshes replace the whole list.
                if (mAdapter == null) {
                    mAdapter = new WaWaSendAdapter(getActivity(), list);
                    mAdapter.setOnItemClickListener(WaWaSendFragmment.this);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mAdapter.setList(list);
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
            L.e("WaWaSendFragment", "json=" + json);
//更新数据
            if (!TextUtils.isEmpty(json)) {
                // A non-empty page is appended; without an adapter the page is dropped while mPage
                // stays raised.
                List<WaWaOrderBean> list = JSON.parseArray(json, WaWaOrderBean.class);
                int length = list.size();
                if (length > 0) {
                    if (mAdapter != null) {
                        mAdapter.insertList(list);
                    }
                } else {
                    ToastUtil.show(WordUtil.getString(R.string.no_more_data));
                    // An empty page lowers mPage so the next pull asks for the same number again:
                    // if page 4 comes back empty, mPage returns to 3 and the next pull requests 4.
                    mPage--;
                }
            } else {
                ToastUtil.show("");
            }
        }
    };

    /**
     * Reloads page 1 whenever the fragment is shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            mPage = 1;
            HttpRequest.getDollsDeliver(mPage, mRefreshCallback);
        }
    }

    /**
     * Opens the same detail screen as the deposit list, taking the extras from the tapped bean and
     * turning each into a string by concatenating it with "".
     */
    @Override
    public void onItemClick(WaWaOrderBean bean, int position) {
        Intent intent = new Intent(context, WaWaSaveDetailActivity.class);
        intent.putExtra("is_coupon", bean.getIs_coupons() + "");
        intent.putExtra("goods_id", bean.getGoods_id() + "");
        intent.putExtra("id", bean.getId() + "");
        intent.putExtra("URL", "123");
        startActivity(intent);
    }
}
