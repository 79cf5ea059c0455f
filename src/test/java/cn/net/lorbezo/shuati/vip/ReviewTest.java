/*
 * Robolectric tests of the review features: knowledge-point practice, the wrong-question book,
 * notes, error reports, and learning progress with its reset. Most tests first run
 * practiseChapterOne, which answers chapter one's three questions and submits them, so the wrong
 * book and the progress pages have data. openLearningProgress then backs out two pages and opens
 * progress from the Mine tab. Assertions read the screen texts and the point progress and practice
 * records stored in the server's Store.
 */
package cn.net.lorbezo.shuati.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import cn.net.lorbezo.shuati.vip.units.do_exercises.page.DoExercisesActivity;
import cn.net.lorbezo.shuati.vip.units.do_exercises.page.other.AddNotesActivity;
import cn.net.lorbezo.shuati.vip.units.do_exercises.page.other.ErrorCorrectionActivity;
import cn.net.lorbezo.shuati.vip.units.notes.page.NotesActivity;
import cn.net.lorbezo.shuati.vip.units.progress.page.ProgressActivity;
import stubs.server.Store;
import cn.net.lorbezo.shuati.vip.units.do_exercises.page.statistics.ExerciseStatisticsActivity;
import cn.net.lorbezo.shuati.vip.units.point.page.PointActivity;
import cn.net.lorbezo.shuati.vip.units.wrongs.page.WrongsActivity;

