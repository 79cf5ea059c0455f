// 替身：替代 BaseRecyclerViewAdapterHelper 2.9.x（com.chad.library.adapter.base.entity），仅含应用调用的成员
package com.chad.library.adapter.base.entity;

/** 可展开条目的基类；当前代码的子类只覆写 getLevel()（展开相关的适配器代码不在当前代码中）。 */
public abstract class AbstractExpandableItem<T> implements IExpandable<T> {
}
