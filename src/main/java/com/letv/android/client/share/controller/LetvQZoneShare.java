/*
 * Shares to QZone through the Tencent SDK. share builds the channel 3 payload, logs the click,
 * checks that the QQ client supports the request, picks a result listener based on the share
 * source, and posts the request on the SDK's main handler. The listener is kept in a field because
 * the activity result is later routed through onQZoneShareComplete into that same listener. Each
 * new share replaces the listener of the one before it.
 */
package com.letv.android.client.share.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.letv.android.client.commonlib.activity.LetvBaseActivity;
import com.letv.android.client.commonlib.bean.ShareStatisticInfoBean;
import com.letv.android.client.commonlib.messagemodel.RedPacketProtocol;
import com.letv.android.client.commonlib.messagemodel.ShareConfig;
import com.letv.android.client.share.R;
import com.letv.android.client.share.bean.ShareInfoBean;
import com.letv.android.client.share.builder.ShareInfoGenerator;
import com.letv.android.client.share.listener.BaseTencentUiListener;
import com.letv.android.client.share.utils.ShareResultUtils;
import com.letv.android.client.share.utils.TencentShareUtils;
import com.letv.core.BaseApplication;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.ToastUtils;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class LetvQZoneShare {

	private final String TAG = "LetvQzoneShare";
	private static LetvQZoneShare mLetvQZoneShare;
	private IUiListener mUIlistener;

	private LetvQZoneShare() {
	}

	public static LetvQZoneShare getInstance() {
		if (mLetvQZoneShare == null) {
			mLetvQZoneShare = new LetvQZoneShare();
		}
		return mLetvQZoneShare;
	}

	public void share(final Activity activity, ShareConfig.ShareParam sharePamam, String staticsId) {

		ShareInfoBean shareInfoBean = ShareInfoGenerator.getShareInfo(sharePamam, 3);

		ShareStatisticInfoBean shareStatisticsInfo = shareInfoBean.getShareStatisticInfo();

		StatisticsUtils.statisticsActionInfo(activity, staticsId, "4", shareStatisticsInfo.sharefragId,
				"5004",
				4, null, shareStatisticsInfo.cid, shareStatisticsInfo.pid, shareStatisticsInfo.vid, "-", "-");

		Tencent mTencent = TencentInstance.getInstance(BaseApplication.getInstance());
		// When the client check fails, an install hint is shown and the method returns before the
		// stored listener is replaced.
		if (!mTencent.isSupportSSOLogin(activity)) {
			ToastUtils.showToast(activity, activity.getString(R.string.share_qq_install_hint));
			return;
		}

		mUIlistener = getMyUIListener(activity, staticsId, shareStatisticsInfo, sharePamam.shareFrom);

		String shareTitle = shareInfoBean.getTitle();// 分享标题
		String shareContent = shareInfoBean.getContent();
		String targetUrl = shareInfoBean.getTargetUrl();
		String imgUrl = shareInfoBean.getImgPath();

		// Image shares drop the summary text.
		if (shareInfoBean.getShareTargetType().equals("image")) {
			shareContent = "";
		}

		String appName = "";

		// Source 15 supplies a different app name, used as the title when the title is empty. For
		// other sources shareToSDKQzone uses the app's own name.
		if (sharePamam.shareFrom == 15) {
			appName = StringUtils.getString(R.string.share_name_for_lepai_app);
		}

		shareToSDKQzone(activity, shareTitle, shareContent, targetUrl, imgUrl, appName);
	}

	/**
	 * Source 11 reports a red-packet share, and source 15 hands control back to a third-party app
	 * after every outcome. All other sources log the content ids of the shared item.
	 */
	IUiListener getMyUIListener(final Activity activity, final String staticsId, final ShareStatisticInfoBean shareStatisticsInfoBean,
			int shareFrom) {
		if (shareFrom == 11) {
			return new BaseTencentUiListener() {

				@Override
				public void addSuccessMethod() {
					ShareResultUtils.jsShareCallback(1);
					String rpid = "";
					if (activity != null) {
						// The cast has no type check, so for source 11 the activity must be a
						// LetvBaseActivity.
						RedPacketProtocol mRedPacketProtocol = ((LetvBaseActivity) activity).getRedPacketProtocol();
						if (mRedPacketProtocol != null) {
							mRedPacketProtocol.onShareSuccess();
							if (mRedPacketProtocol.getRedPacketInfo() != null) {
								rpid = mRedPacketProtocol.getRedPacketInfo().id;
							}
						}
					}

					// The red-packet id goes into the extra field. It is empty when there is no
					// protocol or no packet info, which gives rpid=&ref=rp.
					StatisticsUtils.statisticsActionInfo(BaseApplication.getInstance(), staticsId,
							"19", shareStatisticsInfoBean.shareCompleteFragId, null,
							1, "rpid=" + rpid + "&ref=rp");
				}
			};
		} else if (shareFrom == 15) {
			return new BaseTencentUiListener() {

				@Override
				public void addSuccessMethod() {
					ShareResultUtils.jsShareCallback(1);
					// Only the completion fragment id is sent: the content ids are dashes, and a
					// play type of -1 becomes ty=- in the extra field.
					statisticTencentShareSucceed(staticsId, shareStatisticsInfoBean.shareCompleteFragId, "-", "-", "-", 0, -1);
					TencentShareUtils.launchThird();
				}

				@Override
				public void addFailedMethod() {
					ShareResultUtils.jsShareCallback(0);
					TencentShareUtils.launchThird();
				}

				@Override
				public void onError(UiError e) {
					// super keeps the base error and cancel handling before returning to the
					// third-party app.
					super.onError(e);
					TencentShareUtils.launchThird();
				}

				@Override
				public void onCancel() {
					super.onCancel();
					TencentShareUtils.launchThird();
				}
			};
		} else {
			return new BaseTencentUiListener() {

				@Override
				public void addSuccessMethod() {
					ShareResultUtils.jsShareCallback(1);
					statisticTencentShareSucceed(staticsId, shareStatisticsInfoBean.shareCompleteFragId, shareStatisticsInfoBean.vid,
							shareStatisticsInfoBean.cid, shareStatisticsInfoBean.lid, shareStatisticsInfoBean.sc,
							shareStatisticsInfoBean.playType);
				}

				@Override
				public void addFailedMethod() {
					ShareResultUtils.jsShareCallback(0);
				}

			};
		}

	}

	/**
	 * Nothing is logged when no completion fragment id is set. With sc 5 and playType 1, the extra
	 * field reads sc=5&ty=1, and a playType of -1 gives ty=-. When playType is 2, "-" is sent in
	 * place of the lid.
	 */
	private void statisticTencentShareSucceed(String staticsId, String shareCompeId, String vid, String cid,
			String lid, int sc, int playType) {
		if (!TextUtils.isEmpty(shareCompeId)) {
			StatisticsUtils.statisticsActionInfo(BaseApplication.getInstance(), staticsId,
					"19", shareCompeId, "5004",
					4, "sc=" + sc + "&ty=" + (playType > -1 ? playType : "-"), cid, null,
					vid, null, playType == 2 ? "-" : lid);
		}
	}

	private void shareToSDKQzone(final Activity activity, String tital, String sumary, String targetUrl, String picUrl,
			String appName) {
		if (TextUtils.isEmpty(appName)) {
			appName = LetvUtils.getString(R.string.app_name);
		}

		final Bundle params = new Bundle();
		ArrayList<String> imgUrlList = new ArrayList<String>();
		// An empty picture path leaves the image list empty rather than adding a blank entry.
		if (!TextUtils.isEmpty(picUrl)) {
			imgUrlList.add(picUrl);
		}
		params.putInt("req_type", 1);
		// 标题
		if (!TextUtils.isEmpty(tital)) {
			params.putString("title", tital);
		} else {
			params.putString("title", appName);
		}
		params.putString("summary", sumary);
		params.putString("targetUrl", targetUrl);
		params.putStringArrayList("imageUrl", imgUrlList);

		final Tencent mTencent = TencentInstance.getInstance(activity);
		// The SDK call is posted, so it runs after this method returns and reads mUIlistener only
		// at that point.
		ThreadManager.getMainHandler().post(new Runnable() {

			@Override
			public void run() {
				mTencent.shareToQzone(activity, params, mUIlistener);
			}
		});
	}

	/**
	 * Call this from the activity's result callback. It passes the result to the stored listener,
	 * which belongs to the most recent share.
	 */
	public void onQZoneShareComplete(int requestCode, int resultCode, Intent data) {
		LogInfo.log(TAG, "onQzoneShareComplete resultCode:" + resultCode);
		Tencent.onActivityResultData(requestCode, resultCode, data, mUIlistener);
	}

}
