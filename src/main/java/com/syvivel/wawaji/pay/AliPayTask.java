/*
 * Runs an Alipay payment on a new thread and sends the SDK's resultStatus string to the caller's
 * handler as msg.obj. The handler decides what each code means.
 */
package com.syvivel.wawaji.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付：在子线程调起，结果码（"9000" 成功，"4000" 失败等）作为 msg.obj 发给 handler
 */
public class AliPayTask {

    public static void startPay(final Activity activity, final String order, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment ends, which is why it runs off the main thread.
                Map<String, String> result = new PayTask(activity).payV2(order, true);
                Message msg = handler.obtainMessage();
                msg.obj = result.get("resultStatus");
                handler.sendMessage(msg);
            }
        }).start();
    }
}
