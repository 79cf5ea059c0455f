// 替身：替代 BaseRecyclerViewAdapterHelper 2.9.x（com.chad.library.adapter.base.entity），仅含应用调用的成员
package com.chad.library.adapter.base.entity;

/** 可展开条目：当前代码只覆写层级。 */
public interface IExpandable<T> {
    int getLevel();
}
