/*
 * Fluent builder that collects an activity, a label, highlighted views, an overlay layout and
 * close options. show passes them to a Controller, which displays the overlay at once and is
 * returned so the caller can remove it.
 */
package com.syvivel.wawaji.utils.zhezhao;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导遮罩: NewbieGuide.with(activity).setLabel(..).addHighLight(..).setLayoutRes(..).show()
 */
public class NewbieGuide {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private Activity mActivity;
        private String mLabel;
        /**
         * Highlights keep the order they were added in and go to the Controller as this same list.
         */
        private List<HighLight> mHighLights = new ArrayList<>();
        private int mLayoutResId;
        private int[] mIds;
        /**
         * Defaults to true, so a tap anywhere on the overlay closes it unless this is turned off.
         */
        private boolean mEveryWhereCancelable = true;
        private boolean mAlwaysShow;

        private Builder(Activity activity) {
            mActivity = activity;
        }

        //是否已显示过按label记录
        public Builder setLabel(String label) {
            mLabel = label;
            return this;
        }

        public Builder addHighLight(View view, HighLight.Type type) {
            mHighLights.add(new HighLight(view, type));
            return this;
        }

        //引导层布局, ids为其中点击即关闭引导的view
        public Builder setLayoutRes(int layoutResId, int... ids) {
            mLayoutResId = layoutResId;
            // Needed before show, since Controller loops over mIds. Passing no ids gives an empty
            // array.
            mIds = ids;
            return this;
        }

        //点击任意位置关闭引导
        public Builder setEveryWhereCancelable(boolean cancelable) {
            mEveryWhereCancelable = cancelable;
            return this;
        }

        //为true时忽略label, 每次都显示
        public Builder alwaysShow(boolean alwaysShow) {
            mAlwaysShow = alwaysShow;
            return this;
        }

        public Controller show() {
            Controller controller = new Controller(mActivity, mLabel, mHighLights, mLayoutResId, mIds,
                    mEveryWhereCancelable, mAlwaysShow);
            // Displays at once, so every setter must be called before this.
            controller.show();
            return controller;
        }
    }
}
