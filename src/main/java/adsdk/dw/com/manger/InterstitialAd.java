/*
 * Loads an interstitial ad from a configuration cached under "interstitial_adbean" and, when
 * source is 1, requests one express ad from NativeExpressAD. The ad flows from onADLoaded through
 * render() to onRenderSuccess, which shows it in an InterstitialDialog and destroys the view when
 * the dialog is dismissed. Errors, exposure and clicks go to the InterstitialADListener and to
 * tracking URLs from the cached AdBean. Each loadAD also refreshes the cached configuration on a
 * background thread.
 */
package adsdk.dw.com.manger;

import adsdk.dw.com.bean.AdBean;
import adsdk.dw.com.bean.AdError;
import adsdk.dw.com.bean.parse.SplashAdParser;
import adsdk.dw.com.listener.InterstitialADListener;
import adsdk.dw.com.network.DaoHttp;
import adsdk.dw.com.view.InterstitialDialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.qq.e.R;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

public class InterstitialAd implements NativeExpressAD.NativeExpressADListener {

    private static final String TAG = "DW_InterstitialAd";

    private Context mContext;
    private InterstitialADListener mAdListener;
    private NativeExpressAD mADManager;
    /**
     * Set by loadAD; the error, click and exposure callbacks read their tracking URLs from it.
     */
    private AdBean mAdBean;

    public InterstitialAd(Activity context, InterstitialADListener listener) {
        mAdListener = listener;
        mContext = context;
    }

    public void loadAD() {
        try {
            String jsonCache = mContext.getSharedPreferences(AdManager.spName, Context.MODE_PRIVATE).getString("interstitial_adbean", "{\"adoptionid\": \"YOUR_INTERSTITIAL_POS_ID\",\"appid\": \"YOUR_GDT_APP_ID\",\"clkurl\": \"http://ad.adserver.example/api/notice/clk?p=&appname=leshi&position=10&adsource=gdtsdk\",\"errurl\": \"http://ad.adserver.example/native/tongji/err?appname=leshi&position=10&adsource=gdtsdk&os=android\",\"expires_time\": 0,\"noticeurl\": \"http://ad.adserver.example/api/notice/exp?p=&appname=leshi&position=10&adsource=gdtsdk\",\"res\": 1,\"showurl\": \"http://ad.adserver.example/native/tongji/show?appname=leshi&position=10&adsource=gdtsdk&os=android\",\"source\": 1}");
            SplashAdParser adParser = new SplashAdParser();
            mAdBean = adParser.parse(jsonCache);
            int source = mAdBean.getSource();
            // Only source 1 is handled; any other value, including 0, produces no listener
            // callback.
            if (source == 1) {
                requestOtherAd(mAdBean.getAppid(), mAdBean.getAdoptionid());
            }
        } catch (Exception e) {
            // Failures while reading or parsing the cached JSON are reported as 1104.
            mAdListener.onNoAD(new AdError("1104", e.getMessage()));
        }
        // 更新配置
        startLoad();
    }

    /**
     * Fetches the configuration for position "10" and overwrites the stored JSON; a failure leaves
     * the old cache in place.
     */
    private void startLoad() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdBean adBean = DaoHttp.loadAdData(mContext, "10");
                    mContext.getSharedPreferences(AdManager.spName, Context.MODE_PRIVATE).edit().putString("interstitial_adbean", adBean.getJsonS()).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void requestOtherAd(String appId, String posId) {
        // Created once and reused for later loads with the first appId and posId.
        if (mADManager == null) {
            ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
            mADManager = new NativeExpressAD(mContext, adSize, appId, posId, this);
        }
        mADManager.loadAD(1);
    }

    public void onADLoaded(List<NativeExpressADView> list) {
        Log.e(TAG, "InterstitialAd_onADLoaded");
        NativeExpressADView nativeExpressADView = list.get(0);
        // Only the first ad is rendered; rendering leads to onRenderSuccess or onRenderFail.
        nativeExpressADView.render();
    }

    @Override
    public void onNoAD(com.qq.e.comm.util.AdError error) {
        Log.e(TAG, "InterstitialAd_onNoAD");
        try {
            // The error code is appended as a query parameter; a reporting failure is only logged.
            DaoHttp.reportUrl(mAdBean.getErrurl() + "&errorCode=" + error.getErrorCode());
        } catch (Exception e) {
            Log.e("FeedAd", e.getMessage(), e);
        }
        if (mAdListener != null) {
            if (error != null) {
                mAdListener.onNoAD(new AdError("" + error.getErrorCode(), error.getErrorMsg()));
            } else {
                mAdListener.onNoAD(new AdError("1103", "获取数据出错"));
            }
        }
    }

    public void onADClicked(NativeExpressADView adView) {
        Log.e(TAG, "InterstitialAd_onADClicked");
        if (mAdListener != null) {
            mAdListener.onADClicked();
        }
        // The click URL is reported even when there is no listener.
        DaoHttp.reportUrl(mAdBean.getClkurl());
    }

    public void onADExposure(NativeExpressADView adView) {
        Log.e(TAG, "InterstitialAd_onADExposure");
        if (mAdListener != null) {
            mAdListener.onADExposure();
        }
        DaoHttp.reportUrl(mAdBean.getNoticeurl());
    }

    /**
     * Closing is not forwarded here; cleanup happens in the dialog's dismiss listener instead.
     */
    public void onADClosed(NativeExpressADView adView) {

    }

    public void onADLeftApplication(NativeExpressADView adView) {

    }

    public void onADOpenOverlay(NativeExpressADView adView) {

    }

    public void onADCloseOverlay(NativeExpressADView adView) {

    }

    /**
     * 渲染成功回调
     */
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        Log.e(TAG, "InterstitialAd_onRenderSuccess");
        // The dialog style comes from the SDK's resources.
        InterstitialDialog interstitialDialog = new InterstitialDialog(mContext, R.style.interstitialDialog);
        interstitialDialog.addContentView(nativeExpressADView);
        interstitialDialog.show();
        // The dismiss listener destroys the ad view however the dialog is closed, so each shown ad
        // is released once it is gone.
        interstitialDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // 释放资源
                if (nativeExpressADView != null) {
                    nativeExpressADView.destroy();
                }
            }
        });
    }

    /**
     * 渲染失败回调
     */
    @Override
    public void onRenderFail(NativeExpressADView adView) {
        Log.e(TAG, "InterstitialAd_onRenderFail");
        if (mAdListener != null) {
            // A render failure reaches the listener through onNoAD as 1101, so callers cannot tell
            // it apart from a load failure by the callback alone.
            mAdListener.onNoAD(new AdError("1101", "onRenderFail"));
        }
    }

}
