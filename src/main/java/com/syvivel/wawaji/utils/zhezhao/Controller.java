/*
 * Shows a guide overlay once per label. show reads a boolean stored under the label in a private
 * preferences file, builds a GuideLayout with the highlights, inflates the caller's layout into
 * it, adds it full-size to the decor view and records the label as shown. The listed ids, and
 * optionally the overlay itself, remove it on click.
 */
package com.syvivel.wawaji.utils.zhezhao;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 把引导层加到activity的decorView上, 并负责移除; 同一label只显示一次(alwaysShow除外)
 */
public class Controller {

    private static final String SP_NAME = "NewbieGuide";

    private Activity mActivity;
    private String mLabel;
    private List<HighLight> mHighLights;
    private int mLayoutResId;
    private int[] mIds;
    private boolean mEveryWhereCancelable;
    private boolean mAlwaysShow;
    private GuideLayout mGuideLayout;

    /**
     * Package-private: instances come from NewbieGuide.Builder.show.
     */
    Controller(Activity activity, String label, List<HighLight> highLights, int layoutResId, int[] ids,
               boolean everyWhereCancelable, boolean alwaysShow) {
        mActivity = activity;
        mLabel = label;
        mHighLights = highLights;
        mLayoutResId = layoutResId;
        mIds = ids;
        mEveryWhereCancelable = everyWhereCancelable;
        mAlwaysShow = alwaysShow;
    }

    public void show() {
        SharedPreferences sp = mActivity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // alwaysShow skips this check, but the label is still written below.
        if (!mAlwaysShow && sp.getBoolean(mLabel, false)) {
            return;
        }
        mGuideLayout = new GuideLayout(mActivity);
        mGuideLayout.setHighLights(mHighLights);
        View.OnClickListener removeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        };
        // Inflated against the guide layout to get its layout params, then added by hand.
        View view = LayoutInflater.from(mActivity).inflate(mLayoutResId, mGuideLayout, false);
        mGuideLayout.addView(view);
        // mIds must be set through setLayoutRes, and each id must exist in the inflated layout.
        for (int id : mIds) {
            view.findViewById(id).setOnClickListener(removeListener);
        }
        if (mEveryWhereCancelable) {
            mGuideLayout.setOnClickListener(removeListener);
        }
        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(mGuideLayout,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The label is marked when the overlay is shown, not when it is closed, so leaving the
        // screen still counts as seen.
        sp.edit().putBoolean(mLabel, true).apply();
    }

    public void remove() {
        // Does nothing when called again or before show.
        if (mGuideLayout != null && mGuideLayout.getParent() != null) {
            ((ViewGroup) mGuideLayout.getParent()).removeView(mGuideLayout);
        }
    }
}
