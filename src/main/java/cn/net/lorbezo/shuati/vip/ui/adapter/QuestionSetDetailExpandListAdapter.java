/*
 * Feeds an ExpandableListView with a two-level tree of question groups and their children. Each
 * row shows a name, a done/total count and a consolidated/wrong count, and leaf-like rows add a
 * rounded completion ring and an exercise button. The constructor reads two labels, the button
 * icon and a click command from a JSON config string once, and every row reuses them. Group and
 * child views are recycled through holder objects kept in each view's tag. Tapping an exercise
 * button writes that row's no into the shared param string through genParam and runs cmdType with
 * it through Pdu.cmd; setNewData swaps the list and asks the list to rebuild.
 */
package cn.net.lorbezo.shuati.vip.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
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
import cn.net.lorbezo.shuati.vip.model.QVArrangeBean;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.widgets.DonutProgress;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

/**
 * 试题集合分类树形结构展开列表适配器
 */
public class QuestionSetDetailExpandListAdapter extends BaseExpandableListAdapter {

    /**
     * Prefix of the done/total text in every group and child row, read from area_left.label1 of
     * the config.
     */
    private final String label1;
    /**
     * Prefix of the consolidate/wrong text in every row, read from area_left.label2.
     */
    private final String label2;
    /**
     * Top-level groups, each possibly holding child beans; when null, getGroupCount reports zero.
     */
    private List<QVArrangeBean> qvArrangeList;
    /**
     * Icon address for the exercise button, taken from area_right.btn_doexercise.icon and passed
     * through SkbApp.style.iconStr; Glide loads it for each row that shows the button.
     */
    private String doexercise_url;

    public QuestionSetDetailExpandListAdapter(Activity activity, List<QVArrangeBean> qvArrangeList, final String  publicItemData) {
        this.activity = activity;
        this.qvArrangeList = qvArrangeList;

        JSONObject publicItemDataJsonObj = JsonUtil.toJSONObject(publicItemData);

        label1         = JsonUtil.getJsonData(publicItemDataJsonObj,"area_left.label1");
        label2         = JsonUtil.getJsonData(publicItemDataJsonObj,"area_left.label2");

        // The btn_doexercise value is fetched as a string and parsed again, so its icon and
        // cmd_click paths are read relative to that inner object.
        final String btn_doexercise = JsonUtil.getJsonData(publicItemDataJsonObj,"area_right.btn_doexercise");
        JSONObject btnDoexerciseJsonObj = JsonUtil.toJSONObject(btn_doexercise);

        doexercise_url = JsonUtil.getJsonData(btnDoexerciseJsonObj,"icon");
        doexercise_url =  SkbApp.style.iconStr(doexercise_url);

        // The command type and its JSON parameter template, shared by group and child rows and run
        // whenever an exercise button is tapped.
        cmdType = JsonUtil.getJsonData(btnDoexerciseJsonObj,"cmd_click.cmdType");
        param   = JsonUtil.getJsonData(btnDoexerciseJsonObj,"cmd_click.param");


    }

    /**
     * Used to inflate row layouts and as the context handed to Pdu.cmd.run.
     */
    private Activity activity;

    private final String cmdType;
    /**
     * Not final: each tap replaces it with the output of genParam, so the next tap starts from the
     * last merged string.
     */
    private String        param;

    /**
     * 生成传递的json串
     *
     * */
    private String genParam(final String param, final String qvid){

        // 通过合并 options.constructParam.qvid 的方式
        final String _param = Pdu.dp.updateNode(param,"options.constructParam.qvid",qvid);


        // The caller passes the tapped row's no as qvid, so the command receives the id of that
        // group or child at options.constructParam.qvid.
        return _param;
    }
    /**
     * 获取组的个数
     *
     * */
    @Override
    public int getGroupCount() {
        return qvArrangeList == null ? 0 : qvArrangeList.size();
    }

    /**
     * 获取指定组中的子元素个数
     *
     * */
    @Override
    public int getChildrenCount(final int groupPosition) {
        // Requires a non-null list and an in-range groupPosition; only a missing child list is
        // treated as zero children.
        List<QVArrangeBean.ChildBean> child = qvArrangeList.get(groupPosition).child;
        return child == null ? 0 : child.size();
    }

    /**
     * 获取指定组
     *
     * */
    @Override
    public QVArrangeBean getGroup(final int groupPosition) {
        return qvArrangeList.get(groupPosition);
    }


