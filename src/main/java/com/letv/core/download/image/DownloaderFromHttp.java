/*
 * Sends one blocking HTTP GET and returns the whole response body as bytes. It returns null for an
 * empty URL, a status other than 200, or any exception. The body is read in 8 KB chunks into a
 * growing buffer, and the connection is disconnected in finally once opened.
 */
package com.letv.core.download.image;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the bytes of a URL on the calling thread (never the main thread).
 */
public class DownloaderFromHttp {

    private static final int TIMEOUT_MS = 15000;

    /** The body of a successful GET, null on any failure. */
    public static byte[] download(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // Any status other than 200, such as 206 or 404, yields null rather than an empty
            // array.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return out.toByteArray();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
