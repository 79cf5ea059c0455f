/*
 * Drives account flows end to end through the app's own pages, against the stub server owned by an
 * AppHost. Each test gets a fresh host in setUp, and tearDown stops it. The helpers open the login
 * page from the main container, fill the login form, and fill the SMS-code form that three pages
 * share; each returns whatever page is on top once the host has settled. The assertions check the
 * page reached, the latest toast, values read through Pdu.dp, and the user records in the server's
 * store.
 */
package cn.net.lorbezo.shuati.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.container.MainPage;
import cn.net.lorbezo.shuati.vip.units.binding.page.BindingActivity;
import cn.net.lorbezo.shuati.vip.units.course_list.page.UserCenterFragment;
import cn.net.lorbezo.shuati.vip.units.home.page.HomeFragment;
import cn.net.lorbezo.shuati.vip.units.point.page.PointActivity;
import cn.net.lorbezo.shuati.vip.units.portal.page.LoginActivity;
import cn.net.lorbezo.shuati.vip.units.portal.page.RegisterActivity;
import cn.net.lorbezo.shuati.vip.units.portal.page.ResetPasswordActivity;
import cn.net.lorbezo.shuati.vip.units.subjectgroup.page.AreaActivity;
import cn.net.lorbezo.shuati.vip.units.subjectgroup.page.SubjectGroupActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Store;

