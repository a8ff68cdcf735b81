/*
 * Wraps the library's NativeUnifiedAD so callers get self-rendered native ads through their own
 * listener and data types. The constructor reads this ad slot's configuration JSON from
 * SharedPreferences, falling back to a built-in default, and parses it into an AdBean. Only when
 * the parsed source is 1 does it build the underlying ad manager and start a background refresh of
 * the cached configuration. Loaded ads are each wrapped with that same AdBean. Load failures go to
 * the listener and to the bean's error URL. Every public method after the constructor needs the
 * manager; when none was built, they report error 1101 to the listener instead.
 */
package adsdk.dw.com.manger;

import adsdk.dw.com.bean.AdBean;
import adsdk.dw.com.bean.AdError;
import adsdk.dw.com.bean.SytNativeUnifiedADData;
import adsdk.dw.com.bean.parse.SplashAdParser;
import adsdk.dw.com.cfg.SytBrowserType;
import adsdk.dw.com.cfg.SytDownAPPConfirmPolicy;
import adsdk.dw.com.listener.SytNativeADUnifiedListener;
import adsdk.dw.com.network.DaoHttp;
import adsdk.dw.com.utils.Constant;

import android.content.Context;

import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.constants.LoadAdParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:自渲染广告管理类
 */
public class SytNativeUnifiedAD {
	private static final String TAG = SytNativeUnifiedAD.class.getSimpleName();
    private NativeUnifiedAD mAdManager;
    private SytNativeADUnifiedListener mSytNativeADUnifiedListener;
    private AdBean mAdBean = null;
    private Context mContext;
    /**
     * Prepended to the ad id to form the SharedPreferences key, so ad id "abc" is stored under
     * "SytNative_abc".
     */
    private String prefix = "SytNative_";//缓存前缀

    public SytNativeUnifiedAD(Context context, final String adId, final SytNativeADUnifiedListener listener) {

        this.mSytNativeADUnifiedListener = listener;
        this.mContext = context;
        String default_json = Constant.getDefString(adId);
        // A configuration cached by an earlier refresh wins; the built-in default is used only
        // while nothing is stored under this key.
        String json = context.getSharedPreferences(AdManager.spName, Context.MODE_PRIVATE).getString(prefix + adId, default_json);
        try {
            mAdBean = new SplashAdParser().parse(json);
        } catch (Exception e) {
            // A parse failure returns before the manager is built, so besides this callback every
            // later call on the instance reports the same 1101 error.
            if (listener != null) {
                listener.onNoAD(new AdError("1101", "初始化失败"));
            }
            return;
        }
        int source = mAdBean.getSource();
        // 只有 source 为 1 时才创建广告管理器，其余来源不加载
        if (source == 1) {
            // The manager gets the app id and ad position id from the parsed configuration, and
            // its callbacks below close over mAdBean.
            mAdManager = new NativeUnifiedAD(context, mAdBean.getAppid(), mAdBean.getAdoptionid(), new NativeADUnifiedListener() {
                @Override
                public void onADLoaded(List<NativeUnifiedADData> ads) {
                    if (listener != null) {
                        // Each library ad is wrapped with the shared AdBean, keeping list order
                        // and size; an empty list from the library reaches the listener as an
                        // empty list.
                        List<SytNativeUnifiedADData> madApsNative = new ArrayList<>();
                        for (NativeUnifiedADData adsNative : ads) {
                            SytNativeUnifiedADData mad = new SytNativeUnifiedADData(adsNative, mAdBean);
                            madApsNative.add(mad);
                        }
                        listener.onADLoaded(madApsNative);
                    }
                }

                @Override
                public void onNoAD(com.qq.e.comm.util.AdError error) {
                    // The numeric code is turned into a string for the listener. The failure is
                    // then reported even when no listener is set; for example, code 123 sends the
                    // error URL followed by "&errorCode=123".
                    if (listener != null) {
                        listener.onNoAD(new AdError(error.getErrorCode() + "", error.getErrorMsg()));
                    }
                    //请求失败上报
                    DaoHttp.reportUrl(mAdBean.getErrurl() + "&errorCode=" + error.getErrorCode());
                }
            });
            // The fresh configuration is only written to the cache, so it takes effect the next
            // time an instance is built for this ad id; the running instance keeps the
            // configuration parsed above.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdBean bean = DaoHttp.loadAdData(mContext, adId);
                        // loadAdData returns null on any failure; getJsonS then throws, the catch
                        // below prints it, and the cached value stays unchanged.
                        mContext.getSharedPreferences(AdManager.spName, Context.MODE_PRIVATE).edit().putString(prefix + adId, bean.getJsonS()).apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        }

    }

