/*
 * Shows the home screen: a slider banner, a two-column grid of items fetched page by page,
 * category tabs, the user's coin and score, and a marquee of real-time messages pushed by a
 * socket. initView2 wires the views first, then initData fires three requests: page 1 of tab 0,
 * the tab list and the user info. Selecting a tab or pulling to refresh resets mPage to 1 and goes
 * through mRefreshCallback, which replaces the grid; loading more advances mPage and goes through
 * mLoadMoreCallback, which appends. mPage and currentTabId are shared by all these paths, so each
 * request asks for the tab last selected.
 */
package com.syvivel.wawaji.activity.homeView;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.charge.ChargeActivity;
import com.syvivel.wawaji.activity.main.AbsFragment;
import com.syvivel.wawaji.activity.main.WebActivity;
import com.syvivel.wawaji.activity.wawaRoom.socket.XMZZSocket;
import com.syvivel.wawaji.base.App;
import com.syvivel.wawaji.bean.LiveShopBean;
import com.syvivel.wawaji.bean.RealTimeBean;
import com.syvivel.wawaji.bean.SliderBean;
import com.syvivel.wawaji.bean.TabBean;
import com.syvivel.wawaji.bean.UserBean;
import com.syvivel.wawaji.glide.ImgLoader;
import com.syvivel.wawaji.http.HttpRequest;
import com.syvivel.wawaji.http.JsonUtil;
import com.syvivel.wawaji.http.MyCallBack;
import com.syvivel.wawaji.utils.ComplexViewMF;
import com.syvivel.wawaji.utils.L;
import com.syvivel.wawaji.utils.SharedPreferencesUtil;
import com.syvivel.wawaji.utils.ToastUtil;
import com.syvivel.wawaji.utils.WordUtil;
import com.gongwen.marqueen.MarqueeView;
import com.scwang.smartrefresh.header.WaveSwipeHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

/**
 * 首页根布局
 */

