/*
 * Lists the exams of a group, one row each, from SpecialExamItemBean objects. Each row shows the
 * name, a description and a time status. The fold button's fill and the start button's text and
 * colors are picked from the item's status, its begin and end times, and its share authorization.
 * A tap on the start button reports the row's data position to the item click listener.
 * SpaceItemDecoration adds a gap under the last row only.
 */
package cn.net.lorbezo.shuati.vip.units.special_exam.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.units.special_exam.model.SpecialExamItemBean;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 专辑组适配器
 */
public class SpecialGroupAdapter extends RecyclerArrayAdapter<SpecialExamItemBean> {

    public SpecialGroupAdapter(Context context) {
        super(context);
    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new LineViewHolder(parent);
    }

    /**
     * Row holder: the superclass inflates the group row layout, and ButterKnife fills the eight
     * view fields.
     */
    class LineViewHolder extends BaseViewHolder<SpecialExamItemBean> {

        @BindView(R.id.view_line)
        View viewLine;
        @BindView(R.id.view_perch)
        View viewPerch;
        @BindView(R.id.btn_fold)
        SuperButton btnFold;
        @BindView(R.id.linear_fold)
        RelativeLayout linearFold;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.btn_start)
        SuperButton btnStart;

        public LineViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_special_group);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(SpecialExamItemBean data) {
            tvTitle.setText(data.name);
            tvDesc.setText(data.buildDesc());
            tvStatus.setText(data.buildTimeStatus());

            // The fold button is filled with the primary color only while the exam has begun and
            // has not ended; otherwise it is white.
            if (data.isBegin() && !data.isEnd()) {
                btnFold.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape();
            } else {
                btnFold.setShapeSolidColor(Theme.instance().color(R.color.white)).setUseShape();
            }


            // Only btnStart takes clicks; the position is read at click time, so recycled rows
            // report their current item.
            btnStart.setOnClickListener(view -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(getDataPosition());
                }
            });


            // A status that matches no case leaves btnStart's text and colors, and tvDesc's color,
            // as the previous item set them on this recycled row.
            switch (data.status) {
                case SpecialExamItemBean.STATUS_UNDO:
                    // For an exam not yet taken: if it is open now, the label is "开始考试" in the
                    // primary color. After it ends the label is "未参与", and before it begins
                    // "暂未开始", both grey.
                    if (data.isBegin() && !data.isEnd()) {
                        btnStart.setText("开始考试");
                        btnStart.setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape();
                        btnStart.setTextColor(Theme.instance().color(R.color.primary));
                    } else {
                        if (data.isEnd()) {
                            btnStart.setText("未参与");
                            btnStart.setShapeStrokeColor(Theme.instance().color(R.color.divider)).setUseShape();
                            btnStart.setTextColor(Theme.instance().color(R.color.common999));
                        } else {
                            btnStart.setText("暂未开始");
                            btnStart.setShapeStrokeColor(Theme.instance().color(R.color.divider)).setUseShape();
                            btnStart.setTextColor(Theme.instance().color(R.color.common999));
                        }
                    }
                    tvDesc.setTextColor(Theme.instance().color(R.color.common999));
                    break;
                // For a finished exam, "查看" is always offered, whatever the time window, and the
                // description turns primary.
                case SpecialExamItemBean.STATUS_FINISHED:
                    btnStart.setText("查看");
                    btnStart.setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape();
                    btnStart.setTextColor(Theme.instance().color(R.color.primary));
                    tvDesc.setTextColor(Theme.instance().color(R.color.primary));
                    break;
                // An exam already in progress can be continued until it ends. After that it shows
                // "未参与" in grey.
                case SpecialExamItemBean.STATUS_DOING:
                    if (!data.isEnd()) {
                        btnStart.setText("继续考试");
                        btnStart.setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape();
                        btnStart.setTextColor(Theme.instance().color(R.color.primary));
                    } else {
                        btnStart.setText("未参与");
                        btnStart.setShapeStrokeColor(Theme.instance().color(R.color.divider)).setUseShape();
                        btnStart.setTextColor(Theme.instance().color(R.color.common999));
                    }
                    tvDesc.setTextColor(Theme.instance().color(R.color.common999));
                    break;
            }

            // This runs after the status switch, so a missing share authorization overrides every
            // label and color set above. For example, a finished item without authorization shows
            // "分享解锁", not "查看".
            if (!data.hasShareAuth()) {
                btnStart.setText("分享解锁");
                btnStart.setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape();
                btnStart.setTextColor(Theme.instance().color(R.color.primary));
                tvDesc.setTextColor(Theme.instance().color(R.color.primary));
            }
        }
    }

    /**
     * Adds a bottom gap of space pixels under the last item only, so the end of the list has room
     * after it.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = 0;
            outRect.bottom = 0;
            outRect.right = 0;
            outRect.top = 0;
            // The last layout position is itemCount minus one. For example, with 5 items and space
            // 20, position 4 gets a bottom offset of 20 and positions 0 to 3 get 0.
            if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = space;
            } else {
                outRect.bottom = 0;
            }
        }
    }


}
