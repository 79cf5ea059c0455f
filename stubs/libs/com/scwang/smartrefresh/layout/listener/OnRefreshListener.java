// 替身：替代 SmartRefreshLayout 1.1.x 的 OnRefreshListener（com.scwang.smartrefresh）
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
