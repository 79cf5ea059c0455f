/*
 * Recycler adapter for the expanded notes list on the explanation page. String items are drawn as
 * section titles and NoteBean items as notes, and the question id and the "no own note" text are
 * forwarded to the note holders.
 */
package cn.net.lorbezo.shuati.vip.units.exer_doexercise.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.NoteBean;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.viewholder.ExerMoreNoteTitleViewHolder;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.viewholder.ExerNoteViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.security.InvalidParameterException;

/**
 * 解析页更多笔记栏的Adapter
 */
public class ExerMoreNoteAdapter extends RecyclerArrayAdapter<Object> {
    /**
     * Row type ids returned by getViewType. TYPE_INVALID marks an item of any other class.
     */
    public static final int TYPE_NOTE = 2; //笔记
    public static final int TYPE_TITLE = 1; //笔记标题
    public static final int TYPE_INVALID = 0; //异常项
    private String qId;
    private String notearea_text_noselfnote;

    public ExerMoreNoteAdapter(Context context, String qId, String notearea_text_noselfnote) {
        super(context);
        this.qId = qId;
        this.notearea_text_noselfnote = notearea_text_noselfnote;
    }

    @Override
    public int getViewType(int position) {
        // Chooses the row type by the item's runtime class. For example, a String gives TYPE_TITLE
        // and a NoteBean gives TYPE_NOTE.
        return (getItem(position) instanceof String) ? TYPE_TITLE : (getItem(position) instanceof NoteBean) ? TYPE_NOTE : TYPE_INVALID;
    }

    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder result;
        switch (viewType) {
            case TYPE_TITLE:
                result = new ExerMoreNoteTitleViewHolder(parent);
                break;
            case TYPE_NOTE:
                // The note holder receives this adapter along with the question id.
                result = new ExerNoteViewHolder(parent, qId, this, notearea_text_noselfnote);
                break;
            default:
                // An item that is neither String nor NoteBean makes holder creation throw, so only
                // those two types may be added.
                throw new InvalidParameterException();
        }
        return result;
    }
}
