/*
 * Base activity whose onCreate picks one of two start paths: a nonzero getLayoutId sets that
 * layout and runs the init → initContent → initView chain, otherwise getContentLayoutId is set and
 * only initData runs. Subclasses override whichever hooks they need, and the defaults do nothing
 * past that chain. Both context fields point at the activity itself.
 */
package com.syvivel.wawaji.activity.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.syvivel.wawaji.R;

/**
 * 基类Activity
 * 子类给出 getLayoutId() 时走 init()，只给出 getContentLayoutId() 时走 initData()，
 * 每个子类的入口方法只调用一次，其余的由入口方法自己调用。
 */
public abstract class AbsActivity extends AppCompatActivity {

    protected Context mContext;
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = context = this;
        // getLayoutId wins when both are overridden, so such a subclass never gets initData from
        // here.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            init();
        } else {
            setContentView(getContentLayoutId());
            initData();
        }
    }

    protected int getLayoutId() {
        return 0;
    }

    protected int getContentLayoutId() {
        return 0;
    }

    protected void init() {
        initContent();
    }

    protected void initContent() {
        initView();
    }

    protected void initView() {
    }

    protected void initData() {
    }

    /**
     * 标题栏文字
     */
    protected void setTitleText(String title) {
        // A layout without a titleView gives null here, and the call then does nothing.
        TextView titleView = (TextView) findViewById(R.id.titleView);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    protected void setToolbarTitle(String title) {
        setTitleText(title);
    }
}
