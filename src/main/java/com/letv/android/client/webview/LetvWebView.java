/*
 * A WebView base class that turns on wide viewport, zoom, JavaScript, DOM storage and third-party
 * cookies, wraps the user agent, and installs its own client and download hook. When the host is
 * an Activity, each URL passed to shouldOverrideUrlLoading goes through needDetelUrl, which either
 * hands it off or lets the WebView load it. Intent and custom-scheme links go to other apps.
 * vplay_ pages and zid= topic links go to the album player through the message bus. .mp4 links
 * marked vtype=mp4 go to an external video player. Topic links first fetch topic details, and a
 * loading dialog stays up until the response arrives; subclasses supply the download action and
 * may supply a chrome client.
 */
package com.letv.android.client.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.letv.android.client.commonlib.config.AlbumPlayActivityConfig;
import com.letv.android.client.commonlib.view.LoadingDialog;
import com.letv.core.api.LetvRequest;
import com.letv.core.api.MediaAssetApi;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.TopicDetailInfoListBean;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse.NetworkResponseState;
import com.letv.core.network.volley.listener.OnPreExecuteListener;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.network.volley.toolbox.VolleyNoCache;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.ToastUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public abstract class LetvWebView extends WebView {

	protected Context mContext;
	protected String mBaseUrl;
	protected JSBridgeUtil jsBridgeUtil;
	/**
	 * Holds 0 or 1 and is rewritten on each needDetelUrl call; 1 marks a URL whose query is parsed
	 * for topic ids.
	 */
	private int jumpType;
	/**
	 * Keyed by the JavaScript name so removeJavascriptInterface can find the object and call
	 * destory on it.
	 */
	private Map<String, JavaScriptinterface> mJSInterfaceMap;
	protected LoadingDialog mLoadingDialog;

	public LetvWebView(Context context) {
		this(context, null);
	}

	public LetvWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		jumpType = 0;
		mJSInterfaceMap = new HashMap<String, JavaScriptinterface>();
		this.mContext = context;
		init();
	}

	private void init() {
		getSettings().setUseWideViewPort(true);
		getSettings().setSupportZoom(true);
		getSettings().setBuiltInZoomControls(true);
		// LetvUtils.createUA builds the user agent from the WebView's default string rather than
		// replacing it outright.
		getSettings().setUserAgentString(LetvUtils.createUA(getSettings().getUserAgentString()));
		setVerticalScrollBarEnabled(true);
		setHorizontalScrollBarEnabled(true);
		setJavaScriptEnabled(true);

		getSettings().setDomStorageEnabled(true);

		// Only takes effect on API 21+, where WebView stops accepting third-party cookies unless
		// told to.
		setAcceptThirdPartyCookies();

		if (jsBridgeUtil == null) {
			jsBridgeUtil = new JSBridgeUtil();
		}
		// getWebChromeClient is called from the constructor, so a subclass override runs before
		// that subclass's own field initializers; it must not rely on them.
		WebChromeClient wc = getWebChromeClient();
		if (wc != null) {
			setWebChromeClient(wc);
		}
		setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				LetvWebView.this.onDownloadStart(url);
			}
		});
		setWebViewClient(new LetvWebViewClient());
	}

	/**
	 * Hook for subclasses; returning null leaves the WebView's default chrome client in place.
	 */
	public WebChromeClient getWebChromeClient() {
		return null;
	}

	public abstract void onDownloadStart(String url);

	public void addJavascriptInterface(Object object, String name) {
		super.addJavascriptInterface(object, name);
		// Any object is registered with the WebView, but only JavaScriptinterface instances with a
		// non-empty name are tracked for later destruction.
		if (object instanceof JavaScriptinterface && !TextUtils.isEmpty(name)) {
			mJSInterfaceMap.put(name, (JavaScriptinterface) object);
		}
	}

	public void removeJavascriptInterface(String name) {
		super.removeJavascriptInterface(name);
		// The interface is removed from the page before destory is called on the tracked object,
		// so scripts can no longer reach it.
		if (!TextUtils.isEmpty(name) && BaseTypeUtils.getElementFromMap(mJSInterfaceMap, name) instanceof JavaScriptinterface) {
			BaseTypeUtils.getElementFromMap(mJSInterfaceMap, name).destory();
		}
	}

	public void setJavaScriptEnabled(boolean enabled) {
		getSettings().setJavaScriptEnabled(enabled);
	}

	private void setAcceptThirdPartyCookies() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
		}
	}

	/**
	 * Looks up a public no-argument WebView method by name and runs it on this view; an unknown
	 * name or a failing call is only printed.
	 */
	public void callHiddenWebViewMethod(String name) {
		try {
			Method method = WebView.class.getMethod(name);
			method.invoke(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class LetvWebViewClient extends WebViewClient {

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancels the load on any SSL error, so the page is not shown and the user gets no
			// prompt.
			handler.cancel();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogInfo.log("webview", "shouldOverrideUrlLoading:" + url);
			// Without an Activity context, the default WebView behaviour applies and none of the
			// hand-off rules run.
			if (!(getContext() instanceof Activity)) {
				return super.shouldOverrideUrlLoading(view, url);
			}
			return needDetelUrl(url, view);
		}

	}

	/**
	 * Returns true when the URL was handled here and the WebView must not load it. jumpType is a
	 * field and is reset to 0 for a URL with neither "vtype=mp4" nor "zid=".
	 * Exceptions from the parsing below, including from isPay, are caught and end in false.
	 */
	public boolean needDetelUrl(String url, WebView webview) {
		mBaseUrl = url;
		if (isIntent(url)) {
			return true;
		}
		try {
			if (isPay(url)) {
				return true;
			}
			int index = url.indexOf("?");
			if (index <= 0) {
				if (LetvUtils.judgeInnerUrl(url)) {
					return false;
				}
			}
			String url_path = null;
			// vtype=mp4 is checked first, so a URL holding both "vtype=mp4" and "zid=" is treated
			// as jumpType 0.
			if (url.contains("vtype=mp4")) {
				jumpType = 0;
			} else if (url.contains("zid=")) {
				jumpType = 1;
			} else {
				jumpType = 0;
			}
			if (index > 0) {
				if (jumpType == 1) {
					url_path = url.substring(url.indexOf("?") + 1);
				} else {
					url_path = url.substring(0, url.indexOf("?"));
				}
			}

			if (TextUtils.isEmpty(url_path)) {
				if (LetvUtils.judgeInnerUrl(url)) {
					return false;
				}
			}

			LogInfo.log("clf", "jumpType == 0");
			if (jumpType == 0) {
				String url_end = null;
				if (index > 0) {
					// Takes the suffix from the last dot; in the example above, url_end is ".mp4",
					// which starts the external player.
					url_end = url_path.substring(url_path.lastIndexOf("."), url_path.length());
					if (".mp4".equals(url_end) && url.contains("vtype=mp4")) {
						// mp4链接交给外部播放器打开
						webview.stopLoading();
						Intent intent = new Intent(Intent.ACTION_VIEW);
						Uri uri = Uri.parse(url);
						intent.setDataAndType(uri, "video/mp4");
						intent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						mContext.startActivity(intent);
						return true;
					}
				}
				WebHistoryItem currentItem = copyBackForwardList().getCurrentItem();
				String currentPageUrl = currentItem != null ? currentItem.getUrl() : "";
				LogInfo.log("clf", "....judgeInnerUrl(url)=" + LetvUtils.judgeInnerUrl(url));
				LogInfo.log("clf", "....last_should_url=" + currentPageUrl);
				LogInfo.log("clf", "....judgeInnerUrl(last_should_url)=" + LetvUtils.judgeInnerUrl(currentPageUrl));

				// Both branches return false. An outside URL, or a non-inner URL opened from an
				// inner page, is stopped and reloaded here; in every other case the WebView is
				// left to load it.
				if (LetvUtils.judgeOutSideUrl(url)) {
					webview.stopLoading();
					webview.loadUrl(url);
				} else if (LetvUtils.judgeInnerUrl(url) || !LetvUtils.judgeInnerUrl(currentPageUrl) || LetvUtils.judgeOutSideUrl(currentPageUrl)) {
				} else {
					webview.stopLoading();
					webview.loadUrl(url);
				}
				return false;
			} else if (jumpType == 1) {
				webview.stopLoading();
				String lowurl = url_path.toLowerCase();
				// url_path is lowercased before parsing, so the ids reach requestTopicPlay in
				// lowercase.
				if (lowurl.contains("zid=")) {
					requestTopicPlay(lowurl);
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			LogInfo.log("lxx", "5555");
		}
		return false;
	}

	private boolean isPay(String url) {
		if (!url.toLowerCase().contains("vplay_")) {
			return false;
		}
		if (url.lastIndexOf("/") > 0) {
			// If the last dot comes before the last slash, substring throws; needDetelUrl catches
			// this and returns false.
			String fileName = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
			if (fileName.contains("vplay_")) {
				String zid = fileName.substring(fileName.lastIndexOf("_") + 1, fileName.length());
				// A destroyed or finishing Activity gets no player launch, and the URL then falls
				// through to the normal rules.
				if (!isFinish() && !TextUtils.isEmpty(zid)) {
					stopLoading();
					LeMessageManager.getInstance().dispatchMessage(
							new LeMessage(LeMessageManager.MSG_START_ACTIVITY, new AlbumPlayActivityConfig(mContext).createForWebPay(0L, BaseTypeUtils.stol(zid), 0, url.toLowerCase().contains("bosshaspay=pay"))));
					return true;
				}
			}
		}
		return false;
	}

	private boolean isIntent(String url) {
		// Clearing the component and selector and adding BROWSABLE means the parsed intent is
		// resolved like a browser link, not aimed at a named component.
		if (url.startsWith("intent://")) {
			try {
				Intent intent;
				intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
					intent.setSelector(null);
				}
				getContext().startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		} else if (url.contains("://") && !url.startsWith("http")) {
			try {
				Uri amuri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, amuri);
				mContext.startActivity(intent);
			} catch (Exception e) {
			}
			return true;
		}
		return false;
	}

	private boolean isFinish() {
		boolean isfinish = false;
		if (getContext() instanceof Activity) {
			// On API 17+, isDestroyed is used; older versions only offer isFinishing. A
			// non-Activity context always counts as not finished.
			if (LetvUtils.getSDKVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				isfinish = ((Activity) getContext()).isDestroyed();
			} else {
				isfinish = ((Activity) getContext()).isFinishing();
			}
		}
		return isfinish;
	}

	private static void onError(NetworkResponseState errStatus, Context context) {
		// Network failures and result errors get their own toasts; any other state shows nothing.
		switch (errStatus) {
		case NETWORK_NOT_AVAILABLE:
		case NETWORK_ERROR:
			ToastUtils.showToast(context, R.string.net_no);
			break;
		case RESULT_ERROR:
			ToastUtils.showToast(context, R.string.get_data_error);
			break;
		default:
			break;
		}
	}

	private void requestTopicPlay(String url) {
		// Splits "zid=12&pid=3&vid=7" on '&'. Each segment is checked for zid, then pid, then vid,
		// so a later segment with the same key overwrites an earlier one.
		String[] strs = url.split("&");
		String zid = null;
		String pid = null;
		String vid = null;
		for (String s : strs) {
			if (!s.contains("=")) {
				continue;
			}
			if (s.contains("zid")) {
				zid = s.substring(s.indexOf("=") + 1);
			} else if (s.contains("pid")) {
				pid = s.substring(s.indexOf("=") + 1);
			} else if (s.contains("vid")) {
				vid = s.substring(s.indexOf("=") + 1);
			}
		}

		// Without a zid, no request is sent and only a hint toast appears.
		if (TextUtils.isEmpty(zid)) {
			ToastUtils.showToast(mContext, R.string.topic_player_info);
			return;
		}

		final String finalZid = zid;
		final String finalPid = pid;
		final String finalVid = vid;
		LetvRequest<TopicDetailInfoListBean> request = new LetvRequest<TopicDetailInfoListBean>(TopicDetailInfoListBean.class);
		// The dialog is shown just before the request runs. Both response paths close it: through
		// toTopic on success, or directly on failure.
		request.setOnPreExecuteListener(new OnPreExecuteListener() {
			@Override
			public boolean onPreExecute() {
				showDialog();
				return true;
			}
		}).setUrl(MediaAssetApi.getInstance().getTopicDeatil(zid, null)).setCache(new VolleyNoCache()).setCallback(new SimpleResponse<TopicDetailInfoListBean>() {
			@Override
			public void onNetworkResponse(VolleyRequest<TopicDetailInfoListBean> request, TopicDetailInfoListBean result, DataHull hull, NetworkResponseState state) {
				if (state == NetworkResponseState.SUCCESS) {
					toTopic(result, finalZid, finalPid, finalVid);
				} else {
					cancelDialog();
					ToastUtils.showToast(mContext, R.string.net_no);
				}
			}
		}).add();
	}

	private void toTopic(TopicDetailInfoListBean resultData, String zid, String pid, String vid) {
		// The dialog is dismissed before the data checks, so it closes even when no player is
		// launched.
		cancelDialog();
		if (resultData != null) {
			if (resultData.subject != null) {
				if (BaseTypeUtils.isListEmpty(resultData.list)) {
					BaseTypeUtils.isListEmpty(resultData.videoList);
				}
				// pid and zid are parsed as longs and vid as an int by BaseTypeUtils. Missing ids
				// arrive here as null strings.
				LeMessageManager.getInstance().dispatchMessage(
						new LeMessage(LeMessageManager.MSG_START_ACTIVITY, new AlbumPlayActivityConfig(mContext).createTopic(BaseTypeUtils.stol(zid), BaseTypeUtils.stol(pid), BaseTypeUtils.stoi(vid), 14, false)));
			}
		}
	}

	private void showDialog() {
		// Skips creating a second dialog while one is already showing.
		if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
			if (!mContext.isRestricted()) {
				try {
					mLoadingDialog = new LoadingDialog(mContext, R.string.dialog_loading);
					mLoadingDialog.setCancelable(true);
					mLoadingDialog.show();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void cancelDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			try {
				mLoadingDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void onDestroy() {
		try {
			// Detaching from the parent first means no layout still holds the view when destroy()
			// releases it. The clients are cleared before destroy so no callbacks reach this
			// object afterwards.
			ViewGroup parent = (ViewGroup) getParent();
			if (parent != null) {
				parent.removeView(this);
			}
			stopLoading();
			setVisibility(View.GONE);
			removeAllViews();
			setWebViewClient(null);
			setWebChromeClient(null);
			destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
