/*
 * Shows a web page in a WebView with zoom controls off and hands every download the page starts to
 * ApkDownloadAsyncTask, tagged with the activity's loadType. Navigation hides the close view on
 * baseUrl and shows it on other pages, and links with a scheme other than http go to the system.
 * Rotating to landscape makes the window full screen, and rotating to portrait brings the status
 * bar back.
 */
package com.letv.android.client.webview;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.letv.android.client.commonlib.popdialog.ApkDownloadAsyncTask;
import com.letv.core.utils.LogInfo;

public class LetvMangoWebViewActivity extends LetvBaseWebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView.setWebViewClient(new MangoWebViewClient());
        mWebView.getSettings().setBuiltInZoomControls(false);

        // Every download goes to downloadApk with only its URL and loadType, whatever its
        // mimetype; user agent, disposition and length are only logged.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                    long contentLength) {
                LogInfo.log("LXF", loadType + "<<-----------download url------------>>" + url);
                LogInfo.log("lxx", "DownloadListener,url: " + url + ",userAgent: " + userAgent + ",mimetype: " + mimetype + ",contentDisposition: " + contentDisposition + ",contentLength: " + contentLength);
                ApkDownloadAsyncTask.downloadApk(url, loadType);
            }
        });
    }

    class MangoWebViewClient extends WebViewClient {
        /**
         * 跳转到首页时隐藏关闭按钮，否则显示；非http协议的链接交给系统打开
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(url.equals(baseUrl)){
                setCloseViewVisible(View.GONE);
            }else{
                setCloseViewVisible(View.VISIBLE);
            }
            // As in the head activity, "://" without an http prefix (https included) opens through
            // ACTION_VIEW, and true is returned even if that fails, so the WebView never loads
            // such links.
            if (url.contains("://") && !url.startsWith("http")) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                // The two flags are swapped as a pair so the window never carries both
                // force-not-fullscreen and fullscreen at once.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }
}
