package com.letv.android.client.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.commonlib.config.AlbumCollectionActivityConfig;
import com.letv.android.client.commonlib.config.AlbumPlayActivityConfig;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The album detail page and its half-screen cards, as the feed and the play records open it; favourites. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AlbumJobsTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    private static void texts(View v, List<String> into) {
        if (v instanceof TextView) into.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), into);
        }
    }

    @Test
    public void feedItemOpensTheDetailPageWithItsEpisodeAndRelatedCards() {
        // as FeedAdapter / MyPlayRecordListAdapter open an episode of an album
        BaseApplication app = BaseApplication.getInstance();
        LeMessageManager.getInstance().dispatchMessage(new LeMessage(1,
                new AlbumPlayActivityConfig(app).create4HotFeed(2, 80001, 80102, 33, false)));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AlbumPlayActivity.class.getName(), started.getComponent().getClassName());

        AlbumPlayActivity page = Robolectric.buildActivity(AlbumPlayActivity.class, started).setup().get();
        AlbumHalfFragment half = page.getHalfFragment();
        TestServer.idleUntil(() -> half.getAdapter().getCount() == 2);

        assertEquals(80001, half.getAlbumInfo().pid);
        assertEquals(6, half.getAlbumCardList().videoList.videoList.size());
        View list = half.getListView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> shown = new ArrayList<>();
        texts(list, shown);
        assertTrue(shown.toString(), shown.contains("猫咪的惊吓")); // a related video from the feed
    }

    @Test
    public void collectionPageListsItsAlbumsAndARowOpensTheDetailPage() {
        BaseApplication app = BaseApplication.getInstance();
        LeMessageManager.getInstance().dispatchMessage(new LeMessage(1, new AlbumCollectionActivityConfig(app).create("501")));
        Intent started = shadowOf(app).getNextStartedActivity();
        AlbumCollectionActivity page = Robolectric.buildActivity(AlbumCollectionActivity.class, started).setup().get();
        ListView list = page.findViewById(R.id.album_list);
        TestServer.idleUntil(() -> list.getAdapter() != null);
        assertEquals("追剧合集", ((TextView) page.findViewById(R.id.album_title)).getText().toString());
        assertEquals(1, list.getAdapter().getCount());

        list.getAdapter().getView(0, null, list).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(AlbumPlayActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(80001, detail.getLongExtra("aid", 0));
    }

    @Test
    public void favouriteAddIsDelete() {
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
        String[] steps = {"add", "is", "delete", "is"};
        boolean[] expected = {true, true, true, false};
        for (int i = 0; i < steps.length; i++) {
            answer.set(null);
            switch (steps[i]) {
                case "add": DBManager.getInstance().getFavoriteTrace().requestGetAddFavourite(80001, 80102, 1, 3, callback); break;
                case "is": DBManager.getInstance().getFavoriteTrace().requestGetIsFavourite(80001, 80102, 1, callback); break;
                default: DBManager.getInstance().getFavoriteTrace().requestGetDeleteFavourite(80001, 80102, 1, callback); break;
            }
            TestServer.idleUntil(() -> answer.get() != null);
            assertEquals(steps[i] + " " + i, expected[i], answer.get().isSuccess());
        }
    }

    @Test
    public void task107GivesTheExpandedPagerLayout() {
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
