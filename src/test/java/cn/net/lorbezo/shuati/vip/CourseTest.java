/*
 * Drives the course features through the app's pages and an AppHost, checking both the screens and
 * the user records in the stub server's store. Each test logs in, usually as a new user made by
 * loginAs; some tests first build the user with owned goods in the store and then use logIn. The
 * local find and clickText search only what is already laid out, without scrolling lists.
 * assertCheckout looks at the next start request before settle opens it, to check which unit and
 * product the purchase button asked for.
 */
package cn.net.lorbezo.shuati.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.net.lorbezo.shuati.vip.container.MainPage;
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.course.page.CourseActivity;
import cn.net.lorbezo.shuati.vip.units.course.page.CoursePackageActivity;
import cn.net.lorbezo.shuati.vip.units.course_list.page.CourseListFragment;
import cn.net.lorbezo.shuati.vip.units.history.page.HistoryCourseActivity;
import cn.net.lorbezo.shuati.vip.units.identity.page.IdentityDetailActivity;
import cn.net.lorbezo.shuati.vip.units.identity.page.IdentityListActivity;
import cn.net.lorbezo.shuati.vip.units.mycourse.page.MyCourseActivity;
import cn.net.lorbezo.shuati.vip.units.mycourse.page.MyQuestionSetActivity;
import cn.net.lorbezo.shuati.vip.units.user_transaction.page.TransactionActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.Store;

