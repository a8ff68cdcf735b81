// Stand-in for the Baidu ad SDK (com.baidu.mobad.feeds): the native ad loader. A native ad is drawn by the app from the ad's
// content; there is none here, so every request answers "no ad" (onNativeFail).
package com.baidu.mobad.feeds;

import android.content.Context;

import com.standin.AdPlaceholder;

import java.util.List;

public class BaiduNative {
    private final BaiduNativeNetworkListener listener;

    public BaiduNative(Context context, String adPlaceId, BaiduNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void makeRequest(RequestParameters parameters) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                listener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
            }
        });
    }

    public interface BaiduNativeNetworkListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(NativeErrorCode code);
    }
}
