/*
 * Shows a user's notes in an easyrecyclerview list, one item_my_notes row per NotesBean. Each
 * ViewHolder binds its views with ButterKnife and applies the theme's background and delete icon
 * once, when the holder is created. On every bind it fills the avatar and texts from the bean. A
 * tap on a row, or on its delete area, is sent as a data position to the single OnOperateListener
 * set on the adapter, if one is set.
 */
package cn.net.lorbezo.shuati.vip.units.notes.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.units.notes.model.NotesBean;
import cn.net.lorbezo.shuati.vip.utils.ImageLoad;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class NotesAdapter extends RecyclerArrayAdapter<NotesBean> {

    /**
     * This listener is optional. While it is null, taps on rows and on delete areas are ignored.
     */
    private OnOperateListener onOperateListener;

    public NotesAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    public void setOnOperateListener(OnOperateListener onOperateListener) {
        this.onOperateListener = onOperateListener;
    }

    /**
     * Positions come from getDataPosition(), which is the item's index in the adapter's data list,
     * so getItem(position) finds the tapped bean.
     */
    public interface OnOperateListener {
        void onItemClick(int position);

        void onDelete(int position);
    }

    /**
     * The class is not static so that its click handlers can read the adapter's current
     * onOperateListener.
     */
    class ViewHolder extends BaseViewHolder<NotesBean> {

        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.iv_delete_ico)
        ImageView ivDeleteIco;
        @BindView(R.id.tv_delete)
        TextView tvDelete;
        @BindView(R.id.linear_delete)
        LinearLayout linearDelete;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_question_title)
        TextView tvQuestionTitle;
        @BindView(R.id.view_border)
        View viewBorder;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_my_notes);
            ButterKnife.bind(this, itemView);
            // Theme colours and icons are applied once per created holder, not on each bind,
            // because they do not depend on the bean.
            tvQuestionTitle.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 5, Theme.instance().color(R.color.backgroundGray)));
            ivDeleteIco.setImageBitmap(Theme.instance().icon(R.drawable.ic_item_delete));
        }

        @Override
        public void setData(NotesBean data) {
            // If the loaded data had no portrait or nickname, the bean keeps the defaults set in
            // NotesBean.
            ImageLoad.loadCircle(getContext(), ivAvatar, data.portrait);
            tvUserName.setText(data.nickname);
            tvTime.setText(data.addtime);
            tvContent.setText(data.content);
            tvQuestionTitle.setText(data.question);

            // Listeners are set again on every bind because a recycled holder shows a different
            // bean. The position is read only when the tap happens, so it reflects any moves made
            // after the bind.
            linearDelete.setOnClickListener(v -> {
                if (onOperateListener != null) {
                    onOperateListener.onDelete(getDataPosition());
                }
            });

            itemView.setOnClickListener(v -> {
                if (onOperateListener != null) {
                    onOperateListener.onItemClick(getDataPosition());
                }
            });
        }
    }
}
