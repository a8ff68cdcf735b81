package com.letv.android.client.webapp;

/**
 * Outcome of a web-app download or unzip (LetvWebAppDownloadAsyncTask).
 */
public interface LetvWebAppAsyncTaskCallback {
    void success();

    void failed();
}
