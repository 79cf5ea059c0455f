// 替身：替代 SmartRefreshLayout 1.1.x 的 RefreshLayout 接口（com.scwang.smartrefresh），仅含应用调用的成员
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/** 刷新布局的操作接口（监听器回调和全局初始化器拿到的都是它） */
public interface RefreshLayout {

    /** 回弹动画时长（毫秒） */
    RefreshLayout setReboundDuration(int duration);

    /** 头部高度（dp） */
    RefreshLayout setHeaderHeight(float dp);

    /** 底部高度（dp） */
    RefreshLayout setFooterHeight(float dp);

    /** 拖动比例：手指移动距离乘以它得到头部/底部露出的距离 */
    RefreshLayout setDragRate(float rate);

    /** 刷新时内容是否跟随头部下移 */
    RefreshLayout setEnableHeaderTranslationContent(boolean enabled);

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    /** 内容滚到底部时是否自动加载更多 */
    RefreshLayout setEnableAutoLoadMore(boolean enabled);

    /** 纯滚动模式：只有越界拖动回弹，不触发刷新和加载 */
    RefreshLayout setEnablePureScrollMode(boolean enabled);

    /** 内容不满一屏时是否允许上拉加载 */
    RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** 结束刷新，头部收回 */
    RefreshLayout finishRefresh();

    /** 结束加载，底部收回 */
    RefreshLayout finishLoadMore();

    /** 结束加载并标记没有更多数据 */
    RefreshLayout finishLoadMoreWithNoMoreData();

    /** 标记是否没有更多数据（没有更多时不再触发加载） */
    RefreshLayout setNoMoreData(boolean noMoreData);

    /** 直接进入刷新状态并回调 OnRefreshListener；当前不能刷新时返回 false */
    boolean autoRefresh();

    /** 直接进入加载状态并回调 OnLoadMoreListener；当前不能加载时返回 false */
    boolean autoLoadMore();
}
