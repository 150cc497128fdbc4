/*
 * Shows the text passed in the "msg" intent extra and closes only when the confirm button is
 * tapped.
 */
package com.syvivel.wawaji.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syvivel.wawaji.R;
import com.syvivel.wawaji.activity.main.AbsActivity;

/**
 * 登录过期 后 跳转 ；
 */

public class LoginInvalidActivity extends AbsActivity implements View.OnClickListener {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_invalid;
    }

    @Override
    protected void initView() {
        TextView textView = (TextView) findViewById(R.id.content);
        Intent intent = getIntent();
        textView.setText(intent.getStringExtra("msg"));
        findViewById(R.id.confirm_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        finish();
    }

    /**
     * Left empty so the back key cannot dismiss the notice; the confirm button is the only way
     * out.
     */
    @Override
    public void onBackPressed() {

    }
}
