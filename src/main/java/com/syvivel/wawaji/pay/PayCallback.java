/*
 * Callback with two outcomes for a payment. WxPayTask posts both calls to the main looper.
 */
package com.syvivel.wawaji.pay;

/**
 * 支付结果回调（主线程）
 */
public interface PayCallback {
    void onSuccess();

    void onFailure();
}
