/*
 * Shows a course's contents as one RecyclerView list of section header rows and item rows,
 * choosing the row kind from each item's group value. Item rows take their icons, trial badge and
 * lock overlay from the item type, its free flag and the adapter-wide ownership flag, and
 * highlight the one item matching the focus id and type. Taps on an unlocked, unfocused row go to
 * the registered listener, split into row taps and action-icon taps. refresh swaps the ownership
 * flag and rebinds every row.
 */
package cn.net.lorbezo.shuati.vip.units.course.adapter;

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

public class CourseLogAdapter extends RecyclerArrayAdapter<ProductSourceBean> {

    /**
     * Optional; while null, taps are ignored. It is read at tap time, so setting it after rows are
     * bound still takes effect.
     */
    private OnItemOperateListener onItemOperateListener;
    /**
     * When true, every item is shown unlocked whatever its free flag; also passed to buildDesc to
     * pick the description text.
     */
    private boolean isOwn;

    /**
     * Together with focusType, this names one item to highlight and make non-clickable; both must
     * match, and TextUtils.equals counts two nulls as equal. Set only in the constructor.
     */
    private String focusId;
    private String focusType;

    public CourseLogAdapter(Context context, boolean isOwn, String focusId, String focusType) {
        super(context);
        this.isOwn = isOwn;
        this.focusId = focusId;
        this.focusType = focusType;
    }

    /**
     * Leaves the items alone; notifyDataSetChanged rebinds the rows so lock state, badges and
     * descriptions follow the new flag.
     */
    public void refresh(boolean isOwn) {
        this.isOwn = isOwn;
        notifyDataSetChanged();
    }

