// Stand-in for the Tencent GDT ad SDK (com.qq.e): the native (self-rendered) ad loader. A native ad is drawn by the app from the ad's content;
// there is no ad service here and so no content: every load answers "no ad" (onNoAD).
// Both constructor generations are offered: with an appId (adsdk) and without (letvadthird).
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;
import com.standin.AdPlaceholder;

public class NativeUnifiedAD {
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.listener = listener;
    }

    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        this(context, posId, listener);
    }

    public void setVideoPlayPolicy(int policy) { }
    public void setVideoADContainerRender(int render) { }
    public void setMinVideoDuration(int seconds) { }
    public void setMaxVideoDuration(int seconds) { }
    public void setBrowserType(BrowserType type) { }
    public void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy) { }

    public void loadData(int count) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(AdPlaceholder.NO_AD_CODE, AdPlaceholder.NO_AD_MSG));
            }
        });
    }

    public void loadData(int count, LoadAdParams params) {
        loadData(count);
    }
}
