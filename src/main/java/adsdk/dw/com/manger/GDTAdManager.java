/*
 * Shows a splash ad through the SDK's SplashAD and forwards its callbacks one-to-one to a
 * SplashInsideListener, logging most of them. Nothing is stored between calls: each call creates a
 * new listener and a new SplashAD, and fetchAndShowIn loads the ad into the given container.
 */
package adsdk.dw.com.manger;

import adsdk.dw.com.listener.SplashInsideListener;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * 广点通
 */
public class GDTAdManager {
    private static final String TAG = "DW_GDTAdManager";

    /**
     * 硬广
     *
     * @param activity           上下文
     * @param containerView      广告展示容器  （例如：RelativeLayout）
     * @param skipView           跳过按钮的布局
     * @param appId              广告平台的appId
     * @param posId              广告平台的posId
     * @param adListener         广告监听器，回执广告的各种状态
     */
    public static void loadSplashAd(Activity activity, ViewGroup containerView, View skipView, String appId, String posId, SplashInsideListener adListener) {
        // The anonymous listener captures adListener, and the SDK calls it for the whole life of
        // this splash.
        SplashADListener gdtSplashADListener = new SplashADListener() {
            public void onADDismissed() {
                Log.d(TAG, "GDT onADDismissed");
                adListener.onAdDismissed();
            }

            public void onNoAD(AdError error) {
                Log.d(TAG, "GDT onNoAD");
                // The message falls back to the default text when the error is null or its message
                // is empty.
                String msg = "加载失败";
                if (error != null && !TextUtils.isEmpty(error.getErrorMsg())) {
                    msg = error.getErrorMsg();
                }
                adListener.onAdFailed("" + error.getErrorCode(), msg);
            }

            public void onADPresent() {
                Log.d(TAG, "GDT onADPresent");
                adListener.onAdPresent();

            }

            public void onADClicked() {
                Log.d(TAG, "GDT onADClicked");
                adListener.onAdClick();

            }

            @Override
            public void onADTick(long millisUntilFinished) {
                // Countdown ticks are forwarded without logging.
                adListener.onADTick(millisUntilFinished);
            }

            @Override
            public void onADExposure() {
                Log.d(TAG, "GDT onADExposure");
                adListener.onADExposure();

            }

            @Override
            public void onADLoaded(long expireTimestamp) {

            }
        };
        new SplashAD(activity, skipView, appId, posId, gdtSplashADListener, 0).fetchAndShowIn(containerView);
    }
}
