// Stand-in for the XianWan task-wall SDK (com.xianwan.sdklibrary): the SDK opens its own web page of the task wall; there is no such service here, so nothing
// opens and the request is only logged.
package com.xianwan.sdklibrary.helper;

import android.util.Log;

public class XWADPage {
    public static void jumpToAD(XWADPageConfig config) {
        Log.w(XWAdSdk.TAG, "task wall page " + config.pageType + " (advert " + config.advertId + ") not opened: no XianWan service here");
    }
}