public class HomeFragment extends AbsFragment implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private HomeAdapter mAdapter;
    private View mNoData;
    private View mLoadFailure;
    private TextView mNoDataText;
    private Banner mBanner;
    /**
     * Slides last given to the banner; the click listener indexes into this list by banner
     * position, so it must stay in step with the images passed to mBanner.
     */
    private List<SliderBean> mSliderList;
    /**
     * Page number of the last page requested, starting at 1 for a fresh load.
     */
    private int mPage;
    /**
     * Id of the selected category; it is 0 until a tab is selected, and 0 is the id initData
     * requests first.
     */
    int currentTabId = 0;
    private TextView tvCion, tvJifen;
    private MarqueeView marqueeView;

    private TabLayout tableLayout;

    private void initView() {
        tvCion = (TextView) rootView.findViewById(R.id.tv_cion);
        tvJifen = (TextView) rootView.findViewById(R.id.tv_jifen);
        mBanner = rootView.findViewById(R.id.banner);
        marqueeView = rootView.findViewById(R.id.marqueeView);

        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // The banner is handed SliderBean objects rather than URLs, so each path is cast
                // back to read its picture.
                ImgLoader.display(((SliderBean) path).getSlide_pic(), imageView, R.mipmap.bg_home_placeholder2);
            }
        });
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Slides whose URL is null, empty or the literal text "null" do nothing when
                // clicked.
                if (mSliderList.get(position).getSlide_url() == null
                        || mSliderList.get(position).getSlide_url().equals("")
                        || mSliderList.get(position).getSlide_url().equals("null")) {
                    return;
                }
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", mSliderList.get(position).getSlide_url());
                context.startActivity(intent);
            }
        });
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // Two columns, scrolling vertically.
        GridLayoutManager manager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mNoData = rootView.findViewById(R.id.no_data);
        mNoDataText = (TextView) rootView.findViewById(R.id.no_data_text);
        mNoDataText.setText(R.string.no_data);
        mLoadFailure = rootView.findViewById(R.id.load_failure);
        rootView.findViewById(R.id.ll_charge).setOnClickListener(this);

        tableLayout = (TabLayout) rootView.findViewById(R.id.home_tab);
        //添加 Tab 选择监听
        tableLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mPage = 1;
                // Tags are set from TabBean ids in initData, so the tag's text must parse as an
                // int or this throws NumberFormatException.
                currentTabId = Integer.parseInt(tab.getTag().toString());
                String uid = SharedPreferencesUtil.getInstance().readUid();
                // A newly selected tab starts again at page 1 and goes through the refresh
                // callback, so the grid is replaced, not appended to.
                HttpRequest.getHot(mPage, currentTabId, uid, mRefreshCallback);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        //刷新控件
        final RefreshLayout layout = rootView.findViewById(R.id.refreshLayout);
        //设置头
        layout.setRefreshHeader(new WaveSwipeHeader(getActivity())).
                setPrimaryColors(getResources().getColor(R.color.color_71dfff));
        layout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));
        layout.setEnableAutoLoadMore(false);
        layout.setEnableOverScrollBounce(false);
        layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPage = 1;
                // The spinner is closed at once rather than when the response arrives; the reload
                // itself finishes later through mRefreshCallback.
                refreshLayout.finishRefresh(true);
                String uid = SharedPreferencesUtil.getInstance().readUid();
                HttpRequest.getHot(1, currentTabId, uid, mRefreshCallback);

            }
        });
        layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Closes the footer after 1000 ms whatever the request's outcome.
                refreshLayout.finishLoadMore(1000);
                // The page is advanced before the request is sent. For example, from page 1 a pull
                // makes it 2; if page 2 comes back with an empty list it is set back to 1, so the
                // next pull asks for page 2 again.
                mPage++;
                L.e("mPage-->" + mPage);
                String uid = SharedPreferencesUtil.getInstance().readUid();

                HttpRequest.getHot(mPage, currentTabId, uid, mLoadMoreCallback);
            }
        });
    }

    public void initData() {
        mPage = 1;
        currentTabId = 0;
        String uid = SharedPreferencesUtil.getInstance().readUid();

        // The grid is loaded for tab 0 before the tab list is known.
        HttpRequest.getHot(mPage, currentTabId, uid, mRefreshCallback);
        //获取tab
        HttpRequest.getTab(new MyCallBack() {
            @Override
            public void ok(String responseData) {
                List<TabBean> lst = JsonUtil.toList(responseData, TabBean.class);
                // Clearing first keeps repeated calls from duplicating tabs. Adding a tab to an
                // empty TabLayout selects it, so onTabSelected fires and requests page 1 for the
                // first tab's id.
                tableLayout.removeAllTabs();
                for (int i = 0; i < lst.size(); i++) {
                    TabBean tab = lst.get(i);
                    tableLayout.addTab(tableLayout.newTab().setText(tab.getName()).setTag(tab.getId()));
                }
            }
        });

        // 获取用户信息
        HttpRequest.getBaseUserInfo(new MyCallBack() {
            @Override
            public void ok(String responseData) {
                if (TextUtils.isEmpty(responseData)) {
                    return;
                }
                JSONObject object = JSON.parseObject(responseData);
                UserBean bean = JSON.toJavaObject(object, UserBean.class);
                // The raw JSON is stored and the parsed bean cached in App, where onStart and
                // onHiddenChanged read coin and score back.
                SharedPreferencesUtil.getInstance().saveUserInfo(responseData);
                App.getInstance().setUserBean(bean);
                tvCion.setText(bean.getCoin() + "");
                tvJifen.setText(bean.getScore() + "");
            }
        });
    }

    private MyCallBack mRefreshCallback = new MyCallBack() {
        @Override
        public void no(String msg) {
            super.no(msg);
            // On failure the grid is emptied and the failure view takes the place of the no-data
            // view.
            if (mAdapter != null) {
                mAdapter.clearData();
            }
            if (mNoData != null && mNoData.getVisibility() == View.VISIBLE) {
                mNoData.setVisibility(View.GONE);
            }
            if (mLoadFailure != null && mLoadFailure.getVisibility() == View.GONE) {
                mLoadFailure.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void ok(String responseData) {
            // An answer that comes after onDestroy has nowhere to show.
            if (mRecyclerView == null) {
                return;
            }

            if (mLoadFailure != null && mLoadFailure.getVisibility() == View.VISIBLE) {
                mLoadFailure.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(responseData)) {
                JSONObject object = JSON.parseObject(responseData);
                List<SliderBean> list = JSON.parseArray(object.getString("slide"), SliderBean.class);
                // The banner is only replaced when the response has slides; an empty slide list
                // leaves the previous images and mSliderList in place.
                if (list.size() > 0) {
                    mSliderList = JSON.parseArray(object.getString("slide"), SliderBean.class);
                    mBanner.setImages(mSliderList);
                    mBanner.start();
                }
                List<LiveShopBean> shopBeanLis = JsonUtil.toList(object.getString("list"), LiveShopBean.class);

                // The no-data view is shown exactly when this page's list is empty.
                if (shopBeanLis.size() > 0) {
                    if (mNoData != null && mNoData.getVisibility() == View.VISIBLE) {
                        mNoData.setVisibility(View.GONE);
                    }
                } else {
                    if (mNoData != null && mNoData.getVisibility() == View.GONE) {
                        mNoData.setVisibility(View.VISIBLE);
                    }
                }
                // The adapter is created on the first successful response and reused afterwards,
                // with setList replacing its contents; onDestroy nulls it so a recreated view gets
                // a new one.
                if (mAdapter == null) {
                    mAdapter = new HomeAdapter(context, shopBeanLis);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mAdapter.setList(shopBeanLis);
                }
            } else {
                if (mNoData != null && mNoData.getVisibility() == View.GONE) {
                    mNoData.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Handles later pages by appending to the existing adapter. A response that arrives before the
     * adapter exists is dropped. A failed page rolls the counter back, as an empty one does.
     */
    private MyCallBack mLoadMoreCallback = new MyCallBack() {
        @Override
        public void no(String msg) {
            super.no(msg);
            mPage--;
        }

        @Override
        public void ok(String responseData) {
            if (!TextUtils.isEmpty(responseData)) {
                JSONObject object = JSON.parseObject(responseData);
                List<LiveShopBean> shopBeanLis = JsonUtil.toList(object.getString("list"), LiveShopBean.class);
                if (shopBeanLis.size() > 0) {
                    if (mAdapter != null) {
                        mAdapter.insertList(shopBeanLis);
                    }
                } else {
                    ToastUtil.show(WordUtil.getString(R.string.no_more_data));
                    mPage--;
                }
            } else {
                // An empty response shows the same toast but leaves mPage advanced.
                ToastUtil.show(WordUtil.getString(R.string.no_more_data));
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Only the charge entry is registered with this listener, in initView.
        switch (v.getId()) {
            case R.id.ll_charge:
                startActivity(new Intent(context, ChargeActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the home callback so socket messages stop reaching this fragment's views.
        XMZZSocket.createSocket().setmHomeCallback(null);
        mAdapter = null;
        // mRefreshCallback.ok checks this for null to drop responses that arrive after
        // destruction.
        mRecyclerView = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView2() {
        // initView must run before initData, since the tab and user-info callbacks write to views
        // that initView looks up.
        initView();
        initData();
        XMZZSocket.createSocket().setmHomeCallback(new XMZZSocket.SocktHomeCallback() {
            @Override
            public void onHomeMsg(String message) {
                // Each pushed message builds a fresh factory from its list and restarts the
                // marquee with it.
                List<RealTimeBean> data = JsonUtil.toList(message, RealTimeBean.class);
                ComplexViewMF marqueeFactory = new ComplexViewMF(getActivity());
                marqueeFactory.setData(data);
                marqueeView.setInAndOutAnim(R.anim.in_top, R.anim.out_bottom);
                marqueeView.setMarqueeFactory(marqueeFactory);
                marqueeView.startFlipping();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, coin and score are read from the UserBean cached in App, which the
        // user-info request keeps updated.
        if (!hidden) {
            tvCion.setText(App.getInstance().getUserBean().getCoin() + "");
            tvJifen.setText(App.getInstance().getUserBean().getScore() + "");
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Flipping follows the fragment's visibility: started here and stopped in onStop.
        marqueeView.startFlipping();
        tvCion.setText(App.getInstance().getUserBean().getCoin() + "");
        tvJifen.setText(App.getInstance().getUserBean().getScore() + "");
    }

    @Override
    public void onStop() {
        super.onStop();
        marqueeView.stopFlipping();
    }
}
