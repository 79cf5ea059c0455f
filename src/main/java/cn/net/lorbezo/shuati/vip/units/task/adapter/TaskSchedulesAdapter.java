/*
 * Shows a row of schedule days, each as a square cell one sixth of the list's width, styled as
 * today, past or future, with a clock-in icon. buildClockData marks the items whose formatted date
 * appears in a given list and refreshes the rows; setData then reads that flag when binding. Taps
 * on a cell go to the base adapter's item click listener with the data position.
 */
package cn.net.lorbezo.shuati.vip.units.task.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.units.task.model.TaskBean;
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil;
import cn.net.lorbezo.shuati.vip.utils.StringUtils;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

public class TaskSchedulesAdapter extends RecyclerArrayAdapter<TaskBean.Schedule> {
    public TaskSchedulesAdapter(Context context) {
        super(context);
    }

    /**
     * A null or empty list returns without refreshing. Each item's millisecond value is formatted
     * as yyyy-MM-dd and compared with every string; a match sets clock to true. Flags are only
     * ever set, never cleared, so items marked by an earlier call stay marked.
     */
    public void buildClockData(List<String> clockData) {
        if (null == clockData || clockData.size() <= 0) {
            return;
        }
        for (int i = 0; i < getCount(); i++) {
            for (String time : clockData) {
                if (TextUtils.equals(StringUtils.conversionTime(getItem(i).millisecond, "yyyy-MM-dd"), time)) {
                    getItem(i).clock = true;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<TaskBean.Schedule> {

        @BindView(R.id.tv_month)
        TextView tvMonth;
        @BindView(R.id.tv_day)
        TextView tvDay;
        @BindView(R.id.linear_time_bg)
        LinearLayout linearTimeBg;
        @BindView(R.id.tv_clock_status)
        TextView tvClockStatus;
        @BindView(R.id.iv_clock_status)
        ImageView ivClockStatus;
        @BindView(R.id.linear_parent)
        LinearLayout linearParent;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_task_schedules);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(TaskBean.Schedule data) {

            // The listener is set on every bind and reads getDataPosition when tapped, so a
            // recycled holder reports its current position.
            itemView.setOnClickListener(view -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(getDataPosition());
                }
            });

            // Six cells share the width after six 16 dp paddings are removed. For example, if the
            // list measures 1080 and dip2px gives 48, each cell is (1080 − 288) / 6 = 132 wide and
            // just as tall.
            int count = 6;
            int padding = 16;
            int cellWidth = (getOwnerRecyclerView().getMeasuredWidth() - DisplayUtil.dip2px(
                    getContext(), padding) * count) / count;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearTimeBg.getLayoutParams();
            layoutParams.width = cellWidth;
            layoutParams.height = cellWidth;
            linearTimeBg.setLayoutParams(layoutParams);

            // Today is filled with the primary colour and white text, past days with light grey,
            // and later days get only a 1-wide grey outline.
            if (data.isToday()) {
                linearTimeBg.setBackground(ThemeShapeUtils.getRound(getContext(), cellWidth, R.color.primary));
                tvMonth.setTextColor(Theme.instance().color(R.color.white));
                tvDay.setTextColor(Theme.instance().color(R.color.white));
            } else if (data.isBefore()) {
                linearTimeBg.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), cellWidth, Color.parseColor("#F3F3F3")));
                tvMonth.setTextColor(Color.parseColor("#999999"));
                tvDay.setTextColor(Color.parseColor("#666666"));
            } else {
                linearTimeBg.setBackground(ThemeShapeUtils.getStrokeRoundDrawable(getContext(), cellWidth, 1, Color.parseColor("#EEEEEE")));
                tvMonth.setTextColor(Color.parseColor("#cacaca"));
                tvDay.setTextColor(Color.parseColor("#cacaca"));
            }
            tvMonth.setText(data.month + "月");
            tvDay.setText(data.day + "");
            tvClockStatus.setText(data.buildClockTips());

            // Past days always show an icon, clocked or not; days for which isAfter is true show
            // none; any other day shows the clocked icon only once it is clocked.
            if (data.isBefore()) {
                ivClockStatus.setVisibility(View.VISIBLE);
                if (data.clock) {
                    ivClockStatus.setImageBitmap(Theme.instance().icon(R.drawable.ic_task_clock));
                } else {
                    ivClockStatus.setImageBitmap(Theme.instance().icon(R.drawable.ic_task_un_clock));
                }
            } else if (data.isAfter()) {
                ivClockStatus.setVisibility(View.GONE);
            } else {
                if (data.clock) {
                    ivClockStatus.setImageBitmap(Theme.instance().icon(R.drawable.ic_task_clock));
                    ivClockStatus.setVisibility(View.VISIBLE);
                } else {
                    ivClockStatus.setVisibility(View.GONE);
                }
            }
        }
    }
}
