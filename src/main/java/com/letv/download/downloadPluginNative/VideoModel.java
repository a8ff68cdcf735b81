/*
 * Holds one video's details for the native download calls; isSupportVipDownload is its only logic.
 */
package com.letv.download.downloadPluginNative;

public class VideoModel {
	public boolean pay;
	public String nameCn; // 视频中文名
	public String id; // 视频的id
	public String duration; // 视频时长
	public String pic320_200; // 视频海报图
	public String vid; // 视频的ID
	public String pid; // 所属的专辑ID
	public String cid; // 所属的频道ID
	public boolean download; // 是否可以下载
	public String videoType;
	public String videoTypeKey;
	public String mid; // 对应的码流套餐
	// 等于 "1" 时表示支持会员下载
	public String isVipDownload;
	public String btime;
	public String etime;
	public String episode;
	public int type;

	/**
	 * Returns true only when isVipDownload is exactly "1". A null value throws
	 * NullPointerException.
	 */
	boolean isSupportVipDownload() {
		if(!isVipDownload.isEmpty() && !isVipDownload.isEmpty() && "1".equals(isVipDownload)){
			return true;
		}
		return false;
	}
}
