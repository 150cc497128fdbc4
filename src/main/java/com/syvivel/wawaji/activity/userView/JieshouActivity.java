/*
 * Shows whether the user has already accepted an invitation by toggling two text views from the
 * agent status the server returns. initView finds both views and calls initData. initData sends
 * the status request and a separate accept request. submint sends a recommend code and shows the
 * server's msg field.
 */
package com.syvivel.wawaji.activity.userView;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.main.AbsActivity;
import com.syvivel.wawaji.http.HttpRequest;
import com.syvivel.wawaji.http.JsonUtil;
import com.syvivel.wawaji.http.MyCallBack;
import com.syvivel.wawaji.utils.ToastUtil;

import okhttp3.Request;
import okhttp3.Response;

public class JieshouActivity extends AbsActivity {

    TextView alreadyAcceptText;
    TextView noAcceptText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jiangli;
    }

    public static void intent(Context context) {
        context.startActivity(new Intent(context, JieshouActivity.class));
    }

    @Override
    protected void initView() {
        setTitleText("接受邀请");
        alreadyAcceptText = (TextView) findViewById(R.id.bg_already_accept);
        noAcceptText = (TextView) findViewById(R.id.bg_no_accept);

        initData();
    }

    public void initData() {
        HttpRequest.isAgent(new MyCallBack() {
            @Override
            public void ok(String responseStr) {
                // is_agent true shows the accepted view and hides the other, and false does the
                // reverse. Until the response arrives, both views keep their layout visibility.
                if (!TextUtils.isEmpty(responseStr)) {
                    boolean isAgent = JsonUtil.getBoolean(responseStr, "is_agent");
                    if (isAgent) {
                        alreadyAcceptText.setVisibility(View.VISIBLE);
                        noAcceptText.setVisibility(View.GONE);
                    } else {
                        alreadyAcceptText.setVisibility(View.GONE);
                        noAcceptText.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil.show("");
                }
            }
        });

        HttpRequest.accept(new MyCallBack() {
            @Override
            public void ok(String responseStr) {
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    public void submint(String recommend_code) {
        HttpRequest.setAgent(recommend_code, new MyCallBack() {
            @Override
            public void ok(String responseStr) {
            }

            // super runs first, so the base handling still happens. The msg toast then shows for
            // every response, whatever the flag is.
            @Override
            public void onResponse(boolean flag, String responseStr, Request request, @Nullable Response response) {
                super.onResponse(flag, responseStr, request, response);
                ToastUtil.show(JsonUtil.getString(responseStr, "msg"));
            }
        });
    }
}
