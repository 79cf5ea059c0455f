/*
 * Lists the cached videos of one downloaded course, one row per VCacheBean, each showing the
 * video's name and a line with its time and size. Icons and the delete circle are themed once,
 * when the holder is created; setData sets the text and click handlers again on each bind. Taps on
 * the row body and on the delete circle are forwarded, with the row's data position, to an
 * OnItemOperateListener the owner may set.
 */
package cn.net.lorbezo.shuati.vip.units.mydownload.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.units.download.model.VCacheBean;
import cn.net.lorbezo.shuati.vip.units.home.blocks.Course;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public class DownloadCourseItemAdapter extends RecyclerArrayAdapter<VCacheBean> {
    /**
     * Optional; while it is null, taps are ignored.
     */
    private OnItemOperateListener onItemOperateListener;
    public DownloadCourseItemAdapter(Context context) {
        super(context);
    }

    public void setOnItemOperateListener(OnItemOperateListener onItemOperateListener) {
        this.onItemOperateListener = onItemOperateListener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * Positions passed to both callbacks are data positions, read when the click happens.
     */
    public interface OnItemOperateListener {
        void onItemClick(int pos);
        void onRemoveClick(int pos);
    }

    class ViewHolder extends BaseViewHolder<VCacheBean> {
        @BindView(R.id.linear_parent)
        LinearLayout linearParent;
        @BindView(R.id.iv_ico)
        ImageView ivIco;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;

        @BindView(R.id.img_delete_bg)
        ImageView imgDeleteBg;
        @BindView(R.id.btn_delete)
        ImageView btnDelete;
        @BindView(R.id.fl_delete)
        FrameLayout flDelete;
        @BindView(R.id.message_swipeMenu)
        SwipeMenuLayout messageSwipeMenu;


        Course.TeacherAvatarAdapter adapter;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_course_download_item);
            ButterKnife.bind(this, itemView);
            // The play icon and the delete styling depend only on the theme, so they are set once
            // per holder instead of on every bind.
            ivIco.setImageBitmap(Theme.instance().icon(R.drawable.ic_course_log_play));

            imgDeleteBg.setBackground(ThemeShapeUtils.getCircle(R.color.secondary));
            btnDelete.setImageBitmap(Theme.instance().icon(R.drawable.ic_message_delete));


        }

        @Override
        public void setData(VCacheBean data) {
            tvName.setText(data.name);
            // Time and size are joined by four spaces, so "05:20" and "12M" show as "05:20
            // 12M"; a null field prints as "null".
            tvDesc.setText(data.time+"    "+data.size);
            linearParent.setOnClickListener(v -> {
                if(onItemOperateListener!=null){
                    onItemOperateListener.onItemClick(getDataPosition());
                }
            });

            // Delete taps are taken on the round background view imgDeleteBg and reported through
            // onRemoveClick.
            imgDeleteBg.setOnClickListener(v -> {
                if(onItemOperateListener!=null){
                    onItemOperateListener.onRemoveClick(getDataPosition());
                }
            });
        }
    }

}
