/*
 * Lists downloadable items as checkable rows and tracks which ones are selected. Each row copies
 * its checkbox state into the item's check field and reports clicks through an optional
 * OperateListener. checkAll, isCheckAll and getChecks then read or write that same field across
 * all items, so the item objects themselves hold the selection.
 */
package cn.net.lorbezo.shuati.vip.units.download.adapter;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.units.download.model.VCacheBean;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class DownloadPrepareAdapter extends RecyclerArrayAdapter<VCacheBean> {

    public DownloadPrepareAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<VCacheBean> {

        @BindView(R.id.cb_cache_item)
        CheckBox checkBox;
        @BindView(R.id.tv_cache_title)
        TextView tvName;
        @BindView(R.id.tv_cache_size)
        TextView tvDesc;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_video_cache_prepare);
            ButterKnife.bind(this, itemView);
            // The checked state goes in before the empty state set because a StateListDrawable
            // uses the first entry that matches, and an empty set matches every state; in the
            // other order the checked icon would never show.
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_checked}, getContext().getResources().getDrawable(R.drawable.ic_btn_select));
            drawable.addState(new int[]{}, getContext().getResources().getDrawable(R.drawable.ic_btn_normal));

            checkBox.setBackground(drawable);
        }

        @Override
        public void setData(VCacheBean bean) {

            tvName.setText(bean.name);
            // Time and size are joined by four spaces, e.g. time "12:30" and size "20M" show as
            // "12:30    20M".
            tvDesc.setText(bean.time + "    " + bean.size);
            checkBox.setChecked(bean.check);
            // Both listeners are set again on every bind, so a recycled holder acts on the bean it
            // now shows rather than the one it showed before.
            checkBox.setOnClickListener( v -> {
                // Writes the new state back into the item so getChecks and isCheckAll see it
                // without a list refresh.
                bean.check = checkBox.isChecked();
                if (operateListener != null) {
                    operateListener.onCheck(bean);
                }
            });

            itemView.setOnClickListener( v -> {
                if (operateListener != null)
                    operateListener.onItemClick(bean);
            });
        }
    }

    private OperateListener operateListener;

    public void checkAll(boolean checkAll) {
        for (int i = 0; i < this.getCount(); i++) {
            getItem(i).check = checkAll;
        }
        // Every row then rebinds, and setData resets each checkbox from the new check value.
        this.notifyDataSetChanged();
    }

    public boolean isCheckAll() {
        // An empty list counts as not all checked.
        if (this.getCount() == 0) return false;
        for (int i = 0; i < this.getCount(); i++) {
            if (!getItem(i).check)
                return false;
        }
        return true;
    }

    public List<VCacheBean> getChecks() {
        List<VCacheBean> checks = new ArrayList<>();
        for (int i = 0; i < this.getCount(); i++) {
            if (getItem(i).check) {
                checks.add(getItem(i));
            }
        }
        return checks;
    }

    public void setOperateListener(OperateListener operateListener) {
        this.operateListener = operateListener;
    }

    /**
     * 处理回调
     */
    public interface OperateListener {

        void onItemClick(VCacheBean bean);

        void onCheck(VCacheBean bean);
    }
}
