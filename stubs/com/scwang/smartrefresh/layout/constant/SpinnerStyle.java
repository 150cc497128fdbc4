// Small stand-in for SmartRefreshLayout's SpinnerStyle, written for this app.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /** 加载时 footer 盖在内容底部 */
    Scale,
    /** footer 固定在内容后面，加载时内容上移露出它 */
    FixedBehind
}
