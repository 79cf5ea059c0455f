/*
 * Adapts a list of ExerGroupBean entries for a RecyclerArrayAdapter, where every row is an
 * ExamAnswerViewHolder. Each holder receives the answer codes, the action string and the two click
 * listeners held here. OnCreateViewHolder copies the listeners into a holder only when that holder
 * is created, so both setters must run before rows are created.
 */
package cn.net.lorbezo.shuati.vip.units.exam_doexam.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.net.lorbezo.shuati.vip.units.exam_doexam.viewholder.ExamAnswerViewHolder;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.ExerGroupBean;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

public class ExamAnswerAdapter extends RecyclerArrayAdapter<ExerGroupBean> {

    private Context context;

    private ExamAnswerViewHolder.GridItemOnClickListener gridItemOnClickListener;
    private ExamAnswerViewHolder.WrongParseOnClickListener wrongParseOnClickListener;

    private String action;
    private List<String> answerCode;
    public ExamAnswerAdapter(Context context , List<String> answerCode , String action) {
        super(context);
        this.context = context;
        this.answerCode = answerCode;
        this.action = action;

    }
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        ExamAnswerViewHolder holder = new ExamAnswerViewHolder(parent,context);
        // Every holder gets the same answerCode list and action that the adapter was built with.
        holder.setAnswerCode(answerCode,action);
        // Listeners set after this point never reach holders that already exist.
        holder.setGridItemOnClickListener(gridItemOnClickListener);
        holder.setWrongParseOnClickListener(wrongParseOnClickListener);
        return holder;
    }

    public void setGridItemOnClickListener(ExamAnswerViewHolder.GridItemOnClickListener gridItemOnClickListener) {
        this.gridItemOnClickListener = gridItemOnClickListener;
    }

    public void setWrongParseOnClickListener(ExamAnswerViewHolder.WrongParseOnClickListener wrongParseOnClickListener) {
        this.wrongParseOnClickListener = wrongParseOnClickListener;
    }

    public interface GridItemOnClickListener {
        void gridItemOnClick(AdapterView<?> parent, View view, int position, long id,
                             int answerStatusCode);
    }

    public interface WrongParseOnClickListener {
        void wrongParseOnClick(int position);
    }
}