    /**
     * 请求数据
     *
     * @param adCount 请求数据个数
     */
    public void loadData(int adCount) {
        // Loading needs the constructor to have parsed the configuration and seen source 1.
        if (mAdManager == null) {
            if (mSytNativeADUnifiedListener != null) {
                mSytNativeADUnifiedListener.onNoAD(new AdError("1101", "初始化失败"));
            }
            return;
        }
        // The null is cast so the call resolves to the overload taking LoadAdParams. Results
        // arrive through the listener set up in the constructor, not as a return value.
        mAdManager.loadData(adCount, (LoadAdParams) null);
    }


    /**
     * 设置点击广告是否启动浏览器
     *
     * @param type SytBrowserType.Default, 默认跟随用户的系统设置<br>
     *             * SytBrowserType.Inner, 使用应用内浏览器<br>
     *             * SytBrowserType.Sys,   使用系统浏览器<br>
     */
    public void setBrowserType(SytBrowserType type) {
        // Falls back to Inner when the given value matches none of the three known types; the
        // mapping is worked out before the manager check.
        BrowserType typeTemp = BrowserType.Inner;
        if (SytBrowserType.Default.value() == type.value()) {
            typeTemp = BrowserType.Default;
        } else if (SytBrowserType.Inner.value() == type.value()) {
            typeTemp = BrowserType.Inner;
        } else if (SytBrowserType.Sys.value() == type.value()) {
            typeTemp = BrowserType.Sys;
        }
        if (mAdManager == null) {
            if (mSytNativeADUnifiedListener != null) {
                mSytNativeADUnifiedListener.onNoAD(new AdError("1101", "初始化失败"));
            }
            return;
        }
        mAdManager.setBrowserType(typeTemp);
    }

    /**
     * 设置下载类APP是否弹出确认框
     * @param downAPPConfirmPolicy SytDownAPPConfirmPolicy.Default 或 SytDownAPPConfirmPolicy.NOConfirm
     */
    public void setDownAPPConfirmPolicy(SytDownAPPConfirmPolicy downAPPConfirmPolicy) {
        // Compares the library's policy values with the given policy's value; a value matching
        // neither stays Default.
        DownAPPConfirmPolicy typeTemp = DownAPPConfirmPolicy.Default;
        if (DownAPPConfirmPolicy.Default.value() == downAPPConfirmPolicy.value()) {
            typeTemp = DownAPPConfirmPolicy.Default;
        } else if (DownAPPConfirmPolicy.NOConfirm.value() == downAPPConfirmPolicy.value()) {
            typeTemp = DownAPPConfirmPolicy.NOConfirm;
        }
        if (mAdManager == null) {
            if (mSytNativeADUnifiedListener != null) {
                mSytNativeADUnifiedListener.onNoAD(new AdError("1101", "初始化失败"));
            }
            return;
        }
        mAdManager.setDownAPPConfirmPolicy(typeTemp);
    }

    /**
     * 设置视频最小时长下限。
     */
    public void setMinVideoDuration(int duration) {
        // Like the other setters, each call on an instance without a manager fires onNoAD again,
        // so setting several options can report the error several times.
        if (mAdManager == null) {
            if (mSytNativeADUnifiedListener != null) {
                mSytNativeADUnifiedListener.onNoAD(new AdError("1101", "初始化失败"));
            }
            return;
        }
        mAdManager.setMinVideoDuration(duration);
    }

    /**
     * 设置视频最大时长上限。
     */
    public void setMaxVideoDuration(int duration) {
        if (mAdManager == null) {
            if (mSytNativeADUnifiedListener != null) {
                mSytNativeADUnifiedListener.onNoAD(new AdError("1101", "初始化失败"));
            }
            return;
        }
        mAdManager.setMaxVideoDuration(duration);
    }

    /**
     * 设置视频播放策略
     *
     * @param playPolicy 视频播放策略
     */
    public void setVideoPlayPolicy(int playPolicy) {
        if (mAdManager == null) {
            if (mSytNativeADUnifiedListener != null) {
                mSytNativeADUnifiedListener.onNoAD(new AdError("1101", "初始化失败"));
            }
            return;
        }
        mAdManager.setVideoPlayPolicy(playPolicy);
    }

    /**
     * 设置广告渲染策略
     */
    public void setVideoADContainerRender(int strategy) {
        if (mAdManager == null) {
            if (mSytNativeADUnifiedListener != null) {
                mSytNativeADUnifiedListener.onNoAD(new AdError("1101", "初始化失败"));
            }
            return;
        }
        mAdManager.setVideoADContainerRender(strategy);
    }

}
