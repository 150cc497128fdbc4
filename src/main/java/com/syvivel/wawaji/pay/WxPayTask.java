/*
 * Parses the server's WeChat pay JSON into a PayReq, sends it through the WeChat open SDK and
 * passes the outcome to a PayCallback. A JSON parse failure and the SDK response both go through
 * one main-looper handler, so the callback runs on the main thread on either path.
 */
package com.syvivel.wawaji.pay;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvivel.wawaji.base.App;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：order 是服务器返回的微信支付参数 JSON
 * （appid, partnerid, prepayid, package, noncestr, timestamp, sign），结果在主线程回调
 */
public class WxPayTask {

    public static void startPay(String order, final PayCallback callback) {
        // Created on the caller's thread but bound to the main looper, so every post runs on the
        // UI thread whichever thread calls startPay.
        final Handler handler = new Handler(Looper.getMainLooper());
        JSONObject obj;
        // Malformed JSON throws and is turned into null, so bad input and a null parse result
        // share the failure path below.
        try {
            obj = JSON.parseObject(order);
        } catch (Exception e) {
            obj = null;
        }
        if (obj == null) {
            // Failure is posted rather than called directly, so it arrives asynchronously on the
            // main thread like the success path. The return stops a null obj from being read.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure();
                }
            });
            return;
        }
        PayReq req = new PayReq();
        // A missing key gives a null field. The appid also chooses which API instance is created
        // below.
        req.appId = obj.getString("appid");
        req.partnerId = obj.getString("partnerid");
        req.prepayId = obj.getString("prepayid");
        req.packageValue = obj.getString("package");
        req.nonceStr = obj.getString("noncestr");
        req.timeStamp = obj.getString("timestamp");
        req.sign = obj.getString("sign");
        WXAPIFactory.createWXAPI(App.getInstance(), req.appId).sendReq(req, new IWXAPIEventHandler() {
            @Override
            public void onResp(final BaseResp resp) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only ERR_OK counts as success. Cancel and every other error code go to
                        // onFailure.
                        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        });
    }
}
