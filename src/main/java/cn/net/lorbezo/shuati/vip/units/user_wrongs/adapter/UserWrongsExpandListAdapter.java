/*
 * Feeds a two-level expandable list of wrong-answer statistics: each group is a QuestionSetBean
 * from nwFdata, and its children are that bean's questionVolumeBeanList. getGroupView and
 * getChildView reuse recycled rows through holders kept in the view tag. They restyle each row
 * from Style and the precomputed font sizes, then show the consolidate count, the remainder wrong
 * minus consolidate, and a percentage bar. Taps on the left and right panels go, with their
 * positions, to the listener set through setUserWrongsItemOnClicklistener, which must be set
 * before rows can be tapped.
 */
package cn.net.lorbezo.shuati.vip.units.user_wrongs.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.model.QuestionSetBean;
import cn.net.lorbezo.shuati.vip.model.QuestionVolumeBean;
import cn.net.lorbezo.shuati.vip.pdu.utils.BaseUnitActivity;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;
import cn.net.lorbezo.shuati.vip.widgets.NumberProgressBar;

import java.util.List;

/**
 * my_wrongs ExpandListAdapter
 */

public class UserWrongsExpandListAdapter extends BaseExpandableListAdapter {
    /**
     * Cast from the Activity passed to the constructor. Rows are inflated with it as their
     * context.
     */
    private BaseUnitActivity activity;

    /**
     * Read on every count, item and view call. setNwFdata replaces it wholesale.
     */
    private List<QuestionSetBean> nwFdata;

    /**
     * Text sizes computed once in the constructor and applied to every row on each bind.
     */
    private final int sp20, sp30, sp40;
    private final int screenWidth;

    /**
     * Only swaps the reference; the list shows the new data after the caller notifies the adapter
     * that its data changed.
     */
    public void setNwFdata(List<QuestionSetBean> nwFdata) {
        this.nwFdata = nwFdata;
    }

    public UserWrongsExpandListAdapter(Activity activity, List<QuestionSetBean> nwFdata) {
        // Throws ClassCastException if the activity is not a BaseUnitActivity.
        this.activity = (BaseUnitActivity) activity;
        this.nwFdata = nwFdata;

        // The sizes are taken once from the app-wide style, not on each row bind.
        sp20 = SkbApp.style.fontsize(20, false);
        sp30 = SkbApp.style.fontsize(30, false);
        sp40 = SkbApp.style.fontsize(40, false);

        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
    }


    @Override
    public int getGroupCount() {
        // An empty list gives zero groups. A null nwFdata throws here.
        return nwFdata.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The group's questionVolumeBeanList must be non-null here, otherwise this throws
        // NullPointerException.
        return nwFdata.get(groupPosition).questionVolumeBeanList.size();
    }

    @Override
    public QuestionSetBean getGroup(int groupPosition) {
        return nwFdata.get(groupPosition);
    }

