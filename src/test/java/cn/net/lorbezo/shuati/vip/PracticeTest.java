/*
 * End-to-end Robolectric tests of the practice features. They cover browsing question sets, adding
 * a free set, a chapter exercise with answer sheet and statistics, a mock exam resumed after
 * leaving it, booking and sitting a special exam, and how an exam is scored. Each test logs in a
 * new user with a subject group and a subject, then taps through pages by their visible text or
 * id. Results are checked both on screen and in the progress the server stored for that user.
 */
package cn.net.lorbezo.shuati.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import cn.net.lorbezo.shuati.vip.units.do_exercises.page.DoExercisesActivity;
import cn.net.lorbezo.shuati.vip.units.do_exercises.page.cover.ExamCoverActivity;
import cn.net.lorbezo.shuati.vip.units.do_exercises.page.statistics.ExamStatisticsActivity;
import cn.net.lorbezo.shuati.vip.units.do_exercises.page.statistics.ExerciseStatisticsActivity;
import cn.net.lorbezo.shuati.vip.units.question_set.page.QuestionSetActivity;
import cn.net.lorbezo.shuati.vip.units.question_set_list.page.QuestionSetListActivity;
import cn.net.lorbezo.shuati.vip.units.special_exam.page.SpecialCoverActivity;
import cn.net.lorbezo.shuati.vip.units.special_exam.page.SpecialGroupActivity;

import com.alibaba.fastjson.JSONObject;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.Store;

