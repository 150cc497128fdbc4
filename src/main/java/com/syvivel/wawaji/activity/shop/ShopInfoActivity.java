/*
 * Shows one points-shop item, chosen by the shopid extra: its images in a banner, its name, its
 * price in points and its HTML detail in a WebView, and lets the user exchange points for it with
 * a delivery address. initContent finds the views first and then requests the detail, which fills
 * shopBean. onStart loads the address list and picks the default entry. Tapping the address row
 * opens either the adding screen or, once an address is selected, a chooser whose reply arrives in
 * onActivityResult. goumai needs both shopBean and selectedAddress before it sends the order.
 */
package com.syvivel.wawaji.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.main.AbsActivity;
import com.syvivel.wawaji.activity.wawaView.AddAddressActivity;
import com.syvivel.wawaji.activity.wawaView.WaWaAddressOrderActivity;
import com.syvivel.wawaji.bean.AddressBean;
import com.syvivel.wawaji.bean.ShopBean;
import com.syvivel.wawaji.glide.ImgLoader;
import com.syvivel.wawaji.http.HttpRequest;
import com.syvivel.wawaji.http.JsonUtil;
import com.syvivel.wawaji.http.MyCallBack;
import com.syvivel.wawaji.utils.L;
import com.syvivel.wawaji.utils.ToastUtil;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

public class ShopInfoActivity extends AbsActivity {
	Banner banner;
	TextView nameText;
	TextView priceText;
	TextView buyButton;
	TextView freightText;
	WebView webView;
	TextView addressText;
	ShopBean shopBean;
	LinearLayout addressLayout;
	RelativeLayout addressInfoLayout;
	AddressBean selectedAddress;

	/**
	 * The goods id travels as the shopid extra, and initData reads it back to request the detail.
	 */
	public static void intent(Context context, String id) {
		Intent intent = new Intent(context, ShopInfoActivity.class);
		intent.putExtra("shopid", id);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		// ADJUST_PAN makes the soft keyboard pan the window instead of resizing the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		return R.layout.activity_shopinfo;
	}

	@Override
	protected void initContent() {
		initView();
		initData();
	}
	/**
	 * Needs shopBean from the detail request, so does nothing before it returns, and refuses with
	 * a toast while no address is selected.
	 */
	public void goumai(){
		if(shopBean==null){
			return;
		}
		String id=shopBean.getId()+"";
		String goodsName=shopBean.getName();
		if(selectedAddress==null){
			ToastUtil.show("请添加地址");
			return;
		}
		// The order sends the goods id, its name and the whole selected address bean. On success
		// the screen closes and returns to whatever opened it.
		HttpRequest.codeOrder(id, goodsName, selectedAddress, new MyCallBack() {
			@Override
			public void ok(String data) {
				L.e("积分商品下单-->"+data);
				ToastUtil.show("积分兑换成功");
				finish();
			}
		});
	}

	public void initData() {
		HttpRequest.detail(getIntent().getStringExtra("shopid"), new MyCallBack() {
			@Override
			public void ok(String data) {
				L.e("积分商品详情-->"+data);
				// banner_arr is read as a list of strings, and the banner's loader turns each one
				// into an image path through toString.
				List<String> list=JsonUtil.toArray(JsonUtil.getString(data,"banner_arr"));
				banner.setImages(list);
				banner.start();
				String goods_info=JsonUtil.getString(data,"goods_info");
				// From here on goumai can place the order. Until this response arrives, shopBean
				// is null and the buy button does nothing.
				shopBean=JsonUtil.json2Bean(goods_info, ShopBean.class);
				nameText.setText(shopBean.getName());
				priceText.setText(shopBean.getScore() + "积分");
				String detail = shopBean.getDetail();

				// Returning true after loadUrl keeps every link tapped in the detail inside this
				// WebView rather than handing it to another app.
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						L.e("H5-------->" + url);
						view.loadUrl(url);
						return true;
					}
				});
				webView.setWebChromeClient(new WebChromeClient());
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setUseWideViewPort(true);
				webView.getSettings().setLoadWithOverviewMode(true);
				// LOAD_CACHE_ELSE_NETWORK uses a cached copy of a resource whenever one exists,
				// even an expired one, and goes to the network only when there is none.
				webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
				// The detail is an HTML fragment, so it is wrapped in a page whose style forces
				// every image to full width with its height kept in proportion, with 15px side and
				// top margins and a 45px font. Wide viewport and overview mode then scale that
				// page to the screen width.
				String html = "<html><header><style type=\"text/css\"> img {width:100%;height:auto;}" +
						"body {margin-right:15px;margin-left:15px;margin-top:15px;font-size:45px;}</style></header>" +
						"<body>" + detail + "</body></html>";
				webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

			}
		});

	}

	public void initView() {
		banner = findViewById(R.id.banner);
		banner.setImageLoader(new ImageLoader() {
			@Override
			public void displayImage(Context context, Object path, ImageView imageView) {
				ImgLoader.display(path.toString(), imageView, R.mipmap.bg_home_placeholder2);
			}
		});
		nameText = findViewById(R.id.tv_shopname);
		priceText = findViewById(R.id.tv_jiage);
		freightText = findViewById(R.id.tv_yunfei);
		webView = findViewById(R.id.webview);
		buyButton = findViewById(R.id.btn_goumai);
		addressText = findViewById(R.id.address_tv);
		addressLayout = findViewById(R.id.address_zhankai);
		addressInfoLayout = findViewById(R.id.jifen_info_address);
		// The expand row always opens the add-address screen without waiting for a result. The new
		// address is picked up by onStart, and only while none is selected yet.
		addressLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShopInfoActivity.this, AddAddressActivity.class);
				startActivity(intent);
			}
		});
		buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//下单
				goumai();
			}
		});
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// With an address selected, a tap opens the address chooser under request code 1, which
		// onActivityResult handles. Without one, the tap goes to adding an address instead.
		addressInfoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedAddress != null) {
					Intent intent = new Intent(ShopInfoActivity.this, WaWaAddressOrderActivity.class);
					startActivityForResult(intent, 1);
				} else {
					Intent intent = new Intent(ShopInfoActivity.this, AddAddressActivity.class);
					startActivity(intent);
				}

			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// While selectedAddress is null (on opening, or back from adding an address), picks the
		// entry with is_default 1, and if several qualify the last one wins. With none,
		// selectedAddress stays null and goumai refuses. A picked address is kept.
		if (selectedAddress != null) {
			return;
		}
		HttpRequest.getAddress(new MyCallBack() {
			@Override
			public void ok(String data) {
				if (!TextUtils.isEmpty(data)) {
					L.e("WaWaAddressOrderActivity", data);
					List<AddressBean> list = JsonUtil.toList(data, AddressBean.class);
					if (list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getIs_default() == 1) {
								//默认地址
								selectedAddress = list.get(i);


								addressText.setText(selectedAddress.getAddress());

							}
						}
					}
				} else {
					ToastUtil.show("");
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a reply to request code 1 with result code 2 replaces the address. Any other reply,
		// such as leaving the chooser without picking, keeps the current one.
		if (requestCode == 1 && resultCode == 2) {
			selectedAddress = (AddressBean) data.getExtras().getParcelable("Data");
				if (selectedAddress != null) {
					//设置新地址
					addressText.setText(selectedAddress.getAddress());
				}
		}
	}
}
