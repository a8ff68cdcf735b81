/*
 * Drives the Volley wrapper with LetvRequest and PlayRecordParser against the local test server.
 * Most tests create a new server user who has watched a given video and request that user's play
 * history. A Recorder collects the callbacks until the expected number has arrived. The tests
 * cover network-only success, CACHE_THEN_NETROWK with no cache, CACHE_FAIL_THEN_NETWORK answered
 * from disk, the error states for a rejected token, an HTML body and an unreachable host, and
 * cancelling by tag. New users per test and a nanoTime cache key keep each test clear of server
 * and disk state left by others.
 */
package com.letv.core.network.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.letv.core.BaseApplication;
import com.letv.core.api.LetvRequest;
import com.letv.core.api.PlayRecordApi;
import com.letv.core.api.UserCenterApi;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.PlayRecord;
import com.letv.core.bean.PlayRecordList;
import com.letv.core.network.volley.VolleyResponse.CacheResponseState;
import com.letv.core.network.volley.VolleyResponse.NetworkResponseState;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.network.volley.toolbox.VolleyDiskCache;
import com.letv.core.network.volley.toolbox.VolleyNoCache;
import com.letv.core.parser.PlayRecordParser;
import com.letv.shortvideo.android.testing.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The Volley stack against the server stand-in: the play history synced from the server through
 * PlayRecordApi and PlayRecordParser, the cache paths, and the error states callers branch on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class VolleyRequestTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** What one request called back, in order. */
    private static class Recorder extends SimpleResponse<PlayRecordList> {
        /**
         * Callbacks in order of arrival. The size is what run waits on, and the order is what the
         * cache tests check.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Each field holds the last value its callback received and stays null until that callback
         * fires.
         */
        NetworkResponseState networkState;
        PlayRecordList networkResult;
        DataHull networkHull;
        CacheResponseState cacheState;
        PlayRecordList cacheResult;
        String errorInfo;

        @Override
        public void onNetworkResponse(VolleyRequest<PlayRecordList> request, PlayRecordList result, DataHull hull,
                                      NetworkResponseState state) {
            calls.add("network");
            networkState = state;
            networkResult = result;
            networkHull = hull;
        }

        @Override
        public void onCacheResponse(VolleyRequest<PlayRecordList> request, PlayRecordList result, DataHull hull,
                                    CacheResponseState state) {
            calls.add("cache");
            cacheState = state;
            cacheResult = result;
        }

        @Override
        public void onErrorReport(VolleyRequest<PlayRecordList> request, String errorInfo) {
            // Not added to calls, so error reports don't count toward the number of callbacks run
            // waits for.
            this.errorInfo = errorInfo;
        }
    }

    /** A new user on the server who watched vid; returns the token. */
    private static String userWhoWatched(long vid) {
        // The code includes nanoTime so each call logs in a new user with no earlier history.
        JsonObject login = JsonParser.parseString(TestServer.get("/v1/user/login/weixin?code=volley-" + System.nanoTime(), null))
                .getAsJsonObject();
        String token = login.getAsJsonObject("data").get("ssotk").getAsString();
        // Records one play for the user with htime 12, which comes back as playedDuration, and
        // upgc 2.
        TestServer.get("/playrecord/add?vid=" + vid + "&htime=12&upgc=2", token);
        return token;
    }

    /**
     * expectedCalls counts network and cache callbacks together. For example, CACHE_THEN_NETROWK
     * needs 2: cache first, then network.
     */
    private static Recorder run(VolleyRequest<PlayRecordList> request, int expectedCalls) {
        Recorder recorder = new Recorder();
        request.setCallback(recorder).add();
        TestServer.idleUntil(() -> recorder.calls.size() >= expectedCalls);
        return recorder;
    }

    private static String traces(String token) {
        // Builds the play-history URL for the token; the other arguments are the same in every
        // test.
        return PlayRecordApi.getInstance().getPlayTraces(0, "", "1", "20", token);
    }

    @Test
    public void playHistoryFromTheServerIsParsedIntoRecords() {
        String token = userWhoWatched(70003);

        Recorder r = run(new LetvRequest<PlayRecordList>().setUrl(traces(token)).setParser(new PlayRecordParser())
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY), 1);

        assertEquals(NetworkResponseState.SUCCESS, r.networkState);
        // A new user has exactly the one record added at login time.
        assertEquals(1, r.networkResult.size());
        PlayRecord record = r.networkResult.get(0);
        assertEquals(70003, record.videoId);
        assertEquals(12, record.playedDuration);
        assertEquals("红烧肉做法", record.title);
        // DATA_IS_INTEGRITY marks a complete, parsed result.
        assertEquals(DataHull.DataType.DATA_IS_INTEGRITY, r.networkHull.dataType);
    }

    @Test
    public void withoutACacheTheCacheAnswersErrorAndTheNetworkFollows() {
        String token = userWhoWatched(70001);

        Recorder r = run(new LetvRequest<PlayRecordList>().setUrl(traces(token)).setParser(new PlayRecordParser())
                .setCache(new VolleyNoCache()).setRequestType(VolleyRequest.RequestManner.CACHE_THEN_NETROWK), 2);

        assertEquals("cache", r.calls.get(0));
        assertEquals(CacheResponseState.ERROR, r.cacheState);
        assertNull(r.cacheResult);
        assertEquals(NetworkResponseState.SUCCESS, r.networkState);
        assertEquals(70001, r.networkResult.get(0).videoId);
    }

    @Test
    public void theDiskCacheServesTheLastResponseWithoutTheNetwork() {
        String token = userWhoWatched(70002);
        // A unique key guarantees no earlier disk copy exists for this test.
        String key = "play_record_" + System.nanoTime();

        Recorder first = run(new LetvRequest<PlayRecordList>().setUrl(traces(token)).setParser(new PlayRecordParser())
                .setCache(new VolleyDiskCache(key)).setRequestType(VolleyRequest.RequestManner.CACHE_FAIL_THEN_NETWORK), 1);
        // The first request finds no cached copy and goes to the network, leaving the response on
        // disk under the key.
        assertEquals("nothing cached yet, so the network answered", "network", first.calls.get(0));
        assertEquals(NetworkResponseState.SUCCESS, first.networkState);

        // A dead address: only the disk copy can answer.
        Recorder second = run(new LetvRequest<PlayRecordList>().setUrl("http://127.0.0.1:1/playrecord/list")
                .setParser(new PlayRecordParser()).setCache(new VolleyDiskCache(key))
                .setRequestType(VolleyRequest.RequestManner.CACHE_FAIL_THEN_NETWORK), 1);
        // A successful cache read ends the request, so the dead network address is never answered
        // and only one callback arrives.
        assertEquals(1, second.calls.size());
        assertEquals(CacheResponseState.SUCCESS, second.cacheState);
        assertEquals(70002, second.cacheResult.get(0).videoId);
    }

    @Test
    public void errorCodesAndBadJsonReachOnNetworkResponseAsResultError() {
        // No request type is set, so the default manner applies. The server rejects the token,
        // giving RESULT_ERROR with DATA_TOKEN_LOSE and ERROR_TOKEN_LOSE as errMsg, and
        // onErrorReport fires as well.
        Recorder refused = run(new LetvRequest<PlayRecordList>().setUrl(traces("not-a-token"))
                .setParser(new PlayRecordParser()), 1);
        assertEquals(NetworkResponseState.RESULT_ERROR, refused.networkState);
        assertNull(refused.networkResult);
        assertEquals(DataHull.DataType.DATA_TOKEN_LOSE, refused.networkHull.dataType);
        assertEquals("the code callers read as an expired login", DataHull.ERROR_TOKEN_LOSE, refused.networkHull.errMsg);
        assertNotNull(refused.errorInfo);

        // An H5 page is no JSON.
        Recorder html = run(new LetvRequest<PlayRecordList>().setUrl(UserCenterApi.getGoldIntroUrl())
                .setParser(new PlayRecordParser()), 1);
        // An HTML body that can't be parsed is still RESULT_ERROR, not NETWORK_ERROR; the hull's
        // data type tells the two apart.
        assertEquals(NetworkResponseState.RESULT_ERROR, html.networkState);
        assertEquals(DataHull.DataType.DATA_CAN_NOT_PARSE, html.networkHull.dataType);

        Recorder unreachable = run(new LetvRequest<PlayRecordList>().setUrl("http://127.0.0.1:1/playrecord/list")
                .setParser(new PlayRecordParser()), 1);
        assertEquals(NetworkResponseState.NETWORK_ERROR, unreachable.networkState);
        // For a connection failure, the error report starts with the state's name.
        assertTrue(unreachable.errorInfo.startsWith("NETWORK_ERROR"));
    }

    @Test
    public void aCancelledRequestCallsNothingBack() {
        Recorder r = new Recorder();
        VolleyRequest<PlayRecordList> request = new LetvRequest<PlayRecordList>().setUrl(traces(userWhoWatched(70001)))
                .setParser(new PlayRecordParser()).setTag("cancel-me").setCallback(r);
        // The request is cancelled right after add, before the main looper has run any delivery.
        request.add();
        Volley.getQueue().cancelWithTag("cancel-me");
        long end = System.currentTimeMillis() + 1500;
        // Pumps the main looper until the queue has no pending requests or 1.5 seconds pass, so a
        // late delivery would have had its chance to run.
        while (System.currentTimeMillis() < end && Volley.getQueue().getPendingCount() > 0) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // One more idle runs anything posted after the pending count reached zero.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(r.calls.isEmpty());
    }
}
