package com.letv.download.downloadPluginNative;

/** The album of a task handed to the native plug-in. */
public class MovieDetailModel {
	public String id; // 专辑id
	public String nameCn; // 专辑名
	// 等于 "1" 时表示支持会员下载
	public String isVipDownload;
}
