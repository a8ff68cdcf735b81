// Stand-in for the Moku task-wall SDK (com.fendasz.moku.planet): the SDK entry. startSdk keeps the user; the SDK's own task pages need its service, which is
// not here, so startMokuMainActivity answers with the SDK's error (MokuException).
package com.fendasz.moku.planet.helper;

import android.content.Context;

import com.fendasz.moku.planet.entity.StyleConfig;
import com.fendasz.moku.planet.exception.MokuException;

public class MokuHelper {
    private static String userId;
    private static StyleConfig styleConfig;

    public static void initSdk(Context context) {
    }

    public static void startSdk(Context context, String userId) throws MokuException {
        startSdk(context, userId, null);
    }

    public static void startSdk(Context context, String userId, String oaid) throws MokuException {
        if (context == null) throw new MokuException("context is null");
        MokuHelper.userId = userId;
    }

    public static void initStyleConfig(StyleConfig config) {
        styleConfig = config;
    }

    public static void startMokuMainActivity(Context context) throws MokuException {
        throw new MokuException("no Moku service here (stand-in)");
    }
}
