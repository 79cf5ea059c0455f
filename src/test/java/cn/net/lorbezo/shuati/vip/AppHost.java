/*
 * Hosts the app under Robolectric for tests. It starts a stub server, points Config2.baseUrl at
 * it, and launches the startup activity. Every activity the app asks to start is built through a
 * controller kept in launch order, and toFront moves pages through pause, resume and stop as the
 * system would, handing back results from pages started for a result. settle is the loop the other
 * helpers end with: it runs the main looper, opens newly started pages, returns to earlier ones
 * and waits for the server to go quiet. find, reveal and texts read visible text from a view tree.
 */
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.StubServer;

/**
 * 测试与启动命令共用的宿主：起替身服务端，从启动页启动应用，
 * 替系统启动应用要求的每个 Activity，边跑主线程边等服务端回复，读出屏幕上的文字。
 */
public class AppHost {

    /**
     * Owned by this host: started in the constructor and stopped in stop.
     */
    public final StubServer server = new StubServer();
    /**
     * Controllers in the order their activities were opened; the last one that is neither
     * finishing nor destroyed is the top page.
     */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /** 以 startActivityForResult 启动、还没交回结果的页面：页面 → {请求它的页面, 启动它的 Intent} */
    private final Map<Activity, Object[]> forResult = new HashMap<>();
    /** 前台页面（走过 onResume）的控制器；其余没销毁的页面都被盖住、已 onStop */
    private ActivityController<? extends Activity> front;

