// 替身：替代 BaseRecyclerViewAdapterHelper 2.9.x（com.chad.library.adapter.base.entity），仅含应用调用的成员
package com.chad.library.adapter.base.entity;

/** 多类型条目：返回条目类型。 */
public interface MultiItemEntity {
    int getItemType();
}