import com.alibaba.fastjson.JSONObject;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 复习：知识点练习、错题本（练习中答错的题出现在这里并可重做）、笔记、题目纠错、学习进度
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest extends PracticeSteps {

    /** 首页「章节练习」→ 第一章（含两节）直接练习：第 1 题答对、第 2 题按 secondRight 答对或答错、第 3 题多选全对，交卷 */
    private Activity practiseChapterOne(boolean secondRight) {
        // The home entry opens the knowledge-point page with chapter one listed.
        assertTrue(tap("章节练习") instanceof PointActivity);
        see("第一章 建设工程项目的组织与管理");
        // btn_exercise starts practice on the whole chapter, across both of its sections.
        assertTrue(tap(R.id.btn_exercise) instanceof DoExercisesActivity);
        tap("项目的目标控制");
        if (secondRight) {
            // 单选答对自动到下一题
            tap("矩阵组织结构");
        } else {
            // A wrong single choice stays on the question and shows its explanation, so the next
            // question has to be opened by tapping.
            tap("职能组织结构");
            see("材料中同时存在纵向职能部门和横向项目部的指令，属于矩阵组织结构。");
            tap("下一题");
        }
        tap("施工的安全管理目标");
        tap("施工的成本目标");
        tap("施工的进度目标");
        tap("选择完成");
        tap("查看答题卡");
        tap(R.id.btn_submit);
        // Confirming the submission opens the statistics page, which is returned to the caller.
        return tap("确认");
    }

    /** 从练习页退回首页，再从「我的」打开学习进度 */
    private Activity openLearningProgress() {
        // Each back press is followed by settle, so host.top() is the page underneath before the
        // next press.
        host.top().onBackPressed();
        host.settle();
        host.top().onBackPressed();
        host.settle();
        tap("我的");
        return tap("学习进度");
    }

    @Test
    public void knowledgePointPractice() {
        JSONObject user = login("13800000027", "sg_yj", "yj_gl");
        Activity stats = practiseChapterOne(false);
        assertTrue(stats instanceof ExerciseStatisticsActivity);
        // 2 right of 3, because the second question is answered wrong.
        assertEquals("2", ((TextView) stats.findViewById(R.id.tv_right_number)).getText().toString());
        assertEquals("/3", ((TextView) stats.findViewById(R.id.tv_all_number)).getText().toString());
        // 服务端的进度每个知识点只记自己的题，章节页再加上各节
        assertEquals(2, progress(user, "point", "p_yjgl_1_1").getIntValue("exercise"));
        assertEquals(1, progress(user, "point", "p_yjgl_1_1").getIntValue("wrong"));
        host.top().onBackPressed();
        assertTrue(host.settle() instanceof PointActivity);
        // The chapter line adds up its sections, 2 + 1 = 3 done. The single wrong question is
        // still waiting to be consolidated, so the line reads 0/1.
        see("已练：3/3        巩固：0/1");
    }

    @Test
    public void wrongQuestionsFromPracticeCanBeRedone() {
        JSONObject user = login("13800000028", "sg_yj", "yj_gl");
        practiseChapterOne(false);
        host.top().onBackPressed();
        host.settle();
        host.top().onBackPressed();
        host.settle();
        assertTrue(tap("错题本") instanceof WrongsActivity);
        see("第一章 建设工程项目的组织与管理");
        // 待巩固：只有答错的那道题
        assertEquals("1", shown(R.id.tv_wait_consolidate));
        // Tapping the pending row opens practice on just that question.
        assertTrue(tap(R.id.linear_wait_consolidate) instanceof DoExercisesActivity);
        see("根据材料，该项目采用的组织结构模式是（ ）。");
        tap("矩阵组织结构");
        tap("查看答题卡");
        tap(R.id.btn_submit);
        tap("确认");
        // 错题数仍含已巩固的那道，章节留在错题本里：巩固 1、待巩固 0
        assertEquals(1, progress(user, "point", "p_yjgl_1_1").getIntValue("wrong"));
        assertEquals(1, progress(user, "point", "p_yjgl_1_1").getIntValue("consolidate"));
        host.top().onBackPressed();
        assertTrue(host.settle() instanceof WrongsActivity);
        // After the redo, consolidated is 1 and pending is 0, while the wrong count in the Store
        // stays at 1.
        assertEquals("1", shown(R.id.tv_consolidate));
        assertEquals("0", shown(R.id.tv_wait_consolidate));
    }

    /**
     * Searches inside screen(), so a dialog or popup on top is searched instead of the page. The
     * cast fails if the id belongs to a view that is not a TextView.
     */
    private String shown(int id) {
        return ((TextView) find(screen(), null, id)).getText().toString();
    }

    @Test
    public void reportAnErrorInAQuestion_anEmptyReportIsRefused() {
        JSONObject user = login("13800000031", "sg_yj", "yj_gl");
        tap("章节练习");
        tap(R.id.btn_exercise);
        tap("项目的组织协调");
        assertTrue(tap("纠错") instanceof ErrorCorrectionActivity);
        CommonTitleBar bar = host.top().findViewById(R.id.titleBar);
        // The submit action is the title bar's right text, clicked through the host.
        host.click(bar.getRightTextView());
        // Submitting with no type chosen shows a toast and keeps the correction page open.
        assertEquals("请选择纠错类型", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof ErrorCorrectionActivity);

        tap("答案有误");
        AppHost.type(host.top().findViewById(R.id.et_content), "答案应为A");
        // With a type and some text, submitting returns to the question page.
        assertTrue(host.click(bar.getRightTextView()) instanceof DoExercisesActivity);
        // The report goes into the user's practice corrections: the question's id, the chosen type
        // stored as "2", and the typed text.
        JSONObject report = ((JSONObject) user.get("practice")).getJSONArray("corrections").getJSONObject(0);
        assertEquals("q1001", report.getString("qid"));
        assertEquals("2", report.getString("type"));
        assertEquals("答案应为A", report.getString("content"));
    }

    @Test
    public void writeANoteOnAQuestionThenListAndDeleteIt() {
        JSONObject user = login("13800000030", "sg_yj", "yj_gl");
        tap("章节练习");
        tap(R.id.btn_exercise);
        tap("项目的组织协调");
        assertTrue(tap(R.id.btn_add) instanceof AddNotesActivity);
        AppHost.type(host.top().findViewById(R.id.edit), "目标控制是核心");
        assertTrue(tap("保存") instanceof DoExercisesActivity);
        // The saved note then shows under the question.
        see("目标控制是核心");
        openLearningProgress();
        assertTrue(tap("我的笔记") instanceof NotesActivity);
        see("目标控制是核心", "建设工程项目管理的核心任务是（ ）。");
        // The note time is shown to the minute in the form yyyy-MM-dd HH:mm.
        assertTrue(shown(R.id.tv_time).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        tap(R.id.linear_delete);
        assertFalse(texts().contains("目标控制是核心"));
        host.top().onBackPressed();
        host.settle();
        // Back from the notes list lands on the progress page that opened it.
        assertTrue(host.top() instanceof ProgressActivity);
    }

    @Test
    public void learningProgressAndReset() {
        JSONObject user = login("13800000032", "sg_yj", "yj_gl");
        practiseChapterOne(false);
        assertTrue(openLearningProgress() instanceof ProgressActivity);
        // The three questions of the chapter run count as done.
        assertEquals("3", ((TextView) host.top().findViewById(R.id.tv_exercise_number)).getText().toString());
        see("第一章 建设工程项目的组织与管理");
        tap(R.id.btn_reset);
        // The reset asks for confirmation; after it, the count reads 0 and the point progress in
        // the Store is empty.
        tap("确定");
        assertEquals("0", ((TextView) host.top().findViewById(R.id.tv_exercise_number)).getText().toString());
        assertTrue(Store.pUser(user).getJSONObject("progress").getJSONObject("point").isEmpty());
    }

    @Test
    public void allAnswersRightShowAFullRate() {
        login("13800000033", "sg_yj", "yj_gl");
        practiseChapterOne(true);
        openLearningProgress();
        // With all three answers right, the rate reads 100.
        assertEquals("100", ((TextView) host.top().findViewById(R.id.tv_right)).getText().toString());
    }
}
