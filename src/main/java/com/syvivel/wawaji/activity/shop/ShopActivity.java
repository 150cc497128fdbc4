/*
 * Points-mall home screen: init wires the views first and then requests the home data, so every
 * view the callback touches already exists. A single homeShop response fills three areas: the
 * banner from the banner array, the user's score, and a two-column product grid from list.data.
 * Tapping a banner slide opens WebActivity with that slide's link. The tiles layout1 to layout4
 * all open ShopTypeListActivity, buy_record opens ShopCodeListActivity, and my_reward opens
 * WaWaOrderActivity on its ALL tab. onStart repeats the request on each start but reads only the
 * score from it, so the balance shown is refreshed whenever the screen comes back.
 */
package com.syvivel.wawaji.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.main.AbsActivity;
import com.syvivel.wawaji.activity.main.WebActivity;
import com.syvivel.wawaji.activity.wawaView.WaWaOrderActivity;
import com.syvivel.wawaji.bean.ShopBean;
import com.syvivel.wawaji.bean.SliderBean;
import com.syvivel.wawaji.glide.ImgLoader;
import com.syvivel.wawaji.http.HttpRequest;
import com.syvivel.wawaji.http.JsonUtil;
import com.syvivel.wawaji.http.MyCallBack;
import com.syvivel.wawaji.utils.L;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

/**
 * 积分商城
 * */
public class ShopActivity extends AbsActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;

    /**
     * Kept as a field because the banner's click listener looks up the tapped slide by its
     * position in this list.
     */
    List<SliderBean> sliderList;
    private Banner mBanner;

    public static void intent(Context c) {
        c.startActivity(new Intent(c, ShopActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop;
    }

    @Override
    protected void init() {
        // initView must run before initData, because the response callback writes to mBanner,
        // scoreView and mRecyclerView, which are only assigned in initView.
        initView();
        initData();
    }

    public void initData() {
        HttpRequest.homeShop(new MyCallBack() {
            @Override
            public void ok(String response) {
                JSONObject object = JSON.parseObject(response);

                L.e("积分商城首页-->"+response);
                // The field is replaced before setImages, so clicks on the new slides index the
                // same list the banner is showing.
                sliderList = JSON.parseArray(object.getString("banner"), SliderBean.class);
                mBanner.setImages(sliderList);
                mBanner.start();

                // The score sits inside the user object, so the text of user is read out first and
                // then queried for its score key.
                String score = JsonUtil.getString(object.getString("user"), "score");
                scoreView.setText(score + "");
                List<ShopBean> list = JSON.parseArray(JsonUtil.getString(object.getString("list"), "data"), ShopBean.class);
                // With an empty list no adapter is set and the grid stays blank.
                if (list.size() > 0) {
                    ShopAdapter adapter = new ShopAdapter(mContext, list);
                    mRecyclerView.setAdapter(adapter);
                    adapter.setList(list);
                }

            }
        });
    }


    public void initView() {
        mBanner = (Banner) findViewById(R.id.banner);
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // The banner hands back each element that was passed to setImages, and those are
                // SliderBean objects, so the cast holds. The picture URL comes from the bean, and
                // the placeholder shows until it loads.
                SliderBean sb = (SliderBean) path;
                ImgLoader.display(sb.getSlide_pic(), imageView, R.mipmap.bg_home_placeholder2);
            }
        });
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Only real links open. A null URL, an empty one, or the literal text "null"
                // leaves the tap ignored.
                if (sliderList.get(position).getSlide_url() != null && !sliderList.get(position).getSlide_url().equals("") && !sliderList.get(position).getSlide_url().equals("null")) {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("url", sliderList.get(position).getSlide_url());
                    mContext.startActivity(intent);
                }
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // Two columns, laid out vertically. ShopAdapter relies on this count when it gives only
        // positions 0 and 1, the first row, a top margin.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2, LinearLayoutManager.VERTICAL, false));
        findViewById(R.id.layout1).setOnClickListener(this);
        findViewById(R.id.layout2).setOnClickListener(this);
        findViewById(R.id.layout3).setOnClickListener(this);
        findViewById(R.id.layout4).setOnClickListener(this);
        findViewById(R.id.my_reward).setOnClickListener(this);
        findViewById(R.id.buy_record).setOnClickListener(this);
        scoreView = (TextView) findViewById(R.id.tv_score);
    }

    TextView scoreView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // All four tiles fall through to the same screen, which is opened without arguments.
            case R.id.layout1:
            case R.id.layout2:
            case R.id.layout3:
            case R.id.layout4:
                ShopTypeListActivity.intent(this);
                break;
            case R.id.buy_record:
                ShopCodeListActivity.intent(this);
                break;
            case R.id.my_reward:
                WaWaOrderActivity.intent(this, WaWaOrderActivity.ALL);
                break;

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fires on every start, the first one included, so on launch this request runs alongside
        // the one from init. Only the score is taken from this response, and the banner and grid
        // are left as they are.
        HttpRequest.homeShop(new MyCallBack() {
            @Override
            public void ok(String response) {
                String score = JsonUtil.getString(JSON.parseObject(response).getString("user"), "score");
                scoreView.setText(score + "");
            }
        });
    }
}
