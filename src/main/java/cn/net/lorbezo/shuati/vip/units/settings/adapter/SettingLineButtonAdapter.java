/*
 * Shows the settings screen's line buttons as a list. Each row is inflated from the line-button
 * layout and shows the item's name as its label. A tap anywhere on the row sends the row's data
 * position to the adapter's item click listener, if one is set.
 */
package cn.net.lorbezo.shuati.vip.units.settings.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.units.settings.viewmodel.SettingViewModel;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 按钮适配器
 */
public class SettingLineButtonAdapter extends RecyclerArrayAdapter<SettingViewModel.LineButton> {

    public SettingLineButtonAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<SettingViewModel.LineButton> {

        @BindView(R.id.tv_lable)
        TextView tvLable;

        @BindView(R.id.border)
        View border;

        public ViewHolder(ViewGroup itemView) {
            super(itemView, R.layout.item_setting_line_button);
            // The superclass constructor has already inflated the row layout, so binding here
            // fills tvLable and border before setData is first called.
            ButterKnife.bind(this, this.itemView);
        }

        @Override
        public void setData(SettingViewModel.LineButton data) {
            tvLable.setText(data.name);
            // The listener is set again on every bind, and getDataPosition is read at click time,
            // so a recycled row reports the position it currently shows.
            this.itemView.setOnClickListener((view) -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(getDataPosition());
                }
            });
        }


    }
}
