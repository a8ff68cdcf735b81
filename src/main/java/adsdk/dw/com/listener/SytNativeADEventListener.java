package adsdk.dw.com.listener;

import adsdk.dw.com.bean.AdError;

/** Events of a bound native ad. */
public interface SytNativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(AdError error);

    void onADStatusChanged();
}
