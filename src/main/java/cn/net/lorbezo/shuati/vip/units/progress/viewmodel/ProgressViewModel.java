/*
 * Builds the progress screen's model from the shared Pdu.dp store. load sets the title, fixed
 * continue and reset buttons, and up to four action buttons chosen by key from the configured
 * bottom list. Two helpers count owned question sets and total questions for the user's subject
 * group.
 */
package cn.net.lorbezo.shuati.vip.units.progress.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.model.ProductBean;
import cn.net.lorbezo.shuati.vip.model.SubjectBean;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;

public class ProgressViewModel extends ApiStructure {

    public String title;
    public Button continueBtn;
    public Button resetBtn;
    public Button collect;
    public Button mark;
    public Button mistake;
    public Button question;

    /**
     * Counts owned question-set products in the user's current subject group. Each owned key is
     * read from "p.product.<key>" and parsed. Returns 0 when there is no owned list.
     */
    public int getQuestionSetTotal() {
        JSONArray questionSets = Pdu.dp.getJsonArray("p.user.virtual_goods.question_set");
        if (questionSets == null) return 0;
        int total = 0;
        for (int i = 0; i < questionSets.size(); i++) {
            ProductBean productBean = JsonUtil.toJSONObject(Pdu.dp.get("p.product." + questionSets.getJSONObject(i).getString("key")), ProductBean.class);
            // A product counts only if it has a stored record and its sg_key contains the
            // profile's subject-group value.
            if (productBean != null && productBean.sg_key.contains(Pdu.dp.get("p.user.profile.subjectgroup")))
                total++;
        }
        return total;
    }

    public int getQuestionTotal() {
        int total = 0;
        for (SubjectBean subjectBean : SubjectBean.getWithUserSubjectGroup()) {
            // Each questiontotal is a string and must parse as an int, or parseInt throws
            // NumberFormatException.
            total += Integer.parseInt(subjectBean.questiontotal);
        }
        return total;
    }

    @Override
    public void load() {
        title = Pdu.dp.get("u.progress.topbar.title");
        continueBtn = new Button();
        // Only these two buttons get fixed labels; the other four take their text and cmd from
        // configuration below.
        continueBtn.text = "继续练习";
        resetBtn = new Button();
        resetBtn.text = "重置进度";

        JSONArray actions = Pdu.dp.getJsonArray("u.progress.main.bottom");
        // Without a bottom-action list, the four action buttons are not set by this call.
        if (actions == null) return;

        for (int i = 0; i < actions.size(); i++) {
            // The entry's key picks which button to fill from its name and cmd. Unknown keys are
            // ignored, and a repeated key replaces the earlier button.
            switch (actions.getJSONObject(i).getString("key")) {
                case "favorite":
                    collect = new Button();
                    collect.text = actions.getJSONObject(i).getString("name");
                    collect.cmd = actions.getJSONObject(i).getString("cmd");
                    break;
                case "notes":
                    mark = new Button();
                    mark.text = actions.getJSONObject(i).getString("name");
                    mark.cmd = actions.getJSONObject(i).getString("cmd");
                    break;
                case "wrongs":
                    mistake = new Button();
                    mistake.text = actions.getJSONObject(i).getString("name");
                    mistake.cmd = actions.getJSONObject(i).getString("cmd");
                    break;
                case "myquestion_set":
                    question = new Button();
                    question.text = actions.getJSONObject(i).getString("name");
                    question.cmd = actions.getJSONObject(i).getString("cmd");
                    break;
            }
        }
    }

    /**
     * Holds coupon, expiry and usability strings; load does not fill it.
     */
    public static class Common {
        public String coupon;
        public String expiry;
        public Usability usability;
        public static class Usability {
            public String buy;
            public String add;
            public String free;
        }
    }
}
