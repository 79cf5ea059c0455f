/*
 * Renders a grid of numbered question cells, one for each QuestionBean. Each cell is a square
 * whose side is an eighth of the screen width. The label, round background and text color depend
 * on the bean's indices, on its answerStatusCode and on whether action is "submit". Rows are
 * inflated from the layout id given to the constructor and reused through a ViewHolder stored as
 * the view's tag. setGridData swaps the list that getCount and getView read.
 */
package cn.net.lorbezo.shuati.vip.units.exam_doexam.adapter;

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

public class ExamGroupGridViewAdapter extends ArrayAdapter<QuestionBean> {
    private Context mContext;
    private int layoutResourceId;
    private List<QuestionBean> mGridData = new ArrayList<>();

    private final int sp30;
    private final int dp30;
    private final int gridW;
    private String action;
    public ExamGroupGridViewAdapter(Context mContext, int layoutResourceId,
                                    List<QuestionBean> mGridData , String action) {
        super(mContext, layoutResourceId, mGridData);
        this.mContext = mContext;
        this.layoutResourceId = layoutResourceId;
        this.mGridData = mGridData;
        this.action = action;
        // sp30 is the size from the app style for 30 with false, and every cell's text uses it.
        sp30 = SkbApp.style.fontsize(30, false);
        // dp30 holds 25 dp converted to pixels, and it is the first argument of every
        // genRoundDrawable call below.
        dp30 = DensityUtil.dp2px(mContext,25);
        // This is one eighth of the screen width, truncated to an int; for example, a 1080 px wide
        // screen gives 135 px.
        gridW = (int) (ScreenUtils.getScreenWidth()*0.125);
    }

    /**
     * This replaces only this class's list; the list handed to super stays the original one, so
     * the getCount override is what makes the new size count.
     */
    public void setGridData(List<QuestionBean> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // This counts mGridData, not the list given to super, so the size follows any list set by
        // setGridData.
        return mGridData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        ViewHolder holder;
        Drawable drawable;
        if (row == null) {
            // The context must be an Activity, or this cast throws ClassCastException.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.textView = (TextView) row.findViewById(R.id.tv_question_num);
            holder.itemGridGroup = (FrameLayout) row.findViewById(R.id.item_grid_group);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        // Layout params are set on every bind, for new and reused rows alike, so each cell is a
        // gridW by gridW square.
        holder.itemGridGroup.setLayoutParams(new AbsListView.LayoutParams(gridW, gridW));
        QuestionBean questionBean = mGridData.get(position);
        // The int sum is worked out left to right before it is joined with "", so startIndex 10
        // and groupQuestionIndex 2 give 10 + 2 + 1 = 13 and the label "13".
        holder.textView.setText(questionBean.startIndex + questionBean.groupQuestionIndex + 1 + "");
        holder.textView.setTextSize(sp30);
        // Any code other than 0, 1 or 2 sets nothing, so a reused row keeps its earlier background
        // and color.
        switch (questionBean.answerStatusCode){
            case 0:
                drawable = DrawableUtil.genRoundDrawable(dp30, Style.white1, Style.gray3, 2);
                holder.textView.setBackground(drawable);
                holder.textView.setTextColor(Style.gray2);
                break;
            case 1:
                // With action "submit", codes 1 and 2 are drawn with the same blue style;
                // otherwise 1 is green and 2 is red. The action must not be null here.
                if(action.equals("submit")){
                    drawable = DrawableUtil.genRoundDrawable(dp30, Style.blue2, Style.blue1, 2);
                    holder.textView.setBackground(drawable);
                    holder.textView.setTextColor(Style.blue1);
                }else {
                    //绿色
                    drawable = DrawableUtil.genRoundDrawable(dp30, Style.green2, Style.green1, 2);
                    holder.textView.setBackground(drawable);
                    holder.textView.setTextColor(Style.green1);
                }
                break;
            case 2:
                if(action.equals("submit")){
                    drawable = DrawableUtil.genRoundDrawable(dp30, Style.blue2, Style.blue1, 2);
                    holder.textView.setBackground(drawable);
                    holder.textView.setTextColor(Style.blue1);
                }else {
                    //红色
                    drawable = DrawableUtil.genRoundDrawable(dp30, Style.red2, Style.red1, 2);
                    holder.textView.setBackground(drawable);
                    holder.textView.setTextColor(Style.red1);
                }
                break;
        }
        return row;
    }

    private class ViewHolder {
        TextView textView;
        FrameLayout itemGridGroup;
    }

}