/**
 * 课程：课程列表、课程详情与领取、课程包、会员、我的课程、我的题库、学习记录
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class CourseTest {

    /**
     * One account is used throughout, so user() can look it up by this mobile.
     */
    static final String MOBILE = "13800000001";
    static final String PASSWORD = "secret1";

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** 视图树里第一个可见的、文字等于 text 的 TextView，没有为 null */
    static TextView find(View view, String text) {
        // Like AppHost.find, but typed as TextView: an invisible subtree is skipped, and the first
        // exact trimmed match in depth-first order wins.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = find(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** 点击显示 text 的视图（或它最近的可点击的上层视图），等界面稳定后返回最上面的页面 */
    static Activity clickText(AppHost host, View root, String text) {
        View v = find(root, text);
        // Fails with the visible texts under root when nothing matches.
        assertNotNull("找不到「" + text + "」：" + AppHost.texts(root), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        return host.click(v);
    }

    static List<String> texts(Activity a) {
        return AppHost.texts(a.getWindow().getDecorView());
    }

    /** 主容器的「课程」页签 */
    static CourseListFragment courseTab(AppHost host, MainPage main) {
        // Switches tabs by tapping the label in the controlGroup bar, then picks the first
        // CourseListFragment the manager holds.
        clickText(host, main.findViewById(R.id.controlGroup), "课程");
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CourseListFragment) return (CourseListFragment) f;
        }
        throw new AssertionError("没有课程页签");
    }

    /** 课程页签当前分组页里的文字 */
    private static List<String> shownCourses(CourseListFragment tab) {
        // Reads only the page the ViewPager currently shows, so the results reflect the selected
        // group and the chosen order.
        ViewPager pager = tab.requireView().findViewById(R.id.viewPager);
        return AppHost.texts(tab.getAdapter().getItem(pager.getCurrentItem()).requireView());
    }

    private JSONObject user() {
        // Null until the user has been created in the store.
        return host.server.store().userByMobile(MOBILE);
    }

    /**
     * Compares one string field of each entry; the entries must be JSON objects.
     */
    private static boolean has(JSONArray list, String field, String no) {
        for (Object o : list) {
            if (no.equals(((JSONObject) o).getString(field))) return true;
        }
        return false;
    }

    /** 点击购买按钮打开下单页（下单单元 user_transaction，带上该商品），再等界面稳定 */
    private void assertCheckout(View buy, String productNo) {
        buy.performClick();
        // Only idles the looper, without settle, so the started intent is still queued and can be
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        // peekNextStartedActivity leaves the record in place, so the settle call at the end still
        // opens the checkout page.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertNotNull("没有打开下单页", next);
        assertEquals(TransactionActivity.class.getName(), next.getComponent().getClassName());
        // The unit extra's param must name the transaction unit and contain the product number.
        String param = ((BaseUnit) next.getParcelableExtra("unit")).param;
        assertTrue(param, param.contains("\"transaction\"") && param.contains(productNo));
        host.settle();
    }

    /** 以一个新用户登录，停在课程页签 */
    private CourseListFragment loginToCourseTab() {
        MainPage main = (MainPage) host.loginAs(MOBILE, PASSWORD);
        return courseTab(host, main);
    }

    // 课程列表：按课程分组的页签，排序 / 筛选
    @Test
    public void browseCourseListByGroupAndOrder() {
        CourseListFragment tab = loginToCourseTab();
        // Kept for its window, where the order menu's options are searched.
        MainPage main = (MainPage) tab.requireActivity();
        List<String> all = shownCourses(tab);
        assertTrue(all.toString(), all.contains("一建《项目管理》基础精讲班"));
        assertTrue(all.contains("一建《工程经济》冲刺串讲"));
        assertTrue(all.contains("一建全程通关套餐"));
        // The course list is filtered to the user's exam group, so courses from the other group
        // are absent.
        assertFalse("别的考试分组的课程不显示", all.contains("二建《施工管理》基础精讲班"));

        clickText(host, tab.requireView().findViewById(R.id.tabLayout), "冲刺串讲");
        List<String> sprint = shownCourses(tab);
        assertTrue(sprint.toString(), sprint.contains("一建《工程经济》冲刺串讲"));
        assertFalse(sprint.contains("一建《项目管理》基础精讲班"));

        // Goes back to 全部 before changing the order, so the free-only filter is checked across
        // every course.
        clickText(host, tab.requireView().findViewById(R.id.tabLayout), "全部");
        clickText(host, tab.requireView(), "综合排序");
        clickText(host, main.getWindow().getDecorView(), "只看免费");
        // The order button's label becomes the option that was chosen.
        assertEquals("只看免费", ((TextView) tab.requireView().findViewById(R.id.btn_order)).getText().toString());
        List<String> free = shownCourses(tab);
        assertTrue(free.toString(), free.contains("一建《工程经济》冲刺串讲"));
        assertFalse(free.contains("一建《项目管理》基础精讲班"));
    }

    // 课程详情：介绍、目录、收藏；领取免费课程后目录开放
    @Test
    public void viewAFreeCourseFavouriteItAndUnlockIt() {
        CourseListFragment tab = loginToCourseTab();
        Activity page = clickText(host, tab.requireView(), "一建《工程经济》冲刺串讲");
        assertTrue(page instanceof CourseActivity);
        List<String> shown = texts(page);
        assertTrue(shown.toString(), shown.contains("课程介绍"));
        assertTrue(shown.contains("课程目录"));
        assertTrue(shown.contains("资金时间价值串讲"));
        assertEquals("加入学习", ((TextView) page.findViewById(R.id.btn_buy)).getText().toString());

        // Taps the collect button field directly.
        host.click(((CourseActivity) page).buttonCollect);
        // Favourites are matched by the no field, while owned goods below are matched by key.
        assertTrue(has(Store.pUser(user()).getJSONObject("favorite").getJSONArray("course"), "no", "C1002"));

        host.click(page.findViewById(R.id.btn_buy));
        assertTrue(has(Store.pUser(user()).getJSONObject("virtual_goods").getJSONArray("course"), "key", "C1002"));
        // Once the course is claimed, the bottom purchase bar is hidden and a validity line is
        // shown.
        assertEquals(View.GONE, page.findViewById(R.id.ll_bottom).getVisibility());
        assertTrue(texts(page).toString(), texts(page).stream().anyMatch(t -> t.startsWith("有效期")));
    }

    // 付费课程：购买按钮去下单，课程不因此解锁，目录里只有试听资源可学
    @Test
    public void aPaidCourseGoesToCheckoutAndStaysLocked() {
        CourseListFragment tab = loginToCourseTab();
        Activity page = clickText(host, tab.requireView(), "一建《项目管理》基础精讲班");
        assertEquals("立即购买", ((TextView) page.findViewById(R.id.btn_buy)).getText().toString());
        assertCheckout(page.findViewById(R.id.btn_buy), "C1001");
        // Only checkout opened; nothing was added to the owned courses.
        assertTrue(Store.pUser(user()).getJSONObject("virtual_goods").getJSONArray("course").isEmpty());
    }

    // 会员课程：有会员时「添加课程」，课程有效期随会员
    @Test
    public void aMembersCourseIsAddedWithTheMembership() {
        // The user and the membership are written into the store before logging in, so logIn is
        // used instead of loginAs, which would create the user again.
        JSONObject u = host.server.store().newUser(MOBILE, PASSWORD);
        JSONObject membership = new JSONObject();
        membership.put("key", "V4001");
        membership.put("expiry", "2099-12-31");
        Store.pUser(u).getJSONObject("virtual_goods").getJSONArray("identity").add(membership);
        MainPage main = (MainPage) host.logIn(MOBILE, PASSWORD);
        Activity page = clickText(host, courseTab(host, main).requireView(), "一建《法规》会员专享课");
        assertEquals("添加课程", ((TextView) page.findViewById(R.id.btn_buy)).getText().toString());
        host.click(page.findViewById(R.id.btn_buy));
        JSONArray courses = Store.pUser(user()).getJSONObject("virtual_goods").getJSONArray("course");
        // The added course carries the same expiry value as the membership.
        assertEquals("2099-12-31", courses.getJSONObject(0).getString("expiry"));
        assertEquals(View.GONE, page.findViewById(R.id.ll_bottom).getVisibility());
    }

    // 会员课程：没有会员时去开通会员，不添加课程
    @Test
    public void aMembersCourseIsNotAddedWithoutTheMembership() {
        CourseListFragment tab = loginToCourseTab();
        Activity page = clickText(host, tab.requireView(), "一建《法规》会员专享课");
        assertEquals("购买会员", ((TextView) page.findViewById(R.id.btn_buy)).getText().toString());
        Activity next = host.click(page.findViewById(R.id.btn_buy));
        // Without a membership the button opens the membership detail page, and no course is
        // added.
        assertTrue(next instanceof IdentityDetailActivity);
        assertTrue(Store.pUser(user()).getJSONObject("virtual_goods").getJSONArray("course").isEmpty());
    }

    // 课程包：列出包内课程，点进课程详情
    @Test
    public void coursePackageListsItsCourses() {
        CourseListFragment tab = loginToCourseTab();
        Activity pkg = clickText(host, tab.requireView(), "一建全程通关套餐");
        assertTrue(pkg instanceof CoursePackageActivity);
        List<String> shown = texts(pkg);
        assertTrue(shown.toString(), shown.contains("一建《项目管理》基础精讲班"));
        assertTrue(shown.contains("一建《法规》会员专享课"));
        // Courses inside the package open the ordinary course detail page.
        Activity course = clickText(host, pkg.getWindow().getDecorView(), "一建《法规》会员专享课");
        assertTrue(course instanceof CourseActivity);
    }

    // 会员：会员中心列表 → 会员详情（套餐、价格）→ 开通去下单，不因此开通
    @Test
    public void membershipListDetailAndBuy() {
        CourseListFragment tab = loginToCourseTab();
        // btn_vip on the course tab opens the membership list.
        Activity list = host.click(tab.requireView().findViewById(R.id.btn_vip));
        assertTrue(list instanceof IdentityListActivity);
        Activity detail = clickText(host, list.getWindow().getDecorView(), "一建VIP会员");
        assertTrue(detail instanceof IdentityDetailActivity);
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.contains("599.00"));
        assertTrue(shown.contains("有效期365天"));
        // 规格选择：选季卡、点「确定」，价格与下单的套餐随之变化
        clickText(host, detail.getWindow().getDecorView(), "规格选择");
        clickText(host, detail.getWindow().getDecorView(), "季卡");
        clickText(host, detail.getWindow().getDecorView(), "确定");
        assertTrue(texts(detail).toString(), texts(detail).contains("199.00"));
        // After choosing the quarter option, checkout must carry the product V4001_2, which
        // differs from the default V4001.
        assertCheckout(find(detail.getWindow().getDecorView(), "立即开通"), "V4001_2");
        // Opening checkout does not grant the membership.
        assertTrue(Store.pUser(user()).getJSONObject("virtual_goods").getJSONArray("identity").isEmpty());
    }

    // 我的课程：领取的课程出现在我的课程里，点开是课程详情
    @Test
    public void myCoursesListsTheCoursesTheUserOwns() {
        CourseListFragment tab = loginToCourseTab();
        Activity page = clickText(host, tab.requireView(), "一建《工程经济》冲刺串讲");
        // Claims the free course, then backs out and settles so the course tab's activity is in
        // front again before btn_mine is pressed.
        host.click(page.findViewById(R.id.btn_buy));
        page.onBackPressed();
        host.settle();
        Activity mine = host.click(tab.requireView().findViewById(R.id.btn_mine));
        assertTrue(mine instanceof MyCourseActivity);
        List<String> shown = texts(mine);
        assertTrue(shown.toString(), shown.contains("一建《工程经济》冲刺串讲"));
        assertFalse(shown.contains("一建《项目管理》基础精讲班"));
        assertTrue(clickText(host, mine.getWindow().getDecorView(), "一建《工程经济》冲刺串讲") instanceof CourseActivity);
    }

    // 我的题库：学习进度页 →「我的题库」列出拥有的题集
    @Test
    public void myQuestionSetsListsTheSetsTheUserOwns() {
        JSONObject u = host.server.store().newUser(MOBILE, PASSWORD);
        JSONObject owned = new JSONObject();
        owned.put("key", "Q3002");
        owned.put("expiry", "2099-12-31");
        // An owned question set is written into the store before login, so the list can be checked
        // against it.
        Store.pUser(u).getJSONObject("virtual_goods").getJSONArray("question_set").add(owned);
        MainPage main = (MainPage) host.logIn(MOBILE, PASSWORD);
        // Switches to the 我的 tab, then opens the progress page found anywhere in the main window.
        clickText(host, main.findViewById(R.id.controlGroup), "我的");
        Activity progress = clickText(host, main.getWindow().getDecorView(), "学习进度");
        Activity sets = host.click(progress.findViewById(R.id.fl_question));
        assertTrue(sets instanceof MyQuestionSetActivity);
        List<String> shown = texts(sets);
        assertTrue(shown.toString(), shown.contains("一建《项目管理》免费模拟卷"));
        // Only the owned set is listed; a set the user does not own is absent.
        assertFalse(shown.contains("一建《项目管理》章节题库与真题"));
    }

    // 学习记录：看过的课程出现在我的课程 →「学习记录」里
    @Test
    public void studyHistoryListsTheCoursesViewed() {
        CourseListFragment tab = loginToCourseTab();
        // Only opening the detail page, with no purchase, is enough to record the course in the
        // study history.
        Activity page = clickText(host, tab.requireView(), "一建《工程经济》冲刺串讲");
        page.onBackPressed();
        host.settle();
        Activity mine = host.click(tab.requireView().findViewById(R.id.btn_mine));
        Activity history = host.click(mine.findViewById(R.id.relative_history));
        assertTrue(history instanceof HistoryCourseActivity);
        List<String> shown = texts(history);
        assertTrue(shown.toString(), shown.contains("一建《工程经济》冲刺串讲"));
        assertFalse(shown.contains("一建《项目管理》基础精讲班"));
    }
}
