/*
 * Backs a two-level expandable list of video lessons: each group is a UserCourseVodDetailBean, and
 * its optional child list holds ChildBean entries. The constructor reads an icon URL and two
 * caption strings out of a JSON options string once. Every row bind then reuses them to build the
 * subtitle and to load the play icon through Glide. Group rows with type 1 act as playable lessons
 * with their own play button, while other groups show an expand marker. Taps on a play button go
 * to a PlayBtnListener set by the caller, together with the row's cache label text.
 */
package cn.net.lorbezo.shuati.vip.units.user_course_live.adapter;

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
import cn.net.lorbezo.shuati.vip.model.UserCourseVodDetailBean;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.units.download_my.util.CacheVideoUtil;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.widgets.DonutProgress;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

public class UserCourseVodDetailExpandListAdapter extends BaseExpandableListAdapter {
    /**
     * Backing data. It may be null, which getGroupCount treats as no groups, and setNewData
     * replaces it as a whole.
     */
    private List<UserCourseVodDetailBean> list;
    private Activity activity;
    /**
     * Icon shown on every play button, resolved once in the constructor.
     */
    private String iconUrl;
    /**
     * Subtitle caption used when progress is 0.
     */
    private String text1;
    /**
     * Caption placed before the progress percentage when progress is nonzero.
     */
    private String text2;

    /**
     * vod is a JSON string read under the keys icon, text1 and text2. The icon value passes
     * through SkbApp.style.iconStr before use, and all three stay fixed for the adapter's
     * lifetime.
     */
    public UserCourseVodDetailExpandListAdapter(List<UserCourseVodDetailBean> list, Activity activity, String vod) {
        this.list = list;
        this.activity = activity;

        JSONObject vodJsonObj = JsonUtil.toJSONObject(vod);
        iconUrl = JsonUtil.getJsonData(vodJsonObj, "icon");
        iconUrl = SkbApp.style.iconStr(iconUrl);
        text1 = JsonUtil.getJsonData(vodJsonObj, "text1");
        text2 = JsonUtil.getJsonData(vodJsonObj, "text2");
    }

    /**
     * Passes param, the fixed path options.constructParam.id and id to Pdu.dp.updateNode and
     * returns what it gives back.
     */
    private String genParam(String param, String id) {
        String path = "options.constructParam.id";
        return Pdu.dp.updateNode(param, path, id);
    }

