/*
 * Shared base for the practice and review tests. Each test gets a fresh AppHost, which is stopped
 * afterwards. The helpers find a view on the current screen by its trimmed text or by its id,
 * climb to the nearest ancestor that has a click listener, and click it through the host. screen()
 * limits every search to what the user can act on: a showing dialog, the last visible popup, the
 * current question page, or else the whole window. Text repeated on hidden or neighbouring pages
 * is therefore not matched. login() seeds the user in the server's Store before it drives the
 * login screen, so seeding always comes before the UI steps that read it.
 */
package cn.net.lorbezo.shuati.vip;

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

import com.alibaba.fastjson.JSONObject;
import com.lxj.xpopup.core.BasePopupView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Store;

/**
 * 练习与复习测试共用：起宿主、在屏幕上找视图并点击、登录。练习：题集列表与题集页、章节练习（答题卡、交卷、统计）、模拟考试（继续未完成的卷、得分）、专项考试（报名、考试、排名）；
 * 以及这些功能依赖的判分规则
 */
@Config(qualifiers = "w360dp-h1200dp")
public abstract class PracticeSteps {

    /**
     * Created in setUp and stopped in tearDown for every test, so no app state or server state
     * carries over from one test to the next.
     */
    protected AppHost host;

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
    protected View screen() {
        // The newest dialog is used only while it is still showing; a dismissed one falls through
        // to the popup check and then the page check.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) return d.getWindow().getDecorView();
        View decor = host.top().getWindow().getDecorView();
        // last() keeps the match found last in the tree walk, so a popup added later wins over one
        // added earlier in the same window.
        View popup = last(decor, BasePopupView.class);
        if (popup != null) return popup;
        if (host.top() instanceof DoExercisesActivity) {
            // ViewPager2 holds its pages in an internal RecyclerView at child 0. Asking that
            // list's layout manager for the current position gives only the current question's
            // view, even though neighbouring pages can be laid out with the same labels.
            ViewPager2 vp = host.top().findViewById(R.id.viewPager);
            View page = ((RecyclerView) vp.getChildAt(0)).getLayoutManager().findViewByPosition(vp.getCurrentItem());
            // The page view is null while that position has no view yet; the whole window is
            // searched then.
            if (page != null) return page;
        }
        return decor;
    }

    /**
     * Depth-first walk that overwrites its result on every hit, so the deepest, last match in
     * child order is returned. A view that is not VISIBLE hides its whole subtree, and the walk
     * returns null when nothing visible matches.
     */
    protected static View last(View v, Class<?> cls) {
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

    /**
     * Pre-order search that returns the first visible hit, unlike last(), so an outer match wins
     * over one nested inside it.
     */
    protected static View find(View v, String text, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        // A null text switches to comparing ids. With a text, only TextViews match, on their text
        // trimmed of leading and trailing whitespace, so a label padded with spaces still equals
        // the plain string.
        if (text == null ? v.getId() == id : v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text, id);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Fails with the current screen's texts so the report shows what was there instead. Labels
     * often sit inside a clickable row, so the loop climbs to the first ancestor with a click
     * listener; if none has one it stops at the root, whose parent is not a View.
     */
    protected Activity click(View v, String what) {
        assertNotNull("屏幕上没有「" + what + "」: " + texts(), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        return host.click(v);
    }

    /** 点屏幕上写着 text 的视图（或接收点击的上层视图） */
    protected Activity tap(String text) {
        return click(find(screen(), text, 0), text);
    }

    /** 点屏幕上的某个 id 的视图 */
    protected Activity tap(int id) {
        // The id's resource entry name is only used in the failure message.
        return click(find(screen(), null, id), host.top().getResources().getResourceEntryName(id));
    }

    protected List<String> texts() {
        return AppHost.texts(screen());
    }

    protected void see(String... expected) {
        List<String> t = texts();
        // Each expected string must equal one whole collected text; a substring of a longer text
        // does not count.
        for (String e : expected) assertTrue("没有「" + e + "」: " + t, t.contains(e));
    }

    /** 做题页翻到第 n 页（像用户滑动一样） */
    protected void swipeTo(int n) {
        ((ViewPager2) host.top().findViewById(R.id.viewPager)).setCurrentItem(n, false);
        // The pager jumps without animation, and the host settles right after so that screen()
        // sees the new current page.
        host.settle();
    }

    /** 在当前这一题的第 i 个填空里输入 */
    protected void fill(int i, String text) {
        // Searching only the current question keeps the blanks of neighbouring pages from being
        // counted.
        ViewGroup page = (ViewGroup) screen();
        // The one-element array is a counter shared across the recursion: with {1}, the first edit
        // field found is skipped and the second is returned.
        View edit = nth(page, R.id.edit, new int[]{i});
        assertNotNull(edit);
        AppHost.type(edit, text);
    }

    protected static View nth(View v, int id, int[] left) {
        // The post-decrement compares before it decrements, so a starting value of 0 picks the
        // first match. Unlike find(), hidden views are not skipped here.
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
    protected JSONObject login(String mobile, String sg, String subject, String... owned) {
        // The user is written straight into the server's Store with a fixed password, and the
        // login form below types the same password.
        JSONObject user = host.server.store().newUser(mobile, "pass1234");
        Store.profile(user).put("subjectgroup", sg);
        Store.profile(user).put("subject", subject);
        // Each key passed in is added to the user's question_set goods with an empty expiry, so
        // those sets count as owned before the app first loads them.
        for (String no : owned) {
            JSONObject goods = new JSONObject();
            goods.put("key", no);
            goods.put("expiry", "");
            Store.pUser(user).getJSONObject("virtual_goods").getJSONArray("question_set").add(goods);
        }
        // Login starts from the main container; the user intro header opens the login page.
        MainPage main = host.toMain();
        host.click(main.findViewById(R.id.ll_user_intro));
        Activity page = host.top();
        AppHost.type(page.findViewById(R.id.et_phone), mobile);
        AppHost.type(page.findViewById(R.id.et_password), "pass1234");
        // The check row is clicked before the login button. The login click must bring back
        // MainPage, or the test fails here.
        page.findViewById(R.id.ll_check).performClick();
        assertTrue(host.click(page.findViewById(R.id.btn_login)) instanceof MainPage);
        return user;
    }

    /**
     * Reads progress.<kind>.<key> from the user's record. fastjson returns null for a missing
     * level, so a missing kind or key makes the chain throw.
     */
    protected static JSONObject progress(JSONObject user, String kind, String key) {
        return Store.pUser(user).getJSONObject("progress").getJSONObject(kind).getJSONObject(key);
    }

}
