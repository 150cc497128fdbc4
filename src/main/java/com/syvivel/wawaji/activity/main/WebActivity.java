package com.syvivel.wawaji.activity.main;

import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.sharesdk.framework.Platform;

import com.syvivel.wawaji.R;
import com.syvivel.wawaji.base.App;
import com.syvivel.wawaji.bean.ConfigBean;
import com.syvivel.wawaji.utils.DpUtil;
import com.syvivel.wawaji.utils.L;
import com.syvivel.wawaji.utils.ScreenDimenUtil;
import com.syvivel.wawaji.utils.SharedSdkUitl;
import com.syvivel.wawaji.utils.ToastUtil;
import com.syvivel.wawaji.utils.WordUtil;

/**
 * 打开web页面
 */

public class WebActivity extends AbsActivity {

    /**
     * Intent extra key under which callers put the page address.
     */
    public static final String URL = "url";
    private String mUrl;
    private LinearLayout mRootView;
    private WebView mWebView;
    private ProgressBar mProgressBar;

    private boolean isNeed;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        mUrl = getIntent().getStringExtra(URL);
        L.e("H5--->" + mUrl);
        mRootView = (LinearLayout) findViewById(R.id.rootView);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        // Built from mContext and added to rootView; onDestroy removes it from there and destroys
        // it.
        mWebView = new WebView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);
        mRootView.addView(mWebView);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                setTitleText(view.getTitle());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.e("H5-------->" + url);
                if (url.startsWith("share://wechat")) {
                    share("wx");
                } else if (url.startsWith("share://friends")) {
                    share("wchat");
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; other values only update its progress.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setProgress(newProgress);
                }
            }
        });
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(mUrl);
        // Decided once from the starting URL; later navigation does not change whether the
        // keyboard listener is attached.
        isNeed = need();
        if (isNeed) {
            initOnGlobalLayoutListener();
            addLayoutListener();
        }
    }

    private void share(final String platform) {
        ConfigBean configBean = App.getInstance().getConfigBean();
        // The invite link is invite_siteurl with the user's uid appended directly after it.
        SharedSdkUitl.getInstance().share(platform, configBean.getInvite_title(), configBean.getInvite_des(),
                App.getInstance().getUserBean().getAvatar(), configBean.getInvite_siteurl() + App.getInstance().getUid(), mShareListener);
    }

    private SharedSdkUitl.ShareListener mShareListener = new SharedSdkUitl.ShareListener() {
        @Override
        public void onSuccess(Platform platform) {
            ToastUtil.show(WordUtil.getString(R.string.share_success));
        }

        @Override
        public void onError(Platform platform) {
            ToastUtil.show(WordUtil.getString(R.string.share_error));
        }

        @Override
        public void onCancel(Platform platform) {
            ToastUtil.show(WordUtil.getString(R.string.share_cancel));
        }
    };

    private boolean canGoBack() {
        return mWebView.canGoBack();
    }

    @Override
    public void onBackPressed() {
        if (canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SharedSdkUitl.getInstance().releaseShareListener();
        // The listener is removed only when it was added. The WebView is detached from its parent
        // before destroy is called.
        if (isNeed) {
            removeLayoutListener();
        }
        mRootView.removeView(mWebView);
        mWebView.destroy();
    }


    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
    private View mDecorView;
    private Rect mRect;
    /**
     * Height the WebView gets while the keyboard is up: screen height minus 65 dp, from which the
     * covered height is then subtracted.
     */
    private int mContentHeight;
    private int mStatusBarHeight;
    private boolean mSoftInputShowed;
    private int mVisibleHeight;
    private int mContentViewHeight;

    /**
     * True only when both query parameters m and a equal "agent", ignoring case. For example,
     * ?m=Agent&a=agent gives true, while a missing parameter gives false.
     */
    private boolean need() {
        Uri uri = Uri.parse(mUrl);
        return "agent".equalsIgnoreCase(uri.getQueryParameter("m")) && "agent".equalsIgnoreCase(uri.getQueryParameter("a"));
    }

    private void initOnGlobalLayoutListener() {
        mStatusBarHeight = ScreenDimenUtil.getInstance().getStatusBarHeight();
        mDecorView = getWindow().getDecorView();
        mContentViewHeight = ScreenDimenUtil.getInstance().getScreenHeight();
        mContentHeight = mContentViewHeight - DpUtil.dp2px(65);
        mRect = new Rect();

        mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mDecorView.getWindowVisibleDisplayFrame(mRect);
                // The visible frame plus the status bar is treated as the full screen when no
                // keyboard is up, so bottom is the covered height. Example: screen 1920, status
                // bar 60, frame 1100 gives height 1160 and bottom 760. Work is done only when the
                // height changes.
                int height = mRect.height() + mStatusBarHeight;
                if (mVisibleHeight != height) {
                    mVisibleHeight = height;
                    L.e("onGlobalLayout-----mVisibleHeight----->" + mVisibleHeight);
                    int bottom = mContentViewHeight - mVisibleHeight;
                    if (bottom > 0) {
                        mSoftInputShowed = true;
                        L.e("onGlobalLayout-------->软键盘弹出");
                        onSoftInputShow(bottom);
                    } else {
                        // Restores the size only after a show was seen, so the first layout pass
                        // with no keyboard changes nothing.
                        if (mSoftInputShowed) {
                            L.e("onGlobalLayout-------->软键盘收回");
                            onSoftInputHide();
                            mSoftInputShowed = false;
                        }
                    }
                }
            }
        };
    }

    /**
     * Example: at 3x density, 65 dp is 195 px, so mContentHeight is 1920 - 195 = 1725. A covered
     * height of 760 then leaves the WebView 965 px tall.
     */
    private void onSoftInputShow(int height) {
        ViewGroup.LayoutParams params = mWebView.getLayoutParams();
        int newHeight = mContentHeight - height;
        params.height = newHeight; // 设置webView高度
        mWebView.setLayoutParams(params);
    }

    private void onSoftInputHide() {
        ViewGroup.LayoutParams params = mWebView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mWebView.setLayoutParams(params);
    }

    private void addLayoutListener() {
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        L.e("onGlobalLayout-----添加onGlobalLayout--->");
    }

    /**
     * Must get the same listener instance that addLayoutListener registered, or nothing is
     * removed.
     */
    public void removeLayoutListener() {
        mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        L.e("onGlobalLayout-----移除onGlobalLayout--->");
    }
}