/**
 * 练习：题集列表与题集页、章节练习（答题卡、交卷、统计）、模拟考试（继续未完成的卷、得分）、专项考试（报名、考试、排名）；
 * 以及这些功能依赖的判分规则
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest extends PracticeSteps {

    // ---------- 功能 ----------

    @Test
    public void browseQuestionSetList() {
        // The subject group and subject given here decide which question sets the list offers.
        login("13800000013", "sg_yj", "yj_gl");
        assertTrue(tap("题库") instanceof QuestionSetListActivity);
        see("一建《项目管理》章节题库与真题", "一建《项目管理》免费模拟卷", "历年真题", "模拟试卷");
        // A set from another subject group must not appear for this user.
        assertFalse(texts().contains("初级会计章节题库"));

        // Opening a set lists its chapters and its past papers.
        assertTrue(tap("一建《项目管理》章节题库与真题") instanceof QuestionSetActivity);
        see("第一章 建设工程项目的组织与管理", "第二章 施工成本管理", "2023年《项目管理》真题");
    }

    @Test
    public void addTheFreeQuestionSetAndOpenItsPaper() {
        JSONObject user = login("13800000014", "sg_yj", "yj_gl");
        tap("题库");
        tap("一建《项目管理》免费模拟卷");
        // Before the set is added, the bottom bar holding the buy button is visible.
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.ll_bottom).getVisibility());
        tap(R.id.btn_buy);
        // 服务端记入“我的题集”，页面按已拥有显示：底部按钮收起，卷可打开
        assertEquals("Q3002", Store.pUser(user).getJSONObject("virtual_goods").getJSONArray("question_set").getJSONObject(0).getString("key"));
        // Once the server records the set, the page hides the bar.
        assertEquals(View.GONE, host.top().findViewById(R.id.ll_bottom).getVisibility());
        assertTrue(tap("模拟卷（一）") instanceof ExamCoverActivity);
        see("模拟卷（一）", "8分", "共30分钟", "开始答题");
    }

    @Test
    public void doAChapterExerciseWithAnswerSheetAndStatistics() {
        JSONObject user = login("13800000024", "sg_cj", "cj_sw");
        tap("题库");
        tap("初级会计章节题库");
        tap("会计概述 章节练习");
        // btn_start opens a confirmation that shows the exercise title and the question count;
        // btn_confirm then enters the question pager.
        tap(R.id.btn_start);
        see("会计概述 章节练习", "共4题");
        assertTrue(tap(R.id.btn_confirm) instanceof DoExercisesActivity);
        // The single-choice question is on page 1, so the pager is moved there before the first
        // answer.
        swipeTo(1);
        // 单选：答对自动到下一题
        see("单选题");
        // A right single choice moves on by itself, which is why no next-question tap follows.
        tap("应收账款");
        // 多选：少选一项，判错并显示解析
        see("多选题");
        tap("会计主体");
        tap("持续经营");
        tap("选择完成");
        see("会计基本假设包括会计主体、持续经营、会计分期和货币计量；权责发生制是会计基础。");
        see("正确答案", "正确率", "43%", "易错项", "ABCD");
        tap("下一题");
        // 判断：答对
        see("法律关系的主体只能是自然人。");
        tap("错误");
        // 填空：顺序不同也算对
        see("填空题");
        // The blanks are filled in the reverse of the order given in the explanation, yet the
        // answer counts as right.
        fill(0, "负债");
        fill(1, "资产");
        tap("查看解析");
        see("资产 = 负债 + 所有者权益，是复式记账的理论基础。");
        // Submitting from the answer sheet asks for confirmation, and confirming opens the
        // statistics page.
        tap("查看答题卡");
        tap(R.id.btn_submit);
        Activity stats = tap("确认");
        assertTrue(stats instanceof ExerciseStatisticsActivity);
        // 3 of 4 right: the single choice, the true/false and the fill-in; only the short multiple
        // choice is wrong.
        assertEquals("3", ((TextView) stats.findViewById(R.id.tv_right_number)).getText().toString());
        assertEquals("/4", ((TextView) stats.findViewById(R.id.tv_all_number)).getText().toString());
        // 服务端按自己的答案判过：做了 4 题、错 1 题（多选少选）
        JSONObject qv = progress(user, "qv", "Q3003_QV11");
        assertEquals(4, qv.getIntValue("exercise"));
        assertEquals(1, qv.getIntValue("wrong"));
    }

    @Test
    public void mockExamContinuedLaterIsScoredByTheServer() {
        JSONObject user = login("13800000025", "sg_yj", "yj_gl");
        tap("题库");
        tap("一建《项目管理》免费模拟卷");
        tap("模拟卷（一）");
        tap("开始答题");
        swipeTo(1);
        tap("项目的目标控制");
        // 中途退出：答案保存，封面显示进度，可继续
        host.top().onBackPressed();
        // Leaving the exam returns to its cover, which settle hands back as the top activity.
        Activity cover = host.settle();
        assertTrue(cover instanceof ExamCoverActivity);
        // 1/4 means one of the four questions was answered before leaving.
        see("1/4", "继续答题");
        tap("继续答题");
        swipeTo(2);
        tap("职能组织结构");
        tap("2");
        tap("1102.50");              // 最后一题答完即打开答题卡
        tap(R.id.btn_submit);
        Activity stats = tap("确认");
        assertTrue(stats instanceof ExamStatisticsActivity);
        // 4 题每题 2 分，答对 3 题；计时器走着，用时随交卷到服务端
        assertEquals("6", progress(user, "exam", "Q3002_QV04").getString("score"));
        assertTrue(progress(user, "exam", "Q3002_QV04").getIntValue("answer_time") > 0);
        String tips = ((TextView) stats.findViewById(R.id.tv_score_tips)).getText().toString();
        // A tip ending in a zero duration would mean the elapsed time never reached the server.
        assertFalse(tips, tips.endsWith("用时 00:00"));
        host.top().onBackPressed();
        assertTrue(host.settle() instanceof ExamCoverActivity);
        // After submitting, the cover offers a restart and the analysis instead of continuing.
        see("6分", "4/4", "重新开始", "用时", "查看解析");
    }

    @Test
    public void bookAScheduledExamAndTakeTheOpenOneForARanking() {
        // 另一位考生已交卷 5 分
        JSONObject other = host.server.store().newUser("13900000026", "pass1234");
        // The other user's finished entry for SE01 is written straight into the Store before
        // login, so a score of 5 already ranks first.
        JSONObject done = new JSONObject();
        done.put("status", 1);
        done.put("score", "5");
        done.put("id", "A0");
        done.put("ranking", "1");
        done.put("answer_number", 5);
        done.put("answer_time", 100);
        Store.pUser(other).getJSONObject("progress").getJSONObject("special").put("SE01", done);
        JSONObject user = login("13800000026", "sg_yj", "yj_gl");

        assertTrue(tap("模拟考试") instanceof SpecialGroupActivity);
        see("一建模考大赛", "一建《项目管理》全真模考", "一建《项目管理》冲刺模考");
        assertTrue(tap("一建《项目管理》冲刺模考") instanceof SpecialCoverActivity);
        tap("报名");
        see("已报名，等待考试开始");
        // Booking gives the user a non-empty id under special/SE02.
        assertFalse(progress(user, "special", "SE02").getString("id").isEmpty());

        host.top().onBackPressed();
        host.settle();
        tap("一建《项目管理》全真模考");
        see("9分");
        tap("开始考试");
        swipeTo(1);
        tap("项目的目标控制");
        // Jumping to the pager's last page by adapter count keeps the step independent of how many
        // questions the exam has.
        swipeTo(host.top().<ViewPager2>findViewById(R.id.viewPager).getAdapter().getItemCount() - 1);
        tap("查看答题卡");
        tap(R.id.btn_submit);
        assertTrue(tap("确认") instanceof ExamStatisticsActivity);
        // Time spent on the special exam reaches the server, as it does for mock exams.
        assertTrue(progress(user, "special", "SE01").getIntValue("answer_time") > 0);
        host.top().onBackPressed();
        assertTrue(host.settle() instanceof SpecialCoverActivity);
        see("查看解析", "已完成此次考试");
        host.top().onBackPressed();
        host.settle();
        // 分组列表：得分 1、排在 5 分的考生之后
        see("得分：1    排名：2");
    }

    // ---------- 判分规则 ----------

    @Test
    public void examScoreCountsOnlyFullyRightAnswers() {
        // 测试自己给这位用户开通收费题集
        JSONObject user = login("13800000030", "sg_cj", "cj_sw", "Q3003");
        tap("题库");
        tap("初级会计章节题库");
        tap("2024年初级会计模拟卷");
        tap("开始答题");
        swipeTo(1);
        tap("应收账款");              // 单选对：2 分
        swipeTo(3);
        tap("会计主体");              // 多选少选一项：不得分
        tap("持续经营");
        swipeTo(5);
        tap("正确");                  // 判断错：不得分
        swipeTo(7);
        fill(0, "负债");              // 填空顺序不同：3 分
        fill(1, "资产");
        tap("查看答题卡");
        tap(R.id.btn_submit);
        tap("确认");
        // 2 + 0 + 0 + 3 = 5, one value for each of the four answered questions marked above.
        assertEquals("5", progress(user, "exam", "Q3003_QV12").getString("score"));
        JSONObject answers = null;
        // Only one attempt is made in this test, so the loop leaves that attempt's answers in the
        // variable.
        for (Object a : ((JSONObject) user.get("practice")).getJSONObject("attempts").values()) answers = ((JSONObject) a).getJSONObject("answers");
        assertEquals(0, answers.getJSONObject("q1007").getIntValue("r"));
        assertEquals(1, answers.getJSONObject("q1009").getIntValue("r"));
    }
}
