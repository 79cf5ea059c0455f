/*
 * Recycler adapter for the notes section of the explanation page. NoteBean items are drawn as
 * notes, while a String item is drawn as the footer, which gets the question id and the "no own
 * note" text.
 */
package cn.net.lorbezo.shuati.vip.units.exer_doexercise.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.NoteBean;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.viewholder.ExerNoteFooterViewHolder;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.viewholder.ExerNoteViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.security.InvalidParameterException;

/**
 * 解析页笔记栏的Adapter
 */
public class ExerNoteAdapter extends RecyclerArrayAdapter<Object> {
    /**
     * Row type ids returned by getViewType. TYPE_INVALID marks an item of any other class.
     */
    public static final int TYPE_NOTE = 2; //笔记
    public static final int TYPE_FOOTER = 1; //Footer
    public static final int TYPE_INVALID = 0; //异常项

    private String qId;
    private String notearea_text_noselfnote;

    public ExerNoteAdapter(Context context, String qId, String notearea_text_noselfnote) {
        super(context);
        this.qId = qId;
        this.notearea_text_noselfnote = notearea_text_noselfnote;
    }

    @Override
    public int getViewType(int position) {
        // A String item, whatever its content, becomes the footer row, and a NoteBean item becomes
        // a note row.
        return (getItem(position) instanceof String) ? TYPE_FOOTER : (getItem(position) instanceof NoteBean) ? TYPE_NOTE : TYPE_INVALID;
    }

    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder result;
        switch (viewType) {
            case TYPE_FOOTER:
                // The footer holder gets the question id and text, but not the adapter.
                result = new ExerNoteFooterViewHolder(parent, qId, notearea_text_noselfnote);
                break;
            case TYPE_NOTE:
                // The note holder receives this adapter along with the question id and text.
                result = new ExerNoteViewHolder(parent, qId, this, notearea_text_noselfnote);
                break;
            default:
                // Items of any other class make holder creation throw.
                throw new InvalidParameterException();
        }
        return result;
    }
}
