/*
 * Robolectric tests drive the app's course-study screens end to end against the test server held
 * by AppHost. Each test makes a user, grants them one course in the server store, logs in and
 * opens the course page. From there it plays video and audio lessons, reads an ebook, chats in a
 * live class, or caches videos and deletes them under my downloads. Results are checked on screen,
 * in the user's server-side looktime record and in files on disk. Background work only advances
 * through play, which moves the main looper clock and real time together.
 */
package cn.net.lorbezo.shuati.vip;

import static cn.net.lorbezo.shuati.vip.CourseTest.clickText;
import static cn.net.lorbezo.shuati.vip.CourseTest.courseTab;
import static cn.net.lorbezo.shuati.vip.CourseTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import cn.net.lorbezo.shuati.vip.container.MainPage;
import cn.net.lorbezo.shuati.vip.units.course.page.CourseActivity;
import cn.net.lorbezo.shuati.vip.units.do_exercises.page.cover.ExerciseCoverActivity;
import cn.net.lorbezo.shuati.vip.units.download.page.DownloadListActivity;
import cn.net.lorbezo.shuati.vip.units.download.page.DownloadPrepareActivity;
import cn.net.lorbezo.shuati.vip.units.mydownload.page.DownloadCourseActivity;
import cn.net.lorbezo.shuati.vip.units.mydownload.page.DownloadCourseDetailsActivity;
import cn.net.lorbezo.shuati.vip.units.study.page.EbookStudyActivity;
import cn.net.lorbezo.shuati.vip.units.study.page.LiveStudyActivity;
import cn.net.lorbezo.shuati.vip.units.study.page.VideoStudyActivity;
import cn.net.lorbezo.shuati.vip.units.study.page.VoiceStudyActivity;

import com.alibaba.fastjson.JSONObject;
import com.dl7.player.media.IjkPlayerView;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.server.Store;

