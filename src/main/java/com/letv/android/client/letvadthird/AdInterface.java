/*
 * Contract for one third-party ad source. It is initialised with a context, a bundle, the ad body
 * and a display style, with an optional result callback. It then returns native, express or banner
 * ad views, which report events through the given AdReportInterface. Video playback start and stop
 * are passed in, and onDestroy releases it.
 */
package com.letv.android.client.letvadthird;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.letv.android.client.commonlib.messagemodel.LetvAdThirdProtocol;
import com.letv.android.client.letvadthird.AdStyle.BaseAdStyle;
import com.letv.core.bean.thirdAd.AdBodyBean;

public interface AdInterface {

    void init(Context context, Bundle bundle, AdBodyBean adBodyBean, BaseAdStyle baseAdStyle, LetvAdThirdProtocol.ThirdAdCallback adCallback);
    void init(Context context, Bundle bundle, AdBodyBean adBodyBean, BaseAdStyle baseAdStyle);
    void onDestroy();
    View getNativeAd(AdReportInterface adReportInterface);
    View getNativeExpressAd(AdReportInterface adReportInterface);
    View getBannerAd(AdReportInterface adReportInterface);
    void onVideoAdStart(int videoNum);
    void onVideoAdStop();
}
