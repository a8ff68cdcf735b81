/*
 * Loads one feed ad from a configuration cached in SharedPreferences under "feed_adbean". Source 0
 * builds a custom view from the cached ad entries, and source 1 asks NativeExpressAD for one
 * express ad. SDK callbacks become FeedADListener calls carrying FeedAdView wrappers, which are
 * looked up in a hash-keyed cache. Exposure, click and error events also hit tracking URLs taken
 * from the cached AdBean. Every loadAD starts a background refresh of the cached configuration, so
 * the current load uses the stored data and the next load uses the refreshed data.
 */
package adsdk.dw.com.manger;

import adsdk.dw.com.bean.AdBean;
import adsdk.dw.com.bean.AdError;
import adsdk.dw.com.bean.parse.SplashAdParser;
import adsdk.dw.com.listener.FeedADListener;
import adsdk.dw.com.network.DaoHttp;
import adsdk.dw.com.view.FeedAdView;
import adsdk.dw.com.view.NativeCustomADView;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;

public class FeedAd implements NativeExpressAD.NativeExpressADListener {
    private Context mContext;
    private FeedADListener mAdListener;
    /**
     * Keyed by NativeExpressADView.hashCode, so that later callbacks can find the wrapper that was
     * handed to the listener; the entry is removed on close.
     */
    private HashMap<Integer, FeedAdView> mViewCache = new HashMap<>();
    private NativeExpressAD mADManager;
    /**
     * Set by loadAD; the SDK callbacks read their tracking URLs from it.
     */
    private AdBean mAdBean;

    public FeedAd(Activity context, FeedADListener listener) {
        mAdListener = listener;
        mContext = context;
    }

    public void loadAD() {
        try {
            // The default JSON is used until a refreshed configuration has been stored; its source
            // is 1, so the first load goes to the SDK.
            String jsonCache = mContext.getSharedPreferences(AdManager.spName, Context.MODE_PRIVATE).getString("feed_adbean", "{\"adoptionid\": \"YOUR_FEED_POS_ID\",\"appid\": \"YOUR_GDT_APP_ID\",\"clkurl\": \"http://ad.adserver.example/api/notice/clk?p=&appname=leshi&position=9&adsource=gdtsdk\",\"errurl\": \"http://ad.adserver.example/native/tongji/err?appname=leshi&position=9&adsource=gdtsdk&os=android\",\"expires_time\": 0,\"noticeurl\": \"http://ad.adserver.example/api/notice/exp?p=&appname=leshi&position=9&adsource=gdtsdk\",\"res\": 1,\"showurl\": \"http://ad.adserver.example/native/tongji/show?appname=leshi&position=9&adsource=gdtsdk&os=android\",\"source\": 1}");
            SplashAdParser adParser = new SplashAdParser();
            mAdBean = adParser.parse(jsonCache);
            int source = mAdBean.getSource();
            // For source values other than 0 and 1, neither branch runs and the listener gets no
            // callback.
            if (source == 0) {
                List<AdBean.AdEntity> adList = mAdBean.getAd();
                if (adList != null && adList.size() > 0) {
                    AdBean.AdEntity adEntity = adList.get(0);
                    // The first entry must have a non-empty api list, otherwise the listener gets
                    // 1102; when there are no ad entries at all it gets 1101.
                    if (adEntity.getApi() != null && adEntity.getApi().size() > 0) {
                        NativeCustomADView view = new NativeCustomADView(mContext, mAdBean, mAdListener);
                        FeedAdView adView = new FeedAdView(mContext, view);
                        mAdListener.onADLoaded(adView);
                    } else {
                        mAdListener.onNoAD(new AdError("1102", "无数据"));
                    }
                } else {
                    mAdListener.onNoAD(new AdError("1101", "无数据"));
                }
            } else if (source == 1) {
                requestOtherAd(mAdBean.getAppid(), mAdBean.getAdoptionid());
            }
        } catch (Exception e) {
            // Any exception, including a parse failure of the cached JSON, is reported as 1104
            // with the exception message.
            mAdListener.onNoAD(new AdError("1104", e.getMessage()));
        }
        // 更新配置
        startLoad();
    }

    /**
     * Runs off the main thread, fetches the configuration for position "9" and overwrites the
     * stored JSON with apply. A failure is only printed, and the old cache stays.
     */
    private void startLoad() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdBean adBean = DaoHttp.loadAdData(mContext, "9");
                    mContext.getSharedPreferences(AdManager.spName, Context.MODE_PRIVATE).edit().putString("feed_adbean", adBean.getJsonS()).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void requestOtherAd(String appId, String posId) {
        // The NativeExpressAD is created once per FeedAd and reused, so the appId and posId from
        // the first request stay in use even if the configuration changes later.
        if (mADManager == null) {
            ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
            mADManager = new NativeExpressAD(mContext, adSize, appId, posId, this);
        }
        // Requests one ad; onADLoaded uses only the first element of the list.
        mADManager.loadAD(1);
    }

    @Override
    public void onNoAD(com.qq.e.comm.util.AdError error) {
        try {
            // The SDK error code is appended as a query parameter. A reporting failure is logged
            // and does not stop the listener from being notified.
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


    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        if (mAdListener != null) {
            NativeExpressADView view = list.get(0);
            FeedAdView adView = new FeedAdView(mContext, view);
            mAdListener.onADLoaded(adView);
            // The wrapper is cached after the listener is called, so render, exposure and click
            // callbacks that arrive later can find it by hash.
            mViewCache.put(view.hashCode(), adView);
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        if (mAdListener != null) {
            // Passes null when the view was never cached.
            mAdListener.onRenderFail(mViewCache.get(nativeExpressADView.hashCode()));
        }
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        if (mAdListener != null) {
            mAdListener.onRenderSuccess(mViewCache.get(nativeExpressADView.hashCode()));
        }
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        if (mAdListener != null) {
            mAdListener.onADExposure(mViewCache.get(nativeExpressADView.hashCode()));
        }
        // The exposure URL is reported even when there is no listener.
        DaoHttp.reportUrl(mAdBean.getNoticeurl());
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        if (mAdListener != null) {
            mAdListener.onADClicked(mViewCache.get(nativeExpressADView.hashCode()));
        }
        DaoHttp.reportUrl(mAdBean.getClkurl());
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        if (mAdListener != null) {
            // remove both returns the wrapper to the listener and drops the cache entry.
            mAdListener.onADClosed(mViewCache.remove(nativeExpressADView.hashCode()));
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }
}
