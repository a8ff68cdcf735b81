/*
 * Logs in a new user through TestServer, then reads uploader 9002's page data with the page's own
 * parsers before and after a follow. It checks that the fans count rises by one, that the user's
 * uid shows in the first page of fans, and that the video tab lists 9002's videos. Everything runs
 * against raw server responses; no activity is started.
 */
package com.dorteto.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorteto.shortvideo.upper.bean.UpperData;
import com.dorteto.shortvideo.upper.bean.UpperFans;
import com.dorteto.shortvideo.upper.bean.UpperFansList;
import com.dorteto.shortvideo.upper.bean.UpperVideoData;
import com.dorteto.shortvideo.upper.parser.UpperFansParser;
import com.dorteto.shortvideo.upper.parser.UpperInfoParser;
import com.dorteto.shortvideo.upper.parser.UpperVideosParser;
import com.google.gson.JsonParser;
import com.letv.core.BaseApplication;
import com.letv.shortvideo.android.testing.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * What the uploader page shows, read by its own parsers from the server stand-in: the header
 * (UpperInfoParser), the video tab (UpperVideosParser) and the fans list (UpperFansParser); a
 * follow shows in the fans count and list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UpperPageDataTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void aFollowShowsInTheUploadersFansCountAndList() throws Exception {
        String uploader = "9002";
        // Using nanoTime in the login code gives each run a distinct code, and the session token
        // is read from data.ssotk.
        String token = JsonParser.parseString(TestServer.get("/v1/user/login/weixin?code=upper-" + System.nanoTime(), null))
                .getAsJsonObject().getAsJsonObject("data").get("ssotk").getAsString();

        UpperData before = new UpperInfoParser().doParse(TestServer.get("/upper/info?uid=" + uploader, null));
        assertEquals(uploader, before.getUpperInfo().getUserId());
        // fansnumber arrives as a string; parseInt throws if it is not a plain integer.
        int fans = Integer.parseInt(before.getUpperInfo().getFansnumber());

        // The follow passes the token as the sso_tk query parameter, with no token argument to
        // get.
        TestServer.get("/follow/add?uid=" + uploader + "&sso_tk=" + token, null);

        UpperData after = new UpperInfoParser().doParse(TestServer.get("/upper/info?uid=" + uploader, null));
        // The header should now show exactly one more fan than before the follow.
        assertEquals(fans + 1, Integer.parseInt(after.getUpperInfo().getFansnumber()));
        UpperFansList list = new UpperFansParser().doParse(TestServer.get("/upper/fans?uid=" + uploader + "&page=1", null));
        // The user's own uid comes from the profile call made with the token, so it can be matched
        // against the fans list.
        String me = JsonParser.parseString(TestServer.get("/v1/user/profile", token)).getAsJsonObject()
                .getAsJsonObject("data").get("uid").getAsString();
        boolean listed = false;
        // The OR-assignment scans the whole first page, and one matching uid is enough for the
        // assertion.
        for (UpperFans f : list.getFansList()) listed |= me.equals(f.getUid());
        assertTrue(listed);

        UpperVideoData videos = new UpperVideosParser().doParse(TestServer.get("/upper/videos?uid=" + uploader + "&page=1&pagesize=10&sso_tk=" + token, null));
        assertTrue(videos.getVideoList().size() > 0);
        // The first video on the tab belongs to the uploader whose page was asked for.
        assertEquals(uploader, videos.getVideoList().get(0).getUserId());
    }
}