    /**
     * 获取指定组中的指定子元素数据
     *
     * */
    @Override
    public QVArrangeBean.ChildBean getChild(final int groupPosition, final int childPosition) {

        // Tolerates a null list, a null group or a null child list by returning null; an
        // out-of-range index still throws from List.get.
        QVArrangeBean.ChildBean bean = null;

        if(null != qvArrangeList){
            QVArrangeBean qvArrangeBean =  qvArrangeList.get(groupPosition);

            if(null != qvArrangeBean && null != qvArrangeBean.child){
                bean = qvArrangeBean.child.get(childPosition);
            }
        }

        return bean;
    }

    /**
     * 获取组的ID
     *
     * */
    @Override
    public long getGroupId(final int groupPosition) {
        // Group ids are the group positions themselves.
        return groupPosition;
    }

    /**
     * 获取子条目的ID
     *
     * */
    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        // A child's id is only its index within its group, so children of different groups share
        // ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * 获取组视图
     *
     * */
    @Override
    public View getGroupView(
            final int groupPosition,
            final boolean isExpanded,
            View convertView,
            ViewGroup parent) {

        ViewHolder viewHolder;

        // A fresh row is inflated and its views looked up once; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_point_lv0, null);
            viewHolder = new ViewHolder();

            viewHolder.title         = (TextView) convertView.findViewById(R.id.title);
            viewHolder.iv_dot        = (ImageView) convertView.findViewById(R.id.iv_dot);
            viewHolder.iv_dot2       = (ImageView) convertView.findViewById(R.id.iv_dot2);
            viewHolder.ll_dot        = (LinearLayout) convertView.findViewById(R.id.ll_dot);
            viewHolder.bottom_line   = convertView.findViewById(R.id.bottom_line);
            viewHolder.tv_done        = (TextView) convertView.findViewById(R.id.tv_done);
            viewHolder.tv_consolidate = (TextView) convertView.findViewById(R.id.tv_consolidate);
            viewHolder.iv_doexercise  = (ImageView) convertView.findViewById(R.id.iv_doexercise);
            viewHolder.donut_process  = (DonutProgress) convertView.findViewById(R.id.donut_process);
            viewHolder.fl_exercise    = (FrameLayout) convertView.findViewById(R.id.fl_exercise);
            viewHolder.underline      = convertView.findViewById(R.id.underline);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final QVArrangeBean qvArrangeBean = qvArrangeList.get(groupPosition);

        viewHolder.title.setText(qvArrangeBean.name);
        viewHolder.title.setTextSize(SkbApp.style.fontsize(30,false));
        viewHolder.title.setTextColor(Style.gray1);


        // Renders, for example, label1：3/10 for 3 done out of 10 questions, using the full-width
        // colon.
        viewHolder.tv_done.setText(label1 + "：" + qvArrangeBean.done + "/" + qvArrangeBean.questiontotal);
        viewHolder.tv_done.setTextColor(Style.gray2);
        viewHolder.tv_done.setTextSize(SkbApp.style.fontsize(24,false));

        // Consolidated count over wrong count, for example label2：2/5.
        viewHolder.tv_consolidate.setText(label2 + "：" + qvArrangeBean.consolidate + "/" + qvArrangeBean.wrong);
        viewHolder.tv_consolidate.setTextColor(Style.gray2);
        viewHolder.tv_consolidate.setTextSize(SkbApp.style.fontsize(24,false));


        viewHolder.underline.setBackgroundColor(Style.gray4);

        // A group is drawn as a folder only when its type is not 1 and it has at least one child:
        // it gets the plus/minus icon and no exercise button. Otherwise, type 1 or childless, it
        // looks like a leaf with a dot, a progress ring and the exercise button. INVISIBLE keeps
        // the hidden views' space in the layout.
        if(qvArrangeBean.type != 1 && qvArrangeBean.child != null && qvArrangeBean.child.size() != 0){
            viewHolder.iv_dot2.setVisibility(View.INVISIBLE);
            viewHolder.ll_dot.setVisibility(View.VISIBLE);
            viewHolder.fl_exercise.setVisibility(View.INVISIBLE);

            // Expanded groups show a minus icon and bottom_line and drop underline with GONE;
            // collapsed groups show a plus icon and underline instead. Both icons are tinted with
            // the theme color on every bind.
            if(isExpanded){
                final  Drawable r_sub = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_sub, null);
                final Drawable def_r_sub_drawable= DrawableUtil.tintDrawable(r_sub,Style.themeA1);

                viewHolder.iv_dot.setImageDrawable(def_r_sub_drawable);

                viewHolder.bottom_line.setVisibility(View.VISIBLE);
                viewHolder.underline.setVisibility(View.GONE);
            }else{
                final  Drawable r_add = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_add, null);
                final Drawable def_r_add_drawable= DrawableUtil.tintDrawable(r_add,Style.themeA1);
                viewHolder.iv_dot.setImageDrawable(def_r_add_drawable);

                viewHolder.bottom_line.setVisibility(View.INVISIBLE);
                viewHolder.underline.setVisibility(View.VISIBLE);

            }


        }else{
            viewHolder.iv_dot2.setVisibility(View.VISIBLE);
            viewHolder.ll_dot.setVisibility(View.INVISIBLE);

            // A round dot in the theme color, sized from 3dp converted to pixels for the current
            // screen.
            final  Drawable d = DrawableUtil.genRoundDrawable(Style.themeA1,DensityUtil.dp2px(SkbApp.getmContext(),3.0F));
            viewHolder.iv_dot2.setImageDrawable(d);

            viewHolder.underline.setVisibility(View.VISIBLE);

            viewHolder.fl_exercise.setVisibility(View.VISIBLE);

            // 完成百分比，四舍五入
            final int doneProgress = (int) (qvArrangeBean.done * 100.0 / qvArrangeBean.questiontotal + 0.5);

            // The percentage is done*100/total in doubles plus 0.5, truncated by the int cast: 7
            // done of 9 gives 77.78+0.5, so 78. A zero total does not throw, since the double
            // division yields infinity, cast to Integer.MAX_VALUE, or NaN for 0/0, cast to 0.
            viewHolder.donut_process.setProgress(doneProgress);
            viewHolder.donut_process.setFinishedStrokeColor(Style.themeA1);

            // Final copy captured by the anonymous Glide target.
            final ViewHolder viewHolder1 = viewHolder;

            // Glide loads the icon asynchronously as a Bitmap. On arrival it is wrapped in a
            // Drawable, tinted with the theme color and set on the exercise button of the holder
            // bound when the request was made.
            Glide.with(SkbApp.getmContext())
                    .asBitmap()
                    .load(doexercise_url)
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(
                                @NonNull Bitmap resource,
                                @Nullable Transition<? super Bitmap> transition) {

                            final  Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                            final Drawable tint_drawable = DrawableUtil.tintDrawable(drawable,Style.themeA1);

                            viewHolder1.iv_doexercise.setImageDrawable(tint_drawable);
                        }
                    });
        }

        // Set on every bind so that a recycled row's listener refers to the bean bound now rather
        // than one captured earlier.
        viewHolder.fl_exercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // The merged string is stored back in the shared field before the command runs.
                param = genParam(param,qvArrangeBean.no);

                Pdu.cmd.run(activity, cmdType,param);

            }
        });

        return convertView;
    }


    /**
     * 获取子组件视图
     *
     * */
    @Override
    public View getChildView(
            final int groupPosition,
            final int childPosition,
            final boolean isLastChild,
            View convertView,
            ViewGroup parent) {

        ChildViewHolder viewHolder;

        // Same inflate-once, reuse-from-tag pattern as groups, using the item_point_lv1 layout.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_point_lv1, null);
            viewHolder = new ChildViewHolder();

            viewHolder.title         = (TextView) convertView.findViewById(R.id.title);
            viewHolder.bottom_line   = convertView.findViewById(R.id.bottom_line);
            // Holds the view whose id is fl_container; its background is painted gray6 on every
            // bind.
            viewHolder.ll_container  = (LinearLayout) convertView.findViewById(R.id.fl_container);
            viewHolder.iv_dot        = (ImageView) convertView.findViewById(R.id.iv_dot);
            viewHolder.tv_done        = (TextView) convertView.findViewById(R.id.tv_done);
            viewHolder.tv_consolidate = (TextView) convertView.findViewById(R.id.tv_consolidate);
            viewHolder.iv_doexercise  = (ImageView) convertView.findViewById(R.id.iv_doexercise);
            viewHolder.donut_process  = (DonutProgress) convertView.findViewById(R.id.donut_process);
            viewHolder.fl_exercise    = (FrameLayout) convertView.findViewById(R.id.fl_exercise);
            viewHolder.underline      = convertView.findViewById(R.id.underline);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

       // Requires a non-null list, a non-null child list and both indexes in range.
       final  QVArrangeBean.ChildBean childBean = qvArrangeList.get(groupPosition).child.get(childPosition);

        viewHolder.title.setText(childBean.name);
        viewHolder.title.setTextSize(SkbApp.style.fontsize(30,false));
        viewHolder.title.setTextColor(Style.gray1);

        viewHolder.ll_container.setBackgroundColor(Style.gray6);

        final  Drawable d = DrawableUtil.genRoundDrawable(Style.themeA1,DensityUtil.dp2px(SkbApp.getmContext(),3.0F));
        viewHolder.iv_dot.setImageDrawable(d);

        viewHolder.tv_done.setText(label1 + "：" + childBean.done + "/" + childBean.questiontotal);
        viewHolder.tv_done.setTextColor(Style.gray2);
        viewHolder.tv_done.setTextSize(SkbApp.style.fontsize(24,false));

        viewHolder.tv_consolidate.setText(label2 + "：" + childBean.consolidate + "/" + childBean.wrong);
        viewHolder.tv_consolidate.setTextColor(Style.gray2);
        viewHolder.tv_consolidate.setTextSize(SkbApp.style.fontsize(24,false));


        viewHolder.underline.setBackgroundColor(Style.gray4);

        // 完成百分比，四舍五入
        final int doneProgress = (int) (childBean.done * 100.0 / childBean.questiontotal + 0.5);

        // Same rounding as group rows: 1 done of 3 gives 33.33+0.5, so 33.
        viewHolder.donut_process.setProgress(doneProgress);
        viewHolder.donut_process.setFinishedStrokeColor(Style.themeA1);

        final ChildViewHolder viewHolder1 = viewHolder;

        // Every child row shows the exercise button and reloads its icon on each bind.
        Glide.with(SkbApp.getmContext())
                .asBitmap()
                .load(doexercise_url)
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(
                            @NonNull Bitmap resource,
                            @Nullable Transition<? super Bitmap> transition) {

                        final  Drawable drawable = DrawableUtil.bitmap2drawable(resource);

                        final Drawable tint_drawable = DrawableUtil.tintDrawable(drawable,Style.themeA1);


                        viewHolder1.iv_doexercise.setImageDrawable(tint_drawable);
                    }
                });

        // The last child of a group hides both separators, and every other child shows both.
        if(isLastChild){
            viewHolder.bottom_line.setVisibility(View.INVISIBLE);
            viewHolder.underline.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.bottom_line.setVisibility(View.VISIBLE);
            viewHolder.underline.setVisibility(View.VISIBLE);

        }

        // Tapping sends this child's no as qvid through the same shared param and cmdType as group
        // rows.
        viewHolder.fl_exercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                param = genParam(param,childBean.no);

                Pdu.cmd.run(activity, cmdType,param);
            }
        });

        return convertView;
    }

    /**
     * 是否支持子组件（或子条目）选中状态
     *
     * */
    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        // Returning true lets the list deliver click events for child rows.
        return true;
    }



    /**
     * 设置新数据
     *
     * */
    public void setNewData(final List<QVArrangeBean> newData) {
        // Only the reference changes; notifyDataSetChanged then makes the list query the counts
        // again and rebind the visible rows.
        qvArrangeList = newData;


        notifyDataSetChanged();
    }

    /**
     * Views of one group row, found once at inflation and stored as that row's tag.
     */
    static
    class ViewHolder {

        TextView title;

        ImageView iv_dot;

        ImageView iv_dot2;

        LinearLayout ll_dot;


        View bottom_line;

        TextView tv_done;

        TextView tv_consolidate;

        ImageView iv_doexercise;

        DonutProgress donut_process;

        FrameLayout fl_exercise;

        View underline;


    }
    
    /**
     * Views of one child row, cached the same way as group rows.
     */
    static
    class ChildViewHolder {

        TextView title;

        LinearLayout ll_container;

        ImageView iv_dot;

        View bottom_line;

        TextView tv_done;

        TextView tv_consolidate;

        ImageView iv_doexercise;

        DonutProgress donut_process;

        FrameLayout fl_exercise;

        View underline;

    }

}
