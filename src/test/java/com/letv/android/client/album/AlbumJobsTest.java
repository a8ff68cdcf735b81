/*
 * Exercises album server calls that need no activity: the favourite requests of DBManager's
 * favourite trace, and the answer to message 107. The favourite test first logs in through the
 * server's login endpoint and stores the ssotk token in PreferencesManager. It then runs add, is,
 * delete and is in order, waiting each time for the callback's CodeBean. The message test checks
 * that 107 with a context answers with the pager's view and indicator, and that without a context
 * it does not answer.
 */
package com.letv.android.client.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.letv.android.client.commonlib.messagemodel.AlbumHalfConfig;
import com.letv.core.BaseApplication;
import com.letv.core.bean.CodeBean;
import com.letv.core.bean.DataHull;
import com.letv.core.db.DBManager;
import com.letv.core.db.PreferencesManager;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.shortvideo.android.testing.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/** Album jobs without a page: favourites on the server, the expanded pager of task 107. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AlbumJobsTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void favouriteAddIsDelete() {
        // The code is made unique with nanoTime, so each run logs in with a code not used before.
        JsonObject login = new Gson().fromJson(TestServer.get("/v1/user/login/weixin?code=al" + System.nanoTime(), null),
                JsonObject.class).getAsJsonObject("data");
        PreferencesManager.getInstance().setSso_tk(login.get("ssotk").getAsString());
        AtomicReference<CodeBean> answer = new AtomicReference<>();
        SimpleResponse<CodeBean> callback = new SimpleResponse<CodeBean>() {
            @Override
            public void onNetworkResponse(VolleyRequest<CodeBean> request, CodeBean result, DataHull hull,
                                          VolleyResponse.NetworkResponseState state) {
                answer.set(result);
            }
        };
        // Steps and expected results pair up by index: add, is, delete and is give true, true,
        // true and false. The final false shows the delete took effect on the server.
        String[] steps = {"add", "is", "delete", "is"};
        boolean[] expected = {true, true, true, false};
        for (int i = 0; i < steps.length; i++) {
            // The answer is cleared before each request, so the wait cannot end on the previous
            // step's result.
            answer.set(null);
            switch (steps[i]) {
                case "add": DBManager.getInstance().getFavoriteTrace().requestGetAddFavourite(80001, 80102, 1, 3, callback); break;
                case "is": DBManager.getInstance().getFavoriteTrace().requestGetIsFavourite(80001, 80102, 1, callback); break;
                default: DBManager.getInstance().getFavoriteTrace().requestGetDeleteFavourite(80001, 80102, 1, callback); break;
            }
            TestServer.idleUntil(() -> answer.get() != null);
            // The failure message names the step and its index, which tells apart the two "is"
            // checks.
            assertEquals(steps[i] + " " + i, expected[i], answer.get().isSuccess());
        }
    }

    @Test
    public void task107GivesTheExpandedPagerLayout() {
        // The message carries true and the application as its context. The response's data is cast
        // to the expanded pager layout.
        LeMessage message = new LeMessage(107, true);
        message.setContext(BaseApplication.getInstance());
        AlbumHalfConfig.ExpendViewpagerLayout layout =
                (AlbumHalfConfig.ExpendViewpagerLayout) LeMessageManager.getInstance().dispatchMessage(message).getData();
        assertNotNull(layout.viewPager);
        assertNotNull(layout.indicator);
        // without a context there is no answer
        assertEquals(null, LeMessageManager.getInstance().dispatchMessage(new LeMessage(107, true)));
    }
}
