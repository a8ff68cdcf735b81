/*
 * Contract for the album download popup, which can be shown, dismissed and asked whether it is
 * currently showing.
 */
package com.letv.android.client.commonlib.messagemodel;

/**
 * @Title: AlbumDownloadPopProtocol.java
 * @Package com.letv.android.client.commonlib.messagemodel
 * @Description:针对AlbumDownloadPop的interface
 */
public interface AlbumDownloadPopProtocol {
    boolean isShowing();

    void show();

    void dismiss();

}
