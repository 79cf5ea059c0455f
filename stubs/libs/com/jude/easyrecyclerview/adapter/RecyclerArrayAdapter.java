// 替身：替代 EasyRecyclerView 4.x 的 RecyclerArrayAdapter（com.jude.easyrecyclerview），仅含应用调用的成员
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 持有一个数据列表的 RecyclerView 适配器：增删数据后通知刷新，
 * 通过子类的 OnCreateViewHolder 创建条目，绑定时调用 BaseViewHolder.setData，并分发条目点击。
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /** 条目点击（position 为数据下标） */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final List<T> mObjects = new ArrayList<>();
    private final Context mContext;
    /** 应用的 ViewHolder 里直接读取这个字段自行分发点击 */
    protected OnItemClickListener mItemClickListener;
    private RecyclerView mRecyclerView;

    public RecyclerArrayAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /** 子类创建条目的 ViewHolder */
    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    /** 子类可覆盖：条目类型 */
    public int getViewType(int position) {
        return 0;
    }

    // ---------------- 数据操作 ----------------

    public void add(T object) {
        // 与库一致：空对象不加入
        if (object == null) return;
        mObjects.add(object);
        notifyItemInserted(mObjects.size() - 1);
    }

    public void addAll(Collection<? extends T> collection) {
        if (collection == null || collection.isEmpty()) return;
        int start = mObjects.size();
        mObjects.addAll(collection);
        notifyItemRangeInserted(start, collection.size());
    }

    public void remove(T object) {
        int position = mObjects.indexOf(object);
        if (position >= 0) remove(position);
    }

    public void remove(int position) {
        // An out-of-range position is ignored here, with no change and no notification.
        // EasyRecyclerView removes from its list without this check, so there the same call throws
        // IndexOutOfBoundsException.
        if (position < 0 || position >= mObjects.size()) return;
        mObjects.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        mObjects.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public int getCount() {
        return mObjects.size();
    }

    /** 返回数据的副本 */
    public List<T> getAllData() {
        return new ArrayList<>(mObjects);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    // ---------------- RecyclerView.Adapter ----------------

    @Override
    public int getItemCount() {
        return mObjects.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        if (holder == null) {
            throw new IllegalStateException("OnCreateViewHolder 返回了 null");
        }
        holder.attachOwner(mRecyclerView);
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.attachOwner(mRecyclerView);
        // 先挂上适配器的点击，再 setData，这样条目自己在 setData 里设置的点击优先
        if (mItemClickListener != null && !holder.itemClickBound) {
            holder.itemClickBound = true;
            final BaseViewHolder h = holder;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = h.getDataPosition();
                    if (mItemClickListener != null && pos >= 0 && pos < mObjects.size()) {
                        mItemClickListener.onItemClick(pos);
                    }
                }
            });
        }
        holder.setData(getItem(position));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mRecyclerView == recyclerView) mRecyclerView = null;
    }
}
