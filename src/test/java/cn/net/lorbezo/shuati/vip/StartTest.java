/*
 * Checks the launch flow and the main container's tabs against data served by the server stubs.
 * The first test launches cold and passes the first-run guide. It then compares the tab bar labels
 * with the labels in the server's container.main config, finishes every activity and relaunches to
 * show the guide is not shown again. Each of the other tests opens the main container and reads
 * the texts of one tab's fragment view.
 */
package cn.net.lorbezo.shuati.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.net.lorbezo.shuati.vip.container.MainPage;
import cn.net.lorbezo.shuati.vip.pdu.utils.AtyManager;
import cn.net.lorbezo.shuati.vip.units.course_list.page.CourseListFragment;
import cn.net.lorbezo.shuati.vip.units.course_list.page.NewsFragment;
import cn.net.lorbezo.shuati.vip.units.course_list.page.StoresFragment;
import cn.net.lorbezo.shuati.vip.units.course_list.page.UserCenterFragment;
import cn.net.lorbezo.shuati.vip.units.home.page.HomeFragment;
import cn.net.lorbezo.shuati.vip.units.startup_first.page.StartupFirstLottieActivity;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 启动：启动页 → 首次引导 → 主容器的页签；各页签显示服务端下发的数据
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * A new host for each test and stopped after it, so the second launch in the first test is the
     * only relaunch.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * requireView throws if the fragment has no view yet.
     */
    private static List<String> texts(Fragment fragment) {
        return AppHost.texts(fragment.requireView());
    }

    /**
     * Returns the first fragment of the given class held by MainPage's fragment manager, and fails
     * with the class name when that tab was never added.
     */
    private static <T extends Fragment> T tab(MainPage main, Class<T> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no tab " + cls.getSimpleName());
    }

    @Test
    public void firstLaunchGoesThroughTheGuideToTheTabsTheServerNames() {
        Activity guide = host.launch();
        assertTrue(guide instanceof StartupFirstLottieActivity);
        // The guide's button carries the label asserted here.
        assertEquals("开启刷题VIP3.0", ((TextView) guide.findViewById(R.id.btn_reload)).getText().toString());

        guide.findViewById(R.id.btn_reload).performClick();
        // Clicking the guide's button leads to the main container; the cast fails if settle
        // returns any other page.
        MainPage main = (MainPage) host.settle();

        // Each entry of container.main maps keys to tab objects. Labels are gathered entry by
        // entry in the loop's visiting order and must equal the tab bar texts exactly, order
        // included.
        JSONArray tabs = host.server.store().c().getJSONObject("container").getJSONArray("main");
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            for (String key : tabs.getJSONObject(i).keySet()) {
                labels.add(tabs.getJSONObject(i).getJSONObject(key).getString("label"));
            }
        }
        assertEquals(labels, AppHost.texts(main.findViewById(R.id.controlGroup)));

        // 再次启动（进程重启后）：不经过引导页，直接回到主容器
        AtyManager.getInstance().finishAllActivity();
        Activity again = host.launch();
        assertTrue(again instanceof MainPage);
    }

    @Test
    public void homeTabShowsTheServersMenuAndBlocks() {
        HomeFragment home = tab(host.toMain(), HomeFragment.class);
        assertTrue(texts(home).toString(), texts(home).contains("章节练习"));
        // reveal must return a view for each text, so the null checks fail when a block is
        // missing.
        assertNotNull(host.reveal(home.requireView(), "精品课程"));
        assertNotNull(host.reveal(home.requireView(), "一建《项目管理》基础精讲班"));
    }

    @Test
    public void courseTabListsTheServersCourses() {
        List<String> texts = texts(tab(host.toMain(), CourseListFragment.class));
        assertTrue(texts.toString(), texts.contains("一建《项目管理》基础精讲班"));
        // The price shows with the currency sign and two decimals.
        assertTrue(texts.contains("¥298.00"));
    }

    @Test
    public void newsTabListsTheFirstTagsNews() {
        List<String> texts = texts(tab(host.toMain(), NewsFragment.class));
        assertTrue(texts.toString(), texts.contains("考试动态"));
        assertTrue(texts.contains("2025年一级建造师考试报名时间公布"));
    }

    @Test
    public void storeTabListsTheServersGoods() {
        List<String> texts = texts(tab(host.toMain(), StoresFragment.class));
        assertTrue(texts.toString(), texts.contains("一建《项目管理》官方教材"));
    }

    @Test
    public void mineTabShowsTheLoggedOutHeaderAndTheServices() {
        List<String> texts = texts(tab(host.toMain(), UserCenterFragment.class));
        assertTrue(texts.toString(), texts.contains("点击登录"));
        assertTrue(texts.contains("我的钱包"));
        assertTrue(texts.contains("优惠券"));
    }
}
