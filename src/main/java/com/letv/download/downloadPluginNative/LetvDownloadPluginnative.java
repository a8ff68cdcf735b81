/*
 * Bridges Java and a native download library. The static block loads the native libraries, the
 * native declarations send commands and queries down, and the static Java methods apply status
 * back onto the download records. Incoming status is matched by video id against the map held by
 * the running DownloadService, merged into its DownloadVideo records and logged through
 * DownloadManager; finished records are then passed to handleCdeResult. The status methods return
 * early while DownloadService._service is null, so the service must be running for status to be
 * applied. Other helpers refresh a download's URL and report the VIP and state flags.
 */
package com.letv.download.downloadPluginNative;

import android.text.TextUtils;

import com.letv.core.BaseApplication;
import com.letv.core.db.PreferencesManager;
import com.letv.core.network.volley.ThreadManager;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LogInfo;
import com.letv.download.bean.DownloadVideo;
import com.letv.download.db.DownloadDBDao;
import com.letv.download.exception.LetvDownloadException;
import com.letv.download.manager.DownloadManager;
import com.letv.download.service.DownloadService;
import com.letv.download.util.DownloadStatisticsUtil;
import com.letv.download.util.DownloadUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class LetvDownloadPluginnative {
	/**
	 * This is the only instance and is created once the libraries have loaded. Every member is
	 * static, so it carries no state of its own.
	 */
	private static LetvDownloadPluginnative instance;

	public native static void InitService(String path);

	public native static int AddDownloadWithMovieDetail(MovieDetailModel movieDetailModel, VideoModel videoModel,
			int type, String mmsid, String btime, String duration, String path, String etime, String bc, String characteristic,
			String imgurl, String vid);

	public native static LetvDownloadInfo[] searchAllDownloadComplete();

	public native static LetvDownloadInfo[] searchAllDownloading();

	public native static LetvDownloadInfo[] searchAllPause();

	public native static LetvDownloadInfo search_by_id(int id);

	public native static LetvDownloadInfo search_by_vid(String vid);

	public native static void pauseDownloadWithVid(String vid);

	public native static void pauseAllDownload();

	public native static void resumeDownloadWithVid(String vid);

	public native static void resumeAllDownload();

	public native static void deleteDownloadWithVid(String vid);

	public native static void pauseAllCDEDownload();

	public native static void resetDownloadUrl(String vid, String url);

	public native static void setMaxDownloadNum(int maxNum);

	public native static int update_by_vid(String vid, String url);

	public native static void stopService();
	
	public native static boolean checkDownloadService();

	public native static void vipPauseDownload();
	static {
		// The native methods above can only be used after these libraries load. A missing library
		// makes loadLibrary throw UnsatisfiedLinkError, and the class cannot be initialized.
		System.loadLibrary("curl");
		System.loadLibrary("protobuf");
		System.loadLibrary("LeHttpRequest");
		System.loadLibrary("LeTVDownloadPlugin");
		instance = new LetvDownloadPluginnative();
	}

	public static LetvDownloadPluginnative getInstance() {
		return instance;
	}

	public static void downloadTaskCompleteCallback(LetvDownloadInfo info) {
		// Logs the info through its toString and takes no other action.
		LogInfo.log("hhz", "downloadTaskCompleteCallback vid:" + info);
	}

	/**
	 * Uses the same UTF-8 form encoding as LetvDownloadCommonFunc.getEncodeUrl, with the same
	 * handling of empty and null paths.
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

	public static void LeTVSaveLog(String errStr) {
	}

	public static boolean lowspacecheck(int memory_value) {
		return false;
	}

	public static void resetUrl(final String vid) {
		DownloadManager.INSTANCE.tagDownloadCmd("resetURL called by native with vid:" + vid);
		// TextUtils.isDigitsOnly returns true for an empty string, so it is the isEmpty check that
		// rejects it. For example, "12345" becomes 12345L, while a number too large for a long
		// makes Long.valueOf throw NumberFormatException.
		if (!vid.isEmpty() && TextUtils.isDigitsOnly(vid)) {
			final Long vidLong = Long.valueOf(vid);
			// The database lookup and the URL request run as a queued task, so this method returns
			// before the URL is refreshed.
			ThreadManager.getInstance().add(new ThreadManager.GlobalRunnable() {

				@Override
				public Object run() {
					DownloadVideo info = DownloadDBDao.Companion.getInstance(BaseApplication.getInstance())
							.getDownloadVideoByVid(vidLong);
					if (info != null) {
						try {
							// A null URL leaves the record unchanged and sends no command. A
							// LetvDownloadException instead clears the URL to an empty string and
							// still sends resetUrl.
							String url = CdeDownloader.Companion.getRealUrl(info);
							DownloadManager.INSTANCE.tagDownloadCmd("resetURL --get new url:" + url);
							if (url != null) {
								info.setDownloadUrl(url);
								CdeDownloadUtils.INSTANCE.requestCmd("resetUrl", info);
							}
						} catch (LetvDownloadException e) {
							e.printStackTrace();
							info.setDownloadUrl("");
							CdeDownloadUtils.INSTANCE.requestCmd("resetUrl", info);
						}
					}

					return null;
				}
			});
		}
	}

	public static void downloadCheckHandle(List<LetvDownloadInfo> xmlInfoList) {
		// stopIfNoDownload is called before the list is checked, so it runs even for an empty
		// list. A null list throws NullPointerException at isEmpty.
		if (DownloadService._service != null) {
			DownloadService._service.stopIfNoDownload();
		}
		if (xmlInfoList.isEmpty() || DownloadService._service == null) {
			return;
		}

		// A CdeDownloadException from any entry ends the loop, so the later entries in the same
		// call are not processed.
		try {
			for (int i = 0; i < xmlInfoList.size(); i++) {
				LetvDownloadInfo xmlInfo = xmlInfoList.get(i);
				long id = BaseTypeUtils.stol(xmlInfo.video.vid);
				DownloadVideo info = DownloadService._service.getVideoMaps().get(id);
				VideoModel xmlVideo = xmlInfo.video;
				if (info != null) {
					// Entries whose vid is missing from the service's video map are skipped. Only
					// a merge that returns true leads to logging and handleDownloading, and to
					// handleCdeResult when the state is finished.
					boolean merge = CdeDownloadUtils.INSTANCE.merge(info, xmlInfo, false);
					if (merge) {
						DownloadManager.INSTANCE.tagDownloadCmd("merge cdevideo to our record!"
								+ "id:" + id + ",name:" + xmlVideo.nameCn +
								",state:" + info.getReadableDownloadState() +",progress:" + info.getDownloaded() +"/"
								+ info.getTotalsize());

						CdeDownloader.Companion.handleDownloading(info, DownloadService._service);
						// 下载完成
						if (info.getState() == DownloadVideo.STATE_FINISHED) {
							CdeDownloader.Companion.handleCdeResult(info, DownloadService._service);
						}
					}
				}
			}
		} catch (CdeDownloadException e) {
			e.printStackTrace();
			e.printException();
			e.reportFailed();
			if (e instanceof CdeDownloadException) {
				CdeDownloadUtils.INSTANCE.handleExceptions(e);
			}
		}
	}

	/**
	 * Unlike the list overload, entries are keyed by taskId, the record comes from getVideoByVid,
	 * and the merge result is ignored. Every matched record therefore goes on to
	 * handleDownloading, and stopIfNoDownload is never called.
	 */
	public static void downloadCheckHandle(LeTVDownloadStatusInfo[] infos) {
		if (BaseTypeUtils.isArrayEmpty(infos) || DownloadService._service == null)
			return;
		try {
			for (int i = 0; i < infos.length; i++) {
				long id = infos[i].taskId;
				DownloadVideo info = DownloadService._service.getVideoMaps().get(id);
				LetvDownloadInfo xmlInfo = CdeDownloadUtils.INSTANCE.getVideoByVid(id);
				if (xmlInfo == null) {
					continue;
				}
				VideoModel xmlVideo = xmlInfo.video;
				if (info != null) {
					CdeDownloadUtils.INSTANCE.merge(info, xmlInfo, false);
					DownloadManager.INSTANCE.tagDownloadCmd("merge cdevideo to our record!"
							+ "id:" + id + ",name:" + xmlVideo.nameCn +
							",state:" + info.getReadableDownloadState() +",progress:" + info.getDownloaded() +"/"
							+ info.getTotalsize());
					CdeDownloader.Companion.handleDownloading(info, DownloadService._service);
					// 下载完成
					if (info.getState() == DownloadVideo.STATE_FINISHED) {
						CdeDownloader.Companion.handleCdeResult(info, DownloadService._service);
					}
				}
			}
		} catch (CdeDownloadException e) {
			e.printStackTrace();
			e.printException();
			e.reportFailed();
			if (e instanceof CdeDownloadException) {
				CdeDownloadUtils.INSTANCE.handleExceptions(e);
			}
		}

	}

	public static void LeTVUpdateStatusByVid(LeTVDownloadStatusInfo statusInfo) {
		if (DownloadService._service == null)
			return;
		// The native state is translated with mapState before the comparison. Work happens only
		// when it differs from the stored state, so repeated reports of the same state change
		// nothing.
		int state = CdeDownloadUtils.INSTANCE.mapState(statusInfo.state);
		Long vid = statusInfo.taskId;

		Map<Long, DownloadVideo> maps = DownloadService._service.getVideoMaps();
		if (maps != null && maps.size() > 0) {
			DownloadVideo info = maps.get(vid);
			if (info != null && info.getState() != state) {
				info.setState(state);
				DownloadManager.INSTANCE.tagDownloadCmd(
						info.getName() + " 状态发生改变！" + "新状态:" + info.getReadableDownloadState());

				if (info.getState() == 1) { // 开始，那么进行时间的记录。
					info.setTimestamp(System.currentTimeMillis());
				}
				// Reporting comes after the state and timestamp are set, and the database write
				// comes last so that it stores both.
				handleDownloadReport(info);
				DownloadDBDao.Companion.getInstance(DownloadService._service)
						.updateDownloadVideoByVid(info);
			}
		}

	}

	/**
	 * Unlike the status-info overload, this one only changes the given object's state and
	 * timestamp in memory. It sends no report, writes nothing to the database and does not look
	 * the video up in the service map.
	 */
	public static void LeTVUpdateStatusByVid(DownloadVideo cdeVideo, int cdeState) {
		if (DownloadService._service == null)
			return;
		int state = CdeDownloadUtils.INSTANCE.mapState(cdeState);
		if (cdeVideo != null && cdeVideo.getState() != state) {
			cdeVideo.setState(state);
			DownloadManager.INSTANCE.tagDownloadCmd(
					cdeVideo.getName() + " 状态发生改变！" + "新状态:" + cdeVideo.getReadableDownloadState(), true);

			if (cdeVideo.getState() == 1) { // 开始，那么进行时间的记录。
				cdeVideo.setTimestamp(System.currentTimeMillis());
			}

		}

	}

	private static void handleDownloadReport(DownloadVideo info) {
		// Mapped state 1 reports with 0 and state 3 reports with 1; any other state sends no
		// report.
		switch (info.getState()) {
		case 1:// 下载中
			DownloadStatisticsUtil.DownloadPauseStatistics.INSTANCE.downloadPauseReport(info, 0);
			break;
		case 3:// 暂停
			DownloadStatisticsUtil.DownloadPauseStatistics.INSTANCE.downloadPauseReport(info, 1);
			break;
		}

	}

	public static boolean LeTVGetIsVip() {
		return PreferencesManager.getInstance().isVip();
	}

	public static boolean LeTVGetCdeState() {
		return DownloadUtil.Companion.getCdeState();
	}

}
