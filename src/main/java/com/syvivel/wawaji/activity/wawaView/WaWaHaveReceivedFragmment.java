/*
 * Shows the user's received orders as a paged list fetched with HttpRequest.getDollsReceipt, whose
 * JSON array body is parsed into WaWaOrderBean rows. Two callbacks share mPage and mAdapter:
 * mRefreshCallback replaces the list and drives the no-data and failure views, while
 * mLoadMoreCallback appends to it. initView2 requests nothing, so the first page arrives when the
 * fragment is shown through onHiddenChanged or when the user pulls to refresh. The first
 * successful refresh creates the adapter, and later loads reuse it. Tapping a row opens
 * WaWaDetailActivity for that order.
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
import com.syvivel.wawaji.adapter.WaWaHaveReceiveAdapter;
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
 * 娃娃Fragment 已收货
 */
public class WaWaHaveReceivedFragmment extends AbsFragment implements OnItemClickListener<WaWaOrderBean> {


    private RecyclerView mRecyclerView;
    private WaWaHaveReceiveAdapter mAdapter;
    private WaWaOrderBean mDelWaWaBean;
    private int mDelPosition;
    private View mNoData;
    private View mLoading;
    private View mLoadFailure;
    private TextView mNoDataText;
    /**
     * 1-based page index. A refresh resets it to 1 and a load-more raises it first. An empty or
     * failed page then rolls it back, so page 3 coming back empty leaves 2, and the next pull asks
     * for 3 again.
     */
    private int mPage=1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wawa_list;
    }

    @Override
    protected void initView2(){
        mRecyclerView= (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // The RecyclerView's own size does not depend on its rows, so row changes need not
        // relayout the view itself.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
        mNoData=rootView.findViewById(R.id.no_data);
        mNoDataText= (TextView) rootView.findViewById(R.id.no_data_text);
        mNoDataText.setText(R.string.no_data_wawa_received);

        mLoadFailure = rootView.findViewById(R.id.load_failure);
        mLoading = rootView.findViewById(R.id.loading);
        RefreshLayout refreshLayout = (RefreshLayout)rootView.findViewById(R.id.refreshLayout);
        // The wave header handles pull-to-refresh and the ball footer handles load-more, both on
        // the same layout.
        refreshLayout.setRefreshHeader(new WaveSwipeHeader(getActivity()))
                .setPrimaryColors(getResources().getColor(R.color.color_71dfff) );
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //加载成功
                refreshlayout.finishRefresh(true);
                mPage = 1;
                // The header was closed just above, before any reply arrives, so the result shows
                // only through the list and the status views.
                HttpRequest.getDollsReceipt(mPage,mRefreshCallback);

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Closes the footer after one second, whatever the request returns.
                refreshlayout.finishLoadMore(1000);
                mPage++;
                HttpRequest.getDollsReceipt(mPage,mLoadMoreCallback);

            }

        });

    }

    private MyCallBack mRefreshCallback=new MyCallBack() {
        @Override
        public void no(String s) {
            super.no(s);
            // On failure the shown rows are cleared, the no-data view hidden and the failure view
            // shown.
            if (mAdapter!=null){
                mAdapter.clearData();
            }
            if (mNoData!=null && mNoData.getVisibility()==View.VISIBLE) {
                mNoData.setVisibility(View.GONE);
            }
            mLoadFailure.setVisibility(View.VISIBLE);
        }

        @Override
        public void ok(String json) {
            L.e("WaWaReceivedFragmment","json="+json);
            mLoadFailure.setVisibility(View.GONE);
            // An empty body only shows an empty-text toast. The rows stay as they were, and the
            // failure view is already hidden.
            if(!TextUtils.isEmpty(json)){
                List<WaWaOrderBean> list= JSON.parseArray(json, WaWaOrderBean.class);
                // A non-empty page hides the no-data view and an empty one shows it. A body of
                // "[]" therefore shows no-data, and the empty list below clears the rows.
                if (list.size()>0){
                    if (mNoData!=null && mNoData.getVisibility()==View.VISIBLE) {
                        mNoData.setVisibility(View.GONE);
                    }
                }else{
                    if (mNoData!=null && mNoData.getVisibility()==View.GONE) {
                        mNoData.setVisibility(View.VISIBLE);
                    }
                }
                // The first success builds the adapter and registers this fragment for row clicks.
                // Later refreshes swap the whole list into the same adapter.
                if (mAdapter==null){
                    mAdapter=new WaWaHaveReceiveAdapter(getActivity(),list);
                    mAdapter.setOnItemClickListener(WaWaHaveReceivedFragmment.this);
                    mRecyclerView.setAdapter(mAdapter);
                }else{
                    mAdapter.setList(list);
                }
            }else{
                ToastUtil.show("");
            }
        }
    };

    private MyCallBack mLoadMoreCallback=new MyCallBack() {
        @Override
        public void no(String msg) {
            super.no(msg);
            // Undoes the increment from onLoadMore, so the next pull asks for the failed page again.
            mPage--;
        }

        @Override
        public void ok(String json) {
            if(!TextUtils.isEmpty(json)){
                List<WaWaOrderBean> list= JSON.parseArray(json, WaWaOrderBean.class);
                if (list.size() > 0) {
                    // Rows arriving before any refresh has created the adapter are not shown,
                    // while mPage keeps its increment.
                    if (mAdapter != null) {
                        mAdapter.insertList(list);
                    }
                }else{
                    // An empty page tells the user the list has ended.
                    ToastUtil.show(WordUtil.getString(R.string.no_more_data));
                    mPage--;
                }
            }else{
                ToastUtil.show("");
            }
        }
    };

    @Override
    public void onItemClick(WaWaOrderBean bean, int position) {
        // goods_price is added only when present, so the detail screen gets no such extra for an
        // order without a price. The id is always sent.
        Intent intent=new Intent(context, WaWaDetailActivity.class);
        if (bean.getGoods_price()!=null){
            intent.putExtra("goods_price",bean.getGoods_price());
        }
        intent.putExtra("id",bean.getId());
        L.e("WaWaHaveReceived","bean.getGoods_price()="+ bean.getGoods_price());
        startActivity(intent);
    }


    /**
     * The parent switches children with show/hide, so this runs on each visibility change. Each
     * time the fragment becomes visible, the list restarts from page 1 through the refresh
     * callback, so paging does not survive hiding.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden){
            mPage=1;
            HttpRequest.getDollsReceipt(mPage,mRefreshCallback);
        }
    }
}