    @Override
    public int getGroupCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes list is non-null whenever groups are counted. A null child list counts as zero
        // children, so such a group never asks for child views.
        List<UserCourseVodDetailBean.ChildBean> child = list.get(groupPosition).child;
        return child == null ? 0 : child.size();
    }

    @Override
    public UserCourseVodDetailBean getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public UserCourseVodDetailBean.ChildBean getChild(int groupPosition, int childPosition) {
        List<UserCourseVodDetailBean.ChildBean> child = list.get(groupPosition).child;
        // Returns null when the group has no child list; getChildrenCount reports zero in that
        // case, so getChildView is not reached for it.
        return child == null ? null : child.get(childPosition);
    }

    /**
     * Ids are the positions themselves, so group 3 has id 3 and child 0 of every group has id 0.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new row is inflated and its views cached in a ViewHolder tag only when no recycled row
        // is supplied. Otherwise the tag is reused, and every field below must be reset because
        // the recycled row still shows the previous group's state.
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_vod_lv0, null);
            holder = new ViewHolder();
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.tv_subtitle = convertView.findViewById(R.id.tv_subtitle);
            holder.tv_cache = convertView.findViewById(R.id.tv_cache);
            holder.iv_dot  = (ImageView) convertView.findViewById(R.id.iv_dot);
            holder.iv_dot2  = (ImageView) convertView.findViewById(R.id.iv_dot2);
            holder.ll_dot   = convertView.findViewById(R.id.ll_dot);
            holder.bottom_line = convertView.findViewById(R.id.bottom_line);
            holder.iv_doexercise = convertView.findViewById(R.id.iv_doexercise);
            holder.donut_process = convertView.findViewById(R.id.donut_process);
            holder.fl_exercise = convertView.findViewById(R.id.fl_exercise);
            holder.underline = convertView.findViewById(R.id.underline);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final UserCourseVodDetailBean vodBean = getGroup(groupPosition);
        // Records which bean this row currently shows, so the asynchronous icon load below can
        // tell whether the row was rebound before the bitmap arrived.
        holder.boundBean = vodBean;
        holder.tv_title.setTextSize(SkbApp.style.fontsize(30, false));
        holder.tv_title.setText(vodBean.name);

        holder.tv_subtitle.setTextColor(Style.gray2);
        holder.tv_subtitle.setTextSize(SkbApp.style.fontsize(24, false));

        holder.tv_cache.setTextColor(Style.themeA1);
        holder.tv_cache.setTextSize(SkbApp.style.fontsize(24, false));

        holder.underline.setBackgroundColor(Style.gray4);

        // Type 1 groups are treated as playable items: they show the small dot, progress, cache
        // label and play button. Any other type is shown as an expandable header with a marker
        // instead.
        if (vodBean.type == 1) {

            // Only a cache check result of 2 shows the cached label. Any other result clears it,
            // which also wipes a label left behind by a recycled row.
            if( CacheVideoUtil.getInstance().checkVideoCache(String.valueOf(vodBean.folder)) == 2 ) {
                holder.tv_cache.setText("已缓存");
            }else {
                holder.tv_cache.setText("");
            }

            holder.iv_dot2.setVisibility(View.VISIBLE);
            holder.ll_dot.setVisibility(View.INVISIBLE);
            String text = "";
            // Example: process 0 gives the time, two spaces and text1; process 45 gives the time,
            // two spaces, a colon, text2 and 45%.
            if( vodBean.process == 0) {
                text = text1;
            }else {
                text = ":" + text2 + vodBean.process + "%";
            }
            holder.tv_subtitle.setText(vodBean.time + "  " + text);

            holder.fl_exercise.setVisibility(View.VISIBLE);
            Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(),3));
            holder.iv_dot2.setImageDrawable(drawable);
            holder.underline.setVisibility(View.VISIBLE);

            holder.donut_process.setProgress(vodBean.process);
            holder.donut_process.setFinishedStrokeColor(Style.themeA1);
            final ViewHolder holder1 = holder;
            // The load target is not tied to the ImageView, so a recycled row could receive a
            // bitmap meant for its old bean; the boundBean check drops such stale results. The
            // icon is tinted gray2 when the lesson's play button is used and themeA1 otherwise.
            Glide.with(SkbApp.getmContext()).asBitmap().load(iconUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (holder1.boundBean != vodBean) {
                        return;
                    }
                    Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                    Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, vodBean.btnPlayIsUsed ?Style.gray2:Style.themeA1);
                    holder1.iv_doexercise.setImageDrawable(tint_drawable);
                }
            });

            // A disabled frame does not deliver clicks, so a used lesson cannot be played again
            // from this row.
            holder.fl_exercise.setEnabled(!vodBean.btnPlayIsUsed);

            if (vodBean.btnPlayIsUsed) {
                holder.tv_title.setTextColor(Style.themeA1);
            } else {
                holder.tv_title.setTextColor(Style.gray1);
            }

            final ViewHolder holder2 = holder;
            // A fresh listener is set on every bind so that the captured groupPosition matches the
            // current row. It passes the cache label as currently shown, which is empty when the
            // item is not cached.
            holder.fl_exercise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(playBtnListener != null) {
                        playBtnListener.groupClick(groupPosition,holder2.tv_cache.getText().toString());
                    }
                }
            });

        } else {
            // Non-playable groups hide the play frame and the small dot and use the dot container
            // instead. Their subtitle is number_text rather than a progress caption.
            holder.iv_dot2.setVisibility(View.INVISIBLE);
            holder.ll_dot.setVisibility(View.VISIBLE);

            holder.tv_title.setTextColor(Style.gray1);
            holder.tv_subtitle.setText(vodBean.number_text);

            holder.fl_exercise.setVisibility(View.INVISIBLE);

            // Expanded groups show the tinted round_sub drawable and a themed bottom line, and
            // drop the divider. Collapsed groups show round_add and the divider, with the bottom
            // line hidden.
            if(isExpanded)
            {
                Drawable drawable1 = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_sub,null);
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable1, Style.themeA1);
                holder.iv_dot.setImageDrawable(tint_drawable);

                holder.bottom_line.setBackgroundColor(Style.themeA1);
                holder.bottom_line.setVisibility(View.VISIBLE);

                holder.underline.setVisibility(View.GONE);//选中的清空底部线
            } else {
                Drawable drawable1 = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_add,null);
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable1, Style.themeA1);
                holder.iv_dot.setImageDrawable(tint_drawable);

                holder.bottom_line.setVisibility(View.INVISIBLE);
                holder.underline.setVisibility(View.VISIBLE);

            }
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Child rows follow the same reuse pattern as group rows, with their own ChildViewHolder
        // and layout. Every visible attribute is set on each bind to overwrite recycled state.
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_vod_lv1, null);
            holder = new ChildViewHolder();
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.tv_subtitle  = convertView.findViewById(R.id.tv_subtitle);
            holder.tv_cache  = convertView.findViewById(R.id.tv_cache);
            holder.bottom_line = convertView.findViewById(R.id.bottom_line);
            holder.top_line = convertView.findViewById(R.id.top_line);
            holder.ll_container = convertView.findViewById(R.id.fl_container);
            holder.iv_dot = convertView.findViewById(R.id.iv_dot);

            holder.iv_doexercise = convertView.findViewById(R.id.iv_doexercise);
            holder.donut_process = convertView.findViewById(R.id.donut_process);
            holder.fl_exercise = convertView.findViewById(R.id.fl_exercise);
            holder.underline = convertView.findViewById(R.id.underline);

            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        final UserCourseVodDetailBean.ChildBean childBean = getChild(groupPosition, childPosition);
        holder.boundBean = childBean;
        holder.tv_title.setText(childBean.name);
        holder.tv_title.setTextSize(SkbApp.style.fontsize(30, false));
        holder.ll_container.setBackgroundColor(Style.gray6);

        // Every child gets the same small themed dot and top line, whereas for groups the dot
        // depends on type.
        Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(),3));
        holder.iv_dot.setImageDrawable(drawable);
        holder.top_line.setBackgroundColor(Style.themeA1);

        String text = "";
        if( childBean.process == 0) {
            text = text1;
        }else {
            text = ":" + text2 + childBean.process + "%";
        }

        holder.tv_subtitle.setText(childBean.time + "  " + text);
        holder.tv_subtitle.setTextColor(Style.gray2);
        holder.tv_subtitle.setTextSize(SkbApp.style.fontsize(24, false));
        holder.underline.setBackgroundColor(Style.gray4);

        holder.tv_cache.setTextColor(Style.themeA1);
        holder.tv_cache.setTextSize(SkbApp.style.fontsize(24, false));

        // Same cache rule as for groups: only status 2 sets the label, and any other result clears
        // it.
        if( CacheVideoUtil.getInstance().checkVideoCache(String.valueOf(childBean.folder)) == 2) {
            holder.tv_cache.setText("已缓存");
        }else {
            holder.tv_cache.setText("");
        }

        holder.donut_process.setProgress(childBean.process);
        holder.donut_process.setFinishedStrokeColor(Style.themeA1);
        final ChildViewHolder holder1 = holder;
        // Same stale-result guard as in getGroupView, keyed on the child bean.
        Glide.with(SkbApp.getmContext()).asBitmap().load(iconUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (holder1.boundBean != childBean) {
                    return;
                }
                Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, childBean.btnPlayIsUsed ? Style.gray2:Style.themeA1);
                holder1.iv_doexercise.setImageDrawable(tint_drawable);
            }
        });

        // The last child of a group hides both its connecting bottom line and its divider; other
        // children show both. Visibility is set in each branch because rows are recycled across
        // positions.
        if(isLastChild)//最后一个设置没有底部竖线
        {
            holder.bottom_line.setVisibility(View.INVISIBLE);
            holder.underline.setVisibility(View.INVISIBLE);
        } else {
            holder.bottom_line.setVisibility(View.VISIBLE);
            holder.bottom_line.setBackgroundColor(Style.themeA1);
            holder.underline.setVisibility(View.VISIBLE);
        }

        holder.fl_exercise.setEnabled(!childBean.btnPlayIsUsed);

        if (childBean.btnPlayIsUsed) {
            holder.tv_title.setTextColor(Style.themeA1);
        } else {
            holder.tv_title.setTextColor(Style.gray1);
        }

        final ChildViewHolder holder2 = holder;
        // Reports both positions and the cache label text; with no listener set, taps are ignored.
        holder.fl_exercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(playBtnListener != null) {
                    playBtnListener.childClick(groupPosition, childPosition,  holder2.tv_cache.getText().toString());
                }
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Swaps in a new list, null allowed, and redraws. The list is stored as given, so later
     * outside changes to it show on the next redraw.
     */
    public void setNewData(List<UserCourseVodDetailBean> newData) {
        this.list = newData;
        notifyDataSetChanged();
    }

    public void setPlayBtnListener(PlayBtnListener playBtnListener) {
        this.playBtnListener = playBtnListener;
    }

    /**
     * Set through setPlayBtnListener and may stay null, which every click handler checks.
     */
    private PlayBtnListener playBtnListener;

    /**
     * Callbacks for play button taps; text is the row's cache label as currently displayed.
     */
    public interface PlayBtnListener {
        void groupClick(int groupPosition, String text);
        void childClick(int groupPosition, int childPositon, String text);
    }

    /**
     * Cached views of a child row, plus the bean the row currently shows.
     */
    static class ChildViewHolder {
        TextView tv_title;
        TextView tv_subtitle;
        TextView tv_cache;
        View top_line;
        View bottom_line;
        ImageView iv_dot;
        LinearLayout ll_container;
        ImageView iv_doexercise;
        DonutProgress donut_process;
        FrameLayout fl_exercise;
        View underline;
        UserCourseVodDetailBean.ChildBean boundBean;
    }

    /**
     * Cached views of a group row; boundBean guards the icon load in the same way as for children.
     */
    static class ViewHolder {
        TextView  tv_title;
        TextView  tv_subtitle;
        TextView  tv_cache;
        View bottom_line;
        ImageView iv_dot;
        ImageView iv_dot2;
        LinearLayout ll_dot;
        ImageView iv_doexercise;
        DonutProgress donut_process;
        FrameLayout fl_exercise;
        View underline;
        UserCourseVodDetailBean boundBean;
    }
}
