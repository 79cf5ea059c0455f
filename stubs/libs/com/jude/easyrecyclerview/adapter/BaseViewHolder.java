// 替身：替代 EasyRecyclerView 4.x 的 BaseViewHolder（com.jude.easyrecyclerview），仅含应用调用的成员
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 条目 ViewHolder：可直接用布局 id 在 parent 中填充条目视图；子类覆盖 setData 绑定数据。
 */
public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    private RecyclerView ownerRecyclerView;
    /** 适配器是否已给 itemView 挂上条目点击 */
    boolean itemClickBound;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(ViewGroup parent, int res) {
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    /** 绑定数据，子类覆盖 */
    public void setData(M data) {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        return (T) itemView.findViewById(id);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /** 数据下标（无头部时即适配器位置） */
    public int getDataPosition() {
        return getAdapterPosition();
    }

    public RecyclerView getOwnerRecyclerView() {
        if (ownerRecyclerView == null && itemView.getParent() instanceof RecyclerView) {
            ownerRecyclerView = (RecyclerView) itemView.getParent();
        }
        return ownerRecyclerView;
    }

    void attachOwner(RecyclerView recyclerView) {
        if (recyclerView != null) ownerRecyclerView = recyclerView;
    }
}
