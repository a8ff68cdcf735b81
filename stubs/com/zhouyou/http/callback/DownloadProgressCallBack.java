/*
 * Stand-in for RxEasyHttp's com.zhouyou.http.callback.DownloadProgressCallBack (library not served
 * here): progress of a download (update) and the saved file's path (onComplete), on the main thread.
 */
package com.zhouyou.http.callback;

public abstract class DownloadProgressCallBack<T> extends CallBack<T> {
    public DownloadProgressCallBack() {
    }

    @Override
    public void onSuccess(T response) {
    }

    public abstract void update(long bytesRead, long contentLength, boolean done);

    public abstract void onComplete(String path);

    @Override
    public void onCompleted() {
    }
}
