package com.letv.shortvideo.android.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.letv.shortvideo.server.AppServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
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
}
