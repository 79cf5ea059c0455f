// 替身：替代 SmartRefreshLayout 1.1.x 的 RefreshHeader 接口（com.scwang.smartrefresh）
package com.scwang.smartrefresh.layout.api;

/** 刷新头部 */
public interface RefreshHeader extends RefreshInternal {
}
