/*
 * Builds the points-shop home screen from one homeShop response: a banner of slides, the user's
 * score and a two-column grid of goods. initView2 runs initView before initData, so every view the
 * response callback writes into has already been found. The slide list is kept in a field because
 * the banner's click listener maps a tapped position back into that same list. onStart requests
 * the same endpoint again but updates only the score. The tiles and buttons hand off to the
 * category list, the exchange-record list and the order list.
 */
package com.syvivel.wawaji.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.main.AbsFragment;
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

public class ShopFragment extends AbsFragment implements View.OnClickListener {
	private Banner mBanner;
	private RecyclerView mRecyclerView;
	List<SliderBean> sliderList;
	TextView scoreText;

	public void initData() {
		HttpRequest.homeShop(new MyCallBack() {
			@Override
			public void ok(String data) {
				JSONObject jsonObject = JSON.parseObject(data);
				L.e("积分商城首页-->" + data);
				// Stored in sliderList before setImages, so the banner's items and the click
				// handler's lookups both index the same list.
				sliderList = JSON.parseArray(jsonObject.getString("banner"), SliderBean.class);
				mBanner.setImages(sliderList);
				mBanner.start();

				String user = jsonObject.getString("user");
				String scode = JsonUtil.getString(user, "score");
				scoreText.setText(scode + "");

				String list = jsonObject.getString("list");
				List<ShopBean> beanList = JSON.parseArray(JsonUtil.getString(list, "data"), ShopBean.class);
				// The adapter is attached only when the response has goods. With an empty list the
				// grid keeps whatever adapter it had before, or none.
				if (beanList.size() > 0) {
					ShopAdapter adapter = new ShopAdapter(context, beanList);
					mRecyclerView.setAdapter(adapter);
					adapter.setList(beanList);
				}
			}
		});
	}

	public void initView() {
		mBanner = (Banner) rootView.findViewById(R.id.banner);
		mBanner.setImageLoader(new ImageLoader() {
			@Override
			public void displayImage(Context context, Object path, ImageView imageView) {
				// The banner hands back each element given to setImages, and here those are
				// SliderBean objects, so the cast holds as long as only sliderList is passed in.
				SliderBean bean = (SliderBean) path;
				ImgLoader.display(bean.getSlide_pic(), imageView, R.mipmap.home_banner);
			}
		});
		mBanner.setOnBannerListener(new OnBannerListener() {
			@Override
			public void OnBannerClick(int position) {
				// Opens the web page only for a usable link. A null URL, an empty one or the
				// literal text null leaves the tap doing nothing.
				if (sliderList.get(position).getSlide_url() != null && !sliderList.get(position).getSlide_url().equals("") && !sliderList.get(position).getSlide_url().equals("null")) {
					Intent intent = new Intent(context, WebActivity.class);
					intent.putExtra("url", sliderList.get(position).getSlide_url());
					context.startActivity(intent);
				}
			}
		});



		mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
		mRecyclerView.setHasFixedSize(true);
		// Two columns, scrolling vertically, in normal rather than reversed order.
		mRecyclerView.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false));



		rootView.findViewById(R.id.layout1).setOnClickListener(this);
		rootView.findViewById(R.id.layout2).setOnClickListener(this);
		rootView.findViewById(R.id.layout3).setOnClickListener(this);
		rootView.findViewById(R.id.layout4).setOnClickListener(this);

		rootView.findViewById(R.id.my_reward).setOnClickListener(this);
		rootView.findViewById(R.id.buy_record).setOnClickListener(this);

		scoreText = (TextView) rootView.findViewById(R.id.tv_score);
	}

	@Override
	public void onClick(View v) {
		// All four category tiles open the same ShopTypeListActivity with no argument, so they all
		// reach one shared list.
		switch (v.getId()) {
			case R.id.layout1:
				ShopTypeListActivity.intent(getActivity());
				break;
			case R.id.layout2:
				ShopTypeListActivity.intent(getActivity());
				break;
			case R.id.layout3:
				ShopTypeListActivity.intent(getActivity());
				break;
			case R.id.layout4:
				ShopTypeListActivity.intent(getActivity());
				break;
			case R.id.buy_record:
				ShopCodeListActivity.intent(getActivity());
				break;
			case R.id.my_reward:
				WaWaOrderActivity.intent(getActivity(), WaWaOrderActivity.ALL);
				break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Refreshes the score each time the fragment starts, leaving the banner and the goods grid
		// as they were.
		HttpRequest.homeShop(new MyCallBack() {
			@Override
			public void ok(String data) {
				JSONObject jsonObject = JSON.parseObject(data);
				String user = jsonObject.getString("user");
				String scode = JsonUtil.getString(user, "score");
				scoreText.setText(scode + "");
			}
		});

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_shop;
	}

	@Override
	protected void initView2() {
		initView();
		initData();
	}
}
