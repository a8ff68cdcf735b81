/*
 * Wraps title, description, target, image and type values that the caller already prepared. Its
 * build methods return empty strings, and getShareInfo reads the fields set in the constructor
 * directly.
 */
package com.letv.android.client.share.builder;

import com.letv.android.client.commonlib.bean.ShareStatisticInfoBean;
import com.letv.android.client.share.bean.ShareInfoBean;
import com.letv.android.client.share.utils.ShareUtils;
import com.letv.core.db.PreferencesManager;

public class GenericShareInfoBuilder extends ShareInfoBuilder {

    public GenericShareInfoBuilder(String title, String description, String target, String image, String type, ShareStatisticInfoBean shareStatisticsInfo,
            int shareType) {
        this.shareType = shareType;
        this.title = title;
        this.description = description;
        // The caller's statistics object must not be null, since its sc is read here. The analysis
        // parameter uses that caller sc, before buildStatisticsInfo may change it to 4.
        this.targetUrl = ShareUtils.addAnalysisParam(target, shareType, shareStatisticsInfo.sc);
        this.imgUrl = image;
        this.shareTargetType = type;
        this.shareStatisticsInfo = shareStatisticsInfo;
    }

    @Override
    protected String buildTitle() {
        return "";
    }

    @Override
    protected String buildDesc() {
        return "";
    }

    @Override
    protected String buildTargetUrl() {
        return "";
    }

    @Override
    protected String buildImgUrl() {
        return "";
    }

    @Override
    protected void buildStatisticsInfo() {
        // When this step runs with the preference flag on, sc becomes 4; otherwise the caller's sc
        // stays.
        if (PreferencesManager.getInstance().getIsZhongChaoShareWeb())
            shareStatisticsInfo.sc = 4;
    }

    @Override
    public ShareInfoBean getShareInfo() {
        // A fresh completion callback is built on each call, then bundled with the stored values.
        shareCompeletCallback = buildShareCompeletCallback();
        return new ShareInfoBean(title, description, targetUrl, imgUrl, shareTargetType, shareStatisticsInfo, shareCompeletCallback);
    }

}
