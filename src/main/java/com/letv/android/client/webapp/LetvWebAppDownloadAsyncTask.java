/*
 * Downloads a file over HTTP into local storage and, for web-app packages, unpacks the zip into
 * the web-app unzip folder. The static download methods deduplicate requests through runningSet,
 * start a task and record it in NOTIFICATION_ID_LIST. doInBackground streams the body to
 * path/appName and computes a percentage. onPostExecute treats exactly 100 as success: it runs
 * chmod 755, then sends message 1 to the handler, which unzips the file and reports through the
 * unzip callback. The download callback given by the static methods is what frees the runningSet
 * slot, on both success and failure.
 */
package com.letv.android.client.webapp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.letv.android.client.task.base.LetvAsyncTask;
import com.letv.android.client.webview.R;
import com.letv.core.utils.LogInfo;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * zip包下载、解压
 */
public class LetvWebAppDownloadAsyncTask extends LetvAsyncTask<Integer, Void> {
    private String url;
    private String appName;

    private int notificationId;
    private LetvWebAppAsyncTaskCallback mDownloadCallback;
    private LetvWebAppAsyncTaskCallback mUnzipCallback;
    private Context mContext;
    /**
     * Last percentage computed in doInBackground; onPostExecute compares it with 100 to decide
     * success.
     */
    public int progress;
    /**
     * Added to the byte count before the percentage is computed; no range request is made with it.
     */
    public int startPosition = 0;
    private String path;
    /**
     * Cleared by close(); it ends the read loop at its next check and makes the handler ignore
     * message 1.
     */
    private boolean flag = true;//停止线程
    /**
     * Progress at the last listener report, used to throttle onProgressUpdate.
     */
    private int oldProgress;//前一次的进度
    /**
     * Static flag that only the constructor reads; downloadThirdFile sets it around its download
     * call so that a task built inside that call is marked third-party.
     */
    private static boolean isThird;
    /**
     * Per-task copy of isThird. Third-party files keep their name without .zip, go to the
     * third-party download path, and are not unzipped.
     */
    private boolean mIsThird;
    private IDownloadListener mDownloadListener;
    /**
     * Keys of downloads in progress, either a URL or a file name depending on which download
     * overload added them; additions happen while holding the set's own lock.
     */
    private static HashSet<String> runningSet = new HashSet<String>();//正在下载的文件

    /**
     * Passed to each started task as its notificationId and then incremented.
     */
    public static int NOTIFICATION_ID = 11223344;
    public static ArrayList<LetvWebAppDownloadAsyncTask> NOTIFICATION_ID_LIST = new ArrayList<LetvWebAppDownloadAsyncTask>();

    public LetvWebAppDownloadAsyncTask(Context mContext, String url, String appName, int notificationId,
                                       LetvWebAppAsyncTaskCallback mDownloadCallback, LetvWebAppAsyncTaskCallback mUnzipCallback, IDownloadListener downloadListener) {
        super();
        this.url = url;
        this.mDownloadCallback = mDownloadCallback;
        this.mUnzipCallback = mUnzipCallback;
        this.mContext = mContext;
        this.notificationId = notificationId;
        this.mIsThird = isThird;
        // .zip is appended for web-app packages so the saved name matches the archive that the
        // handler unzips later.
        if (!isThird) {
            this.appName = appName + ".zip";
        } else {
            this.appName = appName;
        }
        this.mDownloadListener = downloadListener;
    }