/**
 * 账号：登录、注册、找回密码、绑定手机、选考试与地区，经应用自己的页面与替身服务端
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * A new host per test, so servers, activities and the cleared Dp instance are not shared
     * between tests.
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
     * Searches the fragments the main container's manager holds and returns the first of the
     * requested type. Fails the test if the tab has not been created.
     */
    private static <T extends Fragment> T tab(MainPage main, Class<T> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no tab " + cls.getSimpleName());
    }

    /** 从「我的」页签头像进登录页 */
    private LoginActivity openLogin() {
        MainPage main = host.toMain();
        return (LoginActivity) host.click(main.findViewById(R.id.ll_user_intro));
    }

    /** 在登录页填手机号、密码，勾选协议并点登录 */
    private Activity login(Activity login, String mobile, String password) {
        AppHost.type(login.findViewById(R.id.et_phone), mobile);
        AppHost.type(login.findViewById(R.id.et_password), password);
        // The tick box toggles on each click, so it is clicked only when getChecked reports it
        // unticked; clicking unconditionally would untick it on a second login from the same page.
        if (!((LoginActivity) login).getChecked()) {
            login.findViewById(R.id.ll_check).performClick();
        }
        return host.click(login.findViewById(R.id.btn_login));
    }

    /** 注册、找回密码、绑定共用的表单：手机号 → 获取验证码 → 填服务端发出的验证码与密码 → 提交 */
    private Activity fillCodeForm(Activity page, String mobile, String code, String password, boolean agree) {
        AppHost.type(page.findViewById(R.id.et_phone), mobile);
        host.click(page.findViewById(R.id.btn_security_code));
        // A null code means "use the last code the stub server issued for this mobile", which is
        // why the code button is clicked first. Tests pass a code explicitly only to force a
        // mismatch.
        AppHost.type(page.findViewById(R.id.et_security_code), code == null ? host.server.lastCode(mobile) : code);
        AppHost.type(page.findViewById(R.id.et_password), password);
        if (agree) {
            page.findViewById(R.id.ll_check).performClick();
        }
        // Registration, password reset and binding all submit through the btn_register id.
        return host.click(page.findViewById(R.id.btn_register));
    }

    @Test
    public void logInFromTheMineTab() {
        host.server.store().newUser("13800000001", "secret1");
        Activity after = login(openLogin(), "13800000001", "secret1");

        // String.valueOf(after) is the failure message, so a failed run names the page actually
        // reached.
        assertTrue(String.valueOf(after), after instanceof MainPage);
        assertEquals("13800000001", Pdu.dp.get("p.user.profile.mobile"));
        // The expected display name ends in the mobile's last four digits, 0001 here and 0004 in
        // the registration test.
        assertTrue(AppHost.texts(tab((MainPage) after, UserCenterFragment.class).requireView()).contains("学员0001"));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        host.server.store().newUser("13800000002", "secret1");
        LoginActivity page = openLogin();
        Activity after = login(page, "13800000002", "wrong12");

        // Getting the same page back means the failed login navigated nowhere.
        assertEquals(page, after);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // Either null or empty is accepted as "no profile id".
        assertTrue(Pdu.dp.get("p.user.profile.id") == null || Pdu.dp.get("p.user.profile.id").isEmpty());
    }

    @Test
    public void emptyPasswordKeepsTheLoginButtonOff() {
        LoginActivity page = openLogin();
        AppHost.type(page.findViewById(R.id.et_phone), "13800000003");
        // With only a phone number typed, the button stays disabled; typing the password enables
        // it.
        assertFalse(page.findViewById(R.id.btn_login).isEnabled());
        AppHost.type(page.findViewById(R.id.et_password), "secret1");
        assertTrue(page.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void registerWithTheSmsCodeThenLogIn() {
        RegisterActivity reg = (RegisterActivity) host.click(openLogin().findViewById(R.id.btn_register));
        Activity after = fillCodeForm(reg, "13800000004", null, "secret4", true);

        assertTrue(String.valueOf(after), after instanceof MainPage);
        assertEquals("13800000004", Pdu.dp.get("p.user.profile.mobile"));
        assertTrue(AppHost.texts(tab((MainPage) after, UserCenterFragment.class).requireView()).contains("学员0004"));
        // 新账号的手机号与密码可以登录
        assertTrue(host.server.store().checkPassword(host.server.store().userByMobile("13800000004"), "secret4"));
    }

    @Test
    public void registerWithAWrongCodeIsRefused() {
        RegisterActivity reg = (RegisterActivity) host.click(openLogin().findViewById(R.id.btn_register));
        // "000000x" cannot match any issued code.
        Activity after = fillCodeForm(reg, "13800000005", "000000x", "secret5", true);

        assertEquals(reg, after);
        assertEquals("验证码错误或已失效", ShadowToast.getTextOfLatestToast());
        // A refused registration must leave no user behind for that mobile.
        assertEquals(null, host.server.store().userByMobile("13800000005"));
    }

    @Test
    public void resetPasswordThenOnlyTheNewOneWorks() {
        host.server.store().newUser("13800000006", "oldpass");
        LoginActivity login = openLogin();
        ResetPasswordActivity reset = (ResetPasswordActivity) host.click(login.findViewById(R.id.btn_reset_password));
        // Passes agree as false, so ll_check is not clicked on the reset form.
        Activity back = fillCodeForm(reset, "13800000006", null, "newpass", false);
        assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast());

        // The reset page closes and the same LoginActivity instance comes back to the front.
        assertEquals(login, back);
        // The old password fails and the login page stays on top; only the new one reaches
        // MainPage.
        assertEquals(back, login(back, "13800000006", "oldpass"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(login(back, "13800000006", "newpass") instanceof MainPage);
    }

    @Test
    public void bindAMobile() {
        MainPage main = (MainPage) host.loginAs("13800000007", "secret7");
        // 充值、结算页对未绑定手机的账号运行的命令
        Pdu.cmd.run(main, "openUnit://binding?from=other");
        // The command starts the page without a click, so settle is called directly to open it.
        Activity binding = host.settle();
        assertTrue(String.valueOf(binding), binding instanceof BindingActivity);
        assertTrue(AppHost.texts(binding.getWindow().getDecorView()).contains("绑定手机号"));

        Activity back = fillCodeForm(binding, "13900000007", null, "bindpw7", true);

        // After binding, the host returns to the main container that issued the command.
        assertEquals(main, back);
        assertEquals("13900000007", Pdu.dp.get("p.user.profile.mobile"));
        // The new mobile now finds the user, and the password set on the bind form is stored for
        // that user.
        assertNotNull(host.server.store().userByMobile("13900000007"));
        assertTrue(host.server.store().checkPassword(host.server.store().userByMobile("13900000007"), "bindpw7"));
    }

    @Test
    public void chooseSubjectGroupAndRegionChangesHomeAndPoints() {
        MainPage main = (MainPage) host.loginAs("13800000008", "secret8");
        HomeFragment home = tab(main, HomeFragment.class);
        TextView title = home.requireView().findViewById(R.id.tv_profession_name);
        // Before any choice, the home tab shows this group name and includes the 模拟考试 entry.
        assertEquals("一级建造师", title.getText().toString());
        assertTrue(AppHost.texts(home.requireView()).contains("模拟考试"));

        Activity groups = host.click(title);
        assertTrue(String.valueOf(groups), groups instanceof SubjectGroupActivity);
        Activity areas = host.click(groups.findViewById(R.id.tv_address));
        assertTrue(String.valueOf(areas), areas instanceof AreaActivity);
        // Choosing an area returns to the group page, which then shows that area.
        assertEquals(groups, host.clickText("北京"));
        assertEquals("北京", ((TextView) groups.findViewById(R.id.tv_address)).getText().toString());
        // Choosing a group closes the chooser and returns to the same MainPage.
        assertEquals(main, host.clickText("二级建造师"));

        assertEquals("二级建造师", title.getText().toString());
        assertEquals("北京", Pdu.dp.get("p.user.profile.area_name"));
        // The new group's home no longer offers 模拟考试, so the home tab was rebuilt from the new
        // choice.
        assertFalse(AppHost.texts(home.requireView()).contains("模拟考试"));

        // 章节练习显示新分组的第一个科目；底部弹层换科目
        Activity points = host.clickText("章节练习");
        assertTrue(String.valueOf(points), points instanceof PointActivity);
        assertEquals("建设工程施工管理", ((TextView) points.findViewById(R.id.tv_subject_name)).getText().toString());
        // Opening the subject sheet and picking another subject changes the label. The server
        // profile must then record the subject key ej_fg.
        host.click(points.findViewById(R.id.linear_subject));
        host.clickText("建设工程法规及相关知识");
        assertEquals("建设工程法规及相关知识", ((TextView) points.findViewById(R.id.tv_subject_name)).getText().toString());
        assertEquals("ej_fg", Store.profile(host.server.store().userByMobile("13800000008")).getString("subject"));
    }
}
