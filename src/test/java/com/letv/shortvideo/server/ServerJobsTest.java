package com.letv.shortvideo.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jaldavan.home.discover.bean.HomeTaskWalletDetailBean;
import com.jaldavan.user.login.bean.WXLoginSucessBean;
import com.letv.shortvideo.android.testing.TestServer;
import com.zhouyou.http.model.LetvApiResult;

import org.junit.BeforeClass;
import org.junit.Test;

/** The server's part of the jobs, read through the app's own beans: WeChat login, sign-in, token check. */
public class ServerJobsTest {
    private static final Gson GSON = new Gson();

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    private static JsonObject call(String path, String token) {
        return GSON.fromJson(TestServer.get(path, token), JsonObject.class);
    }

    private static String login(String code) {
        LetvApiResult<WXLoginSucessBean> reply = GSON.fromJson(TestServer.get("/v1/user/login/weixin?code=" + code, null),
                new TypeToken<LetvApiResult<WXLoginSucessBean>>() {}.getType());
        assertEquals(true, reply.isOk());
        return reply.getData().getSsotk();
    }

    private static HomeTaskWalletDetailBean wallet(String token) {
        LetvApiResult<HomeTaskWalletDetailBean> reply = GSON.fromJson(TestServer.get("/v1/wallet/detail", token),
                new TypeToken<LetvApiResult<HomeTaskWalletDetailBean>>() {}.getType());
        return reply.getData();
    }

    @Test
    public void firstWeChatLoginCreatesUserAndLaterLoginsFindIt() {
        String code = "first-" + System.nanoTime();
        String token = login(code);
        JsonObject profile = call("/v1/user/profile", token);
        assertEquals(0, profile.get("code").getAsInt());
        int uid = profile.getAsJsonObject("data").get("uid").getAsInt();

        JsonObject again = call("/v1/user/login/weixin?code=" + code, null);
        assertEquals(0, again.getAsJsonObject("data").get("is_new").getAsInt());
        assertEquals(uid, again.getAsJsonObject("data").get("uid").getAsInt());
        assertNotEquals(uid, call("/v1/user/profile", login("other-" + System.nanoTime())).getAsJsonObject("data").get("uid").getAsInt());
    }

    @Test
    public void signInAddsCoinsThatTheWalletShowsOncePerDay() {
        String token = login("sign-" + System.nanoTime());
        assertEquals("0", wallet(token).getCoins());

        JsonObject signed = call("/v1/task/signreward?type=1", token);
        assertEquals(0, signed.get("code").getAsInt());
        String reward = signed.getAsJsonObject("data").get("coinsreward_v2").getAsString();
        assertEquals(reward, wallet(token).getCoins());

        assertNotEquals(0, call("/v1/task/signreward?type=1", token).get("code").getAsInt());
        assertEquals(reward, wallet(token).getCoins());
    }

    @Test
    public void tokenThatFailsTheCheckIsRefused() {
        assertEquals(AppServer.TOKEN_REFUSED, call("/v1/wallet/detail", "not-a-token").get("code").getAsInt());
        assertEquals(AppServer.TOKEN_REFUSED, call("/v1/user/login/start", null).get("code").getAsInt());
        assertNotNull(wallet(login("ok-" + System.nanoTime())).getMoneys());
    }
}
