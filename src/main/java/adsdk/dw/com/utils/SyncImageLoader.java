/*
 * One static method opens an HTTP connection with 15-second connect and read timeouts, decodes the
 * stream with BitmapFactory and disconnects in every case.
 */
package adsdk.dw.com.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Loads an image from its url on the calling thread; null when it cannot be had. */
public class SyncImageLoader {
    public static Bitmap loadImageResource(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream returns null for data it cannot decode, so null can come back
                // without any exception being logged.
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // Bad urls, timeouts and HTTP errors all land here and give null.
            Log.e("SyncImageLoader", "load " + url, e);
            return null;
        }
    }
}
