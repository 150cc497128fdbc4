/*
 * Shows the user's exchanged dolls as a paged list from HttpRequest.getDollsExchange and lets them
 * delete entries. Page 1 is loaded on pull-to-refresh and each time the fragment is shown again.
 * Pull-up appends the next page, and mPage is shared between the two. A delete tap from the
 * adapter stores the bean and its row position, then opens WaWaDeleteFragment. On confirm,
 * mDelRunnable sends the delete request, and on success mDelCallback removes that row using the
 * stored position.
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
import com.syvivel.wawaji.adapter.WaWaChangedAdapter;
import com.syvivel.wawaji.bean.WaWaOrderBean;
import com.syvivel.wawaji.http.HttpRequest;
import com.syvivel.wawaji.http.MyCallBack;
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
 * 兑换列表
 */

public class WaWaChangeFragmment extends AbsFragment implements OnItemClickListener<WaWaOrderBean>
        , WaWaChangedAdapter.OnDeleteListener {

    private RecyclerView mRecyclerView;
    /**
     * Built on the first non-empty refresh reply. This fragment is registered as both its click
     * listener and its delete listener.
     */
    private WaWaChangedAdapter mAdapter;
    private View mNoData;
    private View mLoadFailure;
    private View mLoading;
    private TextView mNoDataText;
    /**
     * Server page index, starting at 1. Refresh and re-show reset it to 1, load-more increments
     * it, and an empty or failed load-more reply steps it back.
     */
    private int mPage = 1;
    /**
     * Holds the one delete waiting for confirmation. A newer onDelete overwrites it.
     */
    private WaWaOrderBean mDelWaWaBean;
    /**
     * Row index captured at tap time and used to remove that row once the server accepts the
     * delete.
     */
    private int mDelPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wawa_list;
    }

    @Override
    protected void initView2() {
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mNoData = rootView.findViewById(R.id.no_data);
        mNoDataText = rootView.findViewById(R.id.no_data_text);
        // Fills the shared empty-state text with this screen's message.
        mNoDataText.setText(R.string.no_data_wawa_change);
        mLoadFailure = rootView.findViewById(R.id.load_failure);
        mLoading = rootView.findViewById(R.id.loading);
        RefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
        //设置 Header 为 河流 样式
        refreshLayout.setRefreshHeader(new WaveSwipeHeader(getActivity())).setPrimaryColors(getResources().getColor(R.color.color_71dfff));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Closes the header straight away. The list updates later, in mRefreshCallback.
                refreshLayout.finishRefresh(true);
                mPage = 1;
                HttpRequest.getDollsExchange(mPage, mRefreshCallback);

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Closes the footer after 1000 ms, whether or not the reply has arrived.
                refreshLayout.finishLoadMore(1000);
                mPage++;
                HttpRequest.getDollsExchange(mPage, mLoadMoreCallback);

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Fires only on becoming visible, and then reloads from page 1.
        if (!hidden) {
            mPage = 1;
            HttpRequest.getDollsExchange(mPage, mRefreshCallback);

        }
    }

    /**
     * Replaces the whole list with page 1 and shows the empty-state view when that page has no
     * rows.
     */
    private MyCallBack mRefreshCallback = new MyCallBack() {
        @Override
        public void ok(String json) {
            mLoadFailure.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(json)) {
                List<WaWaOrderBean> list = JSON.parseArray(json, WaWaOrderBean.class);
                if (list.size() > 0) {
                    if (mNoData != null && mNoData.getVisibility() == View.VISIBLE) {
                        mNoData.setVisibility(View.GONE);
                    }
                } else {
                    if (mNoData != null && mNoData.getVisibility() == View.GONE) {
                        mNoData.setVisibility(View.VISIBLE);
                    }
                }
                // The first reply builds the adapter and wires both listeners. Later replies only
                // replace its list.
                if (mAdapter == null) {
                    mAdapter = new WaWaChangedAdapter(context, list);
                    mAdapter.setOnItemClickListener(WaWaChangeFragmment.this);
                    mAdapter.setOnDeleteListener(WaWaChangeFragmment.this);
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
            // On failure, existing rows are cleared and the empty-state view is hidden, so only
            // the failure view is visible.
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
     * Appends the next page. On an empty page or a failure mPage is stepped back, for example
     * from 4 to 3, so the next pull requests page 4 again.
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
            if (!TextUtils.isEmpty(json)) {
                List<WaWaOrderBean> list = JSON.parseArray(json, WaWaOrderBean.class);
                if (list.size() > 0) {
                    // Appending needs the adapter that a successful refresh creates.
                    if (mAdapter != null) {
                        mAdapter.insertList(list);
                    }
                } else {
                    ToastUtil.show(WordUtil.getString(R.string.no_more_data));
                    mPage--;
                }
            } else {
                //后台数据显示出错的时候
                ToastUtil.show("");
            }
        }
    };

    @Override
    public void onItemClick(WaWaOrderBean bean, int position) {
        // Sends the same three id extras as the all-dolls list, plus a URL extra with a fixed
        // value.
        Intent intent = new Intent(context, WaWaSaveDetailActivity.class);
        intent.putExtra("is_coupon", bean.getIs_coupons() + "");
        intent.putExtra("goods_id", bean.getGoods_id() + "");
        intent.putExtra("id", bean.getId() + "");
        intent.putExtra("URL","123");
        startActivity(intent);
    }

    @Override
    public void onDelete(WaWaOrderBean bean, int position) {
        mDelWaWaBean = bean;
        mDelPosition = position;
        WaWaDeleteFragment fragment = new WaWaDeleteFragment();
        fragment.show(getActivity().getSupportFragmentManager(), "WaWaDeleteFragment");
        fragment.setConfirmCallback(mDelRunnable);
    }

    /**
     * Runs only after the user confirms. It sends the stored bean's id as a string, so an id of 42
     * is sent as "42".
     */
    private Runnable mDelRunnable = new Runnable() {
        @Override
        public void run() {
            HttpRequest.delDollsExchange(mDelWaWaBean.getId() + "", mDelCallback);

        }
    };

    /**
     * The reply body is not read, since success alone triggers removal. A failure goes to
     * MyCallBack's default handling and leaves the row in place.
     */
    private MyCallBack mDelCallback = new MyCallBack() {
        @Override
        public void ok(String json) {
            ToastUtil.show(WordUtil.getString(R.string.delete_success));
            if (mAdapter != null) {
                mAdapter.deleteItem(mDelPosition);
            }
        }
    };
}
