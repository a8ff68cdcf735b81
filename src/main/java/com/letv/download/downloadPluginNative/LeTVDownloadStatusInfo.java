package com.letv.download.downloadPluginNative;

/** A status change the native plug-in reports: the task (its vid) and its engine status code. */
public class LeTVDownloadStatusInfo {
	public long taskId;
	public int state;
}
