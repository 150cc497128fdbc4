/*
 * Holds one view to cut out of the guide overlay and derives its screen rectangle and radii from
 * the view's current size and position.
 */
package com.syvivel.wawaji.utils.zhezhao;

import android.graphics.RectF;
import android.view.View;

/**
 * 引导层上要高亮(挖空)的view
 */
public class HighLight {

    private View mHole;

    public HighLight(View hole, Type type) {
        mHole = hole;
    }

    /**
     * view在屏幕上的位置, 引导层铺满decorView, 所以屏幕坐标即引导层坐标
     */
    public RectF getRectF() {
        int[] location = new int[2];
        // Reads the live position and size, so call it after layout. Before layout, width and
        // height are 0.
        mHole.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + mHole.getWidth(), location[1] + mHole.getHeight());
    }

    //圆形高亮刚好包住view
    public float getRadius() {
        return Math.max(mHole.getWidth(), mHole.getHeight()) / 2f;
    }

    //圆角矩形的圆角, 两端为半圆
    public float getRound() {
        return Math.min(mHole.getWidth(), mHole.getHeight()) / 2f;
    }

    public enum Type {
        CIRCLE
    }
}
