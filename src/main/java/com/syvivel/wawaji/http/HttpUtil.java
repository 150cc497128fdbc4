/*
 * Sends requests through one shared OkHttpClient: executeGet adds params as query parameters,
 * while executePost and executePut send them as a form body. All three pass the URL through host,
 * which swaps the built-in base address for AppConfig.HOST. Responses come back on OkHttp's
 * threads and are then handed to MyCallBack.onResponse on the main thread, with a network error
 * string in place of the body on failure.
 */
package com.syvivel.wawaji.http;

import android.os.Handler;
import android.os.Looper;

import com.syvivel.wawaji.R;
import com.syvivel.wawaji.base.AppConfig;
import com.syvivel.wawaji.utils.WordUtil;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求: GET 参数放在地址上, POST/PUT 用表单; 回调在主线程
 */
public class HttpUtil {

    private static final String BASE_HOST = "https://www.dollmachine.example";
    private static final OkHttpClient sClient = new OkHttpClient();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static Map<String, String> httpParams;

    /**
     * Returns a new LinkedHashMap on every call, so params keep the order they were put in when
     * they are added to the query or form.
     */
    public static Map<String, String> getHttpParams() {
        return new LinkedHashMap<>();
    }

    public static void executeGet(String url, Map<String, String> params, MyCallBack callBack) {
        HttpUrl.Builder builder = HttpUrl.get(host(url)).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Null values become empty strings so the builder always gets a value; the params map
            // itself must be non-null because it is iterated.
            builder.addQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        execute(new Request.Builder().url(builder.build()).get().build(), callBack);
    }

    public static void executePost(String url, Map<String, String> params, MyCallBack callBack) {
        execute(new Request.Builder().url(host(url)).post(form(params)).build(), callBack);
    }

    public static void executePut(String url, Map<String, String> params, MyCallBack callBack) {
        execute(new Request.Builder().url(host(url)).put(form(params)).build(), callBack);
    }

    private static String host(String url) {
        // Example: a URL made of the built-in base plus /api/x becomes AppConfig.HOST plus /api/x;
        // a URL with any other prefix is used unchanged.
        if (url.startsWith(BASE_HOST)) {
            return AppConfig.HOST + url.substring(BASE_HOST.length());
        }
        return url;
    }

    private static FormBody form(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return builder.build();
    }

    private static void execute(final Request request, final MyCallBack callBack) {
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection failures reach the callback as isSuccess false, with the net_error
                // text and no response.
                post(callBack, false, WordUtil.getString(R.string.net_error), request, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    post(callBack, false, WordUtil.getString(R.string.net_error), request, null);
                    return;
                }
                // A non-2xx status is still delivered with its body but flagged unsuccessful, so
                // MyCallBack passes that body to no.
                post(callBack, response.isSuccessful(), body, request, response);
            }
        });
    }

    private static void post(final MyCallBack callBack, final boolean isSuccess, final String str,
                             final Request request, final Response response) {
        // Hops to the main looper so callbacks may touch views.
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onResponse(isSuccess, str, request, response);
            }
        });
    }
}
