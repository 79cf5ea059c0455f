/*
 * Renders the footer row under a question's notes, and a tap on it opens ExerMoreNoteActivity for
 * that question. The question id and the prompt text for a missing own note are fixed when the
 * holder is built, not taken from bound data. The host context must be a BaseUnitActivity, because
 * the constructor casts it and the click reads its unit. The result comes back to that activity
 * under request code 9.
 */
package cn.net.lorbezo.shuati.vip.units.exer_doexercise.viewholder;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.pdu.utils.BaseUnitActivity;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.page.ExerMoreNoteActivity;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * 查看更多笔记
 */

public class ExerNoteFooterViewHolder extends BaseViewHolder<Object> implements View.OnClickListener {
    private BaseUnitActivity activity;
    private String qId;
    private String notearea_text_noselfnote;
    private final RelativeLayout view_note_footer;
    private final View underline;
    private final TextView tv_more_btn;
    private final ImageView iv_arrow_r;

    public ExerNoteFooterViewHolder(ViewGroup parent, String qId, String notearea_text_noselfnote) {
        super(parent, R.layout.view_note_footer);
        this.qId = qId;
        this.notearea_text_noselfnote = notearea_text_noselfnote;
        // The cast throws ClassCastException if the parent's context is not a BaseUnitActivity.
        activity = (BaseUnitActivity) getContext();

        view_note_footer = $(R.id.view_note_footer);
        underline = $(R.id.underline);
        tv_more_btn = $(R.id.tv_more_btn);
        iv_arrow_r = $(R.id.iv_arrow_r);

        view_note_footer.setOnClickListener(this);
    }

    @Override
    public void setData(Object data) {
        super.setData(data);
        underline.setBackgroundColor(Style.gray4);
        tv_more_btn.setTextColor(Style.gray1);
        // Each bind re-tints the arrow's current drawable, so the arrow follows Style.gray2.
        Drawable drawable = iv_arrow_r.getDrawable();
        Drawable drawable1 = DrawableUtil.tintDrawable(drawable, Style.gray2);
        iv_arrow_r.setImageDrawable(drawable1);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ExerMoreNoteActivity.class);
        // These extra keys are what ExerMoreNoteActivity receives. It gets the same unit, question
        // id and prompt text that this screen uses.
        intent.putExtra("unit", activity.unit);
        intent.putExtra("qId", qId);
        intent.putExtra("notearea_text_noselfnote", notearea_text_noselfnote);
        activity.startActivityForResult(intent, 9);
    }
}
