package cn.net.lorbezo.shuati.vip;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.dratelix.pdu.Config2;
import cn.net.dratelix.pdu.dp.Dp;
import cn.net.lorbezo.shuati.vip.container.MainPage;
import cn.net.lorbezo.shuati.vip.units.startup.page.StartupActivity;
import cn.net.lorbezo.shuati.vip.units.startup_first.page.StartupFirstLottieActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubServer;

/**
 * 测试与启动命令共用的宿主：起替身服务端，从启动页启动应用，
 * 替系统启动应用要求的每个 Activity，边跑主线程边等服务端回复，读出屏幕上的文字。
 */
public class AppHost {

    public final StubServer server = new StubServer();
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    public AppHost() throws Exception {
        server.start(0);
        Config2.baseUrl = server.baseUrl();
        // 数据池是进程内单例：每次启动用新应用自己的数据库
        Field instance = Dp.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public void stop() {
        // 像进程结束一样关闭还开着的页面（页面里的单例在销毁时释放，不带到下一个测试）
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                Activity a = controllers.get(i).get();
                if (!a.isDestroyed()) {
                    controllers.get(i).pause().stop().destroy();
                }
            } catch (RuntimeException e) {
                // 已在关闭中的页面
            }
        }
        server.stop();
    }

    /** 从启动图标启动，跟随到界面稳定 */
    public Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(RuntimeEnvironment.getApplication(), StartupActivity.class);
        return start(intent);
    }

    /** 启动后经过引导页（首次启动时）到达主容器 */
    public MainPage toMain() {
        Activity screen = launch();
        if (screen instanceof StartupFirstLottieActivity) {
            screen.findViewById(R.id.btn_reload).performClick();
            screen = settle();
        }
        return (MainPage) screen;
    }

    /**
     * 以一个已注册的用户登录：服务端新建用户，应用从启动到主容器，
     * 在「我的」页签点头像进登录页，填手机号和密码、勾选协议、点登录
     */
    public Activity loginAs(String mobile, String password) {
        server.store().newUser(mobile, password);
        MainPage main = toMain();
        click(main.findViewById(R.id.ll_user_intro));
        Activity login = top();
        type(login.findViewById(R.id.et_phone), mobile);
        type(login.findViewById(R.id.et_password), password);
        login.findViewById(R.id.ll_check).performClick();
        return click(login.findViewById(R.id.btn_login));
    }

    /** 以服务端里已有的用户登录（测试先在服务端仓库里建好用户并设好数据），步骤同 loginAs */
    public Activity logIn(String mobile, String password) {
        MainPage main = toMain();
        click(main.findViewById(R.id.ll_user_intro));
        Activity login = top();
        type(login.findViewById(R.id.et_phone), mobile);
        type(login.findViewById(R.id.et_password), password);
        login.findViewById(R.id.ll_check).performClick();
        return click(login.findViewById(R.id.btn_login));
    }

    /** 点击一个视图，等界面稳定后返回最上面的页面 */
    public Activity click(View view) {
        view.performClick();
        return settle();
    }

    /** 在输入框里输入文字 */
    public static void type(View editText, String text) {
        ((TextView) editText).setText(text);
    }

    /** 启动一个 Activity 并跟随它引出的页面 */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            controllers.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return settle();
    }

    /** 运行主线程并等待回复，直到没有新请求、没有新页面 */
    public Activity settle() {
        int quiet = 0;
        long requests = server.requestCount();
        for (int i = 0; i < 400 && quiet < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return start(next);
            }
            sleep(25);
            if (server.requestCount() != requests || server.busy()) {
                requests = server.requestCount();
                quiet = 0;
            } else {
                quiet++;
            }
        }
        return top();
    }

    /** 最上面一个没有关闭的页面 */
    public Activity top() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity a = controllers.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    /** 界面上可见的文字，按视图树顺序 */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
