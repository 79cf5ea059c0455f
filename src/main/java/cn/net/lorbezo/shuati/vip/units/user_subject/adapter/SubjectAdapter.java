/*
 * Renders a two-level, expandable subject list in a RecyclerView: level-0 rows are subjects and
 * level-1 rows are their child subjects, each type with its own layout. convert picks the branch
 * from the holder's view type and casts the item to the matching model, so items must report type
 * 0 for SubjectLevel0Item and 1 for SubjectLevel1Item. Both branches color the title with the
 * theme color when selected, show progress in a DonutProgress, and draw a dot with connecting
 * lines so the rows of one group look joined. A subject without children shows its progress and a
 * plain dot, while one with children shows a plus or minus icon instead.
 */
package cn.net.lorbezo.shuati.vip.units.user_subject.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.units.user_subject.model.SubjectLevel0Item;
import cn.net.lorbezo.shuati.vip.units.user_subject.model.SubjectLevel1Item;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;
import cn.net.lorbezo.shuati.vip.widgets.DonutProgress;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class SubjectAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * View type values; each item's type must equal one of these, or no layout is registered for
     * it.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    private static final String TAG = SubjectAdapter.class.getSimpleName();


    public SubjectAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_subject_lv0);
        addItemType(TYPE_LEVEL_1, R.layout.item_subject_lv1);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        // Dispatches on the holder's view type rather than the item's class; if an item's type and
        // class disagree, the cast below throws ClassCastException.
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_0:
                final SubjectLevel0Item lv0 = (SubjectLevel0Item) item;

                // Colors and texts are set on every bind because holders are recycled between rows
                // and would otherwise keep another row's look.
                holder.setBackgroundColor(R.id.fl_container, Style.white1)
                        .setText(R.id.title, lv0.subjectBean.name)
                        .setTextColor(R.id.title, lv0.subjectBean.isSelected ? Style.themeA1 : Style.gray1)
                        .setText(R.id.subtitle, lv0.subjectBean.subtitle)
                        .setTextColor(R.id.subtitle, Style.gray3);

                TextView item1_title = holder.getView(R.id.title);
                item1_title.setTextSize(SkbApp.style.fontsize(30, false));
                TextView item1_subtitle = holder.getView(R.id.subtitle);
                item1_subtitle.setTextSize(SkbApp.style.fontsize(24, false));


                DonutProgress donut_process = holder.getView(R.id.donut_process);
                donut_process.setProgress(lv0.subjectBean.process);

                donut_process.setTextSize(SkbApp.style.fontsize(20, false));
                donut_process.setSuffixTextSize(SkbApp.style.fontsize(14, false));


                donut_process.setTextColor(Style.themeA1);
                donut_process.setFinishedStrokeColor(Style.themeA1);
                donut_process.setUnfinishedStrokeColor(Style.gray3);

                View top_line = holder.getView(R.id.top_line);
                View bottom_line = holder.getView(R.id.bottom_line);
                ImageView iv_dot = holder.getView(R.id.iv_dot);

                // Level-0 rows always hide the top line, so a group's connector starts at the
                // subject row itself.
                top_line.setVisibility(View.INVISIBLE);

                // A null or empty child list counts as a leaf: progress is shown, the bottom line
                // hidden, and the dot is a 3dp round shape colored by selection.
                if (lv0.getSubItems() == null || lv0.getSubItems().size() <= 0) {
                    donut_process.setVisibility(View.VISIBLE);
                    bottom_line.setVisibility(View.INVISIBLE);


                    int color = lv0.subjectBean.isSelected ? Style.themeA1 : Style.gray1;
                    Drawable round_drawable = DrawableUtil.genRoundDrawable(color, DensityUtil.dp2px(SkbApp.getmContext(), 3));
                    iv_dot.setImageDrawable(round_drawable);
                } else {
                    // With children, progress is hidden; expanded shows the tinted round_sub icon
                    // and the bottom line that joins the children below, while collapsed shows
                    // round_add with the line hidden.
                    donut_process.setVisibility(View.INVISIBLE);
                    if (lv0.isExpanded()) {
                        Drawable drawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_sub, null);
                        Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.themeA1);
                        iv_dot.setImageDrawable(tint_drawable);

                        bottom_line.setVisibility(View.VISIBLE);

                    } else {
                        Drawable drawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_add, null);
                        Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.themeA1);
                        iv_dot.setImageDrawable(tint_drawable);

                        bottom_line.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case TYPE_LEVEL_1:
                final SubjectLevel1Item lv1 = (SubjectLevel1Item) item;

                holder.setBackgroundColor(R.id.fl_container, Style.gray6)
                        .setText(R.id.subtitle, lv1.childSubjectBean.subtitle)
                        .setTextColor(R.id.subtitle, Style.gray3)

                        .setTextColor(R.id.title, lv1.childSubjectBean.isSelected ? Style.themeA1 : Style.gray1)
                        .setBackgroundColor(R.id.underline, Style.gray4)
                        .setText(R.id.title, lv1.childSubjectBean.name);

                View underline = holder.getView(R.id.underline);
                View bottom_line2 = holder.getView(R.id.bottom_line);
                ImageView iv_dot2 = holder.getView(R.id.iv_dot);

                // Child dots always use the theme color, whatever the selection state.
                Drawable r_drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3));
                iv_dot2.setImageDrawable(r_drawable);

                DonutProgress donut_process2 = holder.getView(R.id.donut_process);
                // Unlike level 0, the donut's text sizes are not set here and stay as the layout
                // gives them.
                donut_process2.setProgress(lv1.childSubjectBean.process);

                donut_process2.setTextColor(Style.themeA1);
                donut_process2.setFinishedStrokeColor(Style.themeA1);
                donut_process2.setUnfinishedStrokeColor(Style.gray3);

                // The last child hides its bottom line and underline so the connector ends at the
                // group's final row; other rows set them visible again because a recycled holder
                // may still have them hidden.
                if (lv1.childSubjectBean.isLastIndex) {
                    bottom_line2.setVisibility(View.INVISIBLE);
                    underline.setVisibility(View.INVISIBLE);
                } else {
                    bottom_line2.setVisibility(View.VISIBLE);
                    underline.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
