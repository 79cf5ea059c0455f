/*
 * Robolectric tests that drive the app through an AppHost harness and check both the screen and
 * the harness server's data store. Each test gets a fresh host in setUp and stops it in tearDown.
 * Most tests log in through mine() with the fixed MOBILE and PASSWORD, then click views, type
 * text, and check the results. They read the top activity that host.click, host.clickText and
 * host.settle return, the latest toast, and the user record that user() fetches from the store.
 * The helper get() fetches pages and files from the server's URLs, so the test can check what the
 * server actually serves.
 */
package cn.net.lorbezo.shuati.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.container.MainPage;
import cn.net.lorbezo.shuati.vip.pdu.utils.AtyManager;
import cn.net.lorbezo.shuati.vip.units.message.page.MessageActivity;
import cn.net.lorbezo.shuati.vip.units.portal.page.LoginActivity;
import cn.net.lorbezo.shuati.vip.units.settings.page.FeedbackActivity;
import cn.net.lorbezo.shuati.vip.units.settings.page.SettingActivity;
import cn.net.lorbezo.shuati.vip.units.settings.page.UserInfoActivity;
import cn.net.lorbezo.shuati.vip.units.task.page.ClockInActivity;
import cn.net.lorbezo.shuati.vip.units.task.page.TaskDetailsActivity;
import cn.net.lorbezo.shuati.vip.units.task.page.TaskResultActivity;
import cn.net.lorbezo.shuati.vip.units.user_sign.page.UserSignActivity;
import cn.net.lorbezo.shuati.vip.units.webview.page.WebActivity;
import cn.net.lorbezo.shuati.vip.utils.jpush.JPushReceiver;

