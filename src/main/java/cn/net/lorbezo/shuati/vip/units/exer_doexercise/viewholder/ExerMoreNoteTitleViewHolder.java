/*
 * Shows a section title row in the more-notes list. The constructor styles the row once. Each bind
 * sets the text and adds a top gap above every title except the first.
 */
package cn.net.lorbezo.shuati.vip.units.exer_doexercise.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * 更多笔记的标题
 */
public class ExerMoreNoteTitleViewHolder extends BaseViewHolder<String> {
    private LinearLayout ll_note_title;
    private TextView tv_note_title;
    private View underline;

    public ExerMoreNoteTitleViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_note_title);
        ll_note_title = $(R.id.ll_note_title);
        tv_note_title = $(R.id.tv_note_title);
        underline = $(R.id.underline);

        ll_note_title.setBackgroundColor(Style.white1);
        underline.setBackgroundColor(Style.gray4);
        tv_note_title.setTextSize(SkbApp.style.fontsize(32, false));
    }

    @Override
    public void setData(String data) {
        tv_note_title.setText(data);

        // A row past position 0 gets fresh params with a 20-pixel top margin, since LayoutParams
        // margins are in pixels, which separates it from the section above. The first row keeps
        // the params from its layout.
        if (getLayoutPosition() > 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = 20;
            ll_note_title.setLayoutParams(params);
        }
    }
}
