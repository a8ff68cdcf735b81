/*
 * Shows a search result page in an in-app WebView, under a title bar with a back button and a
 * share button. launch passes "url" and "loadType" as intent extras, and onCreate reads them,
 * wires the WebView clients and loads the page. Each finished page can schedule per-site
 * JavaScript that starts playback or goes full screen. The shared mLeseHandler later re-reads
 * those two preferences. The share button sets mPendingShare and asks the page for its meta
 * description through the GetLeSoShareDesc bridge, whose callback opens the share dialog on the
 * handler's thread.
 */
package com.letv.android.client.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.letv.android.client.commonlib.activity.WrapActivity;
import com.letv.android.client.commonlib.messagemodel.WebViewShareProtocol;
import com.letv.core.db.PreferencesManager;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.constant.PageIdConstant;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class LetvSearchWebViewActivity extends WrapActivity implements View.OnClickListener {
    /**
     * Set only from a non-empty "url" extra; besides being loaded, it is passed as both link
     * arguments of setDefaultShareText.
     */
    protected String baseUrl;
    /**
     * Compared with the search_name string resource in onClick to decide whether a back press is
     * reported to statistics.
     */
    protected String loadType;
    private LeSoX5WebView mWebView;
    private ImageView back_iv;
    private ProgressBar progressBar;
    private TextView titleView;
    private ImageView getMoreImg;
    /**
     * True between onPageStarted and onPageFinished of the current navigation.
     */
    private boolean mIsLoading = false;
    /**
     * 是否自动播放
     */
    private boolean isAutoPlay = false;
    /**
     * 是否自动横屏
     */
    private boolean isAutoFull = false;
    /**
     * Obtained lazily through the message bus on the first share click, then reused by later
     * clicks.
     */
    WebViewShareProtocol mShareProtocol = null;
    /**
     * Default share title, icon and description; only the description is replaced, by the
     * JavaScript bridge callback.
     */
    private String mShareDefaultTitle = "乐视视频";
    private String mShareDefaultIcon = "";
    private String mShareDefaultDesc = "";
    /**
     * Set by the share click and cleared when the description arrives, so only a description
     * requested by that click opens the dialog.
     */
    private boolean mPendingShare = false;

    /**
     * Message codes for mLeseHandler; each is sent five seconds after the matching injected script
     * runs, to re-read its preference.
     */
    public static final int LESO_AUTO_PLAY = 100001;
    public static final int LESO_AUTO_FULL = 100002;

    /**
     * Returns silently when isGooglePlay is true or the URL is empty; a non-Activity context gets
     * FLAG_ACTIVITY_NEW_TASK because Android needs it to start an activity outside a task.
     */
    public static void launch(Context context, String url, String loadType) {
        if (LetvUtils.isGooglePlay()) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(context, LetvSearchWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("loadType", loadType);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogInfo.log("devlog", "LetvSearchWebViewActivity");
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        setContentView(R.layout.letv_leso_webview);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        mWebView = (LeSoX5WebView) findViewById(R.id.leso_webview);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        progressBar = (ProgressBar) findViewById(R.id.loading_progress);
        titleView = (TextView) findViewById(R.id.letv_webview_title);
        getMoreImg = (ImageView) findViewById(R.id.get_more);
        titleView.setText("正在跳转第三方网站");
        back_iv.setOnClickListener(this);
        getMoreImg.setOnClickListener(this);
        // Extras overwrite the fields only when non-empty, so a missing "url" leaves baseUrl null.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("loadType"))) {
            loadType = getIntent().getStringExtra("loadType");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
            baseUrl = getIntent().getStringExtra("url");
        }
        // Read once here; onPageFinished consumes each flag and mLeseHandler restores it from
        // preferences.
        isAutoPlay = PreferencesManager.getInstance().getWebAotuPlay();
        isAutoFull = PreferencesManager.getInstance().getWebAotuFull();
        if (mWebView != null) {
            // Extends the WebView's default user agent rather than replacing it.
            mWebView.getSettings().setUserAgentString(LetvUtils.createUA(mWebView.getSettings().getUserAgentString(), this));
            mWebView.setWebViewClient(new LetvWebViewClient());
            // Downloads are handed to the system as an ACTION_VIEW intent; any exception, such as
            // no app to handle it, is ignored.
            mWebView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent,
                                            String contentDisposition, String mimetype, long contentLength) {
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            });
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView webView, int progress) {
                    super.onProgressChanged(webView, progress);
                    // The bar is shown only for progress strictly between 0 and 100; 0 or 100
                    // hides it.
                    if (progress < 100 && progress > 0) {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(progress);
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
        }
        mWebView.loadUrl(baseUrl);
        // Registered under the name that getDesc calls as window.getLeSoShareDesc.
        mWebView.addJavascriptInterface(new GetLeSoShareDesc(), "getLeSoShareDesc");
    }

    /**
     * 获取自动播放的js
     */
    public static String autoPlayJs(String url){
       // Substrings are tested in this fixed order and the first match wins, so a URL containing
       // two of them gets the earlier script; the "le" case is tested last because that short
       // substring occurs in many URLs.
       if(url.contains("youku")){
           //优酷
           return "javascript:document.getElementsByClassName('x-video-button')[0].click()";
       }else  if(url.contains("bilibili")){
           //哔哩哔哩
           return "javascript:document.getElementsByClassName('load-layer')[0].click()";
       }else  if(url.contains("qq")){
           //腾讯
           return "javascript:var btn = document.getElementsByClassName('btn_play')[0] || document.getElementsByClassName('txp_btn_play_lg')[0];\n" +
                   "btn && btn.click()";
       }else  if(url.contains("iqiyi")){
           //爱奇艺
           return "javascript:document.getElementsByClassName('c-videoplay')[0].click()";
       }else  if(url.contains("sohu")){
           //搜狐
           return "javascript:document.getElementsByClassName('x-cover-playbtn-wrap')[0].click()";
       }else  if(url.contains("mgtv")){
           //芒果
           return "javascript:document.getElementsByClassName('arricon-play')[0].click()";
       }else  if(url.contains("pptv")){
           //pptv
           return "javascript:window.frames['ifr_player'].contentDocument.getElementsByClassName('p-video-button')[0].click();" +
                   "window.frames['ifr_player'].contentDocument.getElementsByTagName('video')[0].play()";
       }else  if(url.contains("tudou")){
           //土豆
           return "javascript:document.getElementsByClassName('td-h5__player__playinit')[0].click()";
       }else  if(url.contains("le")){
           //乐视
           return "javascript:document.getElementsByTagName('video')[0].play()";
       }
       // Fallback for any other URL: play the first video element on the page.
       return "javascript:document.getElementsByTagName('video')[0].play()";
    }

    /**
     * 横屏
     */
    public static String fullScreenByJs(String url){
        // Same first-match order as autoPlayJs, but with no generic fallback.
        Log.e("fullScreenByJs",url);
        if(url.contains("youku")){
            //优酷
            return  "javascript:document.getElementsByClassName('i-fscreen')[0].dispatchEvent(new Event('touchend'));";
        }else  if(url.contains("bilibili")){
            //哔哩哔哩
            return  "javascript:document.getElementsByClassName('btn-widescreen')[0].click()";
        }else  if(url.contains("qq")){
            //腾讯
            return "javascript:document.getElementsByClassName('txp_btn_fullscreen')[0].click()";
        }else  if(url.contains("iqiyi")){
            //爱奇艺
            return "javascript:document.getElementsByClassName('fullScreen')[0].click()";
        }else  if(url.contains("sohu")){
            //搜狐
            return "javascript:document.getElementsByClassName('x-fs-btn')[0].click()";
        }else  if(url.contains("mgtv")){
            //芒果
            return "javascript:document.getElementsByTagName('video')[0].webkitEnterFullScreen()";
        }else  if(url.contains("pptv")){
            //pptv
            return "javascript:window.frames['ifr_player'].contentDocument.getElementsByClassName('zoomIn')[0].click()";
        }else  if(url.contains("tudou")){
            //土豆
            return  "javascript:document.getElementsByClassName('td-h5__player__console__fullscreen')[0].click()";
        }else  if(url.contains("le")){
            //乐视
            return  "javascript:document.getElementsByClassName('hv_ico_screen')[0].dispatchEvent(new Event('touchend'))";
        }
        // An empty result makes the caller's isEmpty check skip injection entirely.
        return "";
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Statistics are sent only for the search load type; then in-page history is walked back
        // before the activity finishes.
        if (v.getId() == R.id.back_iv) {
            if (getResources().getString(R.string.search_name).equals(loadType)) {
                StatisticsUtils.statisticsActionInfo(mContext,
                        PageIdConstant.searchResultPage,
                        "0",
                        "d21", null, 1, null);
            }
            UIsUtils.hideSoftkeyboard(this);
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        } else if (v.getId() == R.id.get_more) {
            // Sharing is refused with a toast in this region, and no description is requested.
            if (LetvUtils.isInHongKong()) {
                UIsUtils.showToast(R.string.share_copyright_disable);
                return;
            }
            // The flag must be set before getDesc because the description comes back
            // asynchronously through the bridge.
            mPendingShare = true;
            getDesc();
        }
    }

    /**
     * Builds a self-invoking function expression and passes it as the bridge argument, so the page
     * evaluates it and hands back the "description" meta content, or '' when there is none.
     */
    protected void getDesc() {
        StringBuffer descScript = new StringBuffer();
        descScript.append("function(){\n")
                .append("  var m = document.getElementsByTagName('meta');\n")
                .append("  for(var i in m) { \n")
                .append("    if(m[i].name == 'description') {\n")
                .append("      return m[i].content;\n")
                .append("    }\n")
                .append("  }\n")
                .append("  return '';\n")
                .append("}()");

        mWebView.loadUrl("javascript:window.getLeSoShareDesc.getLeSoShareDesc(" + descScript.toString() + ")");
    }

    /**
     * The first call asks the message bus for a WebViewShareProtocol, with a listener that reloads
     * the page. Later calls first remove the previously added fragment in the same transaction. A
     * protocol with a fragment is added under the tag "shareDialog"; one without a fragment shows
     * its own dialog.
     */
    public void onShareDialogShow(String shareUrl) {
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            FragmentTransaction ft = fm.beginTransaction();
            if (mShareProtocol == null) {
                LeResponseMessage message = LeMessageManager.getInstance().dispatchMessage(new LeMessage(703, new WebViewShareProtocol.OnWebViewRefreshListener() {

                    @Override
                    public void onRefresh() {
                        mWebView.reload();
                    }

                }));

                // Stored only when the response holds a WebViewShareProtocol; otherwise the field
                // stays null, nothing is shown, and the next click asks again.
                if (LeResponseMessage.checkResponseMessageValidity(message, WebViewShareProtocol.class)) {
                    mShareProtocol = (WebViewShareProtocol) message.getData();
                }
            } else {
                if (mShareProtocol.getFragment() != null) {
                    ft.remove(mShareProtocol.getFragment());
                }
            }
            if (mShareProtocol != null && mShareProtocol.getFragment() != null) {
                mShareProtocol.setDefaultShareText(mShareDefaultTitle, mShareDefaultDesc, baseUrl, mShareDefaultIcon, baseUrl);
                ft.add(mShareProtocol.getFragment(), "shareDialog");
                mShareProtocol.setIsLoadComplete(true);
                mShareProtocol.notifyShareLayout();
            } else if (mShareProtocol != null && mShareProtocol.getFragment() == null) {
                mShareProtocol.setDefaultShareText(mShareDefaultTitle, mShareDefaultDesc, baseUrl, mShareDefaultIcon, baseUrl);
                mShareProtocol.setIsLoadComplete(true);
                mShareProtocol.showShareDialog(this);
            }
            // commitAllowingStateLoss avoids an exception when the click lands after the
            // activity's state was saved.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Pending title resets, script injections and preference re-reads are dropped so none run
     * against the destroyed WebView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLeseHandler.removeCallbacksAndMessages(null);
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    @Override
    public String getActivityName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Only the first back-key press (repeat count 0) navigates WebView history; held-key repeats
     * and an empty history fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0 && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Tracks loading state and schedules the title reset and the auto-play and full-screen scripts
     * after each page load.
     */
    private class LetvWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            progressBar.setVisibility(View.GONE);
            // On a load error the progress bar is hidden and the WebView is told the network is
            // available.
            mWebView.setNetworkAvailable(true);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mIsLoading = true;
            super.onPageStarted(view, url, favicon);
            LogInfo.log("devlog||LetvWebViewClient", "onPageStarted");
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            mIsLoading = false;
            super.onPageFinished(view, url);
            LogInfo.log("devlog||LetvWebViewClient", "onPageFinished--" + url);
            //两秒之后恢复title
            mLeseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (titleView != null) {
                        titleView.setText(getResources().getString(R.string.search_name));
                    }
                }
            }, 2000);

            // The flag is cleared before scheduling, so pages finishing during the wait schedule
            // nothing. Timeline: finish at 0s, script at 5s, preference re-read at 10s. Only then
            // can a later page auto-play again.
            if (isAutoPlay) {
                isAutoPlay = false;
                // 延时5秒执行
                mLeseHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String js = autoPlayJs(url);
                        LogInfo.log("devlog||LetvWebViewClient", "autoPlayJs--" + js);
                        if (!TextUtils.isEmpty(js) && view != null) {
                            view.loadUrl(js);
                        }
                        // 5秒后重新读取自动播放设置
                        mLeseHandler.sendEmptyMessageDelayed(LESO_AUTO_PLAY, 5 * 1000);
                    }
                }, 5 * 1000);
            }
            if (isAutoFull) {
                // Only when this preference is true is the flag consumed; otherwise isAutoFull
                // stays set and the next finished page checks again. Script runs at 8s and the
                // preference is re-read at 13s.
                if (PreferencesManager.getInstance().getinitQbSDK()) {
                    isAutoFull = false;
                    // 延时8秒执行
                    mLeseHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String js = fullScreenByJs(url);
                            LogInfo.log("devlog||LetvWebViewClient", "fullScreenByJs--" + js);
                            if (!TextUtils.isEmpty(js) && view != null) {
                                view.loadUrl(js);
                            }
                            // 5秒后重新读取自动横屏设置
                            mLeseHandler.sendEmptyMessageDelayed(LESO_AUTO_FULL, 5 * 1000);
                        }
                    }, 8 * 1000);
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogInfo.log("devlog", "shouldOverrideUrlLoading:" + url);
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            if (!url.contains("://") || url.startsWith("http")) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
            } catch (Exception e) {
            }
            return true;
        }
    }

    final class GetLeSoShareDesc {
        @JavascriptInterface
        public void getLeSoShareDesc(final String result) {
            mLeseHandler.post(new Runnable() {
                @Override
                public void run() {
                    mShareDefaultDesc = result;
                    LogInfo.log("devlog", "desc:" + result);
                    if (mPendingShare) {
                        mPendingShare = false;
                        onShareDialogShow(null);
                    }
                }
            });

        }
    }

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the activity, the
     * main thread. It runs the posted runnables and restores the auto-play and full-screen flags
     * from preferences.
     */
    Handler mLeseHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Each restore reads the current preference, so turning a setting off in the meantime
            // stops later pages from auto-playing or going full screen.
            switch (msg.what) {
                case LESO_AUTO_PLAY:
                    isAutoPlay = PreferencesManager.getInstance().getWebAotuPlay();
                    LogInfo.log("devlog||LetvWebViewClient", "isAutoPlay--" + isAutoPlay);
                    break;
                case LESO_AUTO_FULL:
                    isAutoFull = PreferencesManager.getInstance().getWebAotuFull();
                    LogInfo.log("devlog||LetvWebViewClient", "isAutoFull--" + isAutoFull);
                    break;
                default:
                    break;
            }
        }
    };
}
