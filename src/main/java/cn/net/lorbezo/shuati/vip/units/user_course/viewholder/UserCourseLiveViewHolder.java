/*
 * Fills one row of a live-course list with data from a UserCourseLiveBean. The constructor parses
 * the style JSON once, then sets divider colours and font sizes that stay the same for every row.
 * setData runs on each bind. It shows or hides the dividers by adapter position, picks the style
 * entry whose index equals the bean's live_status, and applies that entry's colours, icon and
 * status text. Last, it sets the cache label.
 */
package cn.net.lorbezo.shuati.vip.units.user_course.viewholder;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.units.download_my.util.CacheVideoUtil;
import cn.net.lorbezo.shuati.vip.units.user_course.model.UserCourseLiveBean;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class UserCourseLiveViewHolder extends BaseViewHolder<UserCourseLiveBean> {

    /**
     * Parsed once per holder and indexed by live_status in setData, so its entries must line up
     * with the status values.
     */
    private final JSONArray styleJsonArr;
    private final View topLine;
    private final ImageView ivIcon;
    private final TextView tvTime;
    private final TextView tvTitle;
    private final TextView tvStatus;
    private final View bottomLine;

    /**
     * Kept as a field but only written and read inside setData; each bind overwrites it.
     */
    private String iconColor;

    private final TextView tv_cache;
    private final View underline;

    /**
     * styleArr is a JSON array string. Each element is an object with colour, icon and text keys
     * for one live_status value.
     */
    public UserCourseLiveViewHolder(ViewGroup parent, String styleArr) {
        super(parent, R.layout.item_user_course_live);
        this.styleJsonArr = JsonUtil.toJSONArray(styleArr);
        ivIcon = (ImageView) $(R.id.iv_icon);
        tvTime = (TextView) $(R.id.tv_time);
        tvTitle = (TextView) $(R.id.tv_title);
        tvStatus = (TextView) $(R.id.tv_status);
        tv_cache = (TextView) $(R.id.tv_cache);
        topLine = $(R.id.top_line);
        bottomLine = $(R.id.bottom_line);
        underline = $(R.id.underline);

        //分割线
        topLine.setBackgroundColor(Style.gray4);
        bottomLine.setBackgroundColor(Style.gray4);
        underline.setBackgroundColor(Style.gray4);

        tv_cache.setTextColor(Style.themeA1);

        //字体大小
        tvTime.setTextSize(SkbApp.style.fontsize(24, false));
        tvTitle.setTextSize(SkbApp.style.fontsize(30, false));
        tvStatus.setTextSize(SkbApp.style.fontsize(24, false));
        tv_cache.setTextSize(SkbApp.style.fontsize(24, false));
    }

    @Override
    public void setData(UserCourseLiveBean data) {
        super.setData(data);
        int pos = this.getAdapterPosition();
        int count = this.getOwnerAdapter().getItemCount();
        // Worked example with count 3: pos 0 hides the top line, pos 2 hides the bottom line, and
        // pos 1 shows both. With a count of 0 or 1, both lines are hidden.
        if (count >= 2) {
            if (pos == 0) {
                topLine.setVisibility(View.INVISIBLE);
                bottomLine.setVisibility(View.VISIBLE);
            } else if (pos == count - 1) {
                topLine.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.INVISIBLE);
            } else {
                topLine.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.VISIBLE);
            }
        } else {
            topLine.setVisibility(View.INVISIBLE);
            bottomLine.setVisibility(View.INVISIBLE);
        }

        // live_status is a zero-based index into the style array. A status of 3 reads the fourth
        // element, and a status past the end of the array throws.
        JSONObject styleJsonObj = styleJsonArr.getJSONObject(data.live_status);
        String color1 = styleJsonObj.getString("color1");
        // Each raw colour string goes through Pdu.dp.str before Color.parseColor. parseColor
        // throws IllegalArgumentException if the result is not a colour string it accepts.
        color1 = Pdu.dp.str(color1);
        String color2 = styleJsonObj.getString("color2");
        color2 = Pdu.dp.str(color2);
        String color3 = styleJsonObj.getString("color3");
        color3 = Pdu.dp.str(color3);
        iconColor = styleJsonObj.getString("icon_color");
        iconColor = Pdu.dp.str(iconColor);

        String icon = styleJsonObj.getString("icon");
        icon = SkbApp.style.iconStr(icon);
        CommonUtil.bindImgWithColor(icon, Color.parseColor(iconColor), ivIcon);

        tvTime.setTextColor(Color.parseColor(color1));
        tvTitle.setTextColor(Color.parseColor(color2));
        tvStatus.setTextColor(Color.parseColor(color3));
        tvTime.setText(data.time);
        tvTitle.setText(data.title);

        // For status 3 with vod_time T and vod_lastaction 45, the text becomes "T  <text2>:45%".
        // With vod_lastaction at 0 or below it becomes "T  <text1>". Every other status shows only
        // text1.
        if (3 == data.live_status) { //回顾,现场回顾也要显示观看进度
            String text1 = styleJsonObj.getString("text1");
            String text2 = styleJsonObj.getString("text2");
            if (data.vod_lastaction > 0) {
                tvStatus.setText(data.vod_time + "  " + text2 + ":" + data.vod_lastaction + "%");
            } else {
                tvStatus.setText(data.vod_time + "  " + text1);
            }
        } else {
            String text1 = styleJsonObj.getString("text1");
            tvStatus.setText(text1);
        }

        //缓存标志
        if (CacheVideoUtil.getInstance().checkVideoCache(data.folder) == 2) {
            tv_cache.setText("已缓存");
        } else {
            tv_cache.setText("");
        }
    }
}
