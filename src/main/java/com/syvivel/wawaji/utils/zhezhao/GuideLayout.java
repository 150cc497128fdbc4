/*
 * Draws a translucent dim layer over its whole area and cuts a soft-edged transparent circle at
 * each highlight. The paint uses PorterDuff CLEAR, so every shape drawn with it erases the dim
 * color already painted in onDraw instead of adding to it. Callers pass the highlights through
 * setHighLights and the dim color through setBackgroundColor, and both are read on the next draw.
 */
package com.syvivel.wawaji.utils.zhezhao;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.List;

public class GuideLayout extends RelativeLayout {

    private List<HighLight> highLights;
    /**
     * 画笔，关键在于使用xfermode
     */
    private Paint mPaint;//画笔
    /**
     * Black with alpha 0xb2 (178 of 255), about 70% opaque.
     */
    private int mBackgroundColor = 0xb2000000;

    public GuideLayout(Context context) {
        this(context, null);
    }

    public GuideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        //关键在于使用PorterDuffXfermode
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        mPaint.setXfermode(xfermode);
        // The INNER blur with radius 10 feathers each hole's edge inward, so the cut-out fades
        // into the dim layer.
        mPaint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.INNER));//设置边缘模糊

        //关闭硬件加速
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        //拦截触摸事件
        setClickable(true);
        // ViewGroups skip onDraw by default, so without this neither the dim layer nor the holes
        // would appear.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //在这里绘制背景，混合模式会发生作用
        canvas.drawColor(mBackgroundColor);

        if (highLights != null) {
            for (HighLight highLight : highLights) {
                RectF rectF = highLight.getRectF();

                // 形状固定为圆形
                switch (1) {
                    case 1:
                        // The circle is centered on the highlight's rectangle but sized by its own
                        // radius, so it can be larger or smaller than the rectangle.
                        canvas.drawCircle(rectF.centerX(), rectF.centerY(), highLight.getRadius(), mPaint);
                        break;
                    case 2:
                        canvas.drawOval(rectF, mPaint);//绘制椭圆
                        break;
                    case 3:
                        canvas.drawRoundRect(rectF, highLight.getRound(), highLight.getRound(), mPaint);//绘制圆角矩形
                        break;
                    default:
                        canvas.drawRect(rectF, mPaint);//绘制矩形
                        break;
                }
            }
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Only the stored dim color changes, and the view's background drawable is left alone; the
        // new color shows on the next draw pass.
        mBackgroundColor = color;
    }

    public void setHighLights(List<HighLight> highLights) {
        // The list is kept by reference and walked on every draw.
        this.highLights = highLights;
    }

}
