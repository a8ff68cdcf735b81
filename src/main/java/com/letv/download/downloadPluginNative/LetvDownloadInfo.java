package com.letv.download.downloadPluginNative;

/**
 * One task as the download engine reports it (filled by the native plug-in or read from the CDE's
 * state list): the video, its sizes and speed as digit strings, its engine status code and error.
 */
public class LetvDownloadInfo {
	public VideoModel video;
	public String download_size;
	public String file_size;
	public String cdeSpeed;
	public String cdeErrorCode;
	public String cdeErrorMsg;
	public int download_status;
}
