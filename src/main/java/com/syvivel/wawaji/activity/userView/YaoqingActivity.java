/*
 * Shows the invite-friends screen: it draws the current user's avatar, asks the server for the
 * user's invite code and invited-friend count, and writes both into text views. Tapping one of
 * four share rows passes a platform key to the SharedSdkUitl singleton, along with invite text
 * from the app config. The shared mShareListener reports the outcome as a toast until onDestroy
 * releases it.
 */
package com.syvivel.wawaji.activity.userView;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.main.AbsActivity;
import com.syvivel.wawaji.base.App;
import com.syvivel.wawaji.bean.ConfigBean;
import com.syvivel.wawaji.glide.ImgLoader;
import com.syvivel.wawaji.http.HttpRequest;
import com.syvivel.wawaji.http.MyCallBack;
import com.syvivel.wawaji.utils.L;
import com.syvivel.wawaji.utils.SharedSdkUitl;
import com.syvivel.wawaji.utils.ToastUtil;
import com.syvivel.wawaji.utils.WordUtil;

/**
 * 邀请好友
 */
public class YaoqingActivity extends AbsActivity {

    /**
     * Bound in initView before initData starts the request, so the reply callback can write into
     * friendNumTv and inviteCodeTv.
     */
    TextView friendNumTv;
    ImageView headImg;
    TextView inviteCodeTv;

    public static void intent(Context context) {
        context.startActivity(new Intent(context, YaoqingActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yaoqing;
    }

    @Override
    protected void initView() {
        setTitleText("邀请好友");
        headImg = findViewById(R.id.headImg);
        friendNumTv = findViewById(R.id.tv_num);
        inviteCodeTv = findViewById(R.id.tv_code);
        // The same avatar URL is reused as the share image in share.
        ImgLoader.display(App.getInstance().getUserBean().getAvatar(), headImg);
        initData();
    }

    public void initData() {

        HttpRequest.invite(new MyCallBack() {

            @Override
            public void ok(String data) {

                // The reply is read as a JSON object, and "code" and "friend_total" are taken as
                // strings, so a missing key gives null and the view shows no text.
                if (!TextUtils.isEmpty(data)) {

                    JSONObject jsonObj = JSON.parseObject(data);

                    L.e("yaoqing==" + jsonObj.toJSONString());

                    String code = jsonObj.getString("code");
                    inviteCodeTv.setText(code);
                    String friend_total = jsonObj.getString("friend_total");
                    friendNumTv.setText(friend_total);
                } else {
                    ToastUtil.show("");
                }
            }
        });
    }

    /**
     * Title, description and link come from the app's ConfigBean and the image from the user's
     * avatar; the type key picks the platform, and the result comes back through mShareListener.
     */
    private void share(String type) {
        ConfigBean configBean = App.getInstance().getConfigBean();
        SharedSdkUitl sharedSdkUitl = SharedSdkUitl.getInstance();
        sharedSdkUitl.share(type, configBean.getInvite_title(), configBean.getInvite_des(), App.getInstance().getUserBean().getAvatar(),
                configBean.getInvite_siteurl(), mShareListener);
    }

    private SharedSdkUitl.ShareListener mShareListener = new SharedSdkUitl.ShareListener() {
        @Override
        public void onSuccess(Platform platform) {
            ToastUtil.show(WordUtil.getString(R.string.share_success));
        }

        @Override
        public void onCancel(Platform platform) {
            ToastUtil.show(WordUtil.getString(R.string.share_cancel));
        }

        @Override
        public void onError(Platform platform) {
            ToastUtil.show(WordUtil.getString(R.string.share_error));
        }
    };

    /**
     * Maps each share row id to the key handed to share; any other id does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.layout_weixin:
                share("wx");
                break;

            case R.id.layout_friend:
                share("wchat");
                break;

            case R.id.layout_qq:
                share("qq");
                break;

            case R.id.layout_sina:
                share("qzone");
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the singleton to release mShareListener, an inner object of this screen, once the
        // screen is destroyed.
        SharedSdkUitl.getInstance().releaseShareListener();
    }
}
