// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): no ad service here; init only remembers the app for the placeholders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import com.standin.AdPlaceholder;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new StandInAdNative(context);
        }

        @Override
        public String getSDKVersion() {
            return "stand-in";
        }

        @Override
        public void requestPermissionIfNecessary(Context context) {
        }
    };

    public static TTAdManager init(Context context, TTAdConfig config) {
        AdPlaceholder.track(context);
        return MANAGER;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
