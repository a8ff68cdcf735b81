package adsdk.dw.com.manger;

import adsdk.dw.com.listener.SplashInsideListener;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * adapter
 */
public class AdManager {
    //广点通
    public final static int TYPE_GDT = 2;
    //百度
    public final static int TYPE_BAIDU = 1;
    /**
     * SharedPreferences file that FeedAd and InterstitialAd use for cached ad configs. Renaming it
     * loses the configs already cached.
     */
    public static String spName = "adsdk.da.com";
    private static String appName = "leshi";

    public static String getAppName() {
        return appName;
    }

    /**
     * 硬广
     *
     * @param activity           上下文
     * @param containerView      广告展示容器  （例如：RelativeLayout）
     * @param skipView           跳过按钮的布局
     * @param appId              广告平台的appId
     * @param posId              广告平台的posId
     * @param insideListener     广告监听器，回执广告的各种状态
     */
    public static void loadSplashAd(Activity activity, ViewGroup containerView, View skipView, String appId, String posId, SplashInsideListener insideListener) {
        // Splash ads always go through GDTAdManager, whatever TYPE_GDT or TYPE_BAIDU suggest.
        GDTAdManager.loadSplashAd(activity, containerView, skipView, appId, posId, insideListener);
    }


}
