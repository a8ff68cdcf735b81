// Stand-in for the Tencent GDT ad SDK (com.qq.e): a native video ad's preload listener.
package com.qq.e.ads.nativ;

public interface VideoPreloadListener {
    void onVideoCached();

    void onVideoCacheFailed(int errorNo, String errorMsg);
}
