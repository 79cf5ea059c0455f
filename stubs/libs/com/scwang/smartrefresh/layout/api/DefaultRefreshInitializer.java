// 替身：替代 SmartRefreshLayout 1.1.x 的 DefaultRefreshInitializer（com.scwang.smartrefresh）
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/** 每个 SmartRefreshLayout 创建时调用的全局初始化 */
public interface DefaultRefreshInitializer {
    void initialize(Context context, RefreshLayout layout);
}
