/*
 * Feeds an expandable list of exam groups and their child exams from a list of QVArrangeExamBean.
 * The constructor reads the status labels, the exercise button's icon and its click command once
 * from a JSON string, and every row shares them. getGroupView and getChildView each reuse a
 * recycled view through a holder stored as its tag, fill in the title and status text, and attach
 * a listener on the exercise frame. That listener writes the row's no into the shared param and
 * runs the command. setNewData swaps the list and asks the list view to redraw.
 */
package cn.net.lorbezo.shuati.vip.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.model.QVArrangeExamBean;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

public class ExamExpandListAdapter extends BaseExpandableListAdapter
{

    /**
     * Command type and parameter for the exercise button, read from area_right.btn_exam.cmd_click;
     * param is rewritten on each click, so the next click starts from the string the last one
     * produced.
     */
    private final String cmdType;
    private       String param;
    private List<QVArrangeExamBean> qvArrangeList;

    private Activity activity;
    /**
     * Pieces of the status line: label3 shows alone for status "0", and label1 + score + label2
     * shows for status "1".
     */
    private final String label1;
    private final String label2;
    private final String label3;
    /**
     * Exercise icon address after SkbApp.style.iconStr has processed it; groups load it with Glide
     * and children load it through CommonUtil.bindImgWithColor.
     */
    private       String doexercise_url;

    public ExamExpandListAdapter(Activity activity, List<QVArrangeExamBean> qvArrangeList, String publicItemData)
    {
        this.activity = activity;
        this.qvArrangeList = qvArrangeList;
        // Each value below is read by a dotted path through JsonUtil.getJsonData.
        JSONObject publicItemDataJsonObj = JsonUtil.toJSONObject(publicItemData);
        label1 = JsonUtil.getJsonData(publicItemDataJsonObj, "area_left.text1");
        label2 = JsonUtil.getJsonData(publicItemDataJsonObj, "area_left.text2");
        label3 = JsonUtil.getJsonData(publicItemDataJsonObj, "area_left.text3");
        String btn_exam = JsonUtil.getJsonData(publicItemDataJsonObj, "area_right.btn_exam");
        // btn_exam comes back as a JSON string and is parsed again so its icon and cmd_click
        // fields can be read.
        JSONObject btnExamJsonObj = JsonUtil.toJSONObject(btn_exam);
        doexercise_url = JsonUtil.getJsonData(btnExamJsonObj, "icon");
        doexercise_url = SkbApp.style.iconStr(doexercise_url);
        // -------------- click start --------------
        cmdType = JsonUtil.getJsonData(btnExamJsonObj, "cmd_click.cmdType");
        param = JsonUtil.getJsonData(btnExamJsonObj, "cmd_click.param");
    }

