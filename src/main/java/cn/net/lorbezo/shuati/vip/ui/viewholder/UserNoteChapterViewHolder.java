/*
 * Shows one chapter row in a list whose meaning comes from the mode string k. The constructor
 * picks the right-hand icon for that mode and wires a click on the count area to an optional
 * listener. setData shows the chapter name, the count that matches the mode and the theme styling.
 * The handled modes are mynote, updnote, favorited and wrong; any other value shows no count. Rows
 * flagged isEnd hide their bottom line and underline.
 */
package cn.net.lorbezo.shuati.vip.ui.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.model.PointBean;
import cn.net.lorbezo.shuati.vip.pdu.utils.BaseUnitActivity;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class UserNoteChapterViewHolder extends BaseViewHolder<PointBean> {

    /**
     * Set after construction through the setter; clicks before that, or with a null listener, do
     * nothing.
     */
    private ERVRightOnItemClickListener ervRightOnItemClickListener;
    private final TextView tv_count;
    private final TextView title;
    private final View bottom_line;
    private final LinearLayout ll_container;
    private final ImageView iv_dot;
    private final View underline;
    private final ImageView iv_icon;
    private final LinearLayout ll_note_count_area;

    private BaseUnitActivity activity;
    /**
     * k is fixed per holder. showlist_url stays null for wrong and for unknown modes.
     */
    private String k, showlist_url;
    private PointBean data;
    private View top_line;

    public UserNoteChapterViewHolder(ViewGroup parent, Context context, String k) {

        super(parent, R.layout.item_qv_lv1);
        // The host context must be a BaseUnitActivity, or this cast throws ClassCastException.
        activity = (BaseUnitActivity) context;
        this.k = k;
        tv_count = (TextView) $(R.id.tv_count);
        title = (TextView) $(R.id.title);
        bottom_line = $(R.id.bottom_line);
        top_line = $(R.id.top_line);
        ll_container = (LinearLayout) $(R.id.ll_container);
        iv_dot = (ImageView) $(R.id.iv_dot);
        underline = $(R.id.underline);
        iv_icon = (ImageView) $(R.id.iv_icon);

        ll_note_count_area = (LinearLayout) $(R.id.ll_note_count_area);
        ll_note_count_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ervRightOnItemClickListener != null) {
                    // Reports the position at click time, which can differ from the one at bind
                    // time if items moved.
                    ervRightOnItemClickListener.rightIconItemERVOnClick(v, getAdapterPosition());
                }
            }
        });

        // A switch on a String throws NullPointerException when k is null.
        switch (k) {
            case "mynote":
            case "updnote":
                showlist_url = SkbApp.style.icon("showlist");
                break;
            case "favorited":
                showlist_url = SkbApp.style.icon("doexercise");
                break;
            case "wrong":
                break;
            default:
                break;
        }
    }

    @Override
    public void setData(PointBean data) {

        this.data = data;
        title.setText(data.name);

        switch (k) {
            case "mynote":
                // Concatenating with "" turns the count into text, so setText does not receive an
                // int, which it would treat as a resource id. For example, allNoted 5 shows "5".
                // data.comprehensive must be non-null.
                tv_count.setText("" + data.comprehensive.allNoted);
                break;
            case "updnote":
                tv_count.setText("" + data.comprehensive.allUpdnoted);
                break;
            case "favorited":
                tv_count.setText("" + data.comprehensive.allFavorited);
                break;
            case "wrong":
                tv_count.setText("" + data.comprehensive.allWrong);
                break;
            default:
                break;
        }

        // Styling is reapplied on every bind. The dot is a round theme-coloured drawable built
        // from a 3dp value converted to pixels.
        Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3.0f));
        iv_dot.setImageDrawable(drawable);
        ll_container.setBackgroundColor(Style.gray6);

        title.setTextSize(SkbApp.style.fontsize(30, false));
        title.setTextColor(Style.gray1);
        tv_count.setTextColor(Style.themeA1);
        tv_count.setTextSize(SkbApp.style.fontsize(24, false));

        underline.setBackgroundColor(Style.gray4);
        bottom_line.setBackgroundColor(Style.themeA1);
        top_line.setBackgroundColor(Style.themeA1);
        // Loads the mode's icon tinted with the theme colour. For wrong or unknown modes the
        // address passed is null.
        CommonUtil.bindImgWithColor(showlist_url, Style.themeA1, iv_icon);

        // The last chapter hides its bottom connector and underline. Every other row sets them
        // visible, which also restores a recycled row.
        if (data.isEnd) {
            bottom_line.setVisibility(View.INVISIBLE);
            underline.setVisibility(View.INVISIBLE);
        } else {
            bottom_line.setVisibility(View.VISIBLE);
            underline.setVisibility(View.VISIBLE);
        }
    }

    public void setErvRightOnItemClickListener(ERVRightOnItemClickListener ervRightOnItemClickListener) {
        this.ervRightOnItemClickListener = ervRightOnItemClickListener;
    }

    public interface ERVRightOnItemClickListener {
        void rightIconItemERVOnClick(View view, int position);
    }
}
