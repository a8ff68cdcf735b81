/*
 * Performs the HTTP exchange for a VolleyRequest with HttpURLConnection. perform repeats
 * performOnce while attempts remain and the request is not cancelled. performOnce sends a GET or a
 * form-encoded POST, keeps the first value of each header and reads the whole body as UTF-8 text,
 * using the error stream for codes of 400 and up. isNetworkAvailable is a cheap check made before
 * any connection.
 */
package com.letv.core.network.volley;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends a request over HttpURLConnection and reads the whole answer as text.
 */
final class VolleyNetwork {

    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int READ_TIMEOUT_MS = 15000;

    private VolleyNetwork() {
    }

    /**
     * The raw outcome handed back to VolleyRequest: status code, body text (empty when the server
     * sent no stream) and one value per header name.
     */
    static final class Response {
        int code;
        String body;
        Map<String, String> headers;
    }

    /**
     * Returns true when no application context or connectivity service is available, so the
     * request goes ahead and the connection itself decides. Returns false only when the active
     * network is missing or not connected.
     */
    static boolean isNetworkAvailable() {
        Context context = Volley.getContext();
        if (context == null) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return true;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Sends the request, trying again up to its max retries when the connection fails. */
    static Response perform(VolleyRequest<?> request) throws IOException {
        // Example: maxRetries 2 gives attempts 0, 1 and 2, so three tries. The cancel flag is
        // checked before each try; the last IOException is rethrown once all fail, or a 'request
        // cancelled' one when no try ran.
        IOException last = null;
        for (int attempt = 0; attempt <= request.getMaxRetries(); attempt++) {
            if (request.isCanceled()) {
                break;
            }
            try {
                return performOnce(request);
            } catch (IOException e) {
                last = e;
            }
        }
        throw last != null ? last : new IOException("request cancelled");
    }

    private static Response performOnce(VolleyRequest<?> request) throws IOException {
        String url = request.getUrl();
        if (url == null || url.length() == 0) {
            throw new IOException("no url");
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            conn.setUseCaches(false);
            conn.setRequestProperty("Accept-Charset", "UTF-8");
            boolean post = request.getHttpMethod() == VolleyRequest.HttpRequestMethod.POST;
            if (post) {
                // The body is encoded to bytes first because setFixedLengthStreamingMode needs its
                // exact length before getOutputStream opens the stream.
                byte[] body = encode(request.getPostParams()).getBytes(StandardCharsets.UTF_8);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            } else {
                conn.setRequestMethod("GET");
            }
            Response response = new Response();
            response.code = conn.getResponseCode();
            response.headers = new HashMap<String, String>();
            // The status line comes back under a null key and is skipped; only the first of
            // repeated header values is kept.
            for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                if (e.getKey() != null && e.getValue() != null && !e.getValue().isEmpty()) {
                    response.headers.put(e.getKey(), e.getValue().get(0));
                }
            }
            // Codes of 400 and up expose their body only through getErrorStream, which may be
            // null; the body is then the empty string.
            InputStream in = response.code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            response.body = in == null ? "" : readAll(in);
            return response;
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Example: a=x y and b=null become a=x+y&b=, with the pairs in the map's iteration order. Null
     * keys are dropped and null values are sent empty.
     */
    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    /**
     * Reads to the end of the stream, then decodes all bytes at once as UTF-8, so multi-byte
     * characters are never split across buffers. The stream is closed even on failure.
     */
    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
