/*
 * Web view for channel pages that serves the channel protocol: getWebView returns this view,
 * destory delegates to onDestroy, and page downloads go to the APK download task.
 */
package com.letv.android.client.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.letv.android.client.commonlib.messagemodel.ChannelWebViewProtocol;
import com.letv.android.client.commonlib.popdialog.ApkDownloadAsyncTask;

public class ChannelWebView extends LetvWebView implements ChannelWebViewProtocol {


	public ChannelWebView(Context context) {
		this(context, null);
	}

	public ChannelWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onDownloadStart(String url) {
		ApkDownloadAsyncTask.downloadApk(url, "");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void destory() {
		onDestroy();
	}

	@Override
	public WebView getWebView() {
		return this;
	}


}
