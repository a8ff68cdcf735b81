// Stand-in for the Tencent GDT ad SDK (com.qq.e): no ad service here; init only remembers the app for the placeholders.
package com.qq.e.comm.managers;

import android.content.Context;

import com.standin.AdPlaceholder;

public class GDTAdSdk {
    public static void init(Context context, String appId) {
        AdPlaceholder.track(context);
    }
}
