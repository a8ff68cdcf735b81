/*
 * Picks the builder that matches the share parameter's runtime type, then runs it to produce the
 * payload for one channel number. The caller chooses the channel; for example, the Sina share
 * passes 2, QZone 3 and Facebook 6.
 */
package com.letv.android.client.share.builder;

import com.letv.android.client.commonlib.bean.ShareStatisticInfoBean;
import com.letv.android.client.commonlib.messagemodel.ShareConfig;
import com.letv.android.client.share.bean.ShareInfoBean;

public class ShareInfoGenerator {
	public static ShareInfoBean getShareInfo(ShareConfig.ShareParam param, int shareType) {
		return getBuilder(param, shareType).getShareInfo();
	}

	public static ShareInfoBuilder getBuilder(ShareConfig.ShareParam shareParam, int shareType) {

		// A null parameter yields an empty generic image share instead of an exception.
		if (shareParam == null) {
			return new GenericShareInfoBuilder("", "", "", "", "image",
					new ShareStatisticInfoBean(), shareType);
		} else if (shareParam instanceof ShareConfig.LiveShareVoteShareParam) {
			return new LiveVoteShareInfoBuilder((ShareConfig.LiveShareVoteShareParam) shareParam, shareType);
		} else if (shareParam instanceof ShareConfig.LiveShareParam) {
			return new LiveShareInfoBuilder((ShareConfig.LiveShareParam) shareParam, shareType);
		} else if (shareParam instanceof ShareConfig.ClickVoteShareParam) {
			return new AlbumVoteShareInfoBuilder((ShareConfig.ClickVoteShareParam) shareParam, shareType);
		} else if (shareParam instanceof ShareConfig.AlbumCommentShareParam) {
			return new AlbumCommentShareInfoBuilder((ShareConfig.AlbumCommentShareParam) shareParam, shareType);
		} else if (shareParam instanceof ShareConfig.AlbumShareParam) {
			return new AlbumShareInfoBuilder((ShareConfig.AlbumShareParam) shareParam, shareType);
		} else if (shareParam instanceof ShareConfig.AlbumVideoShotShareParam) {
			return new AlbumVideoShotShareInfoBuilder((ShareConfig.AlbumVideoShotShareParam) shareParam, shareType);
		} else if (shareParam instanceof ShareConfig.HotShareParam) {
			return new HotShareInfoBuilder((ShareConfig.HotShareParam) shareParam, shareType);
		} else if (shareParam instanceof ShareConfig.RedPacketShareParam) {
			return new RedPacketShareInfoBuilder((ShareConfig.RedPacketShareParam) shareParam, shareType);
		} else if (shareParam instanceof ShareConfig.GenericShareParam) {
			ShareConfig.GenericShareParam param = (ShareConfig.GenericShareParam) shareParam;
			// Generic parameters carry a finished payload, so their fields, including the
			// statistics bean, pass straight through.
			return new GenericShareInfoBuilder(param.title, param.content, param.targetUrl, param.imgUrl,
					param.shareTargetShareType, param.shareStatisticInfoBean, shareType);
		}

		// Any parameter type not matched above falls back to the same empty generic image share as
		// null.
		return new GenericShareInfoBuilder("", "", "", "", "image",
				new ShareStatisticInfoBean(), shareType);
	}
}
