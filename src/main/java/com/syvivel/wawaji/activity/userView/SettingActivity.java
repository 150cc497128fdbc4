/*
 * Settings screen for three sound switches, an image-cache cleaner and logout. initView loads each
 * switch from SharedPreferencesUtil into a boolean field and its check box, and shows the user's
 * nickname, avatar and current cache size. Clicks reach settingClick, which dispatches by view id.
 * A switch flips its field, mirrors it to the box and saves it. The cache entry clears the image
 * cache through GlideCatchUtil behind a loading dialog, and rebuilds the size label when a
 * TimeOutCountDown of 2000 ends. The logout button resets the JPush alias for this activity and
 * then calls LoginUtil.logout.
 */
package com.syvivel.wawaji.activity.userView;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.main.AbsActivity;
import com.syvivel.wawaji.base.App;
import com.syvivel.wawaji.glide.ImgLoader;
import com.syvivel.wawaji.utils.DialogUitl;
import com.syvivel.wawaji.utils.GlideCatchUtil;
import com.syvivel.wawaji.utils.L;
import com.syvivel.wawaji.utils.LoginUtil;
import com.syvivel.wawaji.utils.SharedPreferencesUtil;
import com.syvivel.wawaji.utils.TimeOutCountDown;
import com.syvivel.wawaji.utils.WordUtil;

/**
 * 设置界面
 */

public class SettingActivity extends AbsActivity {

    /**
     * These three flags hold the current switch states. Each switch method flips its flag first,
     * so the check box and the saved preference both take the flag's new value.
     */
    private boolean mOpenBgm;
    private boolean mOpenGameEffect;
    private boolean mOpenKeyEffect;
    private CheckBox mBgmCheckBox;
    private CheckBox mBgmGameCheckBox;
    private CheckBox mBgmKeyCheckBox;
    private TextView mClearCacheTextView;
    /**
     * Created on the first cache clear and reused on later ones.
     */
    private Dialog mDialog;

    public static void intent(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    private void clearCache() {
        if (mDialog == null) {
            mDialog = DialogUitl.loadingDialog(this.context, this.getString(R.string.clear_ing));
        }
        mDialog.show();
        GlideCatchUtil.getInstance().clearImageAllCache();
        // The label and the dialog are both handled in the countdown callback rather than right
        // after clearImageAllCache, so the new size is read only once the countdown ends.
        TimeOutCountDown timeOutCountDown = new TimeOutCountDown(2000, new TimeOutCountDown.Callback() {
            @Override
            public void callback() {
                if (mDialog != null) {
                    mClearCacheTextView.setText(WordUtil.getString(R.string.clear_cache) + " (" + getCacheSize() + ")");
                    mDialog.dismiss();
                }
            }
        });
        timeOutCountDown.start();
    }

    private String getCacheSize() {
        String cacheSize = GlideCatchUtil.getInstance().getCacheSize();
        L.e("缓存大小--->" + cacheSize);
        // The size string is compared case-insensitively with this one text. On a match the
        // localized no-cache text is shown instead of the raw size.
        if ("0.0Byte".equalsIgnoreCase(cacheSize)) {
            return this.getString(R.string.no_cache);
        }
        return cacheSize;
    }

    private void switchBgm() {
        // Example: a saved true becomes false here, the box is unchecked and false is stored. A
        // second click restores true.
        mOpenBgm = !mOpenBgm;
        mBgmCheckBox.setChecked(mOpenBgm);
        SharedPreferencesUtil.getInstance().saveBgmSwitch(mOpenBgm);
    }

    private void switchBgmEffect() {
        mOpenGameEffect = !mOpenGameEffect;
        mBgmGameCheckBox.setChecked(mOpenGameEffect);
        SharedPreferencesUtil.getInstance().saveGameBgmSwitch(mOpenGameEffect);
    }

    private void switchKeyEffect() {
        mOpenKeyEffect = !mOpenKeyEffect;
        mBgmKeyCheckBox.setChecked(mOpenKeyEffect);
        SharedPreferencesUtil.getInstance().saveKeyBgmSwitch(mOpenKeyEffect);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        this.setToolbarTitle(this.getString(R.string.setting));
        mBgmCheckBox = (CheckBox) findViewById(R.id.btn_bgm_switch);
        mBgmGameCheckBox = (CheckBox) findViewById(R.id.btn_bgm_game_switch);
        mBgmKeyCheckBox = (CheckBox) findViewById(R.id.btn_bgm_key_switch);
        // The fields are loaded before the boxes are checked, so the boxes start from the stored
        // values rather than the layout's own state.
        mOpenBgm = SharedPreferencesUtil.getInstance().readBgmSwitch();
        mOpenGameEffect = SharedPreferencesUtil.getInstance().readGameBgmSwitch();
        mOpenKeyEffect = SharedPreferencesUtil.getInstance().readKeyBgmSwitch();
        mBgmCheckBox.setChecked(mOpenBgm);
        mBgmGameCheckBox.setChecked(mOpenGameEffect);
        mBgmKeyCheckBox.setChecked(mOpenKeyEffect);
        mClearCacheTextView = (TextView) findViewById(R.id.clear_cache_text);
        // The cache size is read once at start; after that only clearCache rebuilds this label.
        mClearCacheTextView.setText(WordUtil.getString(R.string.clear_cache) + " (" + getCacheSize() + ")");

        ((TextView) findViewById(R.id.tv_name)).setText(App.getInstance().getUserBean().getUser_nicename());
        ImageView imageView = (ImageView) findViewById(R.id.headImg);
        ImgLoader.display(App.getInstance().getUserBean().getAvatar(), imageView);


        findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JPushInterface.setAlias(SettingActivity.this, "", null);
                L.e("JPush==delJpushAlias==setAlias");
                LoginUtil.logout("");
            }
        });

    }

    /**
     * Dispatches by view id. An id other than the four listed matches no case and does nothing.
     */
    public void settingClick(View view) {
        switch (view.getId()) {
            case R.id.btn_bgm_switch:
                switchBgm();
                break;
            case R.id.btn_bgm_game_switch:
                switchBgmEffect();
                break;
            case R.id.btn_bgm_key_switch:
                switchKeyEffect();
                break;
            case R.id.btn_clear_cache:
                clearCache();
                break;
        }
    }
}