    /**
     * Bound to the looper of the thread that builds the task. On message 1, a third-party task
     * reports success straight away. Otherwise the handler unzips the saved archive, deletes it if
     * unzipping succeeds, and reports the result through mUnzipCallback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://下载进度
                    if (flag) {
                    }
                    break;
                case 1:
                    if (flag) {
                        if (mIsThird) {
                            if (mUnzipCallback != null) {
                                mUnzipCallback.success();
                            }
                        } else {
                            File file = new File(path + "/" + appName);
                            LogInfo.log("webapp", "下载成功 文件=" + appName);
                            if (unZip(file, new File(LetvWebAppManager.WBE_APP_UNZIP_PATH))) {
                                LogInfo.log("webapp", "解压成功 文件=" + appName);
                                file.delete();
                                if (mUnzipCallback != null) {
                                    mUnzipCallback.success();
                                }
                            } else {
                                LogInfo.log("webapp", "解压失败 文件=" + appName);
                                if (mUnzipCallback != null) {
                                    mUnzipCallback.failed();
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected Void doInBackground() {
        // With no context nothing is downloaded; progress stays 0, so onPostExecute reports
        // failure.
        if (mContext == null) {
            return null;
        }
        if (!mIsThird) {
            path = LetvWebAppManager.WBE_APP_DOWNLOAD_PATH;
        } else {
            path = LetvWebAppManager.getThirdFileDownLoadPath();
        }
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL realUrl = new URL(url);
            conn = (HttpURLConnection) realUrl.openConnection();
            // Redirects are not followed automatically. One 302 hop is followed by hand using the
            // Location header, and url is overwritten, so listeners later receive the redirected
            // address.
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(5000);
            conn.setAllowUserInteraction(true);
            conn.connect();
            if (302 == conn.getResponseCode()) {
                url = conn.getHeaderField("Location");
                realUrl = new URL(url);
                conn = (HttpURLConnection) realUrl.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(5000);
            }
            // This is -1 when the server sends no length; progress then stays unchanged until end
            // of stream sets it to 100.
            int endPosition = conn.getContentLength();
            is = conn.getInputStream();
            File file = new File(path + "/" + appName);
            // Only the immediate parent directory is created.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdir();
            }
            // Any earlier file with the same name is removed so the download is written from the
            // start.
            if (file.exists() && file.isFile()) {
                file.delete();
            }
            fos = new FileOutputStream(file);
            byte buffer[] = new byte[1024 * 1024];
            int count = startPosition;
            // Loops until end of stream, until the expected length is reached, or until close()
            // clears flag; progress is published before each read.
            while (flag) {
                publishProgress(progress);
                int len = is.read(buffer);
                if (len == -1) { // 下载完成
                    // With a known length, a body that ends short leaves progress below 100, so
                    // the task reports failure.
                    if (endPosition <= 0) {
                        progress = 100;
                    }
                    publishProgress(progress);
                    break;
                }
                fos.write(buffer, 0, len);
                count += len;
                if (endPosition > 0) {
                    // For example, 300000 of 1200000 bytes gives 25.
                    progress = (int) (count * 100.0f / endPosition);
                }
                if (endPosition > 0 && count >= endPosition) {
                    progress = 100;
                    publishProgress(progress);
                    break;
                }
            }
            is.close();
            fos.close();
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing again here also releases the stream, file and connection on the exception
            // path.
            closeQuietly(is);
            closeQuietly(fos);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * Stops the read loop at its next iteration and makes the handler skip the unzip step.
     */
    public void close() {
        flag = false;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Only exactly 100 counts as success; a loop ended early by close() or by an error leaves
        // a lower value.
        if (progress == 100) {
            if (mDownloadCallback != null) {
                mDownloadCallback.success();
            }
            /**给予文件权限 755*/
            String[] command = {"chmod", "755", path + "/" + appName};
            // The chmod process is started but not waited on; a failure to start it is only
            // printed.
            ProcessBuilder builder = new ProcessBuilder(command);
            try {
                builder.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The download callback above has already freed the runningSet slot before the unzip
            // step runs.
            handler.sendEmptyMessage(1);
            if (mDownloadListener != null) {
                mDownloadListener.success(url);
            }
        } else {
            if (mDownloadCallback != null) {
                mDownloadCallback.failed();
                close();
                LogInfo.log("webapp", "文件下载失败" + appName);
            }
            if (mDownloadListener != null) {
                mDownloadListener.failed(url);
            }
            // Third-party tasks never reach the handler on failure, so their unzip callback is
            // told here; web-app zips get no unzip result when the download fails.
            if (mIsThird) {
                if (mUnzipCallback != null) {
                    mUnzipCallback.failed();
                }
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Reports only when progress has risen by more than 2 points since the last report: 0 to 3
        // reports, then 5 is skipped and 6 reports. The value comes from the field, not from
        // values.
        if (progress > oldProgress + 2) {
            oldProgress = progress;
            if (mDownloadListener != null) {
                mDownloadListener.inProgress(url, progress);
            }
            handler.sendEmptyMessage(0);
        }
        super.onProgressUpdate(values);
    }

    /**
     * 按下载地址去重的下载
     *
     * @param context
     * @param url
     * @param appName
     */
    public static void download(final Context context, String url, String appName, IDownloadListener downloadListener) {
        if (url != null && url.length() > 0 && context != null) {
            synchronized (runningSet) {
                // New requests are dropped silently once more than 10 downloads are being tracked.
                if (runningSet.size() > 10) {
                    return;
                }
                // The key removed later is the caller's URL, not the redirected one that the task
                // may switch to.
                final String realUrl = url;
                if (!runningSet.contains(url)) {
                    runningSet.add(url);
                    // No unzip callback is passed, so a zip downloaded this way is unzipped
                    // without any result being reported; every accepted request shows a toast.
                    LetvWebAppDownloadAsyncTask task = new LetvWebAppDownloadAsyncTask(context, url, appName, NOTIFICATION_ID, new LetvWebAppAsyncTaskCallback() {
                        @Override
                        public void success() {
                            runningSet.remove(realUrl);
                        }

                        @Override
                        public void failed() {
                            runningSet.remove(realUrl);
                        }

                    }, null, downloadListener);
                    task.execute();
                    NOTIFICATION_ID_LIST.add(task);//加入下载列表
                    NOTIFICATION_ID++;
                    Toast.makeText(context, context.getString(R.string.ad_recommend_apk_download_info), Toast.LENGTH_SHORT).show();
                    LogInfo.log("webapp", "添加下载文件成功=" + appName);
                } else {
                    LogInfo.log("webapp", "文件正在下载中=" + appName);
                }
            }
        }
    }

    /**
     * 按文件名去重的下载
     *
     * @param context
     * @param url
     * @param appName
     */
    public static void download(final Context context, String url, final String appName, LetvWebAppAsyncTaskCallback downloadCallback) {
        if (url != null && url.length() > 0 && context != null) {
            synchronized (runningSet) {
                if (runningSet.size() > 10) {
                    return;
                }
                // Deduplicated by file name, so the same name requested from different URLs runs
                // only once. The caller's callback gets the unzip or third-party result, not the
                // download result.
                if (!runningSet.contains(appName)) {
                    runningSet.add(appName);
                    LetvWebAppDownloadAsyncTask task = new LetvWebAppDownloadAsyncTask(context, url, appName, NOTIFICATION_ID, new LetvWebAppAsyncTaskCallback() {
                        @Override
                        public void success() {
                            runningSet.remove(appName);
                        }

                        @Override
                        public void failed() {
                            runningSet.remove(appName);
                        }

                    }, downloadCallback, null);
                    task.execute();
                    NOTIFICATION_ID_LIST.add(task);//加入下载列表
                    NOTIFICATION_ID++;
                    LogInfo.log("webapp", "添加下载文件成功=" + appName);
                } else {
                    LogInfo.log("webapp", "文件正在下载中=" + appName);
                }
            }
        }
    }

    /**
     * 下载第三方文件
     *
     * @param context
     * @param url     下载地址
     * @param appName 文件名字
     */
    public static void downloadThirdFile(Context context, String url, String appName, LetvWebAppAsyncTaskCallback downloadCallback) {
        // The static flag is set only for the length of this call, so only a task built inside
        // download picks it up; if the request is deduplicated or dropped, no task sees it.
        isThird = true;
        download(context, url, appName, downloadCallback);
        isThird = false;
    }


    /**
     * 解压文件
     */
    public static boolean unZip(File zipFile, File dstDir) {
        ZipInputStream zin = null;
        FileOutputStream out = null;
        try {
            // Returns false if the destination directory is missing and cannot be created.
            if (!dstDir.exists()) {
                if (!dstDir.mkdirs()) {
                    return false;
                }
            }

            zin = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                LogInfo.log("webapp", "Unzipping " + entry.getName());
                File target = new File(dstDir + "/" + entry.getName());
                // 跳过会解压到目标目录之外的条目
                if (!target.getCanonicalPath().startsWith(dstDir.getCanonicalPath() + File.separator)) {
                    zin.closeEntry();
                    continue;
                }
                // Directory entries are created directly; mkDir returns false if the directory
                // already exists, but that result is not used.
                if (entry.isDirectory()) {
                    mkDir(entry.getName(), dstDir.getAbsolutePath());
                    continue;
                }
                // Creates parent folders for file entries whose directory entry is missing or
                // comes later in the archive.
                target.getParentFile().mkdirs();
                out = new FileOutputStream(target);
                byte[] bruf = new byte[2048];
                int len;
                while ((len = zin.read(bruf, 0, bruf.length)) != -1) {
                    out.write(bruf, 0, len);
                }
                zin.closeEntry();
                out.close();
                // Setting out to null after closing keeps the finally block from closing it again;
                // an exception in the middle of an entry leaves out open for finally to close.
                out = null;
            }
            zin.close();
            // Returns true even when entries were skipped by the path check.
            return true;
        } catch (Exception e) {
            Log.e("webapp", "unzip", e);
            return false;
        } finally {
            closeQuietly(out);
            closeQuietly(zin);
        }
    }

    /**
     * Closes c if it is not null, printing and swallowing any IOException; used by the finally
     * blocks.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false when the directory already exists; otherwise returns the result of mkdirs.
     */
    private static boolean mkDir(String zipEntryName, String dstDir) {
        File f = new File(dstDir + "/" + zipEntryName);
        if (f.isDirectory()) {
            return false;
        } else {
            return f.mkdirs();
        }
    }

    /**
     * Callbacks for a single URL: inProgress comes from the throttled onProgressUpdate, and
     * success or failed come from onPostExecute. Each receives the task's url, which is the
     * redirect target if a 302 was followed.
     */
    public interface IDownloadListener {
        void inProgress(String fileUrl, int progress);

        void success(String fileUrl);

        void failed(String fileUrl);
    }

}
