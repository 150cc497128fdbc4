/*
 * Record screen with three tabs whose lists come from three endpoints: getScoresObtain,
 * getScoresBuyToy and getScoresExchange. The status string is the shared switch: onClick sets it,
 * and the refresh listener, the load-more listener and both callbacks read it to choose the
 * request and the response shape. Every page-1 load (first load, tab click or pull-down) resets
 * mPage to 1 and answers through mRefreshCallback, which replaces the ListView's adapter with a
 * new ShopCodeAdapter. A pull-up sends the next page to mLoadMoreCallback, which appends it to the
 * current adapter. isDate shows the no_data view for an empty list and hides it otherwise.
 */
package com.syvivel.wawaji.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.main.AbsActivity;
import com.syvivel.wawaji.adapter.ShopCodeAdapter;
import com.syvivel.wawaji.http.HttpRequest;
import com.syvivel.wawaji.http.JsonUtil;
import com.syvivel.wawaji.http.MyCallBack;
import com.syvivel.wawaji.utils.L;
import com.syvivel.wawaji.utils.ToastUtil;
import com.syvivel.wawaji.utils.WordUtil;
import com.syvivel.wawaji.view.MyRadioButton;
import com.scwang.smartrefresh.header.WaveSwipeHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ShopCodeListActivity extends AbsActivity implements View.OnClickListener {

    int tabType = 1;//当前状态 1全部 2寄存中 3待发货
    /**
     * Selects both the endpoint and the parsing path. It must hold one of the three values
     * compared below; with any other value, refresh and load-more send no request. It starts on
     * the value that init loads first and that the wawa_all tab maps to.
     */
    private String status = "积分获取";//状态

    /**
     * Holds the list from the most recent page-1 load. Load-more does not replace it, so the
     * isDate call after a load-more still judges by this list.
     */
    private List<CodeBean> myList = new ArrayList<>();
    ListView codeListView;

    public static void intent(Context context) {
        context.startActivity(new Intent(context, ShopCodeListActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopcodelist;
    }

    @Override
    protected void init() {
        codeListView = (ListView) findViewById(R.id.lv_code);
        mNoData = findViewById(R.id.no_data);

        allRb = (MyRadioButton) findViewById(R.id.wawa_all);
        jicunRb = (MyRadioButton) findViewById(R.id.wawa_jicunzhong);
        fahuoRb = (MyRadioButton) findViewById(R.id.wawa_daifahuo);
        allRb.setOnClickListener(this);
        jicunRb.setOnClickListener(this);
        fahuoRb.setOnClickListener(this);


        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new WaveSwipeHeader(this)).setPrimaryColors(getResources().getColor(R.color.color_71dfff));
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        // Pull-down restarts at page 1 for the current status. This three-way choice mirrors the
        // one in onLoadMore and in onClick, and all three must use the same status values.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPage = 1;
                // The header is closed at once, before the request is sent, so the spinner does
                // not wait for the response.
                refreshLayout.finishRefresh(true);

                if (status.equals("积分获取")) {
                    HttpRequest.getScoresObtain(mPage, mRefreshCallback);
                } else if (status.equals("积分兑换")) {
                    HttpRequest.getScoresExchange(mPage, mRefreshCallback);
                } else if (status.equals("积分购买")) {
                    HttpRequest.getScoresBuyToy(mPage, mRefreshCallback);
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Closes the footer after a one-second delay, whether or not the page has arrived.
                refreshLayout.finishLoadMore(1000);
                // Incremented before the request. If the page comes back empty or fails,
                // mLoadMoreCallback steps it back. For example, if page 3 is empty the page
                // returns to 2, and the next pull asks for 3 again.
                mPage++;
                L.e("mPage-->" + mPage);
                if (status.equals("积分获取")) {
                    HttpRequest.getScoresObtain(mPage, mLoadMoreCallback);
                } else if (status.equals("积分兑换")) {
                    HttpRequest.getScoresExchange(mPage, mLoadMoreCallback);
                } else if (status.equals("积分购买")) {
                    HttpRequest.getScoresBuyToy(mPage, mLoadMoreCallback);
                }

            }
        });
        // The first load is the obtain list, matching the starting value of status.
        getScoresObtain();
    }

    /**
     * Each of these three loaders resets paging and requests page 1 of one list. The caller must
     * set status first, because mRefreshCallback picks its parsing path from status when the
     * answer arrives.
     */
    public void getScoresBuyToy() {
        mPage = 1;
        HttpRequest.getScoresBuyToy(mPage, mRefreshCallback);
    }

    public void getScoresExchange() {
        mPage = 1;
        HttpRequest.getScoresExchange(mPage, mRefreshCallback);
    }

    public void getScoresObtain() {
        mPage = 1;
        HttpRequest.getScoresObtain(mPage, mRefreshCallback);
    }

    private MyRadioButton allRb;
    private MyRadioButton jicunRb;
    private MyRadioButton fahuoRb;
    /**
     * Page number for the current tab. Every page-1 load sets it to 1, and load-more moves it
     * forward.
     */
    private int mPage;
    private View mNoData;
    private ShopCodeAdapter mAdapter;


    /**
     * Order matters: all three buttons are first reset to the light colour and background, and
     * then the chosen one is highlighted, so only it shows as selected.
     */
    private void clickRb(MyRadioButton rb) {
        allRb.setTextColor(getResources().getColor(R.color.color_5d6fb7));
        allRb.setBackgroundResource(R.mipmap.wawa_select_lan);
        jicunRb.setTextColor(getResources().getColor(R.color.color_5d6fb7));
        jicunRb.setBackgroundResource(R.mipmap.wawa_select_lan);
        fahuoRb.setTextColor(getResources().getColor(R.color.color_5d6fb7));
        fahuoRb.setBackgroundResource(R.mipmap.wawa_select_lan);

        rb.setTextColor(getResources().getColor(R.color.color_2c44a4));
        rb.setBackgroundResource(R.mipmap.wawa_select_shenlan);
    }

    @Override
    public void onClick(View v) {
        // Each case sets status before sending the request, because the shared callbacks read
        // status when the response comes back. The tabs map as follows: wawa_all to obtain,
        // wawa_jicunzhong to buy, and wawa_daifahuo to exchange.
        switch (v.getId()) {
            case R.id.wawa_all:
                tabType = 1;
                status = "积分获取";
                getScoresObtain();
                clickRb(allRb);
                break;
            case R.id.wawa_jicunzhong:
                tabType = 2;
                status = "积分购买";
                getScoresBuyToy();
                clickRb(jicunRb);
                break;
            case R.id.wawa_daifahuo:
                tabType = 3;
                status = "积分兑换";
                getScoresExchange();
                clickRb(fahuoRb);
                break;
        }
    }


    private MyCallBack mRefreshCallback = new MyCallBack() {
        @Override
        public void no(String msg) {
            super.no(msg);
            // mAdapter is null until the first successful page-1 load, hence the check.
            if (mAdapter != null) {
                mAdapter.clearData();
            }
            if (mNoData != null && mNoData.getVisibility() == View.VISIBLE) {
                mNoData.setVisibility(View.GONE);
            }

        }

        @Override
        public void ok(String data) {
            // A blank body goes to the else branch. It only shows the no_data view and leaves the
            // current adapter as it is.
            if (!TextUtils.isEmpty(data)) {
                JSON.parseObject(data);
                if (status.equals("积分获取")) {
                    L.e("积分获取-->"+data);
                }else if(status.equals("积分兑换")){
                    L.e("积分兑换-->"+data);
                }else if(status.equals("积分购买")){
                    L.e("积分购买-->"+data);
                }
                // Exchange responses nest the records under list and then data, while the other
                // two put them directly under data. For exchange, the text of list is read first
                // and its data array is then taken from it.
                if (status.equals("积分兑换")) {
                    String listData = JsonUtil.getString(JsonUtil.getString(data, "list"), "data");
                    L.e("getScoresBuyToy data=" + listData);
                    myList = JsonUtil.toList(listData, CodeBean.class);

                    isDate(myList);
                    // A new adapter is built for every page-1 load, so a tab switch or pull-down
                    // replaces all rows instead of appending to them.
                    mAdapter = new ShopCodeAdapter(ShopCodeListActivity.this, myList);
                    codeListView.setAdapter(mAdapter);
                } else {
                    String listData = JsonUtil.getString(data, "data");
                    L.e("getScoresBuyToy data=" + listData);
                    myList = JsonUtil.toList(listData, CodeBean.class);

                    isDate(myList);
                    mAdapter = new ShopCodeAdapter(ShopCodeListActivity.this, myList);
                    codeListView.setAdapter(mAdapter);
                }

            } else {
                if (mNoData != null && mNoData.getVisibility() == View.GONE) {
                    mNoData.setVisibility(View.VISIBLE);
                }
            }

        }

    };

    /**
     * Changes the placeholder only when its visibility differs from the wanted one, and does
     * nothing while mNoData is null.
     */
    private void isDate(List<CodeBean> myList) {
        if (myList.size() > 0) {
            if (mNoData != null && mNoData.getVisibility() == View.VISIBLE) {
                mNoData.setVisibility(View.GONE);
            }
        } else {
            if (mNoData != null && mNoData.getVisibility() == View.GONE) {
                mNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Load-more path: appends a page to the current adapter. An empty page shows a toast and rolls
     * mPage back, and so does a failed one.
     */
    private MyCallBack mLoadMoreCallback = new MyCallBack() {
        @Override
        public void no(String msg) {
            super.no(msg);
            mPage--;
        }

        @Override
        public void ok(String data) {
            if (!TextUtils.isEmpty(data)) {
                JSON.parseObject(data);
                if (status.equals("积分获取")) {
                    L.e("积分获取-->"+data);
                }else if(status.equals("积分兑换")){
                    L.e("积分兑换-->"+data);
                }else if(status.equals("积分购买")){
                    L.e("积分购买-->"+data);
                }
                // As in the refresh path, the exchange tab's records are nested under list.data.
                String listData = status.equals("积分兑换") ? JsonUtil.getString(JsonUtil.getString(data, "list"), "data") : JsonUtil.getString(data, "data");
                L.e("getScoresBuyToy data=" + listData);
                List<CodeBean> list = JsonUtil.toList(listData, CodeBean.class);
                // Pages are appended only to an adapter built by an earlier page-1 load.
                if (list.size() > 0) {
                    if (mAdapter != null) {
                        mAdapter.insertList(list);
                    }
                } else {
                    ToastUtil.show(WordUtil.getString(R.string.no_more_data));
                    mPage--;
                }
                // Judged on myList, the list from the last page-1 load, not on the page just
                // received.
                isDate(myList);
                // Asks the ListView to redraw after the append.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }

            } else {
                // A blank body only shows the no-more-data toast.
                ToastUtil.show(WordUtil.getString(R.string.no_more_data));
            }

        }
    };

    /**
     * Row type for all three record lists. JsonUtil.toList builds these objects from the response
     * and ShopCodeAdapter displays them. Its members are plain getters and setters for the record
     * fields.
     */
    public class CodeBean {

        private int id;
        private String addtime;
        private int uid;
        private String action;
        private String action_type;
        private int actionid;
        private int totalcoin;
        private int isdel;
        private String datetime;
        private Object updated_at;
        private Object deleted_at;
        private String roomname;
        private String toyname;
        private String iswin;
        private String type;
        private int num;
        private String nickname;
        private String goods_pic;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getAction_type() {
            return action_type;
        }

        public void setAction_type(String action_type) {
            this.action_type = action_type;
        }

        public int getActionid() {
            return actionid;
        }

        public void setActionid(int actionid) {
            this.actionid = actionid;
        }

        public int getTotalcoin() {
            return totalcoin;
        }

        public void setTotalcoin(int totalcoin) {
            this.totalcoin = totalcoin;
        }

        public int getIsdel() {
            return isdel;
        }

        public void setIsdel(int isdel) {
            this.isdel = isdel;
        }

        public String getDatetime() {
            return datetime;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }

        public Object getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(Object updated_at) {
            this.updated_at = updated_at;
        }

        public Object getDeleted_at() {
            return deleted_at;
        }

        public void setDeleted_at(Object deleted_at) {
            this.deleted_at = deleted_at;
        }

        public String getRoomname() {
            return roomname;
        }

        public void setRoomname(String roomname) {
            this.roomname = roomname;
        }

        public String getToyname() {
            return toyname;
        }

        public void setToyname(String toyname) {
            this.toyname = toyname;
        }

        public String getIswin() {
            return iswin;
        }

        public void setIswin(String iswin) {
            this.iswin = iswin;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getGoods_pic() {
            return goods_pic;
        }

        public void setGoods_pic(String goods_pic) {
            this.goods_pic = goods_pic;
        }
    }

}
