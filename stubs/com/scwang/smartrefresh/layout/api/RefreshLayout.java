// Small stand-in for SmartRefreshLayout's RefreshLayout (1.x API), written for this app.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * The header and footer setters take View and BallPulseFooter, where the library takes
 * RefreshHeader and RefreshFooter.
 */
public interface RefreshLayout {
    RefreshLayout setRefreshHeader(View header);

    RefreshLayout setPrimaryColors(int... colors);

    RefreshLayout setRefreshFooter(BallPulseFooter footer);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setEnableAutoLoadMore(boolean enabled);

    RefreshLayout setEnableOverScrollBounce(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore(int delayed);
}
