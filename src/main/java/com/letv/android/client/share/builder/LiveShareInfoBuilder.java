/*
 * Builds the share payload for a live stream. The constructor copies the live parameters, and the
 * base class's getShareInfo then calls the overridden hooks to pick a title, description, image
 * and link by share channel (shareType) and to fill in statistics. The image comes from the live
 * bean when it is a hot-list bean or a program entity. Otherwise a bundled drawable is written
 * once to local storage, and later calls reuse that path.
 */
package com.letv.android.client.share.builder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.letv.android.client.commonlib.messagemodel.ShareConfig;
import com.letv.android.client.share.R;
import com.letv.android.client.share.utils.FacebookUtils;
import com.letv.android.client.share.utils.ShareInfoUtils;
import com.letv.android.client.share.utils.ShareUtils;
import com.letv.core.BaseApplication;
import com.letv.core.bean.LetvBaseBean;
import com.letv.core.bean.LiveRemenListBean;
import com.letv.core.bean.ProgramEntity;
import com.letv.core.utils.FileUtils;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.StoreUtils;

import java.io.File;

public class LiveShareInfoBuilder extends ShareInfoBuilder {

	public String liveId;
	public String liveType;
	public int launchMode;
	public String programName;
	public LetvBaseBean liveBean;

	public LiveShareInfoBuilder(ShareConfig.LiveShareParam liveParam, int shareType) {
		liveId = liveParam.liveId;
		liveType = liveParam.liveType;
		launchMode = liveParam.launchMode;
		programName = liveParam.programName;
		this.shareType = shareType;
		liveBean = liveParam.liveBean;
		// Live shares are always tagged as video targets, unlike the "image" type the generator
		// uses for a null or unknown parameter.
		this.shareTargetType = "video";
	}

	@Override
	protected String buildTitle() {
		// Channel 2, the type the Sina share passes, gets a hint text built around the program
		// name; every other channel shares the bare name.
		if (shareType == 2) {
			return ShareUtils.getShareHitFroLive(programName);
		} else {
			return programName;
		}
	}

	@Override
	protected String buildDesc() {
		// Channel 2 already carries its text in the title, so its description is empty. Other
		// channels use the hot-list bean's short description, and get an empty string when the
		// bean is another type or its text is empty.
		if (shareType == 2) {
			return "";
		} else {
			String desc = "";
			if (liveBean != null && liveBean instanceof LiveRemenListBean.LiveRemenBaseBean) {
				LiveRemenListBean.LiveRemenBaseBean liveBase = (LiveRemenListBean.LiveRemenBaseBean) liveBean;
				if (!TextUtils.isEmpty(liveBase.shortDesc)) {
					desc = liveBase.shortDesc;
				}
			}
			return desc;
		}
	}

	@Override
	protected String buildImgUrl() {
		String pic = "";
		if (liveBean != null) {
			if (liveBean instanceof LiveRemenListBean.LiveRemenBaseBean) {
				LiveRemenListBean.LiveRemenBaseBean liveBase = (LiveRemenListBean.LiveRemenBaseBean) liveBean;
				pic = liveBase.typeICON;
			} else if (liveBean instanceof ProgramEntity) {
				ProgramEntity program = (ProgramEntity) liveBean;
				pic = program.viewPic;
			}
		}

		if (TextUtils.isEmpty(pic)) { // 分享图片获取失败的时候使用默认图片
			pic = getDefaultPic();
		}
		return pic;
	}

	@Override
	protected String buildTargetUrl() {
		String url = "";
		if (shareType == 6) {// Facebook使用单独的url
			url = FacebookUtils.getFacebookLiveShareUrl(3, liveType, liveId, "facebook");
		} else {
			// Every channel other than 6 puts its launch mode and channel number into the link, so
			// each channel gets its own link.
			url = ShareUtils.getAnalysisLiveShareUrl(launchMode, liveType, liveId, shareType, 0);
		}
		return url;
	}

	/**
	 * Returns a local file path, not a URL. The first call decodes the drawable and saves it as a
	 * jpg under the app's restore path, and later calls return the existing file. If saving fails
	 * the result is empty, so the share then has no image.
	 */
	private String getDefaultPic() {
		String saveImageDirPath = "";
		Bitmap bitmap = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(),
				R.drawable.icon_live_share_default);
		saveImageDirPath = StoreUtils.getLocalRestorePath(BaseApplication.getInstance(), "Letv/share/live/")
				+ "letv.jpg";
		if (new File(saveImageDirPath).exists()) {
			return saveImageDirPath;
		} else {
			if (FileUtils.saveBitmap(BaseApplication.getInstance(), bitmap, saveImageDirPath)) {
				bitmap.recycle();
				return saveImageDirPath;
			} else {
				return "";
			}
		}
	}

	@Override
	protected void buildStatisticsInfo() {
		shareStatisticsInfo.lid = liveId;
		// playType is 2 when isLunboOrWeishi accepts the launch mode, and 1 otherwise. The QZone
		// success statistic replaces the lid with "-" when playType is 2.
		if (LetvUtils.isLunboOrWeishi(launchMode)) {
			shareStatisticsInfo.playType = 2;
		} else {
			shareStatisticsInfo.playType = 1;
		}
		shareStatisticsInfo.sharefragId = "h223";
		shareStatisticsInfo.shareCompleteFragId = "s10";
		shareStatisticsInfo.sc = ShareInfoUtils.getSC();
	}

}
