/*
 * Base fragment that inflates the subclass's layout into rootView and keeps the host activity as
 * context. It then calls initView2 once the activity has been created, so subclasses can look up
 * views in rootView and use context inside initView2.
 */
package com.syvivel.wawaji.activity.main;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class AbsFragment   extends Fragment {

    /**
     * 布局ID
     */
    protected abstract int getLayoutId();
    protected  abstract void initView2();

    protected Context context;
    protected View rootView;    // 父布局


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 初始化数据
        initView2();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
