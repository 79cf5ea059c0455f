/*
 * Drives one end-to-end scenario against the stub server. The user stars a question while
 * practising, stars a course from its detail page, finds both in the favourites page, then removes
 * the course. Each UI step is checked against the user record in Store, so the test sees both what
 * the screen shows and what reached the server. The order of steps matters: back() is called a
 * fixed number of times to climb from the exercise page to MainPage before the course is opened.
 */
package cn.net.lorbezo.shuati.vip;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.net.lorbezo.shuati.vip.container.MainPage;
import cn.net.lorbezo.shuati.vip.units.course.page.CourseActivity;
import cn.net.lorbezo.shuati.vip.units.do_exercises.page.DoExercisesActivity;
import cn.net.lorbezo.shuati.vip.units.favorite.page.FavoriteActivity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.Store;

/** 收藏：练习时收藏一道题、课程页收藏一门课，在「我的收藏」里看到它们，并能取消 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest extends PracticeSteps {

    private static final String QUESTION = "建设工程项目管理的核心任务是（ ）。";
    private static final String COURSE = "一建《工程经济》冲刺串讲";

    /**
     * Pops the top activity and settles the host, so the next lookup sees the screen underneath.
     */
    private void back() {
        host.top().onBackPressed();
        host.settle();
    }

    @Test
    public void favouritesShowWhatWasStarredAndCanBeRemoved() throws Exception {
        JSONObject user = login("13800000029", "sg_yj", "yj_gl");
        // 练习时：右上「更多」→ 收藏本题
        tap("章节练习");
        assertTrue(tap(R.id.btn_exercise) instanceof DoExercisesActivity);
        RecyclerView menu = host.top().findViewById(R.id.recycler_menu);
        // 菜单一行放不下时滑到「更多」
        click(host.reveal(menu, "更多"), "更多");
        tap("收藏本题");
        // A starred question is recorded in the practice record's qfav list, not under favorite
        // like the course is below.
        assertTrue(qfav(user).contains("q1001"));
        // The three backs leave the exercise page and the pages opened on the way to it; the cast
        // to MainPage below depends on landing exactly there.
        back();
        back();
        back();
        // 课程详情页：收藏
        MainPage main = (MainPage) host.top();
        Activity page = CourseTest.clickText(host, CourseTest.courseTab(host, main).requireView(), COURSE);
        host.click(((CourseActivity) page).buttonCollect);
        assertFalse(Store.pUser(user).getJSONObject("favorite").getJSONArray("course").isEmpty());
        back();
        // 我的 → 学习进度 → 我的收藏
        tap("我的");
        tap("学习进度");
        assertTrue(tap("我的收藏") instanceof FavoriteActivity);
        see(COURSE, QUESTION);
        // 收藏时间按日期显示
        for (int i = 0; i < 2; i++) {
            // Only rows 0 and 1 are checked, one per item starred above. The pattern needs a
            // four-digit year, two-digit month and day, a space, then two-digit hours and minutes.
            assertTrue(((TextView) nth(screen(), R.id.tv_time, new int[]{i})).getText().toString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        }
        // 取消收藏这门课
        tap(R.id.fl_delete);
        // The course disappears from the page while the question stays, so the tapped delete
        // control belongs to the course row.
        assertFalse(texts().contains(COURSE));
        assertTrue(Store.pUser(user).getJSONObject("favorite").getJSONArray("course").isEmpty());
        see(QUESTION);
    }

    /**
     * Reads user.practice.qfav. It fails with an exception if practice is absent or not a
     * JSONObject.
     */
    private static com.alibaba.fastjson.JSONArray qfav(JSONObject user) {
        return ((JSONObject) user.get("practice")).getJSONArray("qfav");
    }
}
