// Stand-in for the QQ Connect SDK (com.tencent.tauth): there is no QQ client or QQ service here. isSupportSSOLogin answers whether the QQ client is
// installed (it is not, on the host); a share answers the SDK's error through the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.open.utils.ThreadManager;

public class Tencent {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final int ERROR_NO_CLIENT = -6;
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSupportSSOLogin(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        noClient(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        noClient(listener);
    }

    /** Signs the QQ account out: there is no QQ session here, so nothing is held to drop. */
    public void logout(Context context) {
    }

    /** No QQ activity was started, so there is never a result to hand on. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private static void noClient(final IUiListener listener) {
        if (listener == null) return;
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(ERROR_NO_CLIENT, "no QQ client or service here (stand-in)", null));
            }
        });
    }
}