    public AppHost() throws Exception {
        // Started before baseUrl is read, so the app's requests go to this server.
        server.start(0);
        Config2.baseUrl = server.baseUrl();
        // 数据池是进程内单例：每次启动用新应用自己的数据库
        Field instance = Dp.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** 结束：像进程退出前那样销毁还在的页面（首页各块等单例随之释放，不留给下一次启动），再停服务端 */
    public void stop() {
        // Walks from newest to oldest so pages on top are destroyed before the pages beneath them.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = controllers.get(i);
            if (!c.get().isDestroyed()) {
                try {
                    // Only the front page is resumed; the others were already stopped, so only it
                    // needs pause and stop before destroy.
                    if (c == front) {
                        c.pause().stop();
                    }
                    c.destroy();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
        server.stop();
    }

    /** 像用户按 Home 键离开：前台页面 onPause、onStop */
    public void leave() {
        // front is null until a page has been opened, so this and comeBack need a prior launch.
        front.pause().stop();
    }

    /** 回到离开时的页面：onRestart、onStart、onResume */
    public void comeBack() {
        front.restart().resume();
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
        // A first launch shows the guide page; btn_reload moves past it. The cast below then fails
        // if the app ends anywhere other than MainPage.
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
        return logIn(mobile, password);
    }

    /** 以服务端里已有的用户登录（测试先在服务端仓库里建好用户并设好数据），步骤同 loginAs */
    public Activity logIn(String mobile, String password) {
        MainPage main = toMain();
        // Assumes the tick box on a fresh login page is unticked and clicks it once, unlike
        // AccountTest's login helper, which checks first.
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

    /** 列表里显示这段文字的一项：逐项滚动到可见处再点（屏幕外的项还没有视图） */
    public Activity clickItem(androidx.recyclerview.widget.RecyclerView list, String text) {
        // Delegates to clickText with the list as the root, so the list is scrolled item by item
        // as reveal does.
        return clickText(list, text);
    }

    /**
     * 视图树里显示着 text 的可见视图；屏幕外的列表项还没有视图，就像用户那样把其中的列表逐项滚到可见处再找，
     * 没有为 null
     */
    public View reveal(View root, String text) {
        // A plain search first; scrolling is only tried when nothing is found and the root itself
        // is visible.
        View hit = find(root, text);
        if (hit != null || root.getVisibility() != View.VISIBLE) {
            return hit;
        }
        if (root instanceof androidx.recyclerview.widget.RecyclerView) {
            androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) root;
            // Scrolls one adapter position at a time and idles 50 ms so the item is laid out
            // before its holder is looked up. It stops at the first hit; with no adapter it does
            // nothing. Finding position 5 scrolls through positions 0 to 5.
            for (int i = 0; hit == null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                androidx.recyclerview.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                // Recurses into the item view, so lists nested inside an item are also scrolled.
                hit = holder == null ? null : reveal(holder.itemView, text);
            }
        } else if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            // Ordinary groups are searched child by child with reveal, so lists anywhere below the
            // root get scrolled.
            for (int i = 0; hit == null && i < g.getChildCount(); i++) {
                hit = reveal(g.getChildAt(i), text);
            }
        }
        return hit;
    }

    /** 视图树里显示着 text 的可见视图，没有为 null */
    public static View find(View root, String text) {
        // An invisible or gone view hides its whole subtree, even if a child is itself visible.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Any TextView subclass, buttons and edit fields included, matches when its trimmed text
        // equals text exactly. The search is depth-first in child order and returns the first
        // match.
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()).trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View hit = find(g.getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** 点击显示着 text 的视图（在屏幕外的列表项里时先滚过去；自身不可点时点它最近的可点击上层），等界面稳定后返回最上面的页面 */
    public Activity clickText(View root, String text) {
        View v = reveal(root, text);
        if (v == null) {
            // The failure message lists every visible text under root, to show what was on screen
            // instead.
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        // Climbs to the nearest ancestor with a click listener. If none has one, the climb ends at
        // the highest ancestor that is a View, and that view is clicked.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return click(v);
    }

    /** 在最上面的页面（含其中弹出的浮层）点击显示着 text 的视图 */
    public Activity clickText(String text) {
        return clickText(top().getWindow().getDecorView(), text);
    }

    /** 在输入框里输入文字 */
    public static void type(View editText, String text) {
        ((TextView) editText).setText(text);
    }

    /** 启动一个 Activity 并跟随它引出的页面 */
    public Activity start(Intent intent) {
        open(intent);
        return settle();
    }

    /** 建立并显示一个 Activity */
    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) {
        try {
            // The page class is resolved from the intent's explicit component; settle only calls
            // this for intents whose component is set.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            // Added before toFront, so the new page counts as the top and is left out of the
            // destroy pass.
            controllers.add(controller);
            toFront(controller, true);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 像系统那样换前台页面：原前台 onPause；next 上来（新页面建立并显示，被盖住的页面 onRestart、onStart、
     * 收下为结果启动的页面交回的结果、onResume）；原前台 onStop；关闭了的页面随后 onDestroy
     */
    private void toFront(ActivityController<? extends Activity> next, boolean isNew) {
        // Follows the system's order: the old front pauses, the next page comes up, then the old
        // front stops.
        ActivityController<? extends Activity> prev = front;
        front = next;
        if (prev != null) {
            prev.pause();
        }
        if (isNew) {
            // A new page goes through Robolectric's setup: create, start, post-create, resume and
            // make visible.
            next.setup();
        } else if (next != null) {
            next.restart();
            // Results are delivered between restart and resume, so onActivityResult runs before
            // onResume.
            deliverResults();
            next.resume();
        }
        if (prev != null) {
            prev.stop();
        }
        // Finished pages other than the new front are destroyed last, after the front has changed.
        for (ActivityController<? extends Activity> c : controllers) {
            if (c != front && c.get().isFinishing() && !c.get().isDestroyed()) {
                c.destroy();
            }
        }
    }

    /** 运行主线程并等待回复，直到没有新请求、没有新页面 */
    public Activity settle() {
        int quiet = 0;
        long requests = server.requestCount();
        // Runs up to 400 rounds of 100 ms looper time plus a 25 ms real sleep, about 10 s of real
        // waiting at most. It ends after 8 quiet rounds in a row, so a quiet run takes at least
        // 800 ms of looper time.
        for (int i = 0; i < 400 && quiet < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // getNextStartedActivity removes the record it returns, so each start is handled once.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // 每次启动在「带请求码」的记录里也有一项，按同样顺序取出
            ShadowActivity.IntentForResult request = next == null || controllers.isEmpty() ? null
                    : shadowOf(controllers.get(0).get()).getNextStartedActivityForResult();
            // An intent with no component is dropped without opening anything.
            if (next != null && next.getComponent() != null) {
                // The requester is taken before open, because open makes the new page the top.
                Activity requester = top();
                Activity opened = open(next);
                // The records are paired by identity, and a negative request code marks a plain
                // start, so only pages started for a result are tracked.
                if (request != null && request.intent == next && request.requestCode >= 0 && requester != null) {
                    forResult.put(opened, new Object[]{requester, next});
                }
                // Each new page or return to an earlier page restarts the wait with a fresh count,
                // so a chain of pages is followed page by page.
                return settle();
            }
            if (front != null && front.get().isFinishing()) {
                // The front page has finished, so the newest page still open comes forward, and
                // receives any result.
                toFront(topController(), false);
                return settle();
            }
            sleep(25);
            // A new request or a busy server resets the quiet count.
            if (server.requestCount() != requests || server.busy()) {
                requests = server.requestCount();
                quiet = 0;
            } else {
                quiet++;
            }
        }
        // If the limit is reached without settling, the top page is returned anyway and no failure
        // is raised.
        return top();
    }

    /** 为结果而启动的页面关闭后，把它设的结果交给请求它的页面（onActivityResult，在它回到前台时） */
    private void deliverResults() {
        // Iterates over a copy of the keys because entries are removed inside the loop.
        for (Activity a : new ArrayList<>(forResult.keySet())) {
            if (a.isFinishing() || a.isDestroyed()) {
                Object[] r = forResult.remove(a);
                Activity requester = (Activity) r[0];
                // The entry is removed even when the requester is already destroyed; the result
                // then goes nowhere.
                if (!requester.isDestroyed()) {
                    shadowOf(requester).receiveResult((Intent) r[1], shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                }
            }
        }
    }

    /** 最上面一个没有关闭的页面 */
    public Activity top() {
        ActivityController<? extends Activity> c = topController();
        return c == null ? null : c.get();
    }

    /**
     * Newest to oldest, skipping pages that are finishing or destroyed; null when none is open.
     */
    private ActivityController<? extends Activity> topController() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = controllers.get(i);
            if (!c.get().isFinishing() && !c.get().isDestroyed()) {
                return c;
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
        // Invisible or gone views hide their whole subtree, as in find.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            // Text is trimmed and blank strings are skipped, so the list holds only text a user
            // could read, in depth-first order.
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
            // Restores the interrupt flag instead of swallowing the interruption.
            Thread.currentThread().interrupt();
        }
    }
}
