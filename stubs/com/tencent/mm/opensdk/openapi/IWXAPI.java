package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat open SDK's IWXAPI. With no WeChat app, the pay response goes straight
 * to the handler given here instead of through a WXPayEntryActivity.
 */
public interface IWXAPI {
    boolean sendReq(PayReq req, IWXAPIEventHandler handler);
}
