/*
 * Base class for HTTP callbacks: onResponse unwraps the server envelope and calls ok with the data
 * text or no with the message. Subclasses implement ok and may override no, which by default
 * toasts any non-empty message.
 */
package com.syvivel.wawaji.http;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.syvivel.wawaji.utils.ToastUtil;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 接口回调. 返回体为 {"code":0,"msg":"...","data":...}, code 为 0 时 ok 收到 data 的文本, 否则 no 收到 msg
 */
public abstract class MyCallBack {

    public MyCallBack() {
    }

    public abstract void ok(String data);

    public void no(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(msg);
        }
    }

    /**
     * 在主线程调用; responseStr 为原始返回体, 网络失败时为应用字符串里的网络失败提示
     */
    public void onResponse(boolean isSuccess, String responseStr, Request request, @Nullable Response response) {
        if (!isSuccess) {
            no(responseStr);
            return;
        }
        JSONObject object;
        try {
            // OrderedField keeps the keys in server order, so the data text passed to ok keeps
            // that order too.
            object = JSON.parseObject(responseStr, Feature.OrderedField);
        } catch (Exception e) {
            object = null;
        }
        if (object == null) {
            no(responseStr);
        } else if (object.getIntValue("code") == 0) {
            // Also reached when code is absent, since getIntValue gives 0 for it; missing data
            // then becomes an empty string.
            String data = object.getString("data");
            ok(data == null ? "" : data);
        } else {
            String msg = object.getString("msg");
            no(msg == null ? "" : msg);
        }
    }
}
