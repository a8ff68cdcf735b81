package adsdk.dw.com.listener;

/** Result of preloading a native ad's video. */
public interface SytVideoPreloadListener {
    void onVideoCached();

    void onVideoCacheFailed(int code, String msg);
}
