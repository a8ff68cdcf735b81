/*
 * Load outcome callbacks: either the loaded native ads as one list, or an AdError when none came.
 */
package adsdk.dw.com.listener;

import adsdk.dw.com.bean.AdError;
import adsdk.dw.com.bean.SytNativeUnifiedADData;

import java.util.List;

/** Result of a SytNativeUnifiedAD load. */
public interface SytNativeADUnifiedListener {
    void onADLoaded(List<SytNativeUnifiedADData> list);

    void onNoAD(AdError error);
}
