/*
 * Shows a single banner ad inside this FrameLayout. fetchBannerAD reads a cached JSON ad config
 * from shared preferences, or a built-in default when none is cached, and parses it into mAdBean.
 * When the config's source is 1, getBanner creates or reuses a UnifiedBannerView child and loads
 * it; any other source, and any exception, goes to onAdFail. The same call then starts a
 * background thread that downloads a fresh config and caches it, so a new config only takes effect
 * on the next fetch. SDK callbacks go to the optional BannerADListener and also trigger report
 * URLs from mAdBean.
 */
package adsdk.dw.com.view;

import adsdk.dw.com.bean.AdBean;
import adsdk.dw.com.bean.AdError;
import adsdk.dw.com.bean.parse.SplashAdParser;
import adsdk.dw.com.listener.BannerADListener;
import adsdk.dw.com.manger.AdManager;
import adsdk.dw.com.network.DaoHttp;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;

public class BannerAdView extends FrameLayout {
    private final static String TAG = "BannerAdView";
    /**
     * Optional receiver of ad events; every use checks it for null, so leaving it unset only
     * silences the callbacks.
     */
    private BannerADListener mBannerADListener;
    private AdBean mAdBean;
    private UnifiedBannerView bannerView;
    /**
     * Position id the current bannerView was built for, compared in getBanner to decide whether to
     * reuse it.
     */
    private String posId;
    /**
     * Set by fetchBannerAD before getBanner uses it to construct the SDK view.
     */
    private Activity mActivity;

    public void setmBannerADListener(BannerADListener mBannerADListener) {
        this.mBannerADListener = mBannerADListener;
    }

    public BannerAdView(Context context) {
        this(context, null);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void fetchBannerAD(final Activity activity) {

        this.mActivity = activity;
        Log.d(TAG, "开始加载广告");
        try {
            // Use the cached ad config, falling back to a built-in default
            String adJbeanJson = getContext().getSharedPreferences(AdManager.spName, Context.MODE_PRIVATE).getString("bannerAdBean", "{\n" +
                    "\t\"adoptionid\": \"YOUR_GDT_POS_ID\",\n" +
                    "\t\"appid\": \"YOUR_GDT_APP_ID\",\n" +
                    "\t\"clkurl\": \"http://ad.adserver.example/api/notice/clk?p=&appname=leshi&position=8&adsource=gdtsdk\",\n" +
                    "\t\"errurl\": \"http://ad.adserver.example/native/tongji/err?appname=leshi&position=8&adsource=gdtsdk&os=android\",\n" +
                    "\t\"expires_time\": 0,\n" +
                    "\t\"noticeurl\": \"http://ad.adserver.example/api/notice/exp?p=&appname=leshi&position=8&adsource=gdtsdk\",\n" +
                    "\t\"res\": 1,\n" +
                    "\t\"showurl\": \"http://ad.adserver.example/native/tongji/show?appname=leshi&position=8&adsource=gdtsdk&os=android\",\n" +
                    "\t\"source\": 1\n" +
                    "}");
            mAdBean = new SplashAdParser().parse(adJbeanJson);
            Log.d(TAG, "返回广告");
            // Only source 1 is served through the SDK banner; any other value reports error 1101
            // without loading anything.
            if (mAdBean.getSource() == 1) {
                getBanner().loadAD();
            } else {
                onAdFail( new AdError("1101", "广告加载错误"));
            }
        } catch (Exception e) {
            // Any exception while reading or parsing the config or creating the banner reports
            // 1102; the refresh thread below still runs afterwards.
            onAdFail(new AdError("1102", "广告初始化错误"));
            Log.e("tag", e.getMessage(), e);
        }

        // Refresh the cached ad config for the next load
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdBean adBean;
                try {
                    // Fetches position "8" off the main thread; on success its raw JSON replaces
                    // the cached bannerAdBean, and on failure the old cache stays.
                    adBean = DaoHttp.loadAdData(getContext(), "8");
                    getContext().getSharedPreferences(AdManager.spName, Context.MODE_PRIVATE).edit().putString("bannerAdBean", adBean.getJsonS()).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Releases the SDK banner if one was created; the view is not removed as a child here.
     */
    public void destroy() {
        if (this.bannerView != null) {
            this.bannerView.destroy();
        }
    }


    /**
     * Reuses the current banner when the config's position id matches the one it was built for;
     * otherwise it detaches and destroys the old view and builds a new one. For example, two
     * fetches that both parse position id A share one view, while a later config with id B
     * replaces it.
     */
    private UnifiedBannerView getBanner() {
        String posId = mAdBean.getAdoptionid();
        if (bannerView != null && this.posId.equals(posId)) {
            return bannerView;
        }
        if (this.bannerView != null) {
            removeView(bannerView);
            bannerView.destroy();
        }
        this.posId = posId;
        bannerView = new UnifiedBannerView(mActivity, mAdBean.getAppid(), posId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(com.qq.e.comm.util.AdError adError) {
                if (adError != null) {
                    onAdFail(new AdError("" + adError.getErrorCode(), adError.getErrorMsg()));
                } else {
                    onAdFail(new AdError("1103", "获取数据出错"));
                }
            }

            @Override
            public void onADReceive() {
                if (mBannerADListener != null) {
                    mBannerADListener.onADReceive();
                }
            }

            @Override
            public void onADExposure() {
                if (mBannerADListener != null) {
                    mBannerADListener.onADExposure();
                }
                // Reported after the listener is told, using the impression notice URL from the
                // current config.
                DaoHttp.reportUrl(mAdBean.getNoticeurl());
            }

            @Override
            public void onADClosed() {
            }

            // Clicks are forwarded to the listener first and then reported through clkurl, the
            // same order as exposure.
            @Override
            public void onADClicked() {
                if (mBannerADListener != null) {
                    mBannerADListener.onADClicked();
                }
                DaoHttp.reportUrl(mAdBean.getClkurl());

            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpenOverlay() {
            }

            @Override
            public void onADCloseOverlay() {
            }
        });
        addView(bannerView);
        return bannerView;
    }


    /**
     * Reports the failure by appending the code to errurl; for example, error 1101 yields errurl +
     * "&errorCode=1101". Then the listener is notified. If the report throws, for instance when no
     * config was ever parsed, it is only logged, so the listener still hears about the failure.
     */
    private void onAdFail(AdError error) {

        try {
            DaoHttp.reportUrl(mAdBean.getErrurl() + "&errorCode=" + error.getErrorCode());
        } catch (Exception e) {
            Log.e("FeedAd", e.getMessage(), e);
        }
        if (mBannerADListener != null) {
            mBannerADListener.onNoAD(error);
        }
    }


}
