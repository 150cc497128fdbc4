/*
 * Shows the points-shop goods in a two-column grid with pull-to-refresh. It reuses the homeShop
 * endpoint and reads only the data array inside list, ignoring the banner and user parts.
 * initContent sets up the grid and the refresh layout and then loads once, and each pull-down
 * loads again. The static intent adds no extras, so every entry point shows the same list.
 */
package com.syvivel.wawaji.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.main.AbsActivity;
import com.syvivel.wawaji.bean.ShopBean;
import com.syvivel.wawaji.http.HttpRequest;
import com.syvivel.wawaji.http.JsonUtil;
import com.syvivel.wawaji.http.MyCallBack;
import com.scwang.smartrefresh.header.WaveSwipeHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class ShopTypeListActivity extends AbsActivity {
	RecyclerView recyclerView;
	public static void intent(Context context) {
		context.startActivity(new Intent(context, ShopTypeListActivity.class));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_shop_type_list;
	}

	@Override
	protected void initContent() {
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false));
		RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
		// The wave-style header is tinted with the app's accent colour. The footer below it uses a
		// pulsing-ball animation in the scale spinner style.
		refreshLayout.setRefreshHeader(new WaveSwipeHeader(this)).setPrimaryColors(getResources().getColor(R.color.colorAccent));
		refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// Loads the goods again and ends the refresh at once as successful.
				initData();
				refreshlayout.finishRefresh(true);
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				refreshlayout.finishLoadMore(1000);
			}
		});
		initData();
	}

	public void initData() {
		HttpRequest.homeShop(new MyCallBack() {
			@Override
			public void ok(String data) {
				String list = JSON.parseObject(data).getString("list");
				List<ShopBean> beanList = JSON.parseArray(JsonUtil.getString(list, "data"), ShopBean.class);
				// Each load replaces the adapter with a new one, so a refresh redraws the whole
				// grid, and an empty list shows an empty grid.
				recyclerView.setAdapter(new ShopAdapter(context, beanList));
			}
		});
	}



}
