// Small stand-in for SmartRefreshLayout (1.x API), written for this app.
// Pull to refresh comes from SwipeRefreshLayout; load-more fires when the wrapped list reaches its end.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    // 简单名 OnRefreshListener 在这里指 SwipeRefreshLayout 的内部接口，所以写全名
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private BallPulseFooter mFooter;
    private View mList;
    private boolean mEnableLoadMore = true, mAutoLoadMore = true, mLoading;
    private final int mFooterHeight, mTouchSlop;
    private float mDownY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooterHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mList = findList(this);
        if (mList instanceof RecyclerView) {
            ((RecyclerView) mList).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    if (dy > 0 && mAutoLoadMore) checkLoadMore();
                }
            });
        } else if (mList instanceof AbsListView) {
            ((AbsListView) mList).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int state) {
                }

                @Override
                public void onScroll(AbsListView view, int first, int visible, int total) {
                    if (mAutoLoadMore && first > 0) checkLoadMore();
                }
            });
        }
    }

    private static View findList(View v) {
        if (v instanceof RecyclerView || v instanceof AbsListView) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** 包着的列表（没有就是唯一的子 View） */
    private View content() {
        return mList != null ? mList : getChildAt(getChildCount() - 1);
    }

    @Override
    public boolean canChildScrollUp() {
        return mList != null ? mList.canScrollVertically(-1) : super.canChildScrollUp();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getY() < mDownY - mTouchSlop) {
            checkLoadMore();//到底后继续上拉
        }
        boolean refreshing = isRefreshing();
        boolean handled = super.dispatchTouchEvent(ev);
        if (!refreshing && isRefreshing() && mRefreshListener != null) {
            mRefreshListener.onRefresh(this);//松手时已拉够：SwipeRefreshLayout 此刻进入刷新，不等转圈动画结束
        }
        return handled;
    }

    private void checkLoadMore() {
        if (mEnableLoadMore && !mLoading && !isRefreshing() && mLoadMoreListener != null
                && !content().canScrollVertically(1)) {
            autoLoadMore();
        }
    }

    /** 显示刷新并回调 onRefresh */
    public boolean autoRefresh() {
        // Always returns true and calls onRefresh even while a refresh or load is already running;
        // the library returns false and does nothing unless it is idle with refresh enabled.
        setRefreshing(true);
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
        return true;
    }

    /** 显示加载 footer 并回调 onLoadMore */
    public boolean autoLoadMore() {
        // Ignores setEnableLoadMore and any load already running, and always returns true; the
        // library starts loading only from the idle state with load-more enabled.
        setLoading(true);
        if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
        return true;
    }

    private void setLoading(boolean loading) {
        mLoading = loading;
        View content = getChildAt(getChildCount() - 1);
        if (mFooter != null && mFooter.getSpinnerStyle() == SpinnerStyle.FixedBehind && content != null) {
            content.setTranslationY(loading ? -mFooterHeight : 0);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        boolean behind = mFooter != null && mFooter.getSpinnerStyle() == SpinnerStyle.FixedBehind;
        if (mLoading && behind) drawFooter(canvas);
        super.dispatchDraw(canvas);
        if (mLoading && mFooter != null && !behind) drawFooter(canvas);
    }

    private void drawFooter(Canvas canvas) {
        mFooter.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mFooterHeight, MeasureSpec.EXACTLY));
        mFooter.layout(0, 0, getWidth(), mFooterHeight);
        canvas.save();
        canvas.translate(0, getHeight() - mFooterHeight);
        mFooter.draw(canvas);
        canvas.restore();
    }

    @Override
    public RefreshLayout setRefreshHeader(View header) {
        return this;//头部由 SwipeRefreshLayout 的圆形指示器画出
    }

    @Override
    public RefreshLayout setPrimaryColors(int... colors) {
        // The colors go only to the round spinner (background first, then the arrow, white when
        // only one is given), and the footer is not tinted; the library passes them to both header
        // and footer.
        setProgressBackgroundColorSchemeColor(colors[0]);
        setColorSchemeColors(colors.length > 1 ? colors[1] : Color.WHITE);
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(BallPulseFooter footer) {
        mFooter = footer;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
        View content = content();
        if (content != null) {
            // Sets the list's own edge effect instead of the library's elastic bounce of the whole
            // layout.
            content.setOverScrollMode(enabled ? OVER_SCROLL_IF_CONTENT_SCROLLS : OVER_SCROLL_NEVER);
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // The success flag is ignored; the library uses it to show a success or failure state in
        // the header.
        setRefreshing(false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setLoading(false);
            }
        }, delayed);
        return this;
    }
}
