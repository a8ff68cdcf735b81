/*
 * Lazily created single instance that builds the channel 6 payload and records the share click
 * statistic. Channel 6 makes the live builder use the Facebook-specific link.
 */
package com.letv.android.client.share.controller;

import android.app.Activity;

import com.letv.android.client.commonlib.bean.ShareStatisticInfoBean;
import com.letv.android.client.commonlib.messagemodel.ShareConfig;
import com.letv.android.client.share.bean.ShareInfoBean;
import com.letv.android.client.share.builder.ShareInfoGenerator;
import com.letv.core.utils.StatisticsUtils;

public class LetvFacebookShare {

	private static LetvFacebookShare facebookShare;

	public static LetvFacebookShare getInstance() {
		if (facebookShare == null) {
			facebookShare = new LetvFacebookShare();
		}
		return facebookShare;
	}

	private LetvFacebookShare() {
	}

	public void shareToFacebook(Activity activity, ShareConfig.ShareParam sharePamam, int requestCode, String staticsId) {

		ShareInfoBean shareInfoBean = ShareInfoGenerator.getShareInfo(sharePamam, 6);

		ShareStatisticInfoBean shareStatisticsInfo = shareInfoBean.getShareStatisticInfo();

		// The click statistic uses action code "5007" and type 7, with the builder's share
		// fragment id and the cid, pid and vid taken from the same statistics bean.
		StatisticsUtils.statisticsActionInfo(activity, staticsId, "4", shareStatisticsInfo.sharefragId,
				"5007",
				7, null, shareStatisticsInfo.cid, shareStatisticsInfo.pid, shareStatisticsInfo.vid, "-", "-");

		String shareTitle = shareInfoBean.getTitle();// 分享标题
		String shareContent = shareInfoBean.getContent();
		String imgUrl = shareInfoBean.getImgPath();
		String targetUrl = shareInfoBean.getTargetUrl();

	}

}
