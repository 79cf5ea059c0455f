// 替身：替代 SmartRefreshLayout 1.1.x 的 DefaultRefreshHeaderCreator（com.scwang.smartrefresh）
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/** 布局里没有头部时用它创建默认头部 */
public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
