// Small stand-in for SmartRefreshLayout's WaveSwipeHeader, written for this app.
// SmartRefreshLayout draws it as SwipeRefreshLayout's round spinner, tinted by setPrimaryColors.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.view.View;

public class WaveSwipeHeader extends View {
    public WaveSwipeHeader(Context context) {
        super(context);
    }
}
