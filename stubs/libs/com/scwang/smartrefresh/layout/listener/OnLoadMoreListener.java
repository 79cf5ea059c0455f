// 替身：替代 SmartRefreshLayout 1.1.x 的 OnLoadMoreListener（com.scwang.smartrefresh）
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