    @Override
    public QuestionVolumeBean getChild(int groupPosition, int childPosition) {
        return nwFdata.get(groupPosition).questionVolumeBeanList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so with hasStableIds true an id stays tied to the same item
        // only while nwFdata keeps its order.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child position is used, so children at the same index in different groups share
        // an id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so item_wrong_lv0 is inflated and its
        // holder stored in the tag. Otherwise the tag already holds the holder from that earlier
        // inflation.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_wrong_lv0, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Colors and sizes are set again on every bind, not only on inflation, so a recycled row
        // always gets the current Style values.
        holder.bottomLine.setBackgroundColor(Style.themeA1);
        holder.llContainer.setBackgroundColor(Style.white1);
        holder.title.setTextColor(Style.gray1);
        holder.title.setTextSize(sp30);

        holder.tvLeftConsolidate.setTextColor(Style.gray2);
        holder.tvLeftConsolidate.setTextSize(sp20);

        holder.tvLeftConsolidateUnit.setTextColor(Style.gray2);
        holder.tvLeftConsolidateUnit.setTextSize(sp20);

        holder.tvLeftConsolidateCount.setTextColor(Style.green1);
        holder.tvLeftConsolidateCount.setTextSize(sp40);

        holder.tvRightConsolidate.setTextColor(Style.gray2);
        holder.tvRightConsolidate.setTextSize(sp20);

        holder.tvRightConsolidateUnit.setTextColor(Style.gray2);
        holder.tvRightConsolidateUnit.setTextSize(sp20);

        holder.tvRightConsolidateCount.setTextColor(Style.red1);
        holder.tvRightConsolidateCount.setTextSize(sp40);
        final QuestionSetBean questionSetBean = nwFdata.get(groupPosition);

        holder.tvLeftConsolidateCount.setText(questionSetBean.consolidate + "");
        // Shown in the right panel. For wrong 8 and consolidate 3 it reads 5.
        int right = questionSetBean.wrong - questionSetBean.consolidate;
        holder.tvRightConsolidateCount.setText(right + "");

        holder.npbConsolidate.setUnreachedBarColor(Style.red1);
        holder.npbConsolidate.setReachedBarColor(Style.green1);

        holder.title.setText(questionSetBean.name);
        // Each bind installs new listeners, so a recycled row reports the position it now shows
        // rather than the one it was inflated for.
        holder.llWrongLeftConsolidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set through setUserWrongsItemOnClicklistener first; with
                // none set, this click throws NullPointerException.
                userWrongsItemOnClicklistener.leftItemGroupOnClick(v, groupPosition);
            }
        });
        holder.llWrongRightConsolidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userWrongsItemOnClicklistener.rightItemGroupOnClick(v, groupPosition);
            }
        });
        // Float division, then truncation toward zero. Consolidate 3 of wrong 8 gives 37.5, then
        // 37; 199 of 200 gives 99.5, then 99. With wrong 0 and consolidate 0 the result is NaN,
        // which casts to 0.
        int progress = (int) (questionSetBean.consolidate * 100.0f / (questionSetBean.wrong * 1.0f));
        holder.npbConsolidate.setProgress(progress);
        // Exactly 0 hides the left panel and exactly 100 hides the right one. Every other value
        // shows both panels, including 99 reached by truncation.
        if (progress == 0) {
            holder.llWrongLeftConsolidate.setVisibility(View.GONE);
            holder.llWrongRightConsolidate.setVisibility(View.VISIBLE);
        } else if (progress == 100) {
            holder.llWrongLeftConsolidate.setVisibility(View.VISIBLE);
            holder.llWrongRightConsolidate.setVisibility(View.GONE);
        } else {
            holder.llWrongLeftConsolidate.setVisibility(View.VISIBLE);
            holder.llWrongRightConsolidate.setVisibility(View.VISIBLE);
        }

        // A group without children gets a plain round dot and a hidden bottom line. Otherwise the
        // icon is round_sub when expanded and round_add when collapsed, tinted with the theme
        // color.
        if (questionSetBean.questionVolumeBeanList == null ||
                questionSetBean.questionVolumeBeanList.size() == 0) {
            Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3.0F));
            holder.ivDot.setImageDrawable(drawable);
            holder.bottomLine.setVisibility(View.INVISIBLE);
        } else {
            // The bottom line is visible only while the group is expanded.
            if (isExpanded) {
                Drawable drawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(),
                        R.drawable.round_sub, null);
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.themeA1);
                holder.ivDot.setImageDrawable(tint_drawable);
                holder.bottomLine.setVisibility(View.VISIBLE);
            } else {
                Drawable drawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(),
                        R.drawable.round_add, null);
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.themeA1);
                holder.ivDot.setImageDrawable(tint_drawable);
                holder.bottomLine.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_wrong_lv1, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        holder.bottomLine.setBackgroundColor(Style.themeA1);
        holder.topLine.setBackgroundColor(Style.themeA1);
        holder.llContainer.setBackgroundColor(Style.gray6);
        holder.title.setTextColor(Style.gray1);
        holder.title.setTextSize(sp30);

        holder.tvLeftConsolidate.setTextColor(Style.gray2);
        holder.tvLeftConsolidate.setTextSize(sp20);

        holder.tvLeftConsolidateUnit.setTextColor(Style.gray2);
        holder.tvLeftConsolidateUnit.setTextSize(sp20);

        holder.tvLeftConsolidateCount.setTextColor(Style.green1);
        holder.tvLeftConsolidateCount.setTextSize(sp40);

        holder.tvRightConsolidate.setTextColor(Style.gray2);
        holder.tvRightConsolidate.setTextSize(sp20);

        holder.tvRightConsolidateUnit.setTextColor(Style.gray2);
        holder.tvRightConsolidateUnit.setTextSize(sp20);

        holder.tvRightConsolidateCount.setTextColor(Style.red1);
        holder.tvRightConsolidateCount.setTextSize(sp40);

        Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1,
                DensityUtil.dp2px(SkbApp.getmContext(), 3.0F));
        holder.ivDot.setImageDrawable(drawable);

        // Indexes straight into the group's list. A null list or an out-of-range position throws
        // here.
        final QuestionVolumeBean questionVolumeBean = nwFdata.get(groupPosition).questionVolumeBeanList.get(childPosition);
        holder.tvLeftConsolidateCount.setText(questionVolumeBean.consolidate + "");
        int right = questionVolumeBean.wrong - questionVolumeBean.consolidate;
        holder.tvRightConsolidateCount.setText(right + "");

        holder.npbConsolidate.setUnreachedBarColor(Style.red1);
        holder.npbConsolidate.setReachedBarColor(Style.green1);

        holder.title.setText(questionVolumeBean.name);
        holder.llWrongLeftConsolidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both positions are passed on, so the listener can look up the child through
                // getChild.
                userWrongsItemOnClicklistener.leftItemChildOnClick(v, groupPosition, childPosition);
            }
        });
        holder.llWrongRightConsolidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userWrongsItemOnClicklistener.rightItemChildOnClick(v, groupPosition, childPosition);
            }
        });
        // Same formula as for groups: consolidate 1 of wrong 3 gives 33.33, then 33.
        int progress = (int) (questionVolumeBean.consolidate * 100.0f / (questionVolumeBean.wrong * 1.0f));
        holder.npbConsolidate.setProgress(progress);
        if (progress == 0) {
            holder.llWrongLeftConsolidate.setVisibility(View.GONE);
            holder.llWrongRightConsolidate.setVisibility(View.VISIBLE);
        } else if (progress == 100) {
            holder.llWrongLeftConsolidate.setVisibility(View.VISIBLE);
            holder.llWrongRightConsolidate.setVisibility(View.GONE);
        } else {
            holder.llWrongLeftConsolidate.setVisibility(View.VISIBLE);
            holder.llWrongRightConsolidate.setVisibility(View.VISIBLE);
        }
        // The last child hides its bottom line, so no line runs below the group's final row.
        if (isLastChild) {
            holder.bottomLine.setVisibility(View.INVISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports as selectable, so the list delivers clicks on child rows.
        return true;
    }

    /**
     * Receives all four panel taps. It stays null until the setter is called.
     */
    private UserWrongsItemOnClicklistener userWrongsItemOnClicklistener;

    public void setUserWrongsItemOnClicklistener(UserWrongsItemOnClicklistener userWrongsItemOnClicklistener) {
        this.userWrongsItemOnClicklistener = userWrongsItemOnClicklistener;
    }

    /**
     * Left callbacks come from the panel showing the consolidate count, right ones from the panel
     * showing wrong minus consolidate. Group callbacks carry only the group position.
     */
    public interface UserWrongsItemOnClicklistener {
        void leftItemChildOnClick(View view, int groupPosition, int childPosition);

        void leftItemGroupOnClick(View view, int groupPosition);

        void rightItemChildOnClick(View view, int groupPosition, int childPosition);

        void rightItemGroupOnClick(View view, int groupPosition);
    }

    /**
     * Holder for group rows. It is stored in the row's tag, so its views are looked up once per
     * inflation.
     */
    static class ViewHolder {
        @BindView(R.id.iv_dot)
        ImageView ivDot;
        @BindView(R.id.bottom_line)
        View bottomLine;
        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.tv_left_consolidate)
        TextView tvLeftConsolidate;
        @BindView(R.id.tv_left_consolidate_count)
        TextView tvLeftConsolidateCount;
        @BindView(R.id.tv_left_consolidate_unit)
        TextView tvLeftConsolidateUnit;
        @BindView(R.id.ll_wrong_left_consolidate)
        LinearLayout llWrongLeftConsolidate;

        @BindView(R.id.tv_right_consolidate)
        TextView tvRightConsolidate;
        @BindView(R.id.tv_right_consolidate_count)
        TextView tvRightConsolidateCount;
        @BindView(R.id.tv_right_consolidate_unit)
        TextView tvRightConsolidateUnit;
        @BindView(R.id.ll_wrong_right_consolidate)
        LinearLayout llWrongRightConsolidate;

        @BindView(R.id.ll_container)
        LinearLayout llContainer;

        @BindView(R.id.npb_consolidate)
        NumberProgressBar npbConsolidate;

        ViewHolder(View view) {
            // Fills the fields through the ViewHolder binding, which throws if the layout lacks
            // any bound id.
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Holder for child rows: the same fields as ViewHolder plus topLine, bound the same way.
     */
    static class ChildViewHolder {

        @BindView(R.id.iv_dot)
        ImageView ivDot;
        @BindView(R.id.bottom_line)
        View bottomLine;
        @BindView(R.id.top_line)
        View topLine;
        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.tv_left_consolidate)
        TextView tvLeftConsolidate;
        @BindView(R.id.tv_left_consolidate_count)
        TextView tvLeftConsolidateCount;
        @BindView(R.id.tv_left_consolidate_unit)
        TextView tvLeftConsolidateUnit;
        @BindView(R.id.ll_wrong_left_consolidate)
        LinearLayout llWrongLeftConsolidate;

        @BindView(R.id.tv_right_consolidate)
        TextView tvRightConsolidate;
        @BindView(R.id.tv_right_consolidate_count)
        TextView tvRightConsolidateCount;
        @BindView(R.id.tv_right_consolidate_unit)
        TextView tvRightConsolidateUnit;
        @BindView(R.id.ll_wrong_right_consolidate)
        LinearLayout llWrongRightConsolidate;

        @BindView(R.id.ll_container)
        LinearLayout llContainer;
        @BindView(R.id.npb_consolidate)
        NumberProgressBar npbConsolidate;

        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
