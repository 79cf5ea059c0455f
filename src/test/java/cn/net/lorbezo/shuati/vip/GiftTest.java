/*
 * Checks the new-user gift. A user whose profile deadline lies a week ahead logs in, the gift
 * dialog appears on MainPage, and claiming the coupon row adds exactly one coupon to the user's
 * server record. The dialog opens after a delay, so giftDialog() polls until it appears. Each poll
 * looks in the newest showing Dialog window and then in the top activity's view tree, settling the
 * host between tries. find() is the recursive view search both lookups share.
 */
package cn.net.lorbezo.shuati.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import cn.net.lorbezo.shuati.vip.container.MainPage;
import cn.net.lorbezo.shuati.vip.widget.dialog.GiftDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubs.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * 新用户礼包：新用户期内登录后主页弹出礼包，领取的礼品进入用户名下
 */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    /**
     * Created fresh for each test and stopped in tearDown, so activities and server state do not
     * carry over between tests.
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

    /** 主页上显示着的礼包弹窗（弹窗晚约 1 秒打开），等不到为 null */
    private GiftDialog giftDialog() {
        // Twenty tries 200 ms apart allow about four seconds before giving up with null.
        for (int i = 0; i < 20; i++) {
            Dialog d = ShadowDialog.getLatestDialog();
            // A dialog that is no longer showing is ignored. The GiftDialog may also sit inside
            // the top activity's own window, so that is searched next.
            View found = d != null && d.isShowing() ? find(d.getWindow().getDecorView()) : null;
            if (found == null && host.top() != null) found = find(host.top().getWindow().getDecorView());
            if (found != null) return (GiftDialog) found;
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            host.settle();
        }
        return null;
    }

    /**
     * Depth-first search over v's subtree, v itself included. It returns the first GiftDialog
     * found, or null.
     */
    private static View find(View v) {
        if (v instanceof GiftDialog) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void newUserGiftIsOfferedAndClaimed() {
        JSONObject user = host.server.store().newUser("13800005601", "secret56");
        // The deadline is epoch seconds stored as a string: now plus 7 × 86400 = 604800 seconds,
        // one week ahead, which places the user inside the new-user period.
        Store.profile(user).put("deadline", String.valueOf(System.currentTimeMillis() / 1000 + 7 * 86400));
        assertTrue(host.logIn("13800005601", "secret56") instanceof MainPage);

        GiftDialog dialog = giftDialog();
        assertNotNull("gift dialog on MainPage", dialog);
        // 礼品名前是类型标签
        View row = AppHost.find(dialog, "优惠券 课程满减券");
        assertNotNull(AppHost.texts(dialog).toString(), row);
        while (row.findViewById(R.id.btn_get) == null) row = (View) row.getParent();
        View get = row.findViewById(R.id.btn_get);
        host.click(get);

        JSONArray coupons = Store.pUser(user).getJSONArray("coupon");
        assertEquals(1, coupons.size());
        assertEquals("CP01", coupons.getJSONObject(0).getString("c_no"));
        // The button becoming disabled is the on-screen sign that the claim went through.
        assertFalse(get.isEnabled());
    }
}
