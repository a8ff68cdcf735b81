// Stand-in for the maker's ad SDK (com.letv.ads.ex): the ad manager; it keeps the QR-code flags and serves no ad.
package com.letv.ads.ex.utils;

import android.content.Context;

public class AdsManagerProxy {
    private static AdsManagerProxy sInstance;
    private boolean fromQRCode;
    private long qrCodeVideoTime;

    public static synchronized AdsManagerProxy getInstance(Context context) {
        if (sInstance == null) sInstance = new AdsManagerProxy();
        return sInstance;
    }

    public void setFromQRCode(boolean fromQRCode) {
        this.fromQRCode = fromQRCode;
    }

    public void setIsQRCodeVideoTime(long qrCodeVideoTime) {
        this.qrCodeVideoTime = qrCodeVideoTime;
    }
}
