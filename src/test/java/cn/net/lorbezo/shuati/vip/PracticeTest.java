package cn.net.lorbezo.shuati.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.net.lorbezo.shuati.vip.container.MainPage;
import cn.net.lorbezo.shuati.vip.units.do_exercises.page.DoExercisesActivity;
import cn.net.lorbezo.shuati.vip.units.do_exercises.page.cover.ExamCoverActivity;
import cn.net.lorbezo.shuati.vip.units.do_exercises.page.statistics.ExamStatisticsActivity;
import cn.net.lorbezo.shuati.vip.units.do_exercises.page.statistics.ExerciseStatisticsActivity;
import cn.net.lorbezo.shuati.vip.units.question_set.page.QuestionSetActivity;
import cn.net.lorbezo.shuati.vip.units.question_set_list.page.QuestionSetListActivity;
import cn.net.lorbezo.shuati.vip.units.special_exam.page.SpecialCoverActivity;
import cn.net.lorbezo.shuati.vip.units.special_exam.page.SpecialGroupActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lxj.xpopup.core.BasePopupView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Store;

/**
 * 练习：题集列表与题集页、章节练习（答题卡、交卷、统计）、模拟考试（继续未完成的卷、得分）、专项考试（报名、考试、排名）；
 * 以及这些功能依赖的判分规则
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class PracticeTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    // ---------- 找视图、点视图 ----------

    /** 当前可操作的区域：显示中的对话框、弹层、做题页当前这一题，否则整个页面 */
    private View screen() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) return d.getWindow().getDecorView();
        View decor = host.top().getWindow().getDecorView();
        View popup = last(decor, BasePopupView.class);
        if (popup != null) return popup;
        if (host.top() instanceof DoExercisesActivity) {
            ViewPager2 vp = host.top().findViewById(R.id.viewPager);
            View page = ((RecyclerView) vp.getChildAt(0)).getLayoutManager().findViewByPosition(vp.getCurrentItem());
            if (page != null) return page;
        }
        return decor;
    }

    private static View last(View v, Class<?> cls) {
        if (v.getVisibility() != View.VISIBLE) return null;
        View found = cls.isInstance(v) ? v : null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = last(((ViewGroup) v).getChildAt(i), cls);
                if (f != null) found = f;
            }
        }
        return found;
    }

    private static View find(View v, String text, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (text == null ? v.getId() == id : v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text, id);
                if (f != null) return f;
            }
        }
        return null;
    }

    private Activity click(View v, String what) {
        assertNotNull("屏幕上没有「" + what + "」: " + texts(), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        return host.click(v);
    }

    /** 点屏幕上写着 text 的视图（或接收点击的上层视图） */
    private Activity tap(String text) {
        return click(find(screen(), text, 0), text);
    }

    /** 点屏幕上的某个 id 的视图 */
    private Activity tap(int id) {
        return click(find(screen(), null, id), host.top().getResources().getResourceEntryName(id));
    }

    private List<String> texts() {
        return AppHost.texts(screen());
    }

    private void see(String... expected) {
        List<String> t = texts();
        for (String e : expected) assertTrue("没有「" + e + "」: " + t, t.contains(e));
    }

    /** 做题页翻到第 n 页（像用户滑动一样） */
    private void swipeTo(int n) {
        ((ViewPager2) host.top().findViewById(R.id.viewPager)).setCurrentItem(n, false);
        host.settle();
    }

    /** 在当前这一题的第 i 个填空里输入 */
    private void fill(int i, String text) {
        ViewGroup page = (ViewGroup) screen();
        View edit = nth(page, R.id.edit, new int[]{i});
        assertNotNull(edit);
        AppHost.type(edit, text);
    }

    private static View nth(View v, int id, int[] left) {
        if (v.getId() == id && left[0]-- == 0) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = nth(((ViewGroup) v).getChildAt(i), id, left);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** 在服务端建一个用户（考试分组 sg；owned 为测试自己给的题集），从启动经「我的」页签登录，回到主容器 */
    private JSONObject login(String mobile, String sg, String subject, String... owned) {
        JSONObject user = host.server.store().newUser(mobile, "pass1234");
        Store.profile(user).put("subjectgroup", sg);
        Store.profile(user).put("subject", subject);
        for (String no : owned) {
            JSONObject goods = new JSONObject();
            goods.put("key", no);
            goods.put("expiry", "");
            Store.pUser(user).getJSONObject("virtual_goods").getJSONArray("question_set").add(goods);
        }
        MainPage main = host.toMain();
        host.click(main.findViewById(R.id.ll_user_intro));
        Activity page = host.top();
        AppHost.type(page.findViewById(R.id.et_phone), mobile);
        AppHost.type(page.findViewById(R.id.et_password), "pass1234");
        page.findViewById(R.id.ll_check).performClick();
        assertTrue(host.click(page.findViewById(R.id.btn_login)) instanceof MainPage);
        return user;
    }

    private static JSONObject progress(JSONObject user, String kind, String key) {
        return Store.pUser(user).getJSONObject("progress").getJSONObject(kind).getJSONObject(key);
    }

    // ---------- 功能 ----------

    @Test
    public void J13_browseQuestionSetList() {
        login("13800000013", "sg_yj", "yj_gl");
        assertTrue(tap("题库") instanceof QuestionSetListActivity);
        see("一建《项目管理》章节题库与真题", "一建《项目管理》免费模拟卷", "历年真题", "模拟试卷");
        assertFalse(texts().contains("初级会计章节题库"));

        assertTrue(tap("一建《项目管理》章节题库与真题") instanceof QuestionSetActivity);
        see("第一章 建设工程项目的组织与管理", "第二章 施工成本管理", "2023年《项目管理》真题");
    }

    @Test
    public void J14_addTheFreeQuestionSetAndOpenItsPaper() {
        JSONObject user = login("13800000014", "sg_yj", "yj_gl");
        tap("题库");
        tap("一建《项目管理》免费模拟卷");
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.ll_bottom).getVisibility());
        tap(R.id.btn_buy);
        // 服务端记入“我的题集”，页面按已拥有显示：底部按钮收起，卷可打开
        assertEquals("Q3002", Store.pUser(user).getJSONObject("virtual_goods").getJSONArray("question_set").getJSONObject(0).getString("key"));
        assertEquals(View.GONE, host.top().findViewById(R.id.ll_bottom).getVisibility());
        assertTrue(tap("模拟卷（一）") instanceof ExamCoverActivity);
        see("模拟卷（一）", "8分", "共30分钟", "开始答题");
    }

    @Test
    public void J24_doAChapterExerciseWithAnswerSheetAndStatistics() {
        JSONObject user = login("13800000024", "sg_cj", "cj_sw");
        tap("题库");
        tap("初级会计章节题库");
        tap("会计概述 章节练习");
        tap(R.id.btn_start);
        see("会计概述 章节练习", "共4题");
        assertTrue(tap(R.id.btn_confirm) instanceof DoExercisesActivity);
        swipeTo(1);
        // 单选：答对自动到下一题
        see("单选题");
        tap("应收账款");
        // 多选：少选一项，判错并显示解析
        see("多选题");
        tap("会计主体");
        tap("持续经营");
        tap("选择完成");
        see("会计基本假设包括会计主体、持续经营、会计分期和货币计量；权责发生制是会计基础。");
        tap("下一题");
        // 判断：答对
        see("法律关系的主体只能是自然人。");
        tap("错误");
        // 填空：顺序不同也算对
        see("填空题");
        fill(0, "负债");
        fill(1, "资产");
        tap("查看解析");
        see("资产 = 负债 + 所有者权益，是复式记账的理论基础。");
        tap("查看答题卡");
        tap(R.id.btn_submit);
        Activity stats = tap("确认");
        assertTrue(stats instanceof ExerciseStatisticsActivity);
        assertEquals("3", ((TextView) stats.findViewById(R.id.tv_right_number)).getText().toString());
        assertEquals("/4", ((TextView) stats.findViewById(R.id.tv_all_number)).getText().toString());
        // 服务端按自己的答案判过：做了 4 题、错 1 题（多选少选）
        JSONObject qv = progress(user, "qv", "Q3003_QV11");
        assertEquals(4, qv.getIntValue("exercise"));
        assertEquals(1, qv.getIntValue("wrong"));
    }

    @Test
    public void J25_mockExamContinuedLaterIsScoredByTheServer() {
        JSONObject user = login("13800000025", "sg_yj", "yj_gl");
        tap("题库");
        tap("一建《项目管理》免费模拟卷");
        tap("模拟卷（一）");
        tap("开始答题");
        swipeTo(1);
        tap("项目的目标控制");
        // 中途退出：答案保存，封面显示进度，可继续
        host.top().onBackPressed();
        Activity cover = host.settle();
        assertTrue(cover instanceof ExamCoverActivity);
        see("1/4", "继续答题");
        tap("继续答题");
        swipeTo(2);
        tap("职能组织结构");
        tap("2");
        tap("1102.50");              // 最后一题答完即打开答题卡
        tap(R.id.btn_submit);
        Activity stats = tap("确认");
        assertTrue(stats instanceof ExamStatisticsActivity);
        // 4 题每题 2 分，答对 3 题
        assertEquals("6", progress(user, "exam", "Q3002_QV04").getString("score"));
        host.top().onBackPressed();
        assertTrue(host.settle() instanceof ExamCoverActivity);
        see("6分", "4/4", "重新开始");
    }

    @Test
    public void J26_bookAScheduledExamAndTakeTheOpenOneForARanking() {
        // 另一位考生已交卷 5 分
        JSONObject other = host.server.store().newUser("13900000026", "pass1234");
        JSONObject done = new JSONObject();
        done.put("status", 1);
        done.put("score", "5");
        done.put("id", "A0");
        done.put("ranking", "1");
        done.put("answer_number", 6);
        done.put("answer_time", 100);
        Store.pUser(other).getJSONObject("progress").getJSONObject("special").put("SE01", done);
        JSONObject user = login("13800000026", "sg_yj", "yj_gl");

        assertTrue(tap("模拟考试") instanceof SpecialGroupActivity);
        see("一建模考大赛", "一建《项目管理》全真模考", "一建《项目管理》冲刺模考");
        assertTrue(tap("一建《项目管理》冲刺模考") instanceof SpecialCoverActivity);
        tap("报名");
        see("已报名，等待考试开始");
        assertFalse(progress(user, "special", "SE02").getString("id").isEmpty());

        host.top().onBackPressed();
        host.settle();
        tap("一建《项目管理》全真模考");
        tap("开始考试");
        swipeTo(1);
        tap("项目的目标控制");
        swipeTo(host.top().<ViewPager2>findViewById(R.id.viewPager).getAdapter().getItemCount() - 1);
        tap("查看答题卡");
        tap(R.id.btn_submit);
        assertTrue(tap("确认") instanceof ExamStatisticsActivity);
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
        assertEquals("5", progress(user, "exam", "Q3003_QV12").getString("score"));
        JSONObject answers = null;
        for (Object a : ((JSONObject) user.get("practice")).getJSONObject("attempts").values()) answers = ((JSONObject) a).getJSONObject("answers");
        assertEquals(0, answers.getJSONObject("q1007").getIntValue("r"));
        assertEquals(1, answers.getJSONObject("q1009").getIntValue("r"));
    }
}
