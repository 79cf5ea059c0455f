// 替身：替代 MZBannerView（com.zhouwei.mzbanner.holder.MZHolderCreator），仅含应用调用的成员
package com.zhouwei.mzbanner.holder;

/** 为每一页创建一个新的 MZViewHolder。 */
public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
