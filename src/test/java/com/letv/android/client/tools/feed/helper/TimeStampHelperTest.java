/*
 * Starts the shared test server, then calls TimeStampHelper.getServerTime through serverTime
 * twice. The first call goes to the test server and must return seconds within a minute of the
 * local clock. The second goes to a throwaway HTTP server that answers JSON code 500 and must
 * return 0. EasyHttp.getInstance() is shared, so the refusing server's URL is set just before the
 * second call. That server is stopped in finally, so its port is released even when the assertion
 * fails.
 */
package com.letv.android.client.tools.feed.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.letv.shortvideo.android.testing.TestServer;
import com.sun.net.httpserver.HttpServer;
import com.zhouyou.http.EasyHttp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Server time (/v1/tool/timestamp): the callback gets the server's seconds, and 0 when the server
 * refuses (callers wait for the callback either way).
 */
@RunWith(RobolectricTestRunner.class)
public class TimeStampHelperTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    private static long serverTime() {
        // -1 means "no answer yet". Both expected answers, server seconds and 0, differ from it,
        // so the wait below can use the value itself as its done flag.
        AtomicLong time = new AtomicLong(-1);
        TimeStampHelper.getServerTime(time::set);
        TestServer.idleUntil(() -> time.get() != -1);
        return time.get();
    }

    @Test
    public void callsBackWithServerTimeAndWithZeroOnARefusedAnswer() throws Exception {
        EasyHttp.init((Application) RuntimeEnvironment.getApplication());
        EasyHttp.getInstance().setBaseUrl(TestServer.start());
        long now = System.currentTimeMillis() / 1000;
        // A skew of up to a minute passes. For example, local 1,000,000 and server 1,000,030 give
        // a difference of 30, which is under 60.
        assertTrue(Math.abs(serverTime() - now) < 60);

        // Port 0 lets the system pick a free port, which is read back from getAddress() to build
        // the base URL.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", ex -> {
            byte[] body = "{\"code\":500,\"msg\":\"busy\",\"data\":null}".getBytes(StandardCharsets.UTF_8);
            // The HTTP status is 200, so the refusal is carried only by the JSON code field.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        refusing.start();
        try {
            EasyHttp.getInstance().setBaseUrl("http://127.0.0.1:" + refusing.getAddress().getPort());
            assertEquals(0, serverTime());
        } finally {
            refusing.stop(0);
        }
    }
}
