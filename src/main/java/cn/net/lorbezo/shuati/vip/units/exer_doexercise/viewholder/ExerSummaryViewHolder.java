/*
 * Renders one group of the exercise summary. A header shows the group title and, when a question
 * in the group has answer status 2, a wrong-answer analysis link. Below it, a grid of question
 * numbers is fed by ExerGroupGridViewAdapter. Both click paths pass the group's adapter position
 * to an optional listener, and the grid path also passes the tapped cell's position, so the host
 * can find both group and question. A new grid adapter is built on every bind.
 */
package cn.net.lorbezo.shuati.vip.units.exer_doexercise.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.adapter.ExerGroupGridViewAdapter;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.ExerGroupBean;
import cn.net.lorbezo.shuati.vip.widgets.MyGridView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * Grid表格
 */
public class ExerSummaryViewHolder extends BaseViewHolder<ExerGroupBean> {
    /**
     * The context is handed to each grid adapter created in setData.
     */
    private Context context;
    private MyGridView grid_question_number;
    private TextView tv_group_title;
    private final LinearLayout ll_header_group;
    private TextView tv_wrong_parse;
    private WrongParseOnClickListener wrongParseOnClickListener;
    private GridItemOnClickListener gridItemOnClickListener;

    public interface WrongParseOnClickListener {
        void wrongParseOnClick(int position);
    }

    public void setWrongParseOnClickListener(WrongParseOnClickListener wrongParseOnClickListener) {
        this.wrongParseOnClickListener = wrongParseOnClickListener;
    }

    public interface GridItemOnClickListener {
        void gridItemOnClick(AdapterView<?> parent, View view, int position, long id, int groupPosition);
    }

    public void setGridItemOnClickListener(GridItemOnClickListener gridItemOnClickListener) {
        this.gridItemOnClickListener = gridItemOnClickListener;
    }

    public ExerSummaryViewHolder(ViewGroup parent, Context context) {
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
        tv_wrong_parse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time, so it gives the row's current position
                // and not the position at construction.
                if (wrongParseOnClickListener != null) {
                    wrongParseOnClickListener.wrongParseOnClick(getAdapterPosition());
                }
            }
        });

        grid_question_number.setBackgroundColor(Style.white1);
        grid_question_number.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (gridItemOnClickListener != null) {
                    // position is the cell inside this group's grid, and the last argument is the
                    // group's row in the outer list.
                    gridItemOnClickListener.gridItemOnClick(parent, view, position, id, getAdapterPosition());
                }
            }
        });
    }

    @Override
    public void setData(ExerGroupBean data) {
        tv_group_title.setText(data.groupTitle);

        // The scan stops at the first question with status 2. For example, codes [1, 2, 0] set the
        // flag at index 1. An empty list leaves the flag false and hides the link.
        boolean flag = false;
        for (int i = 0; i < data.questionListInfo.size(); i++) {
            if (data.questionListInfo.get(i).answerStatusCode == 2) {
                flag = true;
                break;
            }
        }
        if (flag) {
            tv_wrong_parse.setVisibility(View.VISIBLE);
            tv_wrong_parse.setText("错题解析");
        } else {
            // INVISIBLE, unlike GONE, keeps the link's space, so every group header keeps the same
            // height.
            tv_wrong_parse.setVisibility(View.INVISIBLE);
        }

        // The grid's cells come from this group's questionListInfo, laid out with item_grid_group.
        ExerGroupGridViewAdapter exerGroupGridViewAdapter = new ExerGroupGridViewAdapter(context, R.layout.item_grid_group, data.questionListInfo);
        grid_question_number.setAdapter(exerGroupGridViewAdapter);
        exerGroupGridViewAdapter.notifyDataSetChanged();
    }

}
