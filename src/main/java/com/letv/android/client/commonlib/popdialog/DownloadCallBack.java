package com.letv.android.client.commonlib.popdialog;

/**
 * Progress of an APK download started for an ad.
 */
public interface DownloadCallBack {
    void begin();

    void success();
}
