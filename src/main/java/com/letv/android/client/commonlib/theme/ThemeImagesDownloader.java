/*
 * Downloads theme images in parallel and saves each one with ThemeImageUtils.saveImage. Each pool
 * task posts 1101 to a Handler when its image is saved, or -1101 when the download or the save
 * fails. The Handler counts successes and calls updateViews once the count reaches the list size.
 * Either outcome ends in closeThreadPool, so the first failure stops the batch without an update.
 */
package com.letv.android.client.commonlib.theme;

import android.os.Handler;
import android.os.Message;

import com.letv.core.download.image.DownloaderFromHttp;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LogInfo;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 换肤图片下载
 * 
 */
public class ThemeImagesDownloader {

    private ArrayList<String> mUrlList = new ArrayList<String>();

    private ThemeDataManager.IThemeImagesDownloadCallBack mCallBack;

    /**
     * It is created without a Looper, so it runs on the constructing thread's looper, and
     * successCount is changed only on that thread, never by the workers.
     */
    protected Handler mHanlder = new Handler() {
        int successCount = 0;

        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1101) {
                successCount++;
                // Example: with three urls, the third 1101 message brings the count to 3 and
                // triggers the update.
                if (successCount == mUrlList.size()) {
                    if (mCallBack != null) {
                        mCallBack.updateViews();
                    }
                    closeThreadPool();
                    LogInfo.log("jc666", "theme image download success!");
                }
            } else if (msg.what == -1101) {
                LogInfo.log("jc666", "theme image download failed!");
                closeThreadPool();
            }
        };
    };

    /**
     * The queue is unbounded, so extra tasks wait in it rather than adding threads beyond the
     * three core threads.
     */
    private ThreadPoolExecutor mThreadPoolExecutor = new ThreadPoolExecutor(3, 5, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadPoolExecutor.CallerRunsPolicy());

    public ThemeImagesDownloader() {
    }

    public void downloadImages(ArrayList<String> urlList, ThemeDataManager.IThemeImagesDownloadCallBack callBack) {
        this.mUrlList = urlList;
        this.mCallBack = callBack;
        // A null or empty list starts no task, so the callback is stored but never called.
        if (BaseTypeUtils.isListEmpty(urlList)) {
            return;
        }
        for (String url : urlList) {
            mThreadPoolExecutor.execute(new ImageDownloadThread(url));
        }
    }

    public void closeThreadPool() {
        // Dropping queued result messages and clearing the callback keeps results that arrive
        // after closing from calling updateViews.
        mHanlder.removeMessages(1101);
        mHanlder.removeMessages(-1101);
        mCallBack = null;
        if (mThreadPoolExecutor != null) {
            mThreadPoolExecutor.shutdown();
            mThreadPoolExecutor = null;
        }

    }

    /**
     * It is submitted to the pool as a Runnable, so run executes on a pool worker and not as a
     * thread of its own.
     */
    class ImageDownloadThread extends Thread {
        private String mUrl;

        public ImageDownloadThread(String url) {
            this.mUrl = url;
        }

        @Override
        public void run() {
            byte[] buffer = DownloaderFromHttp.download(mUrl);
            if (null != buffer && buffer.length > 0) {
                int result = ThemeImageUtils.saveImage(mUrl, buffer);
                LogInfo.log("jc666", "theme image download success url =" + mUrl);
                mHanlder.sendEmptyMessage(result == 0 ? 1101 : -1101);
            } else {
                mHanlder.sendEmptyMessage(-1101);
            }
        }
    }
}
