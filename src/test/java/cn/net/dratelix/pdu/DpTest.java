/*
 * Exercises Dp through update, set, get and str. It writes a pack and a single value, reads them
 * back, then reads them again from an object obtained after the static instance is cleared, with a
 * pause in between.
 */
package cn.net.dratelix.pdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import cn.net.dratelix.pdu.dp.Dp;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DpTest {

    /**
     * Clears the private static field instance by reflection. The test relies on getInstance then
     * building a new object, so the second read comes from what was stored rather than from the
     * first object.
     */
    private static Dp newDp() throws Exception {
        Field instance = Dp.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return Dp.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void serverPackIsReadByDottedKeysAndReferencesAndKeptInSqlite() throws Exception {
        Dp dp = newDp();
        assertTrue(dp.update("{\"dp\":[{\"k\":\"c.api\",\"v\":{\"baseurl\":\"http://h/v3/api/\",\"urlformat\":\"{dp.c.api.baseurl}[unitkey]/[action]\"}},"
                + "{\"k\":\"u.portal.login.main.label1\",\"v\":\"手机号\"}]}"));
        dp.set("p.user.profile.nickname", "小明");

        assertEquals("手机号", dp.get("u.portal.login.main.label1"));
        assertEquals("http://h/v3/api/[unitkey]/[action]", dp.str(dp.get("c.api.urlformat")));
        // A key that was never written reads as an empty string, not null.
        assertEquals("", dp.get("u.portal.missing"));

        Thread.sleep(500);    // 数据池异步保存
        Dp reloaded = newDp();
        assertEquals("小明", reloaded.get("p.user.profile.nickname"));
        assertEquals("手机号", reloaded.get("u.portal.login.main.label1"));
    }

    @Test
    public void packWithoutDpChangesNothing() throws Exception {
        Dp dp = newDp();
        // update must return false for each of these: a pack with no dp key, an empty dp array,
        // and an empty string.
        assertFalse(dp.update("{\"rt\":{\"s\":true}}"));
        assertFalse(dp.update("{\"dp\":[]}"));
        assertFalse(dp.update(""));
    }
}
