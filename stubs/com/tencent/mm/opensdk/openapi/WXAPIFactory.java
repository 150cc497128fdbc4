package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat open SDK's WXAPIFactory. Its IWXAPI makes no payment: every pay
 * request answers unpaid (ERR_COMM) on the main thread. Only a test's setPaidForTest(true)
 * makes it answer paid (ERR_OK).
 */
public class WXAPIFactory {
    private static volatile boolean sPaid;

    public static void setPaidForTest(boolean paid) {
        sPaid = paid;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(PayReq req, final IWXAPIEventHandler handler) {
                final BaseResp resp = new BaseResp();
                resp.errCode = sPaid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_COMM;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onResp(resp);
                    }
                });
                return true;
            }
        };
    }
}
