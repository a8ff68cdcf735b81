package com.letv.android.client.tools.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.letv.shortvideo.android.testing.TestServer;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The upgrade check (/v1/app/upgrade): an older app gets the newest version as an optional upgrade,
 * the newest app gets "already latest" (status 0), and a failed request answers null.
 */
@RunWith(RobolectricTestRunner.class)
public class SyAutoUpdateLoaderTest {

    @Before
    public void server() {
        EasyHttp.init((Application) RuntimeEnvironment.getApplication());
        EasyHttp.getInstance().setBaseUrl(TestServer.start());
    }

    private static UpdateBean check(String version) {
        EasyHttp.getInstance().addCommonParams(new HttpParams("version", version));
        AtomicBoolean answered = new AtomicBoolean();
        AtomicReference<UpdateBean> bean = new AtomicReference<>();
        SyAutoUpdateLoader.checkUpdate(b -> {
            bean.set(b);
            answered.set(true);
        });
        TestServer.idleUntil(answered::get);
        return bean.get();
    }

    @Test
    public void olderVersionGetsTheUpgradeNewestGetsLatest() {
        UpdateBean optional = check("0.9.0");
        assertNotNull(optional);
        assertEquals(1, optional.getStatus());
        assertEquals("1.0.0", optional.getVersion());
        assertEquals(0, check("1.0.0").getStatus());
    }

    @Test
    public void failedRequestAnswersNull() {
        EasyHttp.getInstance().setBaseUrl("http://127.0.0.1:1");
        assertNull(check("0.9.0"));
    }
}
