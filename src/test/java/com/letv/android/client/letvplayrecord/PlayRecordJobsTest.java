package com.letv.android.client.letvplayrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.letv.android.client.commonlib.messagemodel.LetvPlayRecordConfig;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/** Play history through the bus tasks the app registers: save and look up locally, sync to the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PlayRecordJobsTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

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
        LeMessageManager.getInstance().dispatchMessage(new LeMessage(1200, list));

        LetvPlayRecordConfig.PlayRecordFetch fetch = new LetvPlayRecordConfig.PlayRecordFetch();
        fetch.pid = 7;
        fetch.vid = 1001;
        LeResponseMessage point = LeMessageManager.getInstance().dispatchMessage(new LeMessage(1202, fetch));
        assertEquals(42, ((PlayRecord) point.getData()).playedDuration);

        JsonObject login = new Gson().fromJson(TestServer.get("/v1/user/login/weixin?code=pr" + System.nanoTime(), null),
                JsonObject.class).getAsJsonObject("data");
        String token = login.get("ssotk").getAsString();
        PreferencesManager.getInstance().setSso_tk(token);
        PreferencesManager.getInstance().setUserId(login.get("uid").getAsString());

        AtomicReference<Boolean> synced = new AtomicReference<>();
        LetvPlayRecordFunction.SubmitPlayTracesThread sync =
                new LetvPlayRecordFunction.SubmitPlayTracesThread(BaseApplication.getInstance(), false);
        sync.setSyncPlayTraces(synced::set);
        sync.start();
        TestServer.idleUntil(() -> synced.get() != null);
        assertTrue(synced.get());
        assertTrue(TestServer.get("/playrecord/list?type=0&page=1&pagesize=20", token).contains("1001"));
    }
}
