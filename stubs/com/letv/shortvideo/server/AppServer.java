package com.letv.shortvideo.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's own HTTP server (not part of this project): answers the EasyHttp paths under /v1/
 * and the Volley URLs built by LetvUrlMaker, MediaAssetApi, UserCenterApi and PlayRecordApi, in the JSON
 * shapes the app's beans and parsers read. State lives in {@link ServerState}; feed and uploader content comes
 * from data/feed.json beside this class.
 *
 * <p>Envelopes: EasyHttp answers are {@code {"code":0,"msg":"ok","message":"ok","data":...}} (code 0 is ok;
 * 400501 is a token that failed the check). Volley answers read by a parser with the default envelope are
 * {@code {"header":{"status":"1","markid":...},"body":...}}; the parsers that read the whole reply
 * (MineListParser, UserMoneyParser, UserUpdateIntroParser) get the EasyHttp form. The token comes in the
 * SSOTK header, or the sso_tk / ssotk parameter.
 *
 * <p>Run alone: {@code java ... com.letv.shortvideo.server.AppServer [port]}.
 */
public class AppServer {

    /** Code the app reads as "token expired" (MainViewModel.handleTokenExpired). */
    public static final int TOKEN_REFUSED = 400501;

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final ServerState state;
    private HttpServer server;
    private ExecutorService pool;

    public AppServer(ServerState state) {
        this.state = state;
    }

    public AppServer() {
        this(new ServerState(ServerData.load()));
    }

    public ServerState state() {
        return state;
    }

    /** Starts on the loopback address; port 0 picks a free port. */
    public AppServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "app-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL the app's api host setting takes, e.g. http://127.0.0.1:41234 */
    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + port();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Request req;
        Reply reply;
        try {
            req = Request.read(ex);
            reply = Routes.dispatch(state, req);
            // pictures are served here (/img/*): the data's addresses of them are answered absolute, on the host the app asked
            if (reply != null && reply.contentType.startsWith("application/json")) {
                reply = new Reply(reply.status, reply.contentType, reply.body.replace("\"/img/", "\"http://" + req.headers.get("host") + "/img/"));
            }
        } catch (RuntimeException e) {
            reply = Reply.api(500, "server error: " + e, null);
        }
        if (reply == null) {
            reply = new Reply(404, "text/plain; charset=utf-8", "not found: " + ex.getRequestURI().getPath());
        }
        byte[] bytes = reply.data != null ? reply.data : reply.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        AppServer s = new AppServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("app server on " + s.baseUrl());
    }

    /** One request: path, method, query and form parameters (form wins), headers. */
    public static final class Request {
        final String method;
        final String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();
        final String body;
        String remoteIp = "";

        Request(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        static Request read(HttpExchange ex) throws IOException {
            String path = ex.getRequestURI().getRawPath();
            // EasyHttp's relative "v1/..." and a base URL ending in "/" give a double slash
            path = path.replaceAll("/{2,}", "/");
            Request r = new Request(ex.getRequestMethod(), path, readAll(ex.getRequestBody()));
            r.remoteIp = ex.getRemoteAddress().getAddress().getHostAddress();
            parseInto(ex.getRequestURI().getRawQuery(), r.params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseInto(r.body, r.params);
            }
            if (type != null && type.startsWith("multipart/form-data")) {
                // the parts without a file (the task lists' filter[...] fields, form texts)
                for (String part : r.body.split("\r\n--")) {
                    int split = part.indexOf("\r\n\r\n");
                    java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
                    if (m.find() && !part.substring(0, split).contains("filename=")) r.params.put(m.group(1), part.substring(split + 4));
                }
            }
            ex.getRequestHeaders().forEach((k, v) -> {
                if (!v.isEmpty()) r.headers.put(k.toLowerCase(), v.get(0));
            });
            return r;
        }

        static void parseInto(String query, Map<String, String> into) {
            if (query == null || query.isEmpty()) return;
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        static String readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String fallback) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? fallback : v;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        /** The session token: SSOTK header, else the sso_tk / ssotk parameter. */
        public String token() {
            String t = headers.get("ssotk");
            if (t == null || t.isEmpty()) t = params.get("sso_tk");
            if (t == null || t.isEmpty()) t = params.get("ssotk");
            return t == null || t.isEmpty() ? null : t;
        }
    }

    /** A reply: status, content type, text (or bytes). */
    public static final class Reply {
        final int status;
        final String contentType;
        final String body;
        byte[] data;

        Reply(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        /** A picture of the data (/img/name.png): a plain PNG, one solid circle on a light ground, its colour from the name. */
        static Reply picture(String path) {
            float hue = (path.hashCode() & 0xff) / 255f;
            int ground = Color.HSBtoRGB(hue, 0.2f, 0.95f), shape = Color.HSBtoRGB(hue, 0.7f, 0.75f);
            BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 180; y++) {
                for (int x = 0; x < 320; x++) img.setRGB(x, y, (x - 160) * (x - 160) + (y - 90) * (y - 90) < 60 * 60 ? shape : ground);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            Reply r = new Reply(200, "image/png", "");
            r.data = out.toByteArray();
            return r;
        }

        /** EasyHttp envelope (LetvApiResult / BaseBean): code, msg and message, data. */
        static Reply api(int code, String msg, Object data) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", code);
            m.put("msg", msg);
            m.put("message", msg);
            m.put("data", data);
            return json(m);
        }

        static Reply ok(Object data) {
            return api(0, "ok", data);
        }

        static Reply refused() {
            return api(TOKEN_REFUSED, "登录已过期，请重新登录", null);
        }

        /** Volley envelope of LetvMobileParser: header.status "1" and the parsed object in body. */
        static Reply volley(Object body) {
            Map<String, Object> header = new LinkedHashMap<>();
            header.put("status", "1");
            header.put("markid", String.valueOf(System.currentTimeMillis() / 1000));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("header", header);
            m.put("body", body);
            return json(m);
        }

        /** Volley envelope for a refused token: header.status 5, which LetvMobileParser reads as a lost token. */
        static Reply volleyRefused() {
            Map<String, Object> header = new LinkedHashMap<>();
            header.put("status", "5");
            header.put("message", "登录已过期，请重新登录");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("header", header);
            m.put("body", new LinkedHashMap<>());
            return json(m);
        }

        static Reply json(Object o) {
            return new Reply(200, "application/json; charset=utf-8", GSON.toJson(o));
        }

        static Reply html(String title, String text) {
            return new Reply(200, "text/html; charset=utf-8",
                    "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><p>"
                            + text + "</p></body></html>");
        }
    }
}
