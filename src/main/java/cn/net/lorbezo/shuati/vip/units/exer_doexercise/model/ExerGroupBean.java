/*
 * Groups exercise questions under a title, with per-question answer records and a correct-answer
 * count.
 */
package cn.net.lorbezo.shuati.vip.units.exer_doexercise.model;

import java.util.List;

public class ExerGroupBean {
    public String groupTitle;
    public List<ExerQuestionsBean>questionList;
    public List<QuestionBean> questionListInfo;
    public int answerCorrectNum; //答对数量
    public static class QuestionBean {
        /**
         * The defaults give an unanswered entry a start index of 0 and an empty selection.
         */
        public int startIndex = 0;
        public float answerScore;   //回答分数
        public String answerSelect = "";
        public int groupQuestionIndex;  //问题位于组中的下标
        public int answerStatusCode; //状态码
    }
}
