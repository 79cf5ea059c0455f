/*
 * Shows user-center menu entries in a RecyclerView list with two row kinds. Items whose type is
 * the divider value use a plain divider layout as view type 1. All other items use an
 * icon-and-label row as view type 0. Each row reads its icon, label and tip flag from its
 * LineButton. updateItemTips changes the flag on one matching item and redraws only that row.
 */
package cn.net.lorbezo.shuati.vip.units.user_center.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.units.user_center.viewmodel.UserCenterViewModel;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class UserCenterLineButtonAdapter extends RecyclerArrayAdapter<UserCenterViewModel.LineButton> {

    public UserCenterLineButtonAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(int position) {
        UserCenterViewModel.LineButton data = getItem(position);
        // The numbers here must match the branch in OnCreateViewHolder: 1 means divider and 0
        // means a normal row.
        return TextUtils.equals(data.type, UserCenterViewModel.LineButton.LINE) ? 1 : 0;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new ViewHolder(parent);
        } else {
            return new LineViewHolder(parent);
        }
    }

    /**
     * Only the first item whose type matches is updated, and nothing changes when no item matches.
     * Every item's type must be non-null, because equals is called on it.
     */
    public void updateItemTips(@UserCenterViewModel.LineButton.Type String type, boolean show) {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).type.equals(type)) {
                getItem(i).showTips = show;
                notifyItemChanged(i);
                break;
            }
        }
    }

    class ViewHolder extends BaseViewHolder<UserCenterViewModel.LineButton> {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_lable)
        TextView tvLable;
        @BindView(R.id.border)
        View border;
        @BindView(R.id.view_tips)
        View viewTips;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_mine_line_button);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(UserCenterViewModel.LineButton data) {
            ivIcon.setImageBitmap(data.getTypeIcon());
            tvLable.setText(data.name);
            viewTips.setVisibility(data.showTips ? View.VISIBLE : View.GONE);
            // The bottom border is hidden when the next item is a divider, so the border and
            // divider don't both show. For example, with [settings, line], settings at position 0
            // gets showBorder true and its border is GONE. The last row always keeps its border.
            boolean showBorder = getDataPosition() + 1 < getCount() && TextUtils.equals(getItem(getDataPosition() + 1).type, UserCenterViewModel.LineButton.LINE);
            border.setVisibility(!showBorder ? View.VISIBLE : View.GONE);
            // The listener is set again on every bind and reports the position at click time, so a
            // recycled row never reports a stale index.
            itemView.setOnClickListener(v -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(getDataPosition());
                }
            });
        }
    }

    class LineViewHolder extends BaseViewHolder<UserCenterViewModel.LineButton> {

        public LineViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_line_button_line);
            ButterKnife.bind(this, itemView);
        }
    }
}