/**
 * 课程学习：视频、音频、直播与聊天室、电子书，缓存课程，我的下载
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class LessonTest {

    /**
     * Used to create the user in the store, to log in, and later to look the user up again by
     * mobile number.
     */
    static final String MOBILE = "13800000002";
    static final String PASSWORD = "secret2";

    /**
     * A fresh host is built for every test; main is only set inside ownedCoursePage, so any test
     * that needs it must go through that helper first.
     */
    private AppHost host;
    private MainPage main;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        // 下载器是进程内单例，各测试之间清掉缓存任务与文件
        cn.net.lorbezo.shuati.vip.units.download.model.DownloadModule.getInstance().removeAllTask();
        host.stop();
    }

    /** 用户拥有「项目管理基础精讲班」（测试在服务端仓库里给他），登录后打开这门课 */
    private CourseActivity ownedCoursePage() {
        // The course grant is put into the store before logIn, so it is already there when the
        // session starts.
        JSONObject u = host.server.store().newUser(MOBILE, PASSWORD);
        JSONObject owned = new JSONObject();
        owned.put("key", "C1001");
        owned.put("expiry", "2099-12-31");
        Store.pUser(u).getJSONObject("virtual_goods").getJSONArray("course").add(owned);
        main = (MainPage) host.logIn(MOBILE, PASSWORD);
        // The cast fails with ClassCastException if tapping the course title opens anything other
        // than the course page.
        return (CourseActivity) clickText(host, courseTab(host, main).requireView(), "一建《项目管理》基础精讲班");
    }

    private String media(String file) {
        // Swaps the api path segment for the media one, e.g. a base ending in /v3/api/ plus
        // S102.mp4 gives /v3/media/S102.mp4. It must match the data source the player is given, or
        // ShadowMediaPlayer finds no registered MediaInfo.
        return host.server.baseUrl().replace("/v3/api/", "/v3/media/") + file;
    }

    /** 让时间走 seconds 秒（主线程与后台定时任务都走），再等界面稳定 */
    private void play(int seconds) {
        // Each second is ten 100 ms rounds. idleFor runs due main-looper tasks on the shadow
        // clock, while sleep gives real background threads the same wall time, so play(7) means 70
        // rounds on both clocks.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps looping rather than cutting the wait
                // short.
                Thread.currentThread().interrupt();
            }
        }
        host.settle();
    }

    // 视频课：从课程目录打开视频，播放进度经提交队列到服务端，再打开时从那里续播
    @Test
    public void watchAVideoLessonAndItsProgressReachesTheServer() {
        // A 600000 ms clip with no prepare delay; the rendering-start event fires 100 ms into
        // playback.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(600_000, 0);
        info.scheduleInfoAtOffset(100, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // Registered before the page opens so the shadow player already knows this URL when its
        // data source is set.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media("S102.mp4")), info);

        CourseActivity course = ownedCoursePage();
        Activity video = clickText(host, course.getWindow().getDecorView(), "1.2 项目管理的组织");
        assertTrue(video instanceof VideoStudyActivity);
        List<String> shown = texts(video);
        assertTrue(shown.toString(), shown.contains("1.2 项目管理的组织"));
        play(7);
        // 离开应用时视频停在原处，回来接着播
        IjkPlayerView player = video.findViewById(R.id.player_view);
        host.leave();
        // The position is taken after leaving; two seconds in the background must not move it, but
        // two seconds after coming back must move it past this value.
        int left = player.getCurPosition();
        play(2);
        assertEquals(left, player.getCurPosition());
        host.comeBack();
        play(2);
        assertTrue(player.getCurPosition() > left);
        video.onBackPressed();
        host.settle();

        Activity again = clickText(host, course.getWindow().getDecorView(), "1.2 项目管理的组织");
        // looktime is keyed by lesson id; the null check lets the message print the missing record
        // instead of throwing.
        JSONObject looked = host.server.store().userByMobile(MOBILE).getJSONObject("looktime");
        assertTrue(String.valueOf(looked), looked != null && looked.getIntValue("S102") > 0);
        assertTrue(again instanceof VideoStudyActivity);

        // 视频页的课程目录里点练习：弹层留在视频页上，点开始到练习封面
        clickText(host, again.getWindow().getDecorView(), "第一章 章节练习");
        // The exercise entry opens a layer over the video page rather than finishing it; btn_start
        // is then looked up on whatever host.top() returns.
        assertFalse(again.isFinishing());
        assertTrue(host.click(host.top().findViewById(R.id.btn_start)) instanceof ExerciseCoverActivity);
    }

    // 音频课：从课程目录打开音频，播放进度经提交队列到服务端
    @Test
    public void listenToAnAudioLessonAndItsProgressReachesTheServer() {
        // Clip of 760000 ms, no prepare delay, registered under the same URL the page will
        // request.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media("S201.mp3")), new ShadowMediaPlayer.MediaInfo(760_000, 0));

        CourseActivity course = ownedCoursePage();
        Activity voice = clickText(host, course.getWindow().getDecorView(), "2.1 成本管理的任务（音频）");
        assertTrue(voice instanceof VoiceStudyActivity);
        assertTrue(texts(voice).toString(), texts(voice).contains("2.1 成本管理的任务（音频）"));
        // 真机上同步 prepare 的「已就绪」是随后投递到主线程的，页面此时已换上自己的监听；Robolectric 在 prepare 里当场回调，这里按真机补发一次
        shadowOf(((VoiceStudyActivity) voice).player.mediaPlayer).invokePreparedListener();
        play(7);
        voice.onBackPressed();
        host.settle();

        clickText(host, course.getWindow().getDecorView(), "2.1 成本管理的任务（音频）");
        JSONObject looked = host.server.store().userByMobile(MOBILE).getJSONObject("looktime");
        assertTrue(String.valueOf(looked), looked != null && looked.getIntValue("S201") > 0);
    }

    // 电子书：从课程目录打开电子书，文件从服务端完整取来显示（页面发起的两次下载都成功）
    @Test
    public void readAnEbookLesson() throws Exception {
        CourseActivity course = ownedCoursePage();
        Activity book = clickText(host, course.getWindow().getDecorView(), "2.2 成本管理讲义");
        assertTrue(book instanceof EbookStudyActivity);
        // Two seconds let the page's downloads complete before the screen and cache are checked.
        play(2);
        assertTrue(texts(book).toString(), texts(book).contains("2.2 成本管理讲义"));
        // The reload label must be absent, since it would show if loading had failed.
        assertFalse(texts(book).toString(), texts(book).contains("重新加载"));
        assertTrue(((androidx.viewpager.widget.ViewPager) book.findViewById(R.id.pdfViewPager)).getAdapter() != null);
        // The cached PDF must end with the end-of-file marker and a newline, which shows the whole
        // file was written and not a truncated part.
        assertTrue(new String(java.nio.file.Files.readAllBytes(new File(book.getCacheDir(), "S202.pdf").toPath())).endsWith("%%EOF\n"));
    }

    // 直播课：打开直播，聊天室里自己发的消息在房间里显示一次
    @Test
    public void joinALiveClassAndChat() {
        CourseActivity course = ownedCoursePage();
        Activity live = clickText(host, course.getWindow().getDecorView(), "直播答疑：项目管理高频考点");
        assertTrue(live instanceof LiveStudyActivity);
        EditText edit = live.findViewById(R.id.edit_message);
        AppHost.type(edit, "老师好，第一章重点是什么？");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        play(1);
        // Counting exactly one copy fails both when the message never appears and when it is shown
        // twice.
        assertEquals(texts(live).toString(), 1, Collections.frequency(texts(live), "老师好，第一章重点是什么？"));
    }

    /** 已购课程页「缓存」→ 选全部视频 → 下载队列，等两个视频都下载完 */
    private File cacheAllVideos() {
        CourseActivity course = ownedCoursePage();
        // The cache button leads to the prepare page, whose first fragment holds the lesson list,
        // the select-all and the cache buttons.
        Activity prepare = host.click(course.findViewById(R.id.btn_video_cache));
        assertTrue(prepare instanceof DownloadPrepareActivity);
        View first = ((FragmentActivity) prepare).getSupportFragmentManager().getFragments().get(0).requireView();
        assertTrue(texts(prepare).toString(), texts(prepare).contains("1.1 项目管理的目标和任务"));
        host.clickText(first, "全选");
        Activity queue = host.clickText(first, "缓存");
        assertTrue(queue instanceof DownloadListActivity);
        // The app's Config class is named in full because the simple name refers to Robolectric's
        // annotation here; files sit at <course>/vod/<lesson>/<lesson>.mp4.
        File file = new File(cn.net.lorbezo.shuati.vip.Config.VIDEO_DOWNLOAD_PATH + "C1001/vod/S101/S101.mp4");
        File second = new File(cn.net.lorbezo.shuati.vip.Config.VIDEO_DOWNLOAD_PATH + "C1001/vod/S102/S102.mp4");
        // Polls one second at a time, up to 50 times, until both files reach 65536 bytes. It
        // returns the first file either way and leaves the length check to the caller.
        for (int i = 0; i < 50 && !(file.length() == 64 * 1024 && second.length() == 64 * 1024); i++) play(1);
        return file;
    }

    // 缓存课程：文件从服务端下载到应用存储
    @Test
    public void cacheTheVideosOfACourse() {
        // 64 * 1024 = 65536 bytes, the size the loop above waits for.
        assertEquals(64 * 1024, cacheAllVideos().length());
        // 下载完后队列页仍有标题和按钮的文字
        assertTrue(texts(host.top()).toString(), texts(host.top()).containsAll(List.of("返回", "正在缓存", "清空")));
    }

    // 我的下载：缓存完后「我的」→「我的下载」列出这门课，详情里删掉一个视频，文件随之删除
    @Test
    public void myDownloadsListsTheCourseAndDeletesAVideo() {
        File file = cacheAllVideos();
        // Backs out of the queue and course pages until the main page is on top again, settling
        // after each step.
        while (host.top() != main) {
            host.top().onBackPressed();
            host.settle();
        }
        // Switches main to the "我的" tab so the my-downloads entry is on screen.
        host.clickText(main.findViewById(R.id.controlGroup), "我的");
        Activity downloads = host.clickText(main.getWindow().getDecorView(), "我的下载");
        assertTrue(downloads instanceof DownloadCourseActivity);
        Activity details = host.clickText(downloads.getWindow().getDecorView(), "一建《项目管理》基础精讲班");
        assertTrue(details instanceof DownloadCourseDetailsActivity);
        assertTrue(texts(details).toString(), texts(details).contains("1.2 项目管理的组织"));

        // The lookup finds the title text view; walking up its parents reaches the row container
        // that holds the delete control.
        View row = AppHost.find(details.findViewById(R.id.recyclerView), "1.1 项目管理的目标和任务");
        while (row.findViewById(R.id.img_delete_bg) == null) row = (View) row.getParent();
        host.click(row.findViewById(R.id.img_delete_bg));
        play(1);
        // Deleting removes the file from disk and the row from the list, while the other lesson
        // stays.
        assertFalse(file.exists());
        assertFalse(texts(details).contains("1.1 项目管理的目标和任务"));
        assertTrue(texts(details).contains("1.2 项目管理的组织"));

        // 删掉最后一个，页面显示空列表的提示
        row = AppHost.find(details.findViewById(R.id.recyclerView), "1.2 项目管理的组织");
        while (row.findViewById(R.id.img_delete_bg) == null) row = (View) row.getParent();
        host.click(row.findViewById(R.id.img_delete_bg));
        // Once the last lesson is removed, the list shows its empty-state text.
        assertTrue(texts(details).toString(), texts(details).contains("暂无内容"));
    }
}
