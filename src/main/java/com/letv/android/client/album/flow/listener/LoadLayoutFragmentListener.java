package com.letv.android.client.album.flow.listener;

/**
 * The loading and error layer of the player, as the flow and the video views drive it.
 */
public interface LoadLayoutFragmentListener {

    void loading();

    void finish();

    boolean isLoadingShow();

    /**
     * Shows the request-error panel: the message, the error code shown beside it and the text of
     * the retry button (null for the default).
     */
    void requestError(String message, String errorCode, String buttonText);
}
