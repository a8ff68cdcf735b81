package com.letv.android.client.album.half.widget;

/**
 * A scrolling content of the expanded half panel: it tells the panel when the finger lifts and when
 * the content is pulled past its top or bottom, so the panel can slide instead.
 */
public interface SlidingContentHelpInterface {

    interface OnContentBorderListener {
        void onContentActionUp();

        void onContentReachTop();

        void onContentReachBottom();
    }

    void setOnBorderListener(OnContentBorderListener listener);
}
