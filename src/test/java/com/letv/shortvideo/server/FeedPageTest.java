package com.letv.shortvideo.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorteto.shortvideo.video.bean.FeedBean;
import com.dorteto.shortvideo.video.bean.FeedListBean;
import com.dorteto.shortvideo.video.parser.HotFeedParser;
import com.google.gson.JsonParser;
import com.letv.shortvideo.android.testing.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A feed page served and read by the app's HotFeedParser; follows and thumbs-up show in it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the parser needs no app start-up
public class FeedPageTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    private static String login() {
        return JsonParser.parseString(TestServer.get("/v1/user/login/weixin?code=feed-" + System.nanoTime(), null))
                .getAsJsonObject().getAsJsonObject("data").get("ssotk").getAsString();
    }

    @Test
    public void feedPageIsServedAndParsedWithTheUsersFollowsAndLikes() throws Exception {
        String token = login();
        TestServer.get("/follow/add?uid=9001&sso_tk=" + token, null);
        TestServer.get("/video/thumbsup?vid=70001&num=1&sso_tk=" + token, null);

        FeedListBean page = new HotFeedParser().doParse(TestServer.get("/feed/list?cid=20&page=1&pagesize=2&sso_tk=" + token, null));
        assertEquals(3, page.getTotal());
        assertEquals(2, page.getFeedList().size());
        FeedBean first = page.getFeedList().get(0);
        assertEquals(70001L, first.getFeedVid());
        assertEquals(1, first.isFollow());
        assertEquals(1, first.isThumbsUp());

        FeedListBean follow = new HotFeedParser().doParse(TestServer.get("/feed/list?cid=follow&sso_tk=" + token, null));
        for (FeedBean f : follow.getFeedList()) assertTrue(f.getUid().isEmpty() ? "9001".equals(f.getAuthorId()) : !"9001".equals(f.getUid()));
    }
}
