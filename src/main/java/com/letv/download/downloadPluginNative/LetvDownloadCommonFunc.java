/*
 * Static helpers for the native download layer. They log error text, read the VIP flag from
 * preferences, read the current time in milliseconds, and URL-encode paths.
 */
package com.letv.download.downloadPluginNative;

import com.letv.core.db.PreferencesManager;
import com.letv.core.utils.LogInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class LetvDownloadCommonFunc {

	private static final String TAG = LetvDownloadCommonFunc.class.getSimpleName();

	public static void LeTVWriteToErrorLogFile(String path) {
		// A null path throws NullPointerException here, and an empty one is not logged.
		if (!path.isEmpty()) {
			LogInfo.log(TAG, path);
		}
	}

	public static void downloadTaskCompleteCallback(String vid) {}

	public static String getRoughSeverTimeStamp() {
		return null;
	}

	public static boolean getIsVipUser() {
		return PreferencesManager.getInstance().isVip();
	}

	public static long getTimeDate() {
		return System.currentTimeMillis();
	}

	public static void statisticSpeedCallback(String url, long size, String sTime) {}

	public static void lowSpaceCallback(List<String> list) {}

	/**
	 * Form-encodes the whole path as UTF-8, so "a b/c" becomes "a+b%2Fc". An empty path returns
	 * null, and a null path throws NullPointerException.
	 */
	public static String getEncodeUrl(String path) {
		String ansUrl = null;

		if (path.isEmpty()) {
			return ansUrl;
		}
		final String encoding = "utf-8";
		try {
			ansUrl = URLEncoder.encode(path, encoding);
		} catch (UnsupportedEncodingException e) {
			// 编码失败时返回原始地址
			ansUrl = path;
			LogInfo.log("huy_download", "error encode url:" + path + "error:" + e.getLocalizedMessage());
		}
		return ansUrl;
	}

	public static String getEncodeUrl2(String path) {
		// Gives the same result as getEncodeUrl for every input.
		return getEncodeUrl(path);
	}

	public static String fileMovieFullFilePath(String path) {
		return null;
	}

	public static void downloadEndStatistic(float statics) {}

	public static void resetUrl() {}
}
