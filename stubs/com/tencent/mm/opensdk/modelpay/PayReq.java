package com.tencent.mm.opensdk.modelpay;

/**
 * Stand-in for the WeChat open SDK's PayReq: the signed order fields of an app payment.
 */
public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
