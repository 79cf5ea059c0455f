// 替身：替代 SmartRefreshLayout 1.1.x 的 DefaultRefreshFooterCreator（com.scwang.smartrefresh）
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/** 布局里没有底部时用它创建默认底部 */
public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
