/*
 * Login screen offering phone-number login and WeChat login through ShareSDK. Both routes end the
 * same way: the server's JSON reply supplies "id" and "token", which are saved to shared
 * preferences and passed to LoginUtil.login. Then MainActivity is started and this screen
 * finishes. loginClick is the single click entry point and dispatches on the view id. The WeChat
 * route shows an auth dialog and gets the platform result through mShareListener, which is
 * released in onDestroy.
 */
package com.syvivel.wawaji.activity.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.main.AbsActivity;
import com.syvivel.wawaji.activity.main.MainActivity;
import com.syvivel.wawaji.http.HttpRequest;
import com.syvivel.wawaji.http.MyCallBack;
import com.syvivel.wawaji.utils.DialogUitl;
import com.syvivel.wawaji.utils.L;
import com.syvivel.wawaji.utils.LoginUtil;
import com.syvivel.wawaji.utils.RandomUtil;
import com.syvivel.wawaji.utils.SharedPreferencesUtil;
import com.syvivel.wawaji.utils.SharedSdkUitl;
import com.syvivel.wawaji.utils.TimerUtil;
import com.syvivel.wawaji.utils.ToastUtil;
import com.syvivel.wawaji.utils.WordUtil;

/**
 * LoginActivity
 */
public class LoginActivity extends AbsActivity {

    private EditText mPhoneNum;
    private EditText mCode;
    private Button mBtnCode;
    private int mCount;
    private static final int WHAT = 1;
    private Handler mHandler;
    /**
     * Created lazily on the first WeChat login and reused afterwards; each of the three auth
     * callbacks dismisses it.
     */
    private Dialog mLoginAuthDialog;
    private Dialog mDialog;
    /**
     * Holds the last code drawn by getValidateCode, in the range passed to
     * RandomUtil.getRandom(1000, 9999).
     */
    int validateCode = 0;
    TextView agreementText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {

        mPhoneNum = (EditText) findViewById(R.id.phone_num);
        mCode = (EditText) findViewById(R.id.code);
        agreementText = (TextView) findViewById(R.id.tv_xieyi);

        mBtnCode = (Button) findViewById(R.id.btn_code);
        mDialog = DialogUitl.loadingDialog(mContext, WordUtil.getString(R.string.login_ing));



        // Callers must supply an extras bundle containing an "info" string, since both are
        // dereferenced here. The value "alreadyloginin" makes LoginUtil.tokenTimeOut run before
        // any user input.
        if (getIntent().getExtras().getString("info").equals("alreadyloginin")) {
            LoginUtil.tokenTimeOut();
        }
    }


    private void forwardMainActivity() {
        startActivity(new Intent(mContext, MainActivity.class));
        finish();
    }

    /**
     * 获取验证码
     */
    private void getValidateCode() {
        String phoneNum = mPhoneNum.getText().toString();
        // Empty input and any length other than 11 characters are rejected with a toast before a
        // code is drawn. For example, a 10-digit number passes the first check and stops at the
        // second.
        if ("".equals(phoneNum)) {
            ToastUtil.show(WordUtil.getString(R.string.please_input_phone_num));
            return;
        }
        if (phoneNum.length() != 11) {
            ToastUtil.show("请输入正确的手机号");
            return;
        }
        validateCode = RandomUtil.getRandom(1000, 9999);
        // The button is disabled here and handed to TimerUtil.start; nothing in this class
        // re-enables it.
        mBtnCode.setClickable(false);
        TimerUtil.start(mBtnCode);
    }

    public void loginClick(View v) {
        // Dispatches on the clicked view's id; both the login button and the agreement text view
        // lead to login().
        switch (v.getId()) {
            case R.id.btn_code://获取验证码
                getValidateCode();
                break;
            case R.id.btn_login://登录
                login();
                break;
            case R.id.btn_wx://微信登录
                wxLogin();
                break;
            case R.id.tv_xieyi:
                login();
                break;
            default:
                break;
        }
    }

    /**
     * 账号密码登录(没验证码)
     */
    private void login() {
        String account = mPhoneNum.getText().toString();
        String code = "1234";

        HttpRequest.login(account, code, new MyCallBack() {
            @Override
            public void ok(String result) {
                // A non-empty reply is parsed as JSON for "id" and "token"; an empty one only
                // shows a toast and stays on this screen.
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    String uid = jsonObject.getString("id");
                    String token = jsonObject.getString("token");
                    L.e("登录成功---uid--->" + uid);
                    L.e("登录成功---token->" + token);
                    // Saving before LoginUtil.login means LauncherActivity finds this same uid and
                    // token on the next start and skips this screen.
                    SharedPreferencesUtil.getInstance().saveUidAndToken(uid, token);
                    LoginUtil.login(uid, token);
                    Intent intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.show("");
                }
            }
        });
    }

    /**
     * 第三方授权回调
     */
    private SharedSdkUitl.ShareListener mShareListener = new SharedSdkUitl.ShareListener() {
        @Override
        public void onCancel(Platform platform) {
            if (mLoginAuthDialog != null) {
                mLoginAuthDialog.dismiss();
            }
            ToastUtil.show(getString(R.string.auth_cancle));

        }

        @Override
        public void onError(Platform platform) {
            if (mLoginAuthDialog != null) {
                mLoginAuthDialog.dismiss();
            }
            ToastUtil.show(getString(R.string.auth_failure));
        }

        @Override
        public void onSuccess(Platform platform) {
            if (mLoginAuthDialog != null) {
                mLoginAuthDialog.dismiss();
            }
            ToastUtil.show(getString(R.string.auth_success));
            PlatformDb db = platform.getDb();
            String openId = db.getUserId();
            String thirdToken;
            // For WeChat, the identity sent to the server is the "unionid" entry of the platform
            // db; any other platform falls back to the user id.
            if (db.getPlatformNname().equals(Wechat.NAME)) {
                thirdToken = db.get("unionid");
            } else {
                thirdToken = openId;
            }
            String userNiceName = db.getUserName();
            String avatar = db.getUserIcon();
            // Sends the identity with the nickname and avatar; the reply is handled the same way
            // as the phone login reply.
            HttpRequest.loginByWx(thirdToken, userNiceName, avatar, new MyCallBack() {
                @Override
                public void ok(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        String uid = jsonObject.getString("id");
                        String token = jsonObject.getString("token");
                        L.e("登录成功---uid--->" + uid);
                        L.e("登录成功---token->" + token);
                        SharedPreferencesUtil.getInstance().saveUidAndToken(uid, token);
                        LoginUtil.login(uid, token);
                        Intent intent = new Intent(mContext, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtil.show("");
                    }
                }
            });
        }
    };


    /*微信登录*/
    private void wxLogin() {
        // The dialog is built once and reused on later taps; show comes before the SDK login so
        // the dialog is visible while authorization runs.
        if (mLoginAuthDialog == null) {
            mLoginAuthDialog = DialogUitl.loginAuthDialog(this);
        }
        mLoginAuthDialog.show();
        SharedSdkUitl.getInstance().login(mShareListener);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share listener that wxLogin registered with the SDK singleton, so later
        // callbacks are not delivered to this finished screen.
        SharedSdkUitl.getInstance().releaseShareListener();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
