package com.letv.shortvideo.android.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.letv.core.config.LeViewConfig;
import com.letv.core.db.PreferencesManager;
import com.letv.shortvideo.android.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zhouyou.http.EasyHttp;

import com.letv.shortvideo.server.AppServer;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in server (stubs/com/letv/shortvideo/server) on a free loopback port and points the app
 * at it through LeViewConfig's api host setting (system property {@value #HOST_PROPERTY}). Call
 * {@link #start()} from a {@code @BeforeClass} (before the app's Application is made, so its init and any
 * URL constants read the setting). One server serves the whole test JVM: Robolectric sandboxes each load
 * their own copy of this class, so the running server is found through the property, not a static field.
 */
public final class TestServer {
    public static final String HOST_PROPERTY = "leview.api_host";
    private static final String SERVER_KEY = "leview.api_server";

    private TestServer() {
    }

    /** Starts the server once per JVM and returns its base URL (http://127.0.0.1:port). */
    public static String start() {
        synchronized (System.getProperties()) {
            String host = System.getProperty(HOST_PROPERTY);
            if (host != null && !host.isEmpty()) return host;
            try {
                AppServer server = new AppServer().start(0);
                System.getProperties().put(SERVER_KEY, server);
                System.setProperty(HOST_PROPERTY, server.baseUrl());
                return server.baseUrl();
            } catch (IOException e) {
                throw new IllegalStateException("app server did not start", e);
            }
        }
    }

    /** A GET to the server (path with query), with the SSOTK header when token is not null; returns the body. */
    public static String get(String pathAndQuery, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(start() + pathAndQuery).openConnection();
            if (token != null) c.setRequestProperty("SSOTK", token);
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return out.toString(StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(pathAndQuery, e);
        }
    }

    /**
     * The code of the last SMS the server sent to the user of this token for this purpose (what the
     * phone would receive), or null. The server may belong to another sandbox's classes: called by name.
     */
    public static String smsCode(String token, String ctype) {
        start();
        try {
            Object server = System.getProperties().get(SERVER_KEY);
            Object state = server.getClass().getMethod("state").invoke(server);
            Object user = state.getClass().getMethod("userFor", String.class).invoke(state, token);
            if (user == null) return null;
            return (String) state.getClass().getMethod("lastSmsCode", user.getClass(), String.class).invoke(state, user, ctype);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (network callbacks arrive on it), or fails after 10 s. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the server's answer");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** ARouter keeps the first test's Application (a static); routes start activities from this one. */
    public static void routesUseThisApp() throws ReflectiveOperationException {
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    /**
     * Starts ARouter again on this test's new Application (its flags are static) with the route tables
     * the build generates, as the app's init registers them.
     */
    public static void initRoutes(Application app) throws ReflectiveOperationException {
        for (Class<?> c : new Class<?>[]{ARouter.class, Class.forName("com.alibaba.android.arouter.launcher._ARouter")}) {
            Field f = c.getDeclaredField("hasInit");
            f.setAccessible(true);
            f.set(null, false);
        }
        Method register = Class.forName("com.alibaba.android.arouter.core.LogisticsCenter").getDeclaredMethod("register", String.class);
        register.setAccessible(true);
        for (String t : new String[]{"ARouter$$Root$$arouterapi", "ARouter$$Providers$$arouterapi", "ARouter$$Root$$app", "ARouter$$Providers$$app"}) {
            register.invoke(null, "com.alibaba.android.arouter.routes." + t);
        }
        ARouter.init(app);
    }

    /** WeChat's answer to the auth request, as the WeChat app sends it to WXEntryActivity: the SDK's bundle of a SendAuth.Resp. */
    public static Intent weChatAnswer(String code, int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = errCode;
        resp.state = "leseeShortvideo";
        return weChatAnswer(resp);
    }

    /** WeChat's answer (a login's or a share's), as the WeChat app sends it to WXEntryActivity. */
    public static Intent weChatAnswer(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=" + LeViewConfig.getWxKEY();
        int sdkVersion = 0x28000000;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", sdkVersion);
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        return intent;
    }

    /**
     * The routes, the network set-up module init does after the privacy consent, and a WeChat login on the
     * server (its token saved as the app saves it); returns the login's data.
     */
    public static JsonObject logIn(Application app, String code) throws ReflectiveOperationException {
        initRoutes(app);
        EasyHttp.init(app);
        EasyHttp.getInstance().setBaseUrl(LeViewConfig.getApiBaseUrl());
        JsonObject login = new Gson().fromJson(get("/v1/user/login/weixin?code=" + code + "-" + System.nanoTime(), null), JsonObject.class);
        PreferencesManager.getInstance().setSso_tk(login.getAsJsonObject("data").get("ssotk").getAsString());
        return login.getAsJsonObject("data");
    }
}