    /**
     * Stops at the first item whose download is 1; an empty list, or one with no such item,
     * returns false. Header rows are scanned too.
     */
    public boolean canCache() {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).download == 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is an item row; any other value, e.g. group 1, gets a header row.
        if (viewType == 0) {
            return new ViewHolder(parent);
        }
        return new GroupViewHolder(parent);
    }

    @Override
    public int getViewType(int position) {
        // The row kind comes straight from the item's group field, so headers and items share one
        // list in display order.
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
            tvTrial.setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape();
            tvTrial.setTextColor(Theme.instance().color(R.color.primary));
            // Caps the title width at window width minus 140dp, e.g. a 1080px window at density 3
            // gives 1080 - 420 = 660px, leaving room for the icons beside it.
            tvName.setMaxWidth(DisplayUtil.getWindowWidth(getContext()) - DisplayUtil.dip2px(getContext(), 140));
        }

        @Override
        public void setData(ProductSourceBean data) {
            tvName.setText(data.name);
            // The title gets the primary color only when both id and type match the focus;
            // otherwise it is reset to the normal color, which matters because holders are reused.
            if (TextUtils.equals(focusId, data.no) && TextUtils.equals(focusType, data.type)) {
                tvName.setTextColor(Theme.instance().color(R.color.primary));
            } else {
                tvName.setTextColor(Theme.instance().color(R.color.common333));
            }
            tvDesc.setText(data.buildDesc(isOwn));
            tvDesc.setVisibility(TextUtils.isEmpty(data.buildDesc(false)) ? View.GONE : View.VISIBLE);
            // Owned lists hide the badge and overlay and show every item unlocked. Otherwise free
            // items (is_free 1) get the badge and no overlay, and all others get the overlay and
            // the lock icon.
            if (isOwn) {
                tvTrial.setVisibility(View.GONE);
                lockBackground.setVisibility(View.GONE);
                showOwn(data);
            } else {
                tvTrial.setVisibility(data.is_free == 1 ? View.VISIBLE : View.GONE);
                lockBackground.setVisibility(data.is_free == 1 ? View.GONE : View.VISIBLE);
                if (data.is_free == 1) {
                    showOwn(data);
                } else {
                    showLock(data);
                }
            }
            // The lock check reads the overlay visibility set above, so locked rows ignore taps;
            // the focused item also returns early.
            itemView.setOnClickListener(v -> {
                if (onItemOperateListener != null && lockBackground.getVisibility() == View.GONE) {
                    if (TextUtils.equals(focusId, data.no) && TextUtils.equals(focusType, data.type)) {
                        return;
                    }
                    onItemOperateListener.onItemClick(data);
                }
            });
            // Same gates as the row tap, but reports onItemButtonClick for the action icon.
            ivOperate.setOnClickListener(v -> {
                if (onItemOperateListener != null && lockBackground.getVisibility() == View.GONE) {
                    if (TextUtils.equals(focusId, data.no) && TextUtils.equals(focusType, data.type)) {
                        return;
                    }
                    onItemOperateListener.onItemButtonClick(data);
                }
            });
        }

        /**
         * Sets the badge text and type icon, with a play icon for vod, voice, live and ebook and a
         * do icon for practice and exam. Any other type leaves the views as last bound, and a null
         * type throws NullPointerException from the string switch.
         */
        public void showOwn(ProductSourceBean data) {
            switch (data.type) {
                case "vod":
                    tvTrial.setText("试看");
                    ivTypeIcon.setImageBitmap(Theme.instance().icon(R.drawable.ic_home_sp_video));
                    ivOperate.setImageBitmap(Theme.instance().icon(R.drawable.ic_course_log_play));
                    break;
                case "voice":
                    tvTrial.setText("试听");
                    ivTypeIcon.setImageBitmap(Theme.instance().icon(R.drawable.ic_home_sp_audio));
                    ivOperate.setImageBitmap(Theme.instance().icon(R.drawable.ic_course_log_play));
                    break;
                case "live":
                    tvTrial.setText("试看");
                    ivTypeIcon.setImageBitmap(Theme.instance().icon(R.drawable.ic_home_sp_live));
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
                case "ebook":
                    tvTrial.setText("");
                    ivTypeIcon.setImageBitmap(Theme.instance().icon(R.drawable.ic_home_sp_ebook));
                    ivOperate.setImageBitmap(Theme.instance().icon(R.drawable.ic_course_log_play));
                    break;
            }
        }

        /**
         * Same badge text and type icons as showOwn, but the action icon is the lock icon for
         * every type.
         */
        public void showLock(ProductSourceBean data) {
            switch (data.type) {
                case "vod":
                    tvTrial.setText("试看");
                    ivTypeIcon.setImageBitmap(Theme.instance().icon(R.drawable.ic_home_sp_video));
                    ivOperate.setImageBitmap(Theme.instance().icon(R.drawable.ic_course_log_lock));
                    break;
                case "voice":
                    tvTrial.setText("试听");
                    ivTypeIcon.setImageBitmap(Theme.instance().icon(R.drawable.ic_home_sp_audio));
                    ivOperate.setImageBitmap(Theme.instance().icon(R.drawable.ic_course_log_lock));
                    break;
                case "live":
                    tvTrial.setText("试看");
                    ivTypeIcon.setImageBitmap(Theme.instance().icon(R.drawable.ic_home_sp_live));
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
                case "ebook":
                    tvTrial.setText("");
                    ivTypeIcon.setImageBitmap(Theme.instance().icon(R.drawable.ic_home_sp_ebook));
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
            tvLabel.setTextColor(Theme.instance().color(R.color.common666));
        }

        @Override
        public void setData(ProductSourceBean data) {
            tvLabel.setText(data.name);
        }
    }

    public void setOnItemOperateListener(OnItemOperateListener onItemOperateListener) {
        this.onItemOperateListener = onItemOperateListener;
    }

    /**
     * Implemented by the screen to handle taps on unlocked, non-focused item rows.
     */
    public interface OnItemOperateListener {
        public void onItemButtonClick(ProductSourceBean data);

        public void onItemClick(ProductSourceBean data);
    }

}
