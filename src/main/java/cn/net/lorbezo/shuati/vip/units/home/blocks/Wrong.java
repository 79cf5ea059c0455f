/*
 * Fills the wrong-question block: a progress bar of consolidated against total wrong questions,
 * with the consolidated count on the left and the remaining count on the right. Counts come from
 * the "wrong" note-chapter bean. Labels and click commands for each side come from the block
 * configuration. The block is hidden and false returned when there is no bean or both counts are
 * zero.
 */
package cn.net.lorbezo.shuati.vip.units.home.blocks;

import android.content.Context;
import android.view.View;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.model.NoteChapterBean;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.units.home.viewholder.HomeHolder;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;

public class Wrong {
    public static boolean setUI(HomeHolder.WrongsViewHolder holder, final Context context, JSONObject blocksObj) {
        holder.tvLeftConsolidate.setTextColor(Style.gray2);
        holder.tvRightConsolidate.setTextColor(Style.gray2);
        holder.tvLeftConsolidateCount.setTextColor(Style.green1);
        holder.tvLeftConsolidateCount.setTextSize(SkbApp.style.fontsize(40, false));
        holder.tvRightConsolidateCount.setTextColor(Style.red1);
        holder.tvRightConsolidateCount.setTextSize(SkbApp.style.fontsize(40, false));

        String title = JsonUtil.getJsonData(blocksObj, "title");
        holder.tvTitle.setText(title);

        String leftlabel = JsonUtil.getJsonData(blocksObj, "btn_consolidated.text");
        // A tab separates each label from the count shown beside it.
        holder.tvLeftConsolidate.setText(leftlabel + "\t");

        String rightlabel = JsonUtil.getJsonData(blocksObj, "btn_pengding.text");
        holder.tvRightConsolidate.setText(rightlabel + "\t");

        final String leftCmdType = JsonUtil.getJsonData(blocksObj, "btn_consolidated.cmd_click.cmdType");
        final String leftCmdParam = JsonUtil.getJsonData(blocksObj, "btn_consolidated.cmd_click.param");
        final String rightCmdType = JsonUtil.getJsonData(blocksObj, "btn_pengding.cmd_click.cmdType");
        final String rightCmdParam = JsonUtil.getJsonData(blocksObj, "btn_pengding.cmd_click.param");

        NoteChapterBean noteChapterBean = CommonUtil.getNoteChapterBean("wrong");

        boolean useblock = true;
        if (noteChapterBean != null) {
            // Truncated, not rounded: 3 consolidated of 8 wrong gives 37.5, set as 37.
            int progress = (int) (noteChapterBean.consolidate * 100f / noteChapterBean.wrong);

            holder.npbConsolidate.setProgress(progress);
            holder.npbConsolidate.setUnreachedBarColor(Style.red1);
            holder.npbConsolidate.setReachedBarColor(Style.green1);
            // Remaining count is wrong minus consolidated, for example 8 - 3 = 5.
            int rightC = noteChapterBean.wrong - noteChapterBean.consolidate;
            holder.tvRightConsolidateCount.setText(String.valueOf(rightC));

            int leftC = noteChapterBean.consolidate;
            holder.tvLeftConsolidateCount.setText(String.valueOf(leftC));

            // Only the left side hides at zero; the right side stays visible even when its count
            // is 0.
            if (leftC == 0) {
                holder.llWrongLeftConsolidate.setVisibility(View.GONE);
            } else {
                holder.llWrongLeftConsolidate.setVisibility(View.VISIBLE);
            }

            // The whole block hides only when both counts are zero.
            if (rightC == 0&&leftC==0) {
                useblock = false;
                CommonUtil.setRvVisibility(false, holder.llView);
            } else {
                useblock = true;
                CommonUtil.setRvVisibility(true, holder.llView);
            }
        } else {
            useblock = false;
            CommonUtil.setRvVisibility(false, holder.llView);
        }

        // Both click handlers are set even when the block is hidden.
        holder.llWrongLeftConsolidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pdu.cmd.run(context, leftCmdType, leftCmdParam);
            }
        });

        holder.llWrongRightConsolidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pdu.cmd.run(context, rightCmdType, rightCmdParam);
            }
        });

        return useblock;
    }
}
