/*
 * Builds and shows fixed-size, centered pop-up dialogs: a two-second item notice, panels that show
 * an item's web page or HTML detail and its recent grab records, and ten-second countdown prompts
 * that report the user's choice through ReadyCallback or ResultCallback. Each show method inflates
 * a layout, stores a new Dialog in the shared mDialog, sizes its window in dp converted by DpUtil,
 * wires its views, and then calls show(). Network data arrives later through HttpRequest
 * callbacks, which fill a WebView or a RecyclerView backed by WaWaGrabRecordAdapter while the
 * dialog is already on screen. Callers reach every method through the one instance that init()
 * returns.
 */
package com.syvivel.wawaji.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.adapter.WaWaGrabRecordAdapter;
import com.syvivel.wawaji.bean.WaWaGrabRecordBean;
import com.syvivel.wawaji.glide.ImgLoader;
import com.syvivel.wawaji.http.HttpRequest;
import com.syvivel.wawaji.http.MyCallBack;

import java.util.List;

/**
 * Holds at most one dialog in mDialog. Each show method overwrites it, so dismiss() acts on
 * whichever dialog was opened last; each dialog's own buttons and timer close that dialog.
 */
public class DialogGradUtil {

    private String TAG = "DialogGradUtil";
    /**
     * Created on the first init() call and shared by every caller, so all callers overwrite the
     * same mDialog.
     */
    static DialogGradUtil dialogGradUtil;
    Dialog mDialog;

    /**
     * Returns the single shared instance, creating it on the first call.
     */
    public static DialogGradUtil init() {
        if (dialogGradUtil == null) {
            dialogGradUtil = new DialogGradUtil();
        }
        return dialogGradUtil;
    }


