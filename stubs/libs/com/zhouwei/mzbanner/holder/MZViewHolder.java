// 替身：替代 MZBannerView（com.zhouwei.mzbanner.holder.MZViewHolder），仅含应用调用的成员
package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

/** 一页轮播图的视图持有者：先 createView 建视图，再 onBind 绑定数据。 */
public interface MZViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
