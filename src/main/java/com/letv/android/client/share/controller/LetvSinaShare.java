/*
 * Static holder for the Sina Weibo share. share builds the channel 2 payload, logs the click,
 * stores the payload, source and statistic id in static fields, then launches SinaShareActivity.
 * Login state is a cached access token: it is loaded from AccessTokenKeeper on the first check and
 * dropped on logout.
 */
package com.letv.android.client.share.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.letv.android.client.commonlib.bean.ShareStatisticInfoBean;
import com.letv.android.client.commonlib.messagemodel.ShareConfig;
import com.letv.android.client.share.activity.SinaShareActivity;
import com.letv.android.client.share.bean.ShareInfoBean;
import com.letv.android.client.share.builder.ShareInfoGenerator;
import com.letv.core.db.PreferencesManager;
import com.letv.core.utils.StatisticsUtils;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class LetvSinaShare {

	public static ShareInfoBean shareInfo;

	public static int shareFrom;
	public static String statisticId;

	public static boolean isReady2Share = false;
	public static Oauth2AccessToken accessToken = null;

	public static void bindLogin(Activity activity) {
		// Both entry points reset isReady2Share before launching the activity.
		isReady2Share = false;
		SinaShareActivity.launchForBind(activity);
	}

	public static void share(Activity activity, ShareConfig.ShareParam sharePamam, String staticsId) {
		isReady2Share = false;
		shareFrom = sharePamam.shareFrom;
		statisticId = staticsId;
		// The payload is stored in a static field, so each share overwrites the one before it.
		shareInfo = ShareInfoGenerator.getShareInfo(sharePamam, 2);
		ShareStatisticInfoBean shareStatisticsInfo = shareInfo.getShareStatisticInfo();

		StatisticsUtils.statisticsActionInfo(activity, staticsId, "4",
				shareStatisticsInfo.sharefragId, "5003",
				3, null, shareStatisticsInfo.cid, shareStatisticsInfo.pid, shareStatisticsInfo.vid, "-", "-");
		SinaShareActivity.launchForShare(activity);
	}

	/**
	 * 检查accessToken的有效性
	 */
	public static boolean isLogin(Context context) {
		// The stored token is read only once; later checks use the cached one until logout clears
		// it.
		if (accessToken == null) {
			accessToken = AccessTokenKeeper.readAccessToken(context);
		}
		return accessToken.isSessionValid();
	}

	public static void logout(Context context) {
		accessToken = null;
		AccessTokenKeeper.clear(context);
		CookieManager cookieManager = CookieManager.getInstance();
		// The cookie for that host is saved to preferences before the cookies are wiped, and only
		// when it is non-empty.
		String cookieAfterlogout = cookieManager.getCookie("https://share.example");
		if (!TextUtils.isEmpty(cookieAfterlogout)) {
			PreferencesManager.getInstance().setLazyCookie(cookieAfterlogout);
		}
		// This clears every cookie in the WebView store, not just the sharing site's.
		cookieManager.removeAllCookie();
	}
}
