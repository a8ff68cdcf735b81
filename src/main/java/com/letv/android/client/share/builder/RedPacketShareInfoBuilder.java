package com.letv.android.client.share.builder;

import android.text.TextUtils;

import com.letv.android.client.commonlib.bean.ShareStatisticInfoBean;
import com.letv.android.client.commonlib.messagemodel.ShareConfig;

/**
 * A red packet gift page (shareFrom 11): the page's own title, link and picture, shared as a web
 * page; a param without statistics gets the red packet share's ids.
 */
public class RedPacketShareInfoBuilder extends GenericShareInfoBuilder {

    public RedPacketShareInfoBuilder(ShareConfig.RedPacketShareParam param, int shareType) {
        super(param.title, param.content, param.targetUrl, param.imgUrl,
                TextUtils.isEmpty(param.shareTargetShareType) ? "webpage" : param.shareTargetShareType,
                param.shareStatisticInfoBean != null ? param.shareStatisticInfoBean : redPacketStatistics(), shareType);
    }

    private static ShareStatisticInfoBean redPacketStatistics() {
        ShareStatisticInfoBean info = new ShareStatisticInfoBean();
        info.sharefragId = "s10";
        info.shareCompleteFragId = "s10";
        info.playType = -1;
        return info;
    }
}
