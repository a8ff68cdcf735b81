// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): no ad service here; init only remembers the app for the placeholders.
package com.kwad.sdk.api;

import android.content.Context;

import com.standin.AdPlaceholder;

public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new StandInLoadManager();

    public static boolean init(Context context, SdkConfig config) {
        AdPlaceholder.track(context);
        return true;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
