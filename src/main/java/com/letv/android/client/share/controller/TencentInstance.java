/*
 * Lazily creates a single Tencent SDK instance and returns that same object on every later call.
 */
package com.letv.android.client.share.controller;

import android.content.Context;

import com.tencent.tauth.Tencent;

public class TencentInstance {
    private static Tencent mTencent;

    public static Tencent getInstance(Context context) {
        if(mTencent == null){
            // Only the first caller's context is used.
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        }
        return mTencent;
    }
}