import cn.jpush.android.api.NotificationMessage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 个人中心的各项服务：签到、设置与退出、资料、反馈、消息、资讯、打卡任务、网页、分享、弹窗、推送。
 * 每项都从启动开始，登录后经“我的”页签进入（资讯、推送除外）。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class UserTest {

    /**
     * Credentials for loginAs and the key for every store lookup by mobile; once the profile test
     * changes the number, lookups by this value find nothing.
     */
    private static final String MOBILE = "13800001234";
    private static final String PASSWORD = "secret12";

    /**
     * Recreated before each test and stopped after it, so no activity or server state is meant to
     * outlive one test.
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

    /** 登录后切到“我的”页签 */
    private MainPage mine() {
        // The cast assumes login lands on MainPage; any other landing page fails here with a
        // ClassCastException.
        MainPage main = (MainPage) host.loginAs(MOBILE, PASSWORD);
        // The search is limited to the bottom tab group, so "我的" matches the tab and not some
        // other view with the same text.
        host.clickText(main.findViewById(R.id.controlGroup), "我的");
        return main;
    }

    private JSONObject user() {
        // The record is fetched again on every call, so checks after an action see the store's
        // current state. It gives null once the account's mobile has changed or the account is
        // deleted.
        return host.server.store().userByMobile(MOBILE);
    }

    private static String toast() {
        // The latest toast is a CharSequence, which may not equal a String literal, so it is
        // converted first; with no toast at all this gives the text "null".
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static String get(String url) throws Exception {
        // try-with-resources closes the stream. The body is decoded as UTF-8 so that Chinese page
        // text can be matched with contains.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void dailySignInOncePerDayWithRanking() {
        Activity sign = host.click(mine().findViewById(R.id.tvSign));
        assertTrue(sign instanceof UserSignActivity);
        TextView button = sign.findViewById(R.id.btn_sign);
        assertEquals("立即签到", button.getText().toString());

        // A successful sign-in changes the button, updates three places on the server (sign_total,
        // profile integral and a "+1" wallet entry), and puts this user in the ranking list.
        host.click(button);
        assertEquals("今日已签到", button.getText().toString());
        assertFalse(button.isEnabled());
        assertEquals("1", pUser("sign_total"));
        assertEquals("1", user().getJSONObject("p").getJSONObject("profile").getString("integral"));
        assertEquals("+1", user().getJSONObject("wallet").getJSONArray("integral").getJSONObject(0).getString("amount"));
        assertTrue(AppHost.texts(sign.findViewById(R.id.rv_sign_top)).toString(),
                AppHost.texts(sign.findViewById(R.id.rv_sign_top)).contains("学员1234"));

        // 同一天再签：服务端拒绝，累计不变
        host.click(button);
        // The toast carries the server's refusal text, and the total staying at "1" shows no
        // second sign-in was recorded.
        assertEquals("今天已经签到过了", toast());
        assertEquals("1", pUser("sign_total"));
    }

    private String pUser(String key) {
        return user().getJSONObject("p").getString(key);
    }

    @Test
    public void settingsChangePasswordThenLogOut() {
        mine();
        Activity settings = host.clickText("设置");
        assertTrue(settings instanceof SettingActivity);

        Activity page = host.clickText("修改密码");
        // A wrong old password must be refused without touching the stored password; the next
        // assert checks that the original still matches.
        AppHost.type(page.findViewById(R.id.et_old_password), "wrong123");
        AppHost.type(page.findViewById(R.id.et_password), "newpass9");
        AppHost.type(page.findViewById(R.id.et_re_password), "newpass9");
        host.click(page.findViewById(R.id.btn_submit));
        assertEquals("原密码错误", toast());
        assertTrue(host.server.store().checkPassword(user(), PASSWORD));

        // Only the old-password field is retyped; the two new-password fields keep "newpass9" from
        // the first try. A successful submit closes the page back to settings.
        AppHost.type(page.findViewById(R.id.et_old_password), PASSWORD);
        assertTrue(host.click(page.findViewById(R.id.btn_submit)) instanceof SettingActivity);
        assertTrue(host.server.store().checkPassword(user(), "newpass9"));

        // 退出：回到登录页，旧会话不再对应任何用户
        String clientcode = Pdu.getClientCode(settings);
        // Before logout, the client code maps to a user; the asserts after logout show that the
        // mapping is gone and that the local profile id is empty.
        assertNotNull(host.server.store().userOf(clientcode));
        host.clickText(settings.getWindow().getDecorView(), "退出登录");
        // The confirm button lives in a dialog, not in the activity, so the search root is the
        // latest dialog's decor view.
        Activity login = host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "安全退出");
        assertTrue(login instanceof LoginActivity);
        assertNull(host.server.store().userOf(clientcode));
        assertEquals("", Pdu.dp.get("p.user.profile.id"));
    }

    @Test
    public void editProfileAvatarNicknameMobileThenDeleteAccount() throws Exception {
        Activity info = host.click(mine().findViewById(R.id.ll_user_intro));
        assertTrue(info instanceof UserInfoActivity);

        // 头像：选一张图片，上传到服务端，资料里是它的地址，地址取回的正是这张图片
        File picture = File.createTempFile("avatar", ".png");
        // The file starts with the PNG signature bytes, followed by 1, 2, 3; only that tail is
        // compared after the round trip.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // Queues the picker's next result, so tapping the avatar returns this file with no picker
        // screen.
        PictureSelector.setNextResultForTest(Collections.singletonList(new LocalMedia(picture.getPath())));
        host.click(info.findViewById(R.id.iv_avatar));
        String icon = user().getJSONObject("p").getJSONObject("profile").getString("icon");
        assertTrue(icon, icon.endsWith(picture.getName()));
        assertEquals(icon, Pdu.dp.get("p.user.profile.icon"));
        // The bytes 1, 2, 3 are ASCII, so UTF-8 decoding in get() and ISO-8859-1 here give the
        // same three characters. Only the non-ASCII byte 0x89 at the start would decode
        // differently, so the test compares the end of the body.
        assertTrue(get(icon).endsWith(new String(new byte[]{1, 2, 3}, StandardCharsets.ISO_8859_1)));

        Activity nickname = host.click(info.findViewById(R.id.tv_nickname));
        AppHost.type(nickname.findViewById(R.id.et_nickname), "备考小王");
        // Submitting closes the nickname page, and the info page's label must then show the new
        // nickname.
        assertTrue(host.click(nickname.findViewById(R.id.btn_submit)) instanceof UserInfoActivity);
        assertEquals("备考小王", ((TextView) info.findViewById(R.id.tv_nickname)).getText().toString());

        Activity mobile = host.click(info.findViewById(R.id.tv_mobile_number));
        AppHost.type(mobile.findViewById(R.id.et_phone), "13900005678");
        host.click(mobile.findViewById(R.id.btn_security_code));
        // Reads the verification code the server issued for the new number, so no SMS is needed.
        AppHost.type(mobile.findViewById(R.id.et_security_code), host.server.lastCode("13900005678"));
        assertTrue(host.click(mobile.findViewById(R.id.btn_submit)) instanceof UserInfoActivity);
        assertEquals("13900005678", ((TextView) info.findViewById(R.id.tv_mobile_number)).getText().toString());
        // The record now answers only to the new number, so a lookup by the old one gives null.
        assertNull(host.server.store().userByMobile(MOBILE));

        // 注销：账号删除，显示服务端的提示
        host.click(info.findViewById(R.id.linear_remove_account));
        host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定注销");
        assertEquals("账号已注销", toast());
        assertNull(host.server.store().userByMobile("13900005678"));
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneIsRefused() {
        mine();
        host.clickText("设置");
        Activity page = host.clickText("意见反馈");
        assertTrue(page instanceof FeedbackActivity);

        // An empty submission gets the prompt, and the feedback array stays absent (null), so
        // nothing reached the store.
        host.click(page.findViewById(R.id.btn_submit));
        assertEquals("请输入反馈内容", toast());
        assertNull(user().getJSONArray("feedback"));

        // The label "内容纠错" selects the type that the server stores as "content".
        host.clickText(page.findViewById(R.id.labels), "内容纠错");
        AppHost.type(page.findViewById(R.id.et_content), "做题页偶尔卡顿");
        assertTrue(host.click(page.findViewById(R.id.btn_submit)) instanceof SettingActivity);
        JSONObject sent = user().getJSONArray("feedback").getJSONObject(0);
        assertEquals("content", sent.getString("type"));
        assertEquals("做题页偶尔卡顿", sent.getString("content"));
    }

    @Test
    public void messagesAreListedAndDeleted() {
        mine();
        Activity page = host.clickText("消息中心");
        assertTrue(page instanceof MessageActivity);
        assertTrue(AppHost.texts(page.findViewById(R.id.recyclerView)).contains("欢迎加入刷题VIP"));

        // Deleting the welcome message must remove it both from the list and from the store,
        // leaving only the bank-update notice.
        host.click(page.findViewById(R.id.fl_delete));
        assertFalse(AppHost.texts(page.findViewById(R.id.recyclerView)).contains("欢迎加入刷题VIP"));
        JSONArray left = user().getJSONArray("messages");
        assertEquals(1, left.size());
        assertEquals("题库更新通知", left.getJSONObject(0).getString("title"));
    }

    @Test
    public void newsByTagOpensTheArticleAndSharesItsLink() throws Exception {
        MainPage main = mine();
        host.clickText(main.findViewById(R.id.controlGroup), "资讯");
        host.clickText("政策解读");
        // The title that is clicked is taken from the first store entry with gid n_policy, so the
        // test follows the seed data rather than a fixed title.
        Activity article = host.clickText(firstNewsTitle("n_policy"));
        assertTrue(article instanceof WebActivity);
        String url = shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadedUrl();
        // The article page is addressed by its id in wb_no, and fetching that URL must return a
        // page that contains the title.
        assertTrue(url, url.contains("wb_no=" + firstId("n_policy")));
        assertTrue(get(url).contains(firstNewsTitle("n_policy")));

        // 分享：微信没有安装；复制链接可用
        host.click(article.findViewById(R.id.iv_menu_right_2));
        // With no WeChat in the test environment, the share reports that it is not installed. The
        // menu closes after each choice, so it is reopened before "复制链接".
        host.clickText("微信好友");
        assertTrue(toast(), toast().contains("没有安装"));
        host.click(article.findViewById(R.id.iv_menu_right_2));
        host.clickText("复制链接");
        assertEquals("链接已复制到粘贴板", toast());
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The link is stored as a URI item rather than as text, so it is read with getUri.
        String link = clip.getPrimaryClip().getItemAt(0).getUri().toString();
        assertTrue(link, link.contains("no=" + firstId("n_policy")));
    }

    private JSONObject firstNews(String gid) {
        // Scans the news list in store order and returns the first match by gid. With no match, an
        // AssertionError names the gid.
        for (Object o : host.server.store().data().getJSONArray("news")) {
            if (gid.equals(((JSONObject) o).getString("gid"))) return (JSONObject) o;
        }
        throw new AssertionError(gid);
    }

    private String firstNewsTitle(String gid) {
        return firstNews(gid).getString("title");
    }

    private String firstId(String gid) {
        return firstNews(gid).getString("id");
    }

    @Test
    public void taskCheckInWithPhotoThenResultsAndLikes() throws Exception {
        mine();
        host.clickText("打卡任务");
        Activity details = host.clickText("21天晨读打卡");
        assertTrue(details instanceof TaskDetailsActivity);
        // Opening the details page is enough to add task T1 to the user's tasks.
        assertTrue(user().getJSONObject("tasks").containsKey("T1"));

        Activity clock = host.clickText("立即打卡");
        assertTrue(clock instanceof ClockInActivity);
        File photo = File.createTempFile("clock", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        // Queues the photo that the "图片" button will pick up.
        PictureSelector.setNextResultForTest(Collections.singletonList(new LocalMedia(photo.getPath())));
        host.clickText("图片");
        AppHost.type(clock.findViewById(R.id.edit_content), "今天读完第一章");
        assertTrue(host.click(clock.findViewById(R.id.btn_clock_in)) instanceof TaskDetailsActivity);

        // The first entry in task_posts must be this check-in, with the photo stored under its
        // file name.
        JSONObject post = host.server.store().data().getJSONArray("task_posts").getJSONObject(0);
        assertEquals("今天读完第一章", post.getString("content"));
        assertTrue(post.getJSONArray("img").getString(0).endsWith(photo.getName()));

        Activity results = host.click(details.findViewById(R.id.btn_clock_result));
        assertTrue(results instanceof TaskResultActivity);
        assertTrue(AppHost.texts(results.getWindow().getDecorView()).contains("今天读完第一章"));
        host.click(results.findViewById(R.id.linear_like));
        assertEquals(1, post.getJSONArray("praised_by").size());
    }

    @Test
    public void settingsOpensTheAgreementPageServedByTheServer() throws Exception {
        mine();
        host.clickText("设置");
        Activity web = host.clickText("用户协议");
        assertTrue(web instanceof WebActivity);
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/v3/wv/agree/reg"));
        assertTrue(get(url).contains("欢迎使用刷题VIP"));
    }

    @Test
    public void lifeTipPopsUpOnTheMainPageAndRunsItsCommand() {
        JSONObject tip = JSON.parseObject("{\"freq\":\"once\",\"indexid\":1,\"starttime\":0,\"endtime\":2000000000,\"title\":\"生活提示\","
                + "\"content\":[{\"img\":\"\",\"cmd\":\"openUnit://webview?url=" + host.server.baseUrl().replace("/api/", "/wv/sign/rule") + "\"}]}");
        // The popover must be in the store before the main page loads, because the page shows it
        // only when it appears.
        host.server.store().p().put("popover", new JSONObject(Collections.singletonMap("tip1", tip)));
        MainPage main = host.toMain();
        sleepThenSettle();
        assertNotNull(main.findViewById(R.id.btn_close));
        // Tapping the tip body runs its cmd, which opens WebActivity.
        Activity web = host.click(main.findViewById(R.id.linear_parent));
        assertTrue(web instanceof WebActivity);

        // 频率 once：重新启动后不再弹出
        AtyManager.getInstance().finishAllActivity();
        MainPage again = (MainPage) host.launch();
        sleepThenSettle();
        assertNull(again.findViewById(R.id.btn_close));
    }

    private void sleepThenSettle() {
        try {
            // Waits in real time and then settles, so that work due after the wait can run. If the
            // sleep is interrupted, the flag is restored and the settle still happens.
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        host.settle();
    }

    @Test
    public void pushNotificationOpensItsCommand() {
        mine();
        NotificationMessage message = new NotificationMessage();
        // The extras carry the command as JSON. Calling the receiver directly acts like tapping
        // the notification, with no push service involved.
        message.notificationExtras = "{\"cmd\":\"openUnit://message\"}";
        new JPushReceiver().onNotifyMessageOpened(RuntimeEnvironment.getApplication(), message);
        // settle returns the activity then on top, which must be the message center.
        Activity top = host.settle();
        assertTrue(String.valueOf(top), top instanceof MessageActivity);
    }
}
