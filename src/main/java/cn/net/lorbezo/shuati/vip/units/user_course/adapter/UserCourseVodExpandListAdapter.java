/*
 * Shows course videos as a two-level expandable list. A group is either a single video (type 1) or
 * a chapter whose children are videos. Rows show watch progress, a cached label and a play button.
 * The click command type and its param template are read once from the vod JSON in the
 * constructor. On each allowed click, genParam writes the video id, the cache flags and any trial
 * value into the shared param field, and the result is passed to Pdu.cmd.run. setBuy and tryVideo
 * change how later clicks behave, and setNewData swaps the data set.
 */
package cn.net.lorbezo.shuati.vip.units.user_course.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.units.download_my.util.CacheVideoUtil;
import cn.net.lorbezo.shuati.vip.units.user_course.model.UserCourseVodBean;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.widgets.DonutProgress;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class UserCourseVodExpandListAdapter extends BaseExpandableListAdapter {
    private Activity activity;
    private List<UserCourseVodBean> userCourseVodBeanList;
    /**
     * cmdType and param come from the "cmd_click" object of the vod JSON. param is overwritten by
     * every allowed click.
     */
    private String cmdType;
    private String param;
    private String iconUrl;
    /**
     * text1 is the subtitle used when progress is 0; text2 is the prefix placed before the
     * progress percent.
     */
    private String text1;
    private String text2;
    private String is_cache;
    /**
     * Defaults to allowing playback; when false, only videos whose free value is non-zero can be
     * played.
     */
    private boolean isBuy=true;
    /**
     * An empty string means no trial value is written into the click param.
     */
    String tryV="";

    public UserCourseVodExpandListAdapter(List<UserCourseVodBean> userCourseVodBeanList, Activity activity, String vod,String is_cache) {
        this.userCourseVodBeanList = userCourseVodBeanList;
        this.activity = activity;
        JSONObject vodJsonObj = JsonUtil.toJSONObject(vod);
        cmdType = JsonUtil.getJsonData(vodJsonObj, "cmd_click.cmdType");
        param = JsonUtil.getJsonData(vodJsonObj, "cmd_click.param");
        iconUrl = JsonUtil.getJsonData(vodJsonObj, "icon");
        // The raw icon value is passed through the app style before use as the play-button image.
        iconUrl = SkbApp.style.iconStr(iconUrl);
        text1 = JsonUtil.getJsonData(vodJsonObj, "text1");
        text2 = JsonUtil.getJsonData(vodJsonObj, "text2");
        this.is_cache=is_cache;
    }
    public void setBuy(boolean isBuy){
        this.isBuy=isBuy;
    }
    public void tryVideo(String tryV){
        this.tryV=tryV;
    }
    /**
     * The cache argument is the text of the row's cached label. Any text, such as "已缓存", sets open
     * to "local", and an empty label sets open to "". The id and is_cache nodes are overwritten on
     * every call. is_cache always comes from the field, not from the cache argument.
     */
    private String genParam( String param,int id,String cache){
        if(!tryV.equals("")){
            param = Pdu.dp.updateNode(param, "options.constructParam.try", tryV);
        }
        param = Pdu.dp.updateNode(param, "options.constructParam.id", id);
        param = Pdu.dp.updateNode(param, "options.constructParam.is_cache", is_cache);
        if(!cache.equals("")){
            param = Pdu.dp.updateNode(param, "options.constructParam.open", "local");
        }else{
            param = Pdu.dp.updateNode(param, "options.constructParam.open", "");
        }
        return param;
    }
    @Override
    public int getGroupCount() {
        // A null list counts as zero groups, so a null list is allowed before setNewData is
        // called.
        return userCourseVodBeanList == null ? 0 : userCourseVodBeanList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A video group (type 1) normally has no children, which is reported here as 0.
        List<UserCourseVodBean.ChildBean> child = userCourseVodBeanList.get(groupPosition).child;
        return child == null ? 0 : child.size();
    }

    @Override
    public UserCourseVodBean getGroup(int groupPosition) {
        return userCourseVodBeanList.get(groupPosition);
    }

    @Override
    public UserCourseVodBean.ChildBean getChild(int groupPosition, int childPosition) {
        List<UserCourseVodBean.ChildBean> child = userCourseVodBeanList.get(groupPosition).child;
        return child == null ? null : child.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are unique only within their group; the expandable list combines them with the
        // group id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view;
        final ViewHolder holder;
        // Inflates and caches the view lookups only for new rows; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            view = View.inflate(activity, R.layout.item_vod_lv0, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.tv_subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
            holder.tv_cache = (TextView) view.findViewById(R.id.tv_cache);
            holder.iv_dot = (ImageView) view.findViewById(R.id.iv_dot);
            holder.iv_dot2 = (ImageView) view.findViewById(R.id.iv_dot2);
            holder.ll_dot = (LinearLayout) view.findViewById(R.id.ll_dot);
            holder.bottom_line = view.findViewById(R.id.bottom_line);
            holder.iv_doexercise = (ImageView) view.findViewById(R.id.iv_doexercise);
            holder.donut_process = (DonutProgress) view.findViewById(R.id.donut_process);
            holder.fl_exercise = (FrameLayout) view.findViewById(R.id.fl_exercise);
            holder.underline = view.findViewById(R.id.underline);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        final UserCourseVodBean vodBean = userCourseVodBeanList.get(groupPosition);
        // Styles are set on every bind because a recycled view may come from a row of either kind.
        holder.tv_title.setTextSize(SkbApp.style.fontsize(30, false));
        holder.tv_title.setTextColor(Style.gray1);
        holder.tv_title.setText(vodBean.name);
        holder.tv_subtitle.setTextColor(Style.gray2);
        holder.tv_subtitle.setTextSize(SkbApp.style.fontsize(24, false));
        holder.tv_cache.setTextColor(Style.themeA1);
        holder.tv_cache.setTextSize(SkbApp.style.fontsize(24, false));
        holder.underline.setBackgroundColor(Style.gray4);
        if (vodBean.type == 1) {
            // The group's folder value is the cache key. Only a result of 2 shows the cached
            // label, and that label text later decides the open mode in genParam.
            int cache_data=CacheVideoUtil.getInstance().checkVideoCache(String.valueOf(vodBean.folder));
            if(cache_data==2){
                holder.tv_cache.setText("已缓存");
            }else{
                holder.tv_cache.setText("");
            }
            holder.iv_dot2.setVisibility(View.VISIBLE);
            holder.ll_dot.setVisibility(View.INVISIBLE);
            // Example: progress 0 shows text1; progress 45 shows text2 followed by "45%", placed
            // after the duration.
            String s = vodBean.process == 0 ? text1 : text2 + vodBean.process + "%";
            holder.tv_subtitle.setText(vodBean.time + "  " + s);
            holder.fl_exercise.setVisibility(View.VISIBLE);
            Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3.0F));
            holder.iv_dot2.setImageDrawable(drawable);

            holder.bottom_line.setBackgroundColor(Style.themeA1);
            holder.underline.setVisibility(View.VISIBLE);
            holder.donut_process.setProgress(vodBean.process);
            holder.donut_process.setFinishedStrokeColor(Style.themeA1);
            CommonUtil.bindImgWithColor(iconUrl, Style.themeA1, holder.iv_doexercise);
            // A new listener replaces any listener left on a recycled view, so the click always
            // uses this row's bean and label.
            holder.fl_exercise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Plays when the course is bought or this video is free; otherwise it shows a
                    // toast saying the video cannot be previewed.
                    if(isBuy||vodBean.free!=0) {
                        String cache=holder.tv_cache.getText().toString();
                        param = genParam(param,vodBean.id,cache);
                        Pdu.cmd.run(activity, cmdType, param);
                    }else{
                        Toast.makeText(activity,"该视频不能试看",Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } else {
            // A chapter row has no play button; the dot area shows a plus or minus icon that
            // depends on whether the group is expanded.
            holder.iv_dot2.setVisibility(View.INVISIBLE);
            holder.ll_dot.setVisibility(View.VISIBLE);
            holder.tv_subtitle.setText(vodBean.number_text);
            holder.fl_exercise.setVisibility(View.INVISIBLE);
            // When expanded, the bottom line joins the chapter to its children and the separator
            // underline is hidden.
            if (isExpanded) {
                Drawable drawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_sub, null);
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.themeA1);
                holder.iv_dot.setImageDrawable(tint_drawable);
                holder.bottom_line.setVisibility(View.VISIBLE);
                holder.bottom_line.setBackgroundColor(Style.themeA1);
                holder.underline.setVisibility(View.GONE);
            } else {
                Drawable drawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_add, null);
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.themeA1);
                holder.iv_dot.setImageDrawable(tint_drawable);
                holder.bottom_line.setVisibility(View.INVISIBLE);
                holder.underline.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view;
        final ChildViewHolder holder;
        if (convertView == null) {
            view = View.inflate(activity, R.layout.item_vod_lv1, null);
            holder = new ChildViewHolder();
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.tv_subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
            holder.tv_cache = (TextView) view.findViewById(R.id.tv_cache);
            holder.bottom_line = view.findViewById(R.id.bottom_line);
            holder.top_line = view.findViewById(R.id.top_line);
            holder.ll_container = (LinearLayout) view.findViewById(R.id.fl_container);
            holder.iv_dot = (ImageView) view.findViewById(R.id.iv_dot);
            holder.iv_doexercise = (ImageView) view.findViewById(R.id.iv_doexercise);
            holder.donut_process = (DonutProgress) view.findViewById(R.id.donut_process);
            holder.fl_exercise = (FrameLayout) view.findViewById(R.id.fl_exercise);
            holder.underline = view.findViewById(R.id.underline);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ChildViewHolder) convertView.getTag();
        }
        // getChildrenCount returns 0 for a null child list, so the list should never ask for a
        // child view of such a group.
        final UserCourseVodBean.ChildBean childBean = userCourseVodBeanList.get(groupPosition).child.get(childPosition);
        holder.tv_title.setText(childBean.name);
        holder.tv_title.setTextSize(SkbApp.style.fontsize(30, false));
        holder.tv_title.setTextColor(Style.gray1);
        holder.ll_container.setBackgroundColor(Style.gray6);
        Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3.0F));
        holder.iv_dot.setImageDrawable(drawable);
        holder.top_line.setBackgroundColor(Style.themeA1);
        String text = childBean.process == 0 ? text1 : text2 + childBean.process + "%";
        holder.tv_subtitle.setText(childBean.time + "  " + text);
        holder.tv_subtitle.setTextColor(Style.gray2);
        holder.tv_subtitle.setTextSize(SkbApp.style.fontsize(24, false));
        holder.underline.setBackgroundColor(Style.gray4);
        holder.tv_cache.setTextColor(Style.themeA1);
        holder.tv_cache.setTextSize(SkbApp.style.fontsize(24, false));
        // Uses the same cache check and label rule as video groups, keyed by the child's folder.
        int cache_data=CacheVideoUtil.getInstance().checkVideoCache(String.valueOf(childBean.folder));
        if(cache_data==2){
            holder.tv_cache.setText("已缓存");
        }else{
            holder.tv_cache.setText("");
        }
        holder.donut_process.setProgress(childBean.process);
        holder.donut_process.setFinishedStrokeColor(Style.themeA1);
        CommonUtil.bindImgWithColor(iconUrl, Style.themeA1, holder.iv_doexercise);

        // The last child hides its connecting line and separator, which closes off the chapter's
        // block.
        if (isLastChild) {
            holder.bottom_line.setVisibility(View.INVISIBLE);
            holder.underline.setVisibility(View.INVISIBLE);
        } else {
            holder.bottom_line.setVisibility(View.VISIBLE);
            holder.bottom_line.setBackgroundColor(Style.themeA1);
            holder.underline.setVisibility(View.VISIBLE);
        }
        holder.fl_exercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same buy-or-free rule as video groups, with the child's own id and free
                // value.
                if(isBuy||childBean.free!=0) {
                    String cache=holder.tv_cache.getText().toString();
                    param = genParam(param,childBean.id,cache);
                    Pdu.cmd.run(activity, cmdType, param);
                }else{
                    Toast.makeText(activity,"该视频不能试看",Toast.LENGTH_SHORT).show();
                }

            }
        });
        return view;
    }

    /**
     * Holds the group row's views so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView tv_title;
        TextView tv_subtitle;
        TextView tv_cache;
        ImageView iv_dot;
        ImageView iv_dot2;
        ImageView iv_doexercise;
        LinearLayout ll_dot;
        DonutProgress donut_process;
        FrameLayout fl_exercise;
        View underline;
        View bottom_line;
        View top_line;
    }

    static class ChildViewHolder {
        TextView tv_title;
        TextView tv_subtitle;
        TextView tv_cache;
        ImageView iv_dot;
        ImageView iv_doexercise;
        FrameLayout fl_exercise;
        DonutProgress donut_process;
        View underline;
        LinearLayout ll_container;
        View bottom_line;
        View top_line;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Replaces the list reference; the caller's list is used directly, and open groups are redrawn
     * from it.
     */
    public void setNewData(List<UserCourseVodBean> newData) {
        this.userCourseVodBeanList = newData;
        notifyDataSetChanged();
    }
}
