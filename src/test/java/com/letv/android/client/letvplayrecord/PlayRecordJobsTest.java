/*
 * Checks the play-history module two ways. The first test saves a record with bus task 1200, reads
 * it back with task 1202 by album and video id, logs in a new user, runs the sync thread, and
 * confirms the server's list holds the video. The second plays a video on the detail page for four
 * seconds, opens history from the Mine tab, and reopens the row to check playback resumes at or
 * past where it stopped.
 */
package com.letv.android.client.letvplayrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jaldavan.user.MineFragment;
import com.jaldavan.user.UserJobsTest;
import com.letv.android.client.album.AlbumPlayActivity;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.commonlib.config.AlbumPlayActivityConfig;
import com.letv.android.client.commonlib.messagemodel.LetvPlayRecordConfig;
import com.letv.android.client.commonlib.view.PullToRefreshListView;
import com.letv.core.BaseApplication;
import com.letv.core.bean.PlayRecord;
import com.letv.core.bean.PlayRecordList;
import com.letv.core.db.PreferencesManager;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.shortvideo.android.testing.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/** Play history: the bus tasks the app registers (save and look up locally, sync to the server), and the detail page's plays in it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PlayRecordJobsTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /**
     * The fixed played duration of 42 is what the lookup test reads back, which shows that the
     * saved record itself was returned.
     */
    private static PlayRecord record(int pid, int vid) {
        PlayRecord r = new PlayRecord();
        r.albumId = pid;
        r.videoId = vid;
        r.upgc = 1;
        r.playedDuration = 42;
        r.title = "t" + vid;
        return r;
    }

    @Test
    public void savedRecordIsFoundAndSyncedToServer() {
        PlayRecordList list = new PlayRecordList();
        list.add(record(7, 1001));
        // Task 1200 takes a PlayRecordList, so even a single record is wrapped in a list.
        LeMessageManager.getInstance().dispatchMessage(new LeMessage(1200, list));

        LetvPlayRecordConfig.PlayRecordFetch fetch = new LetvPlayRecordConfig.PlayRecordFetch();
        fetch.pid = 7;
        fetch.vid = 1001;
        // The lookup uses pid 7 and vid 1001, the same ids saved above; a null result would fail
        // the cast-and-read below with a NullPointerException.
        LeResponseMessage point = LeMessageManager.getInstance().dispatchMessage(new LeMessage(1202, fetch));
        assertEquals(42, ((PlayRecord) point.getData()).playedDuration);

        JsonObject login = new Gson().fromJson(TestServer.get("/v1/user/login/weixin?code=pr" + System.nanoTime(), null),
                JsonObject.class).getAsJsonObject("data");
        String token = login.get("ssotk").getAsString();
        // The token and user id are stored before the sync thread starts, and the same token is
        // then used to read the server's list.
        PreferencesManager.getInstance().setSso_tk(token);
        PreferencesManager.getInstance().setUserId(login.get("uid").getAsString());

        // The reference stays null until the sync callback fires; the wait ends on any value, and
        // the result must then be true.
        AtomicReference<Boolean> synced = new AtomicReference<>();
        LetvPlayRecordFunction.SubmitPlayTracesThread sync =
                new LetvPlayRecordFunction.SubmitPlayTracesThread(BaseApplication.getInstance(), false);
        // The callback is set before start so that it cannot miss the thread's result.
        sync.setSyncPlayTraces(synced::set);
        sync.start();
        TestServer.idleUntil(() -> synced.get() != null);
        assertTrue(synced.get());
        assertTrue(TestServer.get("/playrecord/list?type=0&page=1&pagesize=20", token).contains("1001"));
    }

    /** The page's player once it plays (the stand-in player's clock moves with the looper's). */
    private static AlbumPlayer playing(AlbumPlayActivity page) {
        // Each poll advances the main looper by 50 ms, so the player's clock moves while waiting,
        // and the poll stops as soon as the fragment reports playing.
        AlbumPlayer player = AlbumPlayer.getInstance(page);
        TestServer.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return player.mAlbumPlayFragment.isPlaying();
        });
        return player;
    }

    @Test
    public void aVideoPlayedOnTheDetailPageIsInTheMineTabsHistoryAndResumesWhereItStopped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The routes are set up for this application first, so screens started from the detail
        // page and the Mine tab resolve here.
        TestServer.initRoutes(app);
        Intent intent = new AlbumPlayActivityConfig(app).create4HotFeed(2, 80001, 80103, 33, false).getIntent();
        ActivityController<AlbumPlayActivity> page = Robolectric.buildActivity(AlbumPlayActivity.class, intent).setup();
        playing(page.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // 4 s of the video, then the user leaves
        // The page goes through pause, stop and destroy as when a user leaves, before history is
        // read.
        page.pause().stop().destroy();

        MineFragment mine = UserJobsTest.mineTab();
        mine.getView().findViewById(R.id.record_container).performClick(); // "历史"
        ShadowLooper.idleMainLooper();
        MyPlayRecordActivity history = Robolectric.buildActivity(MyPlayRecordActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ListView rows = ((PullToRefreshListView) history.findViewById(R.id.listv_record)).getRefreshableView();
        // count - 1 takes the last adapter row, which is the played video's row rather than its
        // heading.
        View row = rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows); // under the day's heading
        assertEquals("长安街的早晨 第3集", ((TextView) row.findViewById(R.id.record_item_title)).getText().toString());

        row.performClick(); // the row opens the video again, where it stopped
        AlbumPlayer again = playing(Robolectric.buildActivity(AlbumPlayActivity.class, shadowOf(app).getNextStartedActivity()).setup().get());
        // 4000 ms matches the four seconds played above. The actual position is the assertion
        // message, so a failure shows where playback really started.
        assertTrue(String.valueOf(again.mAlbumPlayFragment.getCurrentPosition()), again.mAlbumPlayFragment.getCurrentPosition() >= 4000);
    }
}
