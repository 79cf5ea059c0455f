package cn.net.dratelix.pdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import cn.net.dratelix.pdu.testunits.probe.Probe;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CmdTest {

    private Activity activity;

    @Before
    public void setUp() {
        Pdu.init(RuntimeEnvironment.getApplication(), "a_test", "cn.net.dratelix.pdu.testunits");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // openedWith is static, so it is cleared before each test to keep one test's open from
        // satisfying another's assertions.
        Probe.openedWith = null;
    }

    @Test
    public void openUnitReachesTheUnitWithItsParameters() {
        Pdu.cmd.run(activity, "openUnit://probe?a=1&b={\"x\":2}&c=[1,2]");
        JSONObject param = JSON.parseObject(Probe.openedWith);
        // Plain values arrive as strings, while values written as JSON objects or arrays are
        // parsed into them.
        assertEquals("1", param.getString("a"));
        assertEquals(2, param.getJSONObject("b").getIntValue("x"));
        assertEquals(2, param.getJSONArray("c").size());
    }

    @Test
    public void urlParameterKeepsTheWholeRest() {
        Pdu.cmd.run(activity, "openUnit://probe?url=http://h/p?a=1&b=2");
        // Everything after url= is kept, including its own ? and &, instead of being split into
        // more parameters.
        assertEquals("http://h/p?a=1&b=2", JSON.parseObject(Probe.openedWith).getString("url"));
    }

    @Test
    public void malformedCommandsAreIgnored() {
        // A single slash, no unit name, no scheme and an empty string each open nothing.
        Pdu.cmd.run(activity, "openUnit:/probe?a=1");
        Pdu.cmd.run(activity, "openUnit://");
        Pdu.cmd.run(activity, "://probe");
        Pdu.cmd.run(activity, "");
        assertNull(Probe.openedWith);
    }
}
