/*
 * Binds one question group into a row: a header with the group title and question count, and a
 * grid of question numbers backed by ExamGroupGridViewAdapter. setAnswerCode must run before
 * setData, because setData reads action to pick the title format and, in "parse" mode, reads this
 * row's score from answerCode. Taps on tv_wrong_parse and on grid cells go to listeners set from
 * outside. Each tap carries this row's adapter position so the caller can map it back to its
 * group, and taps are ignored while no listener is set.
 */
package cn.net.lorbezo.shuati.vip.units.exam_doexam.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.units.exam_doexam.adapter.ExamGroupGridViewAdapter;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.ExerGroupBean;
import cn.net.lorbezo.shuati.vip.widgets.MyGridView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.util.List;

public class ExamAnswerViewHolder extends BaseViewHolder<ExerGroupBean> {

    private Context context;

    private final LinearLayout ll_header_group;
    private TextView tv_group_title;
    private TextView tv_wrong_parse;
    private MyGridView grid_question_number;
    /**
     * Per-row scores indexed by adapter position, read only when action is "parse".
     */
    private List<String> answerCode;
    private String action;

    public ExamAnswerViewHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.item_summary_group);
        this.context = context;

        grid_question_number = $(R.id.grid_question_number);
        ll_header_group = $(R.id.ll_header_group);
        tv_group_title = $(R.id.tv_group_title);
        tv_wrong_parse = $(R.id.tv_wrong_parse);

        ll_header_group.setBackgroundColor(Style.gray6);

        tv_group_title.setTextSize(SkbApp.style.fontsize(28, false));
        tv_group_title.setTextColor(Style.gray1);

        tv_wrong_parse.setTextSize(SkbApp.style.fontsize(28, false));
        tv_wrong_parse.setTextColor(Style.themeA1);

        // The listener field is read when the click happens, not here, so a listener set after
        // construction still receives clicks.
        tv_wrong_parse.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(wrongParseOnClickListener != null){
                   wrongParseOnClickListener.wrongParseOnClick(getAdapterPosition());
                }
            }
        });

        grid_question_number.setBackgroundColor(Style.white1);

        grid_question_number.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if(gridItemOnClickListener != null){
                    // position is the cell inside this group's grid and the last argument is the
                    // group's row, so together they identify one question.
                    gridItemOnClickListener.gridItemOnClick(parent,view,position,id,getAdapterPosition());
                }
            }
        });

    }

    @Override
    public void setData(ExerGroupBean data)
    {
        // action must already be set through setAnswerCode. For example, a group "单选" with 10
        // questions and answerCode entry "8" at this row shows "单选10题共得分8分" under "parse", while
        // "submit" or any other action shows just "单选10题".
        if(action.equals("submit")){
            tv_group_title.setText(data.groupTitle + data.questionListInfo.size() + "题");
        }else if(action.equals("parse")){
            tv_group_title.setText(data.groupTitle + data.questionListInfo.size() + "题共得分" +answerCode.get(getAdapterPosition())+ "分");
        }else {
            tv_group_title.setText(data.groupTitle + data.questionListInfo.size() + "题");
        }
        // A new grid adapter is built on every bind, so a recycled row never keeps the previous
        // group's questions, and it gets action so the cells follow the same mode.
        ExamGroupGridViewAdapter exerGroupGridViewAdapter = new ExamGroupGridViewAdapter(context, R.layout.item_grid_group, data.questionListInfo ,action);
        grid_question_number.setAdapter(exerGroupGridViewAdapter);
        exerGroupGridViewAdapter.notifyDataSetChanged();
    }

    /**
     * Only stores the values; they take effect on the next setData.
     */
    public void setAnswerCode(List<String> answerCode, String action){
       this.answerCode = answerCode;
       this.action = action;
    }

    private GridItemOnClickListener gridItemOnClickListener;

    public interface GridItemOnClickListener {
        void gridItemOnClick(AdapterView<?> parent, View view, int position, long id, int adapterPosition);
    }

    public void setGridItemOnClickListener(GridItemOnClickListener gridItemOnClickListener) {
        this.gridItemOnClickListener = gridItemOnClickListener;
    }

    private WrongParseOnClickListener wrongParseOnClickListener;

    public void setWrongParseOnClickListener(WrongParseOnClickListener wrongParseOnClickListener) {
        this.wrongParseOnClickListener = wrongParseOnClickListener;
    }

    public interface WrongParseOnClickListener {
        void wrongParseOnClick(int adapterPosition);
    }

}
