/*
 * WebView that keeps a vertical drag for itself while its content can still scroll that way, and
 * otherwise lets a scrolling parent intercept the drag.
 */
package com.syvivel.wawaji.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class MyWebView extends WebView {

    private float mLastY;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw Y is in screen coordinates, so it is not shifted by the view's own position or
        // scroll.
        float y = event.getRawY();
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // For example, a last Y of 300 and a current Y of 320 give +20, which means the finger
            // moves down, so the check is whether content can still scroll up.
            float deltaY = y - mLastY;
            if (deltaY > 0.0f) {
                // 手指下滑
                if (canScrollVertically(-1)) {
                    // 内容未到顶部，由自身处理滑动
                    requestDisallowInterceptTouchEvent(true);
                } else {
                    requestDisallowInterceptTouchEvent(false);
                }
            } else {
                // 手指上滑
                if (canScrollVertically(1)) {
                    // 内容未到底部，由自身处理滑动
                    requestDisallowInterceptTouchEvent(true);
                } else {
                    requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        // This is updated on every event, including DOWN, so the first MOVE compares against the
        // touch-down point.
        mLastY = y;
        return super.onTouchEvent(event);
    }
}
