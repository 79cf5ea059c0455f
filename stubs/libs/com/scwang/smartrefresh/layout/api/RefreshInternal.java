// 替身：替代 SmartRefreshLayout 1.1.x 的 RefreshInternal 接口（com.scwang.smartrefresh），头部/底部的公共部分
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * 头部/底部的公共接口。实现类通常本身就是一个 View（getView 默认返回自身），
 * 其余回调都有空的默认实现，按需覆盖。
 */
public interface RefreshInternal {

    /** 放进刷新布局的视图；默认是实现类自身 */
    default View getView() {
        return this instanceof View ? (View) this : null;
    }

    /** 开始刷新/加载（头部或底部完全露出） */
    default void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
    }

    /** 刷新/加载结束；返回还要停留的毫秒数（本替身不使用） */
    default int onFinish(RefreshLayout layout, boolean success) {
        return 0;
    }
}
