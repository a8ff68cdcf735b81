/*
 * Drives the liked-videos screen end to end against a local test server. A new WeChat-login user
 * is created and given one like. The screen is opened through its ARouter path, and its list is
 * checked before and after deleting everything. The server starts once per class, and
 * routesUseThisApp runs before each test so navigation resolves in the current Robolectric
 * application.
 */
package com.letv.android.client.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jaldavan.base.base.BaseApplication;
import com.letv.core.db.PreferencesManager;
import com.letv.shortvideo.android.testing.TestServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** My likes (/collect/collect_thumbsup): the user's videos from the server; a delete there empties the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MyCollectActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void routesUseThisApp() throws Exception {
        TestServer.routesUseThisApp();
    }

    @Test
    public void likedVideoIsListedAndDeleteTakesTheLikeBack() {
        // The nanoTime suffix makes each login code unique, so repeated runs do not share a login
        // and the single-item count below is not inflated by earlier likes.
        JsonObject user = new Gson().fromJson(TestServer.get("/v1/user/login/weixin?code=likes" + System.nanoTime(), null),
                JsonObject.class).getAsJsonObject("data");
        String token = user.get("ssotk").getAsString();
        // The token and user id are stored before navigating, so the screen loads its list as this
        // user.
        PreferencesManager.getInstance().setSso_tk(token);
        PreferencesManager.getInstance().setUserId(user.get("uid").getAsString());
        TestServer.get("/favorite/add?vid=70001&sso_tk=" + token, null);

        ARouter.getInstance().build("/collect/collect_thumbsup").navigation();
        // Idling the main looper runs anything the navigation posted, so the started intent is
        // queued before it is read.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the route started nothing", started);
        MyCollectActivity activity = Robolectric.buildActivity(MyCollectActivity.class, started).setup().get();
        MyBaseFragment page = (MyBaseFragment) activity.getSupportFragmentManager().findFragmentByTag("MyLikeFragment");
        // The list loads asynchronously, so the wait first requires an adapter to exist and then
        // exactly one item, the like added above.
        TestServer.idleUntil(() -> page.getAdapter() != null && page.getAdapter().getCount() == 1);
        assertEquals("猫咪的惊吓", page.getAdapter().getItem(0).nameCn);

        // Edit mode is switched on first so that the select-all and delete controls act on the
        // list.
        activity.findViewById(R.id.my_collect_edit).performClick();
        activity.findViewById(R.id.my_collect_select_all).performClick();
        activity.findViewById(R.id.my_collect_delete).performClick();
        // the page reloads from the server after the delete
        TestServer.idleUntil(() -> page.getAdapter().getCount() == 0);
    }
}
