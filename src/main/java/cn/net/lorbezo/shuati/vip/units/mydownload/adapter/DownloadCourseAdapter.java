/*
 * Lists downloaded courses, one row per ProductBean, showing the course image, its name and a
 * summary of its cached videos. setData counts data.cacheVideos and sums the sizes given in
 * megabytes to build the description. Taps on the row body and on the delete area are forwarded,
 * with the row's data position, to an OnItemOperateListener that the owner may set.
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
import cn.net.lorbezo.shuati.vip.model.ProductBean;
import cn.net.lorbezo.shuati.vip.units.download.model.VCacheBean;
import cn.net.lorbezo.shuati.vip.utils.ImageLoad;
import cn.net.lorbezo.shuati.vip.utils.StringUtils;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public class DownloadCourseAdapter extends RecyclerArrayAdapter<ProductBean> {
    /**
     * May stay null; taps are then ignored, because both handlers check it when the click happens.
     */
    private OnItemOperateListener onItemOperateListener;

    public DownloadCourseAdapter(Context context) {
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
     * Both callbacks receive the data position of the tapped row, read when the click happens
     * rather than when the row is bound.
     */
    public interface OnItemOperateListener {
        void onItemClick(int pos);

        void onRemoveClick(int pos);
    }


    class ViewHolder extends BaseViewHolder<ProductBean> {
        @BindView(R.id.iv_ico)
        ImageView ivIco;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.linear_parent)
        LinearLayout linearParent;
        @BindView(R.id.fl_delete)
        FrameLayout flDelete;
        @BindView(R.id.message_swipeMenu)
        SwipeMenuLayout messageSwipeMenu;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_course_download);
            ButterKnife.bind(this, itemView);

        }

        @Override
        public void setData(ProductBean data) {
            ImageLoad.loadRound(getContext(), ivIco, data.img);
            tvName.setText(data.name);
            // data.cacheVideos must be non-null, since it is iterated without a check. Only sizes
            // ending in M are added; for example, "12.5M", "3M" and "700K" total 15.5. A value
            // such as "xM" fails to parse, is logged and skipped.
            Double sum = 0.0;
            for (VCacheBean cacheBean : data.cacheVideos) {
                if (cacheBean.size.endsWith("M")) {
                    try {
                        sum += Double.parseDouble(cacheBean.size.replace("M", ""));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // If nothing was summed, because there are no videos or none is sized in M, only the
            // count is shown. Otherwise the total, formatted by StringUtils.double2String, follows
            // four spaces.
            if (sum == 0.0) {
                tvDesc.setText("已缓存" + data.cacheVideos.size() + "个视频");
            } else {
                tvDesc.setText("已缓存" + data.cacheVideos.size() + "个视频" + "    " + "共" + StringUtils.double2String(sum) + "M");
            }

            linearParent.setOnClickListener(v -> {
                if (onItemOperateListener != null) {
                    onItemOperateListener.onItemClick(getDataPosition());
                }
            });

            // The delete area sits in the swipe menu, and tapping it reports onRemoveClick instead
            // of onItemClick.
            flDelete.setOnClickListener(v -> {
                if (onItemOperateListener != null) {
                    onItemOperateListener.onRemoveClick(getDataPosition());
                }
            });

        }
    }
}