    /**
     * Closes only the dialog currently held in mDialog, and does nothing before any show method
     * has run.
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }


    /**
     * Shows the item's name and picture. Back and outside taps are disabled and no listeners are
     * wired here, so the two-second timer is the only thing that closes this dialog.
     */
    public void showGrabDialog(Context mContext, String goodsName, String picUrl) {
        CountDownTimer timer;
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_grab_success, null, false);
        mDialog = new Dialog(mContext, R.style.dialog2);
        // Captured so the timer closes this dialog even if a later show call has replaced mDialog
        // before it fires.
        final Dialog dialog = mDialog;
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window size is fixed in dp, 260 by 300, and converted to pixels for the current
        // screen.
        lp.width = DpUtil.dp2px(260);
        lp.height = DpUtil.dp2px(300);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.bottomToTopAnim);


        TextView nameText = (TextView) view.findViewById(R.id.name);
        ImageView shopImg = (ImageView) view.findViewById(R.id.shop_img);
        ImgLoader.display(picUrl, shopImg);
        nameText.setText(goodsName);


        // Runs for 2000 ms with 1000 ms ticks. The ticks do nothing, so only onFinish matters,
        // about two seconds after start.
        timer = new CountDownTimer(2000, 1000) {
            @Override
            public void onFinish() {
                cancel();
                // The dismiss is what closes the dialog; cancel() only stops the already finished
                // timer.
                dialog.dismiss();
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        };
        // The timer starts before show(), so the two seconds count from here and include the entry
        // animation.
        timer.start();

        mDialog.show();

    }

    /**
     * isCoupons must not be null, because equals is called on it. The string "true" loads the remote
     * page; any other value fetches the item's HTML detail instead.
     */
    public void showQxDialog(Context mContext, String goodId, String isCoupons) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_style_yunduo, null, false);
        mDialog = new Dialog(mContext, R.style.dialog2);
        final Dialog dialog = mDialog;
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DpUtil.dp2px(345);
        lp.height = DpUtil.dp2px(475);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.bottomToTopAnim);

        TextView textView = (TextView) view.findViewById(R.id.text_null);

        WebView webView = (WebView) view.findViewById(R.id.mywebview);
        // The query is built from the stored uid and goodId, and the toyrecord_id parameter is
        // left empty.
        String url = "https://www.coupon-site.example/coupon?uid=" + SharedPreferencesUtil
                .getInstance().readUid() + "&gid=" + goodId + "&toyrecord_id=";
        if (isCoupons.equals("true")) {
            // Only DOM storage is switched on for the remote page. The JavaScript, viewport and
            // cache settings below apply only in the detail branch.
            webView.getSettings().setDomStorageEnabled(true);
            webView.loadUrl(url);

        } else {
            // The detail arrives after the dialog is shown, so the WebView is configured inside
            // the callback just before its content loads.
            HttpRequest.getWaWaDetail(goodId, "", new MyCallBack() {
                @Override
                public void ok(String data) {
                    if (!TextUtils.isEmpty(data)) {
                        // Expects a JSON object whose detail field holds an HTML fragment.
                        JSONObject obj = (JSONObject) JSONObject.parse(data);
                        String detail = obj.getString("detail");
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
                        // Uses cached copies when they exist and falls back to the network
                        // otherwise.
                        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                        // Wraps the fragment in a minimal page whose style stretches every image
                        // to the view's width and sets 15px side and top margins with large text.
                        String css = "<html>" + "<header><style type=\"text/css\"> img {width:100%;height:auto;}" + "body {margin-right:15px;margin-left:15px;margin-top:15px;font-size:45px;}" + "</style>" + "</header>" + "<body>";
                        // With a null base URL the page loads as about:blank, so relative links
                        // and images in the fragment have no base to resolve against.
                        webView.loadDataWithBaseURL(null, css + detail + "</body></html>", "text/html", "utf-8", null);
                    } else {
                        ToastUtil.show("");
                    }
                }
            });
        }


        //关闭
        view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this dialog only, because mDialog may already point at a newer one.
                dialog.dismiss();
            }
        });

        mDialog.show();
    }


    /**
     * Tabbed panel in which btn1 shows the item's web page or detail and btn2 shows the
     * recent-records list. It uses R.style.dialog and leaves the cancel and touch-outside settings
     * at their defaults, unlike the other dialogs.
     */
    public void showRoomInfoDialog(Context mContext, String goodId, String isCoupons) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_room_info, null, false);
        mDialog = new Dialog(mContext, R.style.dialog);
        final Dialog dialog = mDialog;
        mDialog.setContentView(view);

        Window window = mDialog.getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DpUtil.dp2px(350);
        lp.height = DpUtil.dp2px(580);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.bottomToTopAnim);

        // These views are final so the anonymous listeners and callbacks can capture them.
        final Button btn1 = (Button) view.findViewById(R.id.btn1);
        final Button btn2 = (Button) view.findViewById(R.id.btn2);
        final TextView text = (TextView) view.findViewById(R.id.text_null);

        final RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);


        final WebView webView = (WebView) view.findViewById(R.id.mywebview);
        String url = "https://www.coupon-site.example/coupon?uid=" + SharedPreferencesUtil
                .getInstance().readUid() + "&gid=" + goodId + "&toyrecord_id=";
        // Same branching on isCoupons as showQxDialog; a null value throws here too.
        if (isCoupons.equals("true")) {
            webView.getSettings().setDomStorageEnabled(true);
            webView.loadUrl(url);

        } else {
            HttpRequest.getWaWaDetail(goodId, "", new MyCallBack() {
                @Override
                public void ok(String data) {
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject obj = (JSONObject) JSONObject.parse(data);
                        String detail = obj.getString("detail");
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
                        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                        String css = "<html>" + "<header><style type=\"text/css\"> img {width:100%;height:auto;}" + "body {margin-right:15px;margin-left:15px;margin-top:15px;font-size:45px;}" + "</style>" + "</header>" + "<body>";
                        webView.loadDataWithBaseURL(null, css + detail + "</body></html>", "text/html", "utf-8", null);
                    } else {
                        ToastUtil.show("");
                    }
                }
            });
        }


        // Switches to the detail tab: it highlights btn1, turns btn2 black, and hides the list and
        // the empty-state text. The WebView keeps the content from the initial load.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn1.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                webView.setVisibility(View.VISIBLE);
                btn2.setTextColor(mContext.getResources().getColor(R.color.black));
                mRecyclerView.setVisibility(View.GONE);
                text.setVisibility(View.GONE);


            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn2.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                mRecyclerView.setVisibility(View.VISIBLE);
                text.setVisibility(View.GONE);
                btn1.setTextColor(mContext.getResources().getColor(R.color.black));
                webView.setVisibility(View.GONE);
                // Records are fetched again on every btn2 click, and each successful response
                // replaces the adapter.
                HttpRequest.getLatelyList(goodId, new MyCallBack() {
                    @Override
                    public void ok(String data) {

                        if (!TextUtils.isEmpty(data)) {
                            List<WaWaGrabRecordBean> list = JSON.parseArray(data, WaWaGrabRecordBean.class);
                            // A non-empty list shows the RecyclerView, and an empty JSON array
                            // shows the text_null message instead. Empty response data leaves the
                            // visibility set by the click, with the list visible and the message
                            // hidden.
                            if (list.size() > 0) {
                                mRecyclerView.setVisibility(View.VISIBLE);
                                text.setVisibility(View.GONE);
                                mRecyclerView.setAdapter(new WaWaGrabRecordAdapter(list));
                            } else if (list.size() == 0) {
                                text.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtil.show("");
                        }
                    }
                });

            }
        });


        //关闭
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        mDialog.show();
    }


    //抓取记录
    public void showZqDialog(Context mContext, String goodId) {
        // Opens the records panel on its own and requests the list at once, using the same empty
        // and non-empty handling as the btn2 tab in showRoomInfoDialog.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_zhuaqu, null, false);
        mDialog = new Dialog(mContext, R.style.dialog2);
        final Dialog dialog = mDialog;
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DpUtil.dp2px(345);
        lp.height = DpUtil.dp2px(475);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.bottomToTopAnim);
        final TextView text = (TextView) view.findViewById(R.id.text_null);

        final RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);


        // The list fills in only when this response arrives, after the dialog is already showing.
        HttpRequest.getLatelyList(goodId, new MyCallBack() {
            @Override
            public void ok(String data) {
                if (!TextUtils.isEmpty(data)) {
                    List<WaWaGrabRecordBean> list = JSON.parseArray(data, WaWaGrabRecordBean.class);
                    if (list.size() > 0) {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        text.setVisibility(View.GONE);
                        mRecyclerView.setAdapter(new WaWaGrabRecordAdapter(list));
                    } else if (list.size() == 0) {
                        text.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.show("");
                }
            }
        });


        //关闭
        view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        mDialog.show();
    }


    //准备页面
    public void showReadyDialog(Context mContext, ReadyCallback onCallback) {
        // Asks the player to start the game. The confirm button counts down from ten seconds, and
        // the yes, no and close views each stop the timer, close the dialog and report to
        // onCallback.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_zhengfang, null, false);
        mDialog = new Dialog(mContext, R.style.dialog2);
        final Dialog dialog = mDialog;
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DpUtil.dp2px(260);
        lp.height = DpUtil.dp2px(300);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.bottomToTopAnim);

        TextView titleText = (TextView) view.findViewById(R.id.dialog_title);
        titleText.setText("开始游戏");
        TextView noText = (TextView) view.findViewById(R.id.dialog_no);
        noText.setText("放弃");
        ImageView resultImage = (ImageView) view.findViewById(R.id.dialog_img);
        resultImage.setVisibility(View.VISIBLE);
        resultImage.setImageResource(R.mipmap.room_kaixin);
        TextView textView = (TextView) view.findViewById(R.id.dialog_text);
        textView.setVisibility(View.GONE);

        final TextView mBtnConfirm = view.findViewById(R.id.dialog_yes);
        mBtnConfirm.setText("开始游戏");
        final String mStartGame = WordUtil.getString(R.string.start_game);
        // Set before the timer starts so the label reads 10s at once.
        mBtnConfirm.setText(mStartGame + "(10s)");

        // Runs for 10000 ms with 1000 ms ticks. onTick uses integer division, so 7350 ms left
        // shows (7s).
        final CountDownTimer timer = new CountDownTimer(10000, 1000) {
            @Override
            public void onFinish() {
                // Expiry restores the plain label and dismisses the dialog without calling
                // onCallback, so neither confirm nor cancel runs when the player does nothing.
                mBtnConfirm.setText(mStartGame);
                cancel();
                dialog.dismiss();

            }

            @Override
            public void onTick(long millisUntilFinished) {
                mBtnConfirm.setText(mStartGame + "(" + millisUntilFinished / 1000 + "s)");
            }
        };
        timer.start();


        //放弃
        view.findViewById(R.id.dialog_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Calling onFinish directly also runs cancel(), which stops pending ticks and the
                // later expiry.
                timer.onFinish();
                // The dialog was already dismissed inside onFinish, and a second dismiss on a
                // closed dialog has no further effect.
                dialog.dismiss();
                // onCallback is captured by the listener and must be non-null when the view is
                // clicked.
                onCallback.cancel();
            }
        });
        //开始游戏
        view.findViewById(R.id.dialog_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer.onFinish();
                dialog.dismiss();
                // Only dialog_yes reports confirm; dialog_no and dialog_close both report cancel.
                onCallback.confirm();
            }
        });
        //关闭
        view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer.onFinish();
                dialog.dismiss();
                onCallback.cancel();
            }
        });

        mDialog.show();
    }


    //抓取成功失败
    public void showResultDialog(Context mContext, String goodsName, String result, ResultCallback onCallback) {
        // Reuses the ready layout to show the outcome of a grab, with the same buttons and the
        // same ten-second countdown and callback rules as showReadyDialog.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_zhengfang, null, false);
        mDialog = new Dialog(mContext, R.style.dialog2);
        final Dialog dialog = mDialog;
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DpUtil.dp2px(260);
        lp.height = DpUtil.dp2px(300);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.bottomToTopAnim);

        final TextView mBtnConfirm = view.findViewById(R.id.dialog_yes);
        TextView noText = (TextView) view.findViewById(R.id.dialog_no);
        TextView titleText = (TextView) view.findViewById(R.id.dialog_title);
        ImageView resultImage = (ImageView) view.findViewById(R.id.dialog_img);
        resultImage.setVisibility(View.VISIBLE);
        // A result of "0" selects the failure title and image. "0".equals is null-safe, so any
        // other value, null included, selects the success variant.
        if (!"0".equals(result)) {
            titleText.setText("恭喜抓取成功哦~");
            mBtnConfirm.setText("继续抓取");
            noText.setText("暂时离开");
            resultImage.setImageResource(R.mipmap.room_kaixin);
        } else {
            titleText.setText("再接再厉");
            mBtnConfirm.setText("继续抓取");
            noText.setText("暂时离开");
            resultImage.setImageResource(R.mipmap.room_duzui);
        }

        final String mContinueGame = WordUtil.getString(R.string.continue_game);
        // Replaces the button text set in either branch above with the countdown label.
        mBtnConfirm.setText(mContinueGame + "(10s)");

        // Same ten-second countdown as showReadyDialog; expiry dismisses the dialog without
        // calling onCallback.
        final CountDownTimer timerResult = new CountDownTimer(10000, 1000) {
            @Override
            public void onFinish() {
                mBtnConfirm.setText(mContinueGame);
                cancel();
                dialog.dismiss();

            }

            @Override
            public void onTick(long millisUntilFinished) {
                mBtnConfirm.setText(mContinueGame + "(" + millisUntilFinished / 1000 + "s)");
            }
        };
        timerResult.start();


        //暂时离开
        view.findViewById(R.id.dialog_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // onFinish cancels the timer, so no later tick rewrites the label after the dialog
                // closes.
                timerResult.onFinish();
                dialog.dismiss();
                onCallback.cancel();
            }
        });
        //继续抓取
        view.findViewById(R.id.dialog_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timerResult.onFinish();
                dialog.dismiss();
                onCallback.confirm();
            }
        });
        //关闭
        view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timerResult.onFinish();
                dialog.dismiss();
                onCallback.cancel();
            }
        });

        mDialog.show();
    }


    /**
     * Used by showReadyDialog: confirm comes from dialog_yes and cancel from dialog_no or
     * dialog_close. Neither is called on timeout.
     */
    public interface ReadyCallback {
        void confirm();

        void cancel();
    }

    /**
     * Same rules for showResultDialog, where confirm comes from the continue button.
     */
    public interface ResultCallback {
        void confirm();

        void cancel();
    }


}
