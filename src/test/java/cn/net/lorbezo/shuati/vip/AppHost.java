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

    /** 点击一个视图，等界面稳定后返回最上面的页面 */
    public Activity click(View view) {
        view.performClick();
        return settle();
    }

    /** 点击界面上显示这段文字的视图（或接收点击的最近上层视图），等界面稳定后返回最上面的页面 */
    public Activity clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return click(v);
    }

    /** 列表里显示这段文字的一项：逐项滚动到可见处再点（屏幕外的项还没有视图） */
    public Activity clickItem(androidx.recyclerview.widget.RecyclerView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            androidx.recyclerview.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && find(holder.itemView, text) != null) {
                return clickText(holder.itemView, text);
            }
        }
        throw new AssertionError("no item \"" + text + "\" in the list");
    }

    /** 显示这段文字的第一个可见视图，没有为 null */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText() != null && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
            deliverResults();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Activity caller = top();
                // 与 next 同时记下的请求码：startActivityForResult 开的页面关闭时把结果交回调用方
                org.robolectric.shadows.ShadowActivity.IntentForResult forResult = controllers.isEmpty() ? null
                        : shadowOf(controllers.get(0).get()).getNextStartedActivityForResult();
                int before = controllers.size();
                if (caller != null) {
                    pendingResults.add(new Object[]{caller, next, before, forResult != null && forResult.requestCode >= 0});
                }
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

    /** 从某个页面打开的页面：{调用方, 打开它的 Intent, 它在 controllers 里的位置, 是否为结果而开} */
    private final List<Object[]> pendingResults = new ArrayList<>();

    /**
     * 打开的页面关闭后，像系统那样回到调用方：调用方暂停，为结果而开的把结果交给调用方（含其中的碎片），再恢复调用方
     */
    private void deliverResults() {
        for (int i = 0; i < pendingResults.size(); i++) {
            Object[] p = pendingResults.get(i);
            int index = (Integer) p[2];
            if (index >= controllers.size()) continue;
            Activity child = controllers.get(index).get();
            if (!child.isFinishing() && !child.isDestroyed()) continue;
            pendingResults.remove(i--);
            Activity caller = (Activity) p[0];
            if (caller.isFinishing() || caller.isDestroyed()) continue;
            for (ActivityController<? extends Activity> c : controllers) {
                if (c.get() == caller) {
                    c.pause();
                    if ((Boolean) p[3]) {
                        shadowOf(caller).receiveResult((Intent) p[1], shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
                    }
                    c.resume();
                }
            }
        }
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
