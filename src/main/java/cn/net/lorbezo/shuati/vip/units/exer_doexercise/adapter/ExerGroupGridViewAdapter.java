/*
 * Grid adapter that draws one square cell per question. Each cell shows the question's 1-based
 * number inside a rounded badge, coloured by the answer status. The grid's size and item lookups
 * read mGridData, which setGridData can replace. Cells are recycled through a tag-stored holder,
 * and the cell size, badge radius and text size are computed once in the constructor.
 */
package cn.net.lorbezo.shuati.vip.units.exer_doexercise.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.ExerGroupBean.QuestionBean;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;
import cn.net.lorbezo.shuati.vip.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ExerGroupGridViewAdapter extends ArrayAdapter<QuestionBean> {
    private Context mContext;
    private int layoutResourceId;
    /**
     * Cell width and height in pixels, one eighth of the screen width. For example, a 1080 px wide
     * screen gives 135.
     */
    private final int gridW;
    // 要显示的数据
    private List<QuestionBean> mGridData = new ArrayList<>();
    /**
     * Text size taken from the app style for the value 30.
     */
    private final int sp30;
    /**
     * Badge corner radius, which is 25 dp converted to pixels.
     */
    private final int dp30;

    public ExerGroupGridViewAdapter(Context mContext, int layoutResourceId,
                                    List<QuestionBean> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.mContext = mContext;
        this.layoutResourceId = layoutResourceId;
        // getCount and getItem are overridden to read this field, so the list handed to the
        // superclass is not what the grid displays after setGridData.
        this.mGridData = mGridData;
        this.sp30 = SkbApp.style.fontsize(30, false);
        this.dp30 = DensityUtil.dp2px(mContext, 25.0F);
        this.gridW = (int) (ScreenUtils.getScreenWidth() * 0.125);
    }

    /**
     * Replaces the displayed list without touching the superclass's copy, then asks the grid to
     * redraw.
     */
    public void setGridData(List<QuestionBean> data) {
        this.mGridData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGridData.size();
    }

    @Override
    public QuestionBean getItem(int position) {
        return mGridData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;

        if (row == null) {
            // 获得View显示数据
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            // 加载视图表（注意只有第一次加载视图表）
            holder = new ViewHolder();
            holder.textView = (TextView) row.findViewById(R.id.tv_question_num);
            holder.itemGridGroup = (FrameLayout) row.findViewById(R.id.item_grid_group);
            row.setTag(holder);
        } else {
            // 已经加载过视图表就直接使用
            holder = (ViewHolder) row.getTag();
        }
        // Reapplied on every call, so that each cell, recycled or new, is a gridW by gridW square.
        holder.itemGridGroup.setLayoutParams(new AbsListView.LayoutParams(gridW, gridW));

        // 找到当前要显示的题目数据
        QuestionBean item = mGridData.get(position);
        // groupQuestionIndex is 0-based. An index of 0 is displayed as "1".
        holder.textView.setText((item.groupQuestionIndex + 1) + "");
        holder.textView.setTextSize(sp30);
        Drawable gradientDrawable;
        // Status 0 gets white with gray, 1 gets green and 2 gets red. Any other code leaves the
        // background and text colour of whatever question this recycled cell showed before.
        switch (item.answerStatusCode) {
            case 0:
                gradientDrawable = DrawableUtil.genRoundDrawable(dp30, Style.white1, Style.gray3, 2);
                holder.textView.setBackground(gradientDrawable);
                holder.textView.setTextColor(Style.gray2);
                break;

            case 1:
                gradientDrawable = DrawableUtil.genRoundDrawable(dp30, Style.green2, Style.green1, 2);
                holder.textView.setBackground(gradientDrawable);
                holder.textView.setTextColor(Style.green1);
                break;

            case 2:
                gradientDrawable = DrawableUtil.genRoundDrawable(dp30, Style.red2, Style.red1, 2);
                holder.textView.setBackground(gradientDrawable);
                holder.textView.setTextColor(Style.red1);
                break;
            default:
                break;
        }
        return row;
    }

    private class ViewHolder {
        TextView textView;
        FrameLayout itemGridGroup;
    }
}
