/*
 * Shows one saved doll's details, using the goods id, record id and is_coupon flag passed in the
 * Intent. When is_coupon is the string "true", the name label is hidden and a coupon web page is
 * loaded with the stored user id and both ids as query values. Otherwise the WebView is set up and
 * the doll's detail is requested. Its name and price then fill the label, and its HTML body is
 * shown in the WebView.
 */
package com.syvivel.wawaji.activity.wawaView;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.main.AbsActivity;
import com.syvivel.wawaji.http.HttpRequest;
import com.syvivel.wawaji.http.MyCallBack;
import com.syvivel.wawaji.utils.L;
import com.syvivel.wawaji.utils.SharedPreferencesUtil;
import com.syvivel.wawaji.utils.ToastUtil;

public class WaWaSaveDetailActivity extends AbsActivity {

    /**
     * Both ids are read from Intent extras and sent as they are, in the detail request or in the
     * coupon query.
     */
    private String goods_id;
    private String toyrecords_id;
    private WebView webView;
    private TextView nameTxt;
    /**
     * Compared as text, so only the exact string "true" selects the coupon page.
     */
    private String is_coupon;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wawa_savedetail;
    }

    @Override
    protected void initView() {
        goods_id = getIntent().getStringExtra("goods_id");
        toyrecords_id = getIntent().getStringExtra("id");
        is_coupon = getIntent().getStringExtra("is_coupon");
        webView = findViewById(R.id.mywebview);
        nameTxt = findViewById(R.id.name);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

		//如果娃娃的保存状态是优惠券
        if (is_coupon != null && is_coupon.equals("true")) {
            nameTxt.setVisibility(View.GONE);
            // The query is joined from the saved uid, goods_id and toyrecords_id; a missing extra
            // is written as the text "null".
            String couponUrl = "https://www.dollshop.example/coupon?uid=" + SharedPreferencesUtil.getInstance().readUid() + "&gid=" + goods_id + "&toyrecord_id=" + toyrecords_id;
            // This branch sets no WebViewClient or settings, so the coupon page loads with the
            // WebView's defaults.
            webView.loadUrl(couponUrl);
        } else {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView web, String url) {
                    // Loading the URL here and returning true keeps followed links inside this
                    // WebView instead of opening another app.
                    L.e("H5-------->" + url);
                    web.loadUrl(url);
                    return true;
                }
            });
            webView.setWebChromeClient(new WebChromeClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            // A cached copy is used when one exists, even if it has expired; the network is used
            // only when none exists.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

            HttpRequest.getWaWaDetail(goods_id, toyrecords_id, new MyCallBack() {
                @Override
                public void ok(String json) {
                    L.e("WaWaSaveDetailActivity", "json=" + json);
                    // An empty body or an empty JSON array counts as no detail and goes to the
                    // else branch.
                    if (!TextUtils.isEmpty(json) && !json.equals("[]")) {
                        JSONObject jsonObject = (JSONObject)JSONObject.parse(json);
                        String detail = jsonObject.getString("detail");
						String name = jsonObject.getString("name");
						String price = jsonObject.getString("price");
						// The label reads name(￥price); a field missing from the JSON appears as
						// "null".
						nameTxt.setText(name + "(￥" + price +")");
                        // Same client and settings as before the request, applied again before the
                        // detail page loads.
                        webView.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView web, String url) {
                                L.e("H5-------->" + url);
                                web.loadUrl(url);
                                return true;
                            }
                        });
                        webView.setWebChromeClient(new WebChromeClient());
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.getSettings().setUseWideViewPort(true);
                        webView.getSettings().setLoadWithOverviewMode(true);
                        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                        final String mimeType = "text/html";
                        final String encoding = "utf-8";
                        // Wraps the detail HTML fragment in a page whose CSS stretches images to
                        // full width with auto height, adds 15px margins and sets a 45px font.
                        String html = "<html><header><style type=\"text/css\"> img {width:100%;height:auto;}body {margin-right:15px;margin-left:15px;margin-top:15px;font-size:45px;}</style>" +
                                "</header><body>" + detail + "</body></html>";
                        // No base URL, so the page is loaded as UTF-8 text/html data and links go
                        // through the client set just above.
                        webView.loadDataWithBaseURL(null, html, mimeType, encoding, null);


                    } else {
                        ToastUtil.show("");
                    }
                }
            });

        }
    }

}
