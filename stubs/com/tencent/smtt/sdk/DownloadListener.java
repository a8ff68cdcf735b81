/*
 * Stand-in for the X5 (TBS) SDK's com.tencent.smtt.sdk.DownloadListener (native-only SDK, not on the
 * JVM): a link the page wants to download.
 */
package com.tencent.smtt.sdk;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
