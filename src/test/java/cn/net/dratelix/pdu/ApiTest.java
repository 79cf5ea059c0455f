/*
 * Robolectric tests that send an Api request to an in-process stub server and check both the form
 * it posted and how the reply reaches the callback and the dp store. The anonymous StubServer
 * records each request, refuses the action "bad" and otherwise echoes the parameter p back under
 * u.echo.
 */
package cn.net.dratelix.pdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;

import com.alibaba.fastjson.JSON;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    /**
     * Filled by the server or the callbacks and read by the tests; data and error stay null until
     * a callback fires, which is what request polls on.
     */
    private StubServer.Req seen;
    private String data, error;
    private boolean updated;

    private final StubServer server = new StubServer() {
        @Override
        protected void dispatch(Req req, Res res) {
            seen = req;
            if ("bad".equals(req.action)) {
                res.fail("不行");
            } else {
                // The echo lets the tests compare what the client sent with what lands in Pdu.dp.
                res.put("u.echo", req.p);
            }
        }
    };

    @Before
    public void setUp() throws Exception {
        server.start(0);
        Pdu.init(RuntimeEnvironment.getApplication(), "a_test", "cn.net.dratelix.pdu.testunits");
        // baseUrl is taken from the started server and set before the dp update, so the refreshed
        // configuration points at the stub.
        Config2.baseUrl = server.baseUrl();
        Pdu.dp.update(Config2.buildDpConfig());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void request(String path) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new Api(activity, path, "{\"no\":\"P1\"}", new ApiCallBack() {
            @Override
            public void onResponse(String d, boolean dpUpdated) {
                data = d;
                updated = dpUpdated;
            }

            @Override
            public void onError(String msg) {
                error = msg;
            }
        }).request();
        // Waits up to 100 rounds of 50 ms, about 5 s, idling the main looper each round so
        // callbacks posted to it run; it ends early once either field is set.
        for (int i = 0; i < 100 && data == null && error == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void requestPostsTheFormAndHandsOnTheDecodedReply() throws Exception {
        request("course/detail");
        // The path splits at the slash into unit and action.
        assertEquals("course", seen.unit);
        assertEquals("detail", seen.action);
        assertEquals("a_test", seen.ver);
        assertEquals(Config2.clientCode, seen.clientcode);
        assertEquals("P1", JSON.parseObject(String.valueOf(seen.p)).getString("no"));
        assertNotNull(data);
        assertEquals(true, updated);
        // The echoed u.echo entry is stored in Pdu.dp, matching the dpUpdated flag checked above.
        assertEquals("P1", Pdu.dp.getJsonObject("u.echo").getString("no"));
    }

    @Test
    public void refusalGoesToOnErrorWithTheMessage() throws Exception {
        request("course/bad");
        // The error text is JSON whose rt.d.msg holds the server's refusal message.
        assertEquals("不行", Pdu.dp.getJsonData(JSON.parseObject(error), "rt.d.msg"));
        assertFalse(data != null);
    }
}