    @Override
    public int getGroupCount()
    {
        // A null list counts as zero groups, so the list can be shown before data arrives.
        return qvArrangeList == null ? 0 : qvArrangeList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // A group without a child list reports zero children; getGroupView draws such a group as a
        // single exam with its own exercise button.
        List<QVArrangeExamBean.ChildBean> child = qvArrangeList.get(groupPosition).child;
        return child == null ? 0 : child.size();
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return qvArrangeList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        // Returns null instead of throwing when the list or the group's child list is absent; an
        // out-of-range position still throws from List.get.
        QVArrangeExamBean.ChildBean bean = null;
        if (qvArrangeList != null)
        {
            QVArrangeExamBean qvArrangeBean = qvArrangeList.get(groupPosition);
            if (qvArrangeBean != null && qvArrangeBean.child != null)
            {
                bean = qvArrangeBean.child.get(childPosition);
            }
        }
        return bean;
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        // Ids are only positions, and since hasStableIds is false the list view does not rely on
        // them across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    private String genParam(String param, String qvid)
    {
        // Returns what Pdu.dp.updateNode gives after setting options.constructParam.qv_no in the
        // param JSON to qvid.
        return Pdu.dp.updateNode(param, "options.constructParam.qv_no", qvid);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        // A recycled convertView already carries its ViewHolder as its tag, so views are looked up
        // only when a row is freshly inflated.
        ViewHolder holder = null;
        if (convertView == null)
        {
            convertView = View.inflate(activity, R.layout.item_point_exam0, null);
            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.title);
            holder.desc = convertView.findViewById(R.id.desc);
            holder.iv_dot = convertView.findViewById(R.id.iv_dot);
            holder.iv_dot2 = convertView.findViewById(R.id.iv_dot2);
            holder.ll_dot = convertView.findViewById(R.id.ll_dot);
            holder.bottom_line = convertView.findViewById(R.id.bottom_line);
            // exercise
            holder.iv_doexercise = convertView.findViewById(R.id.iv_doexercise);
            holder.fl_exercise = convertView.findViewById(R.id.fl_exercise);
            holder.underline = convertView.findViewById(R.id.underline);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        QVArrangeExamBean qvArrangeBean = qvArrangeList.get(groupPosition);
        holder.title.setText(qvArrangeBean.name);
        // Font sizes 30 and 24 pass through SkbApp.style.fontsize before being applied.
        holder.title.setTextSize(SkbApp.style.fontsize(30, false));
        holder.title.setTextColor(Style.gray1);

        // desc
        holder.desc.setTextSize(SkbApp.style.fontsize(24, false));
        holder.desc.setTextColor(Style.gray1);
        holder.underline.setBackgroundColor(Style.gray4);
        // Status null hides the description, "0" shows label3, and "1" joins label1, score and
        // label2; for example, labels "Score " and " pts" with score 85 give "Score 85 pts".
        if (qvArrangeBean.status == null)
        {
            holder.desc.setVisibility(View.GONE);
        }
        else if (qvArrangeBean.status.equals("0"))
        {
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(label3);
        }
        else if (qvArrangeBean.status.equals("1"))
        {
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(label1 + qvArrangeBean.score + label2);
        }

        // dot
        if (qvArrangeBean.type == 1 || qvArrangeBean.child == null || qvArrangeBean.child.size() == 0)
        {
            holder.iv_dot2.setVisibility(View.VISIBLE);
            holder.ll_dot.setVisibility(View.INVISIBLE);
            // Builds the dot from the theme color and 3dp converted to pixels for the screen
            // density.
            Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3.0f));
            holder.iv_dot2.setImageDrawable(drawable);
            holder.underline.setVisibility(View.VISIBLE);
            // -------------- exercise start --------------
            holder.fl_exercise.setVisibility(View.VISIBLE);
            // Copy of holder that the anonymous Glide target can capture; holder itself is
            // assigned more than once, so it is not effectively final.
            ViewHolder holder1 = holder;
            // Loads with the application context, so the request is not bound to the activity's
            // lifecycle. The bitmap arrives later and is tinted themeA1 before it is set.
            Glide.with(SkbApp.getmContext()).
                    asBitmap().
                    load(doexercise_url).
                    into(new SimpleTarget<Bitmap>()
                    {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition)
                        {
                            Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                            Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.themeA1);
                            holder1.iv_doexercise.setImageDrawable(tint_drawable);
                        }
                    });
        }
        else
        {
            holder.iv_dot2.setVisibility(View.INVISIBLE);
            holder.ll_dot.setVisibility(View.VISIBLE);
            holder.fl_exercise.setVisibility(View.INVISIBLE);
            // Each branch sets the icon, bottom_line and underline together, so a recycled view
            // never keeps the other state's lines.
            if (isExpanded)
            {
                Drawable drawable1 = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_sub, null);
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable1, Style.themeA1);
                holder.iv_dot.setImageDrawable(tint_drawable);
                holder.bottom_line.setVisibility(View.VISIBLE);
                holder.underline.setVisibility(View.GONE);
            }
            else
            {
                Drawable drawable1 = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_add, null);
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable1, Style.themeA1);
                holder.iv_dot.setImageDrawable(tint_drawable);
                holder.bottom_line.setVisibility(View.INVISIBLE);
                holder.underline.setVisibility(View.VISIBLE);
            }
        }
        // The listener is set on every bind, even while the frame is hidden. It captures this
        // row's bean, so a recycled view sends the current row's no.
        holder.fl_exercise.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The result goes back into the shared field, so every later click, on any row,
                // starts from this updated string.
                param = genParam(param, qvArrangeBean.no);
                Pdu.cmd.run(activity, cmdType, param);
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        final ChildViewHolder childViewHolder;
        if (convertView == null)
        {
            // Child rows inflate item_point_exam without attaching to the parent; group rows use
            // item_point_exam0.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_point_exam, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.title = convertView.findViewById(R.id.title);
            childViewHolder.desc = convertView.findViewById(R.id.desc);
            // The fl_container view is held as a LinearLayout, so the layout must give that id to
            // a LinearLayout or the cast fails.
            childViewHolder.ll_container = convertView.findViewById(R.id.fl_container);
            childViewHolder.iv_dot = convertView.findViewById(R.id.iv_dot);
            childViewHolder.iv_doexercise = convertView.findViewById(R.id.iv_doexercise);
            childViewHolder.fl_exercise = convertView.findViewById(R.id.fl_exercise);
            childViewHolder.underline = convertView.findViewById(R.id.underline);
            convertView.setTag(childViewHolder);
        }
        else
        {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // Child rows always take the gray6 background, while group rows set no background here.
        childViewHolder.ll_container.setBackgroundColor(Style.gray6);
        childViewHolder.underline.setBackgroundColor(Style.gray4);

        // Reads the child list directly, unlike getChild; getChildrenCount gives zero for a group
        // with no child list, so the list view only asks for children that exist.
        final QVArrangeExamBean.ChildBean childBean = qvArrangeList.get(groupPosition).child.get(childPosition);
        childViewHolder.title.setTextSize(SkbApp.style.fontsize(30, false));
        childViewHolder.title.setTextColor(Style.gray1);
        childViewHolder.title.setText(childBean.name);

        // desc
        childViewHolder.desc.setTextSize(SkbApp.style.fontsize(24, false));
        childViewHolder.desc.setTextColor(Style.gray1);
        // Same status rules as for groups: null hides the text, "0" shows label3, and "1" shows
        // label1 + score + label2.
        if (childBean.status == null)
        {
            childViewHolder.desc.setVisibility(View.GONE);
        }
        else if (childBean.status.equals("0"))
        {
            childViewHolder.desc.setVisibility(View.VISIBLE);
            childViewHolder.desc.setText(label3);
        }
        else if (childBean.status.equals("1"))
        {
            childViewHolder.desc.setVisibility(View.VISIBLE);
            childViewHolder.desc.setText(label1 + childBean.score + label2);
        }

        // exercise
        CommonUtil.bindImgWithColor(doexercise_url, Style.themeA1, childViewHolder.iv_doexercise);
        childViewHolder.fl_exercise.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                param = genParam(param, childBean.no);
                Pdu.cmd.run(activity, cmdType, param);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // Returning true lets the expandable list deliver click callbacks for child rows.
        return true;
    }

    public void setNewData(List<QVArrangeExamBean> newData)
    {
        // Keeps a reference to the given list rather than a copy, so later changes to it show
        // after the next notify.
        this.qvArrangeList = newData;
        notifyDataSetChanged();
    }

    /**
     * Holder cached in a child row's tag, so rebinding skips findViewById.
     */
    static class ChildViewHolder
    {
        TextView title;
        TextView desc;
        LinearLayout ll_container;
        ImageView iv_dot;
        ImageView iv_doexercise;
        FrameLayout fl_exercise;
        View underline;
    }

    /**
     * Holder for group rows: iv_dot is the expand/collapse icon inside ll_dot, and iv_dot2 is the
     * plain dot shown for single exams.
     */
    static class ViewHolder
    {
        TextView title;
        TextView desc;
        ImageView iv_dot;
        ImageView iv_dot2;
        LinearLayout ll_dot;
        View bottom_line;
        ImageView iv_doexercise;
        FrameLayout fl_exercise;
        View underline;
    }
}
