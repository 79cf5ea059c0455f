/*
 * Recycler adapter for the question summary page, where each ExerGroupBean becomes one
 * ExerSummaryViewHolder. Two click listeners, one for grid items and one for the wrong-answer
 * explanation action, are stored here and copied into each holder as it is created.
 */
package cn.net.lorbezo.shuati.vip.units.exer_doexercise.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.ExerGroupBean;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.viewholder.ExerSummaryViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 题目总结页的Adapter
 */
public class ExerSummaryAdapter extends RecyclerArrayAdapter<ExerGroupBean> {

    private ExerSummaryViewHolder.GridItemOnClickListener gridItemOnClickListener;
    private ExerSummaryViewHolder.WrongParseOnClickListener wrongParseOnClickListener;
    private Context context;

    public ExerSummaryAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Listeners are copied at creation time, so both setters must be called before rows are built.
     * Holders created earlier keep the values they were given, possibly null.
     */
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        ExerSummaryViewHolder exerSummaryViewHolder = new ExerSummaryViewHolder(parent, context);
        exerSummaryViewHolder.setGridItemOnClickListener(gridItemOnClickListener);
        exerSummaryViewHolder.setWrongParseOnClickListener(wrongParseOnClickListener);
        return exerSummaryViewHolder;
    }


    public void setGridItemOnClickListener(ExerSummaryViewHolder.GridItemOnClickListener gridItemOnClickListener) {
        this.gridItemOnClickListener = gridItemOnClickListener;
    }

    public void setWrongParseOnClickListener(ExerSummaryViewHolder.WrongParseOnClickListener wrongParseOnClickListener) {
        this.wrongParseOnClickListener = wrongParseOnClickListener;
    }

    /**
     * This nested type is distinct from ExerSummaryViewHolder.GridItemOnClickListener, which is
     * the type the setter accepts.
     */
    public interface GridItemOnClickListener {
        void gridItemOnClick(AdapterView<?> parent, View view, int position, long id, int groupPosition);
    }

    /**
     * This nested type is distinct from ExerSummaryViewHolder.WrongParseOnClickListener, which is
     * the type the setter accepts.
     */
    public interface WrongParseOnClickListener {
        void wrongParseOnClick(int groupPosition);
    }
}
