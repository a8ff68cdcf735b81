// Stand-in for the Tencent X5 browser SDK (com.tencent.smtt.sdk, native core): the listener of a page's file download.
package com.tencent.smtt.sdk;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
