/*
 * Checks that there is a URL and a context, then shows the start toast, calls begin() and sends
 * the start report. A worker thread downloads the file and posts the result to the main thread. On
 * success the main thread calls success(), sends the success report and launches the installer. On
 * failure it shows only a toast: no callback and no success report.
 */
package com.letv.android.client.commonlib.popdialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.letv.android.client.tools.upgrade.FileUtils;
import com.letv.core.BaseApplication;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an APK (from an ad or a web page) into the app's download folder and opens the
 * installer. An ad download reports its start and its end to the report urls ([0] start, [1]
 * success) and to the callback.
 */
public class ApkDownloadAsyncTask {
    private static final String TAG = "ApkDownloadAsyncTask";
    /**
     * Bound to the main looper, so the posted result runs on the UI thread, where the toasts,
     * callbacks and installer launch happen.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** A download a web page asked for; loadType is the page's download kind (unused here). */
    public static void downloadApk(String url, String loadType) {
        // Web downloads use the application instance and have no reports and no callback.
        start(BaseApplication.getInstance(), url, null, null);
    }

    /**
     * name is not passed on; the file name comes from the URL.
     */
    public static void downloadApkfromAd(Activity activity, String url, String name, String[] reportUrls, DownloadCallBack callBack) {
        start(activity, url, reportUrls, callBack);
    }

    private static void start(final Context context, final String url, final String[] reportUrls, final DownloadCallBack callBack) {
        if (TextUtils.isEmpty(url) || context == null) {
            return;
        }
        // The application context is what the thread and the posted runnable keep, so neither
        // holds the Activity.
        final Context app = context.getApplicationContext();
        ToastUtils.showToast(app, "开始下载");
        if (callBack != null) {
            callBack.begin();
        }
        report(reportUrls, 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Trimmed so that spaces around the URL do not break the URL parse.
                final File apk = download(app, url.trim());
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null result means any exception in download().
                        if (apk == null) {
                            ToastUtils.showToast(app, "下载失败");
                            return;
                        }
                        if (callBack != null) {
                            callBack.success();
                        }
                        report(reportUrls, 1);
                        try {
                            // Runs after success() and the success report, so an install failure
                            // is only logged and undoes neither.
                            FileUtils.INSTANCE.install(app, apk.getPath());
                        } catch (RuntimeException e) {
                            LogInfo.log(TAG, "install: " + e);
                        }
                    }
                });
            }
        }, TAG).start();
    }

    private static File download(Context context, String url) {
        try {
            File dir = new File(context.getExternalFilesDir(null), "download");
            dir.mkdirs();
            // FileOutputStream truncates, so an existing file of that name is overwritten.
            File apk = new File(dir, FileUtils.INSTANCE.getFilename(url));
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Milliseconds: 15 s to connect, 30 s without data while reading.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buf = new byte[8192];
                int n;
                // Copies in 8 KB chunks until read returns no bytes (-1 at end of stream).
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            // Reached only if the connection, the read and every write completed without an
            // exception.
            return apk;
        } catch (Exception e) {
            LogInfo.log(TAG, "download " + url + ": " + e);
            return null;
        }
    }

    private static void report(final String[] urls, int index) {
        // Skipped when the array is null, too short or the entry is empty; for example, a
        // one-element array gets the start report but no success report.
        if (urls == null || urls.length <= index || TextUtils.isEmpty(urls[index])) {
            return;
        }
        final String url = urls[index];
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    // Asking for the response code makes the request actually go out; the code
                    // itself is ignored.
                    c.getResponseCode();
                    c.disconnect();
                } catch (Exception e) {
                    LogInfo.log(TAG, "report " + url + ": " + e);
                }
            }
        }, TAG).start();
    }
}
