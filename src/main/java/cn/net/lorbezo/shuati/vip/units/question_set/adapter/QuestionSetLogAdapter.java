/*
 * Feeds a list of ProductSourceBean entries to a recycler, drawing each one as either a group
 * header or a content row chosen by the entry's group value. Content rows pick their icons, trial
 * badge, lock overlay and name width from the entry's type and is_free flag together with the
 * adapter-wide isOwn flag, which refresh(boolean) can flip for all rows at once. Row and
 * operate-button clicks go to a single listener, but only while the row's lock overlay is hidden.
 * refresh(String) rebuilds every entry's record from one value before redrawing.
 */
package cn.net.lorbezo.shuati.vip.units.question_set.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.model.ProductSourceBean;
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class QuestionSetLogAdapter extends RecyclerArrayAdapter<ProductSourceBean> {

    /**
     * When true, every content row is drawn unlocked with no trial badge, whatever its is_free
     * value.
     */
    private boolean isOwn;

    /**
     * May stay null; clicks are then dropped.
     */
    private OnItemOperateListener onItemOperateListener;

    public QuestionSetLogAdapter(Context context, boolean isOwn) {
        super(context);
        this.isOwn = isOwn;
    }

    public void refresh(String value) {
        // Each entry is passed to its own buildRecord along with the value; the loop runs over the
        // current count, so an empty adapter just redraws.
        for (int i = 0; i < getCount(); i++) {
            getItem(i).buildRecord(value, getItem(i));
        }

        notifyDataSetChanged();
    }

    /**
     * Only the flag changes; rows pick it up when notifyDataSetChanged rebinds them.
     */
    public void refresh(boolean isOwn) {
        this.isOwn = isOwn;

        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a content row; any other value, not just 1, yields a header.
        if (viewType == 0) {
            return new ViewHolder(parent);
        } else {
            return new GroupViewHolder(parent);
        }
    }

    @Override
    public int getViewType(int position) {
        // The entry's group field is used directly as the view type, so it must agree with the
        // zero/non-zero split in OnCreateViewHolder.
        return getItem(position).group;
    }

    class ViewHolder extends BaseViewHolder<ProductSourceBean> {
        @BindView(R.id.iv_type_icon)
        ImageView ivTypeIcon;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_trial)
        SuperButton tvTrial;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.iv_operate)
        ImageView ivOperate;
        @BindView(R.id.lock_background)
        TextView lockBackground;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_course_log);

            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(ProductSourceBean data) {

            tvName.setText(data.name);
            tvDesc.setText(data.buildDesc(isOwn));
            tvDesc.setVisibility(TextUtils.isEmpty(data.buildDesc(false)) ? View.GONE : View.VISIBLE);

            // Example: isOwn false and is_free 1 gives a visible trial badge, no overlay, a 240dp
            // name limit and unlocked icons; is_free 0 gives the overlay, no badge, a 300dp limit
            // and lock icons.
            if (isOwn) {
                // Every branch sets all three of name width, badge and overlay, so a recycled row
                // keeps none of these from its previous entry.
                tvName.setMaxWidth(DisplayUtil.dip2px(getContext(), 300));
                tvTrial.setVisibility(View.GONE);
                lockBackground.setVisibility(View.GONE);

                showOwn(data);
            } else {
                tvTrial.setVisibility(data.is_free == 1 ? View.VISIBLE : View.GONE);
                lockBackground.setVisibility(data.is_free == 1 ? View.GONE : View.VISIBLE);

                if (data.is_free == 1) {
                    tvName.setMaxWidth(DisplayUtil.dip2px(getContext(), 240));

                    showOwn(data);
                } else {
                    tvName.setMaxWidth(DisplayUtil.dip2px(getContext(), 300));

                    showLock(data);
                }
            }

            // Locked items ignore clicks
            itemView.setOnClickListener(v -> {
                // The overlay's visibility is read at click time, so it reflects whatever setData
                // last set for this row.
                if (onItemOperateListener != null && lockBackground.getVisibility() == View.GONE)
                    onItemOperateListener.onItemClick(data);
            });

            // The operate button follows the same lock rule but reports onItemButtonClick instead.
            ivOperate.setOnClickListener(v -> {
                if (onItemOperateListener != null && lockBackground.getVisibility() == View.GONE)
                    onItemOperateListener.onItemButtonClick(data);
            });
        }

        /**
         * Chooses the type icon and an unlocked operate icon: the play icon for vod, live and
         * voice, the do icon for practice and exam; only the three media types get a trial label.
         */
        public void showOwn(ProductSourceBean data) {
            // A switch on a String throws NullPointerException when type is null, and an unlisted
            // type leaves the label and icons as the recycled row had them.
            switch (data.type) {
                case "vod":
                    tvTrial.setText("试看");
                    ivTypeIcon.setImageBitmap(Theme.instance().icon(R.drawable.ic_home_sp_video));
                    ivOperate.setImageBitmap(Theme.instance().icon(R.drawable.ic_course_log_play));
                    break;
                case "live":
                    tvTrial.setText("试看");
                    ivTypeIcon.setImageBitmap(Theme.instance().icon(R.drawable.ic_home_sp_live));
                    ivOperate.setImageBitmap(Theme.instance().icon(R.drawable.ic_course_log_play));
                    break;
                case "voice":
                    tvTrial.setText("试听");
                    ivTypeIcon.setImageBitmap(Theme.instance().icon(R.drawable.ic_home_sp_audio));
                    ivOperate.setImageBitmap(Theme.instance().icon(R.drawable.ic_course_log_play));
                    break;
                case "practice":
                    tvTrial.setText("");
                    ivTypeIcon.setImageBitmap(Theme.instance().icon(R.drawable.ic_home_sp_question_volume));
                    ivOperate.setImageBitmap(Theme.instance().icon(R.drawable.ic_course_log_do));
                    break;
                case "exam":
                    tvTrial.setText("");
                    ivTypeIcon.setImageBitmap(Theme.instance().icon(R.drawable.ic_home_sp_exam));
                    ivOperate.setImageBitmap(Theme.instance().icon(R.drawable.ic_course_log_do));
                    break;
            }
        }

        /**
         * Same per-type label and type icon as showOwn, but the operate icon is always the lock.
         */
        public void showLock(ProductSourceBean data) {
            switch (data.type) {
                case "vod":
                    tvTrial.setText("试看");
                    ivTypeIcon.setImageBitmap(Theme.instance().icon(R.drawable.ic_home_sp_video));
                    ivOperate.setImageBitmap(Theme.instance().icon(R.drawable.ic_course_log_lock));
                    break;
                case "live":
                    tvTrial.setText("试看");
                    ivTypeIcon.setImageBitmap(Theme.instance().icon(R.drawable.ic_home_sp_live));
                    ivOperate.setImageBitmap(Theme.instance().icon(R.drawable.ic_course_log_lock));
                    break;
                case "voice":
                    tvTrial.setText("试听");
                    ivTypeIcon.setImageBitmap(Theme.instance().icon(R.drawable.ic_home_sp_audio));
                    ivOperate.setImageBitmap(Theme.instance().icon(R.drawable.ic_course_log_lock));
                    break;
                case "practice":
                    tvTrial.setText("");
                    ivTypeIcon.setImageBitmap(Theme.instance().icon(R.drawable.ic_home_sp_question_volume));
                    ivOperate.setImageBitmap(Theme.instance().icon(R.drawable.ic_course_log_lock));
                    break;
                case "exam":
                    tvTrial.setText("");
                    ivTypeIcon.setImageBitmap(Theme.instance().icon(R.drawable.ic_home_sp_exam));
                    ivOperate.setImageBitmap(Theme.instance().icon(R.drawable.ic_course_log_lock));
                    break;
            }
        }
    }

    class GroupViewHolder extends BaseViewHolder<ProductSourceBean> {
        @BindView(R.id.tv_label)
        TextView tvLabel;

        public GroupViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_course_log_group);

            ButterKnife.bind(this, itemView);
            // The theme colour is set once per holder, since setData only changes the text.
            tvLabel.setTextColor(Theme.instance().color(R.color.common666));
        }

        @Override
        public void setData(ProductSourceBean data) {
            tvLabel.setText(data.name);
        }
    }

    /**
     * Replaces any earlier listener; null turns off both click callbacks.
     */
    public void setOnItemOperateListener(OnItemOperateListener onItemOperateListener) {
        this.onItemOperateListener = onItemOperateListener;
    }

    /**
     * onItemClick fires for a tap on the row and onItemButtonClick for a tap on the operate icon,
     * each only for unlocked rows.
     */
    public interface OnItemOperateListener {

        void onItemClick(ProductSourceBean data);

        void onItemButtonClick(ProductSourceBean data);
    }
}
