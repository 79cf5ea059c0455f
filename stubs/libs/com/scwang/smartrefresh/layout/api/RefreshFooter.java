// 替身：替代 SmartRefreshLayout 1.1.x 的 RefreshFooter 接口（com.scwang.smartrefresh）
package com.scwang.smartrefresh.layout.api;

/** 加载更多底部 */
public interface RefreshFooter extends RefreshInternal {

    /** 切换“没有更多数据”的显示；返回是否支持该显示 */
    default boolean setNoMoreData(boolean noMoreData) {
        return false;
    }
}
