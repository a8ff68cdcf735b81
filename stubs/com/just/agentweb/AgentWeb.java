/*
 * Stand-in for AgentWeb's com.just.agentweb.AgentWeb (library not served here): puts an
 * android.webkit.WebView (made here or given) with a thin progress bar into a parent view, applies
 * the settings and clients, shows an error page when the main frame fails (a click on it reloads),
 * asks before opening links of other apps, and passes the page lifecycle, back key and JS objects on.
 */
package com.just.agentweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class AgentWeb {
    private static final String TAG = "AgentWeb";

    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    private final Activity activity;
    private final WebView webView;
    private final FrameLayout webParent;
    private final View indicator;
    private final int errorLayout;
    private final int errorClickId;
    private View errorView;
    private boolean mainFrameError;
    private final PermissionInterceptor permissionInterceptor;
    private final SecurityType securityType;
    private final DefaultWebClient.OpenOtherPageWays openOtherPageWays;
    private final boolean interceptUnknownUrl;
    private final Map<String, Map<String, String>> headers;

    private AgentWeb(CommonBuilder b) {
        activity = b.activity;
        webView = b.webView != null ? b.webView : new WebView(activity);
        permissionInterceptor = b.permissionInterceptor;
        securityType = b.securityType;
        openOtherPageWays = b.openOtherPageWays;
        interceptUnknownUrl = b.interceptUnknownUrl;
        headers = b.headers;
        errorLayout = b.errorLayout;
        errorClickId = b.errorClickId;

        webParent = new FrameLayout(activity);
        webParent.setBackgroundColor(Color.WHITE);
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webParent.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        if (b.useIndicator) {
            indicator = new View(activity);
            indicator.setBackgroundColor(b.indicatorColor == -1 ? Color.parseColor("#1aad19") : b.indicatorColor);
            int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    b.indicatorHeightDp > 0 ? b.indicatorHeightDp : 3, activity.getResources().getDisplayMetrics());
            indicator.setPivotX(0);
            indicator.setScaleX(0);
            indicator.setVisibility(View.GONE);
            webParent.addView(indicator, new FrameLayout.LayoutParams(-1, h, Gravity.TOP));
        } else {
            indicator = null;
        }
        ViewGroup.LayoutParams lp = b.layoutParams != null ? b.layoutParams : new ViewGroup.LayoutParams(-1, -1);
        if (b.index < 0) {
            b.parent.addView(webParent, lp);
        } else {
            b.parent.addView(webParent, b.index, lp);
        }

        IAgentWebSettings settings = b.settings != null ? b.settings : new AbsAgentWebSettings() {
            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
            }
        };
        if (settings instanceof AbsAgentWebSettings) {
            ((AbsAgentWebSettings) settings).bindAgentWeb(this);
        }
        settings.toSetting(webView);
        WebViewClient viewClient = b.webViewClient != null ? b.webViewClient : new WebViewClient();
        viewClient.agentWeb = this;
        WebChromeClient chromeClient = b.webChromeClient != null ? b.webChromeClient : new WebChromeClient();
        chromeClient.agentWeb = this;
        if (settings instanceof WebListenerManager) {
            WebListenerManager m = (WebListenerManager) settings;
            m.setWebViewClient(webView, viewClient);
            m.setWebChromeClient(webView, chromeClient);
            m.setDownloader(webView, (url, userAgent, contentDisposition, mimetype, contentLength) ->
                    openOther(url));
        } else {
            webView.setWebViewClient(viewClient);
            webView.setWebChromeClient(chromeClient);
        }
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.requireActivity());
    }

    Context getContext() {
        return activity;
    }

    // ---- used by the clients ----

    void setProgress(int progress) {
        if (indicator == null) {
            return;
        }
        // The bar jumps straight to each progress value and disappears at 100, with no animation.
        // The library's indicator animates its growth and fades out instead.
        indicator.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
        indicator.setScaleX(progress / 100f);
    }

    void onMainFrameStarted() {
        mainFrameError = false;
    }

    void onMainFrameError() {
        mainFrameError = true;
        // When no error layout was set, the error is only recorded and nothing is shown. The
        // library falls back to its own built-in error page in that case.
        if (errorLayout == 0 || errorLayout == -1) {
            return;
        }
        if (errorView == null) {
            errorView = LayoutInflater.from(activity).inflate(errorLayout, webParent, false);
            View click = errorClickId != -1 && errorClickId != 0 ? errorView.findViewById(errorClickId) : null;
            (click != null ? click : errorView).setOnClickListener(v -> webView.reload());
            webParent.addView(errorView, new FrameLayout.LayoutParams(-1, -1));
        }
        errorView.setVisibility(View.VISIBLE);
        errorView.bringToFront();
    }

    void onMainFrameFinished() {
        if (!mainFrameError && errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    boolean interceptPermission(String url, String[] permissions, String action) {
        return permissionInterceptor != null && permissionInterceptor.intercept(url, permissions, action);
    }

    /** Web links load in the WebView; links of other apps follow the open-other-page way. */
    boolean handleOtherUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null || scheme.equals("http") || scheme.equals("https") || scheme.equals("file")
                || scheme.equals("about") || scheme.equals("javascript") || scheme.equals("data")) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        boolean handled = intent.resolveActivity(activity.getPackageManager()) != null;
        if (!handled) {
            return interceptUnknownUrl;
        }
        if (openOtherPageWays == DefaultWebClient.OpenOtherPageWays.DISALLOW) {
            return true;
        }
        if (openOtherPageWays == DefaultWebClient.OpenOtherPageWays.ASK) {
            new AlertDialog.Builder(activity)
                    .setMessage("您是否允许打开其他应用？")
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, (d, w) -> openOther(url))
                    .show();
            return true;
        }
        openOther(url);
        return true;
    }

    private void openOther(String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app for " + url);
        }
    }

    private void loadUrl(String url) {
        Map<String, String> h = headers.get(url);
        if (h != null && !h.isEmpty()) {
            webView.loadUrl(url, h);
        } else {
            webView.loadUrl(url);
        }
    }

    // ---- public API ----

    public WebCreator getWebCreator() {
        return new WebCreator() {
            @Override
            public WebView getWebView() {
                return webView;
            }

            @Override
            public FrameLayout getWebParentLayout() {
                return webParent;
            }
        };
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onResume() {
                webView.onResume();
                webView.resumeTimers();
            }

            @Override
            public void onPause() {
                webView.onPause();
                webView.pauseTimers();
            }

            @Override
            public void onDestroy() {
                webView.stopLoading();
                if (webView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                webView.removeAllViews();
                webView.destroy();
            }
        };
    }

    /** Under STRICT_CHECK only objects with @JavascriptInterface methods are added. */
    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder() {
            @Override
            public JsInterfaceHolder addJavaObject(String name, Object o) {
                if (securityType == SecurityType.STRICT_CHECK && !hasJsInterface(o)) {
                    throw new IllegalArgumentException(
                            "This object has not offer method javascript to call, please check addJavascriptInterface annotation was be added");
                }
                webView.addJavascriptInterface(o, name);
                return this;
            }
        };
    }

    private static boolean hasJsInterface(Object o) {
        for (Method m : o.getClass().getMethods()) {
            if (m.isAnnotationPresent(JavascriptInterface.class)) {
                return true;
            }
        }
        return false;
    }

    public IUrlLoader getUrlLoader() {
        return new IUrlLoader() {
            @Override
            public void loadUrl(String url) {
                AgentWeb.this.loadUrl(url);
            }

            @Override
            public void reload() {
                webView.reload();
            }

            @Override
            public void stopLoading() {
                webView.stopLoading();
            }
        };
    }

    /** Goes back in the WebView's history; false when there is none. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    public AgentWeb clearWebCache() {
        webView.clearCache(true);
        return this;
    }

    // ---- builders ----

    public static final class AgentBuilder {
        private final Activity activity;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            return setAgentWebParent(parent, -1, lp);
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, int index, ViewGroup.LayoutParams lp) {
            CommonBuilder b = new CommonBuilder(activity);
            b.parent = parent;
            b.index = index;
            b.layoutParams = lp;
            return new IndicatorBuilder(b);
        }
    }

    public static final class IndicatorBuilder {
        private final CommonBuilder b;

        IndicatorBuilder(CommonBuilder b) {
            this.b = b;
        }

        public CommonBuilder useDefaultIndicator() {
            return useDefaultIndicator(-1, 3);
        }

        public CommonBuilder useDefaultIndicator(int color) {
            return useDefaultIndicator(color, 3);
        }

        public CommonBuilder useDefaultIndicator(int color, int heightDp) {
            b.useIndicator = true;
            b.indicatorColor = color;
            b.indicatorHeightDp = heightDp;
            return b;
        }

        public CommonBuilder closeIndicator() {
            b.useIndicator = false;
            return b;
        }
    }

    public static final class CommonBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private int index = -1;
        private ViewGroup.LayoutParams layoutParams;
        private boolean useIndicator;
        private int indicatorColor = -1;
        private int indicatorHeightDp = 3;
        private IAgentWebSettings settings;
        private WebViewClient webViewClient;
        private WebChromeClient webChromeClient;
        private WebView webView;
        private PermissionInterceptor permissionInterceptor;
        private SecurityType securityType = SecurityType.DEFAULT_CHECK;
        private int errorLayout = -1;
        private int errorClickId = -1;
        private final Map<String, Map<String, String>> headers = new HashMap<>();
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays = DefaultWebClient.OpenOtherPageWays.ASK;
        private boolean interceptUnknownUrl;

        CommonBuilder(Activity activity) {
            this.activity = activity;
        }

        public CommonBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public CommonBuilder setWebViewClient(WebViewClient client) {
            this.webViewClient = client;
            return this;
        }

        public CommonBuilder setWebChromeClient(WebChromeClient client) {
            this.webChromeClient = client;
            return this;
        }

        public CommonBuilder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public CommonBuilder setPermissionInterceptor(PermissionInterceptor interceptor) {
            this.permissionInterceptor = interceptor;
            return this;
        }

        public CommonBuilder setSecurityType(SecurityType type) {
            this.securityType = type;
            return this;
        }

        public CommonBuilder setMainFrameErrorView(int layoutRes, int clickViewId) {
            this.errorLayout = layoutRes;
            this.errorClickId = clickViewId;
            return this;
        }

        public CommonBuilder additionalHttpHeader(String url, String key, String value) {
            Map<String, String> h = headers.get(url);
            if (h == null) {
                h = new HashMap<>();
                headers.put(url, h);
            }
            h.put(key, value);
            return this;
        }

        public CommonBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            this.openOtherPageWays = ways;
            return this;
        }

        public CommonBuilder interceptUnkownUrl() {
            this.interceptUnknownUrl = true;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            if (parent == null) {
                throw new NullPointerException("ViewGroup is null,Please check your parameters .");
            }
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    /** The built AgentWeb before its first page: ready() then go(url). */
    public static final class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        /**
         * This does nothing, because the WebView, settings and clients are already set up in the
         * AgentWeb constructor that createAgentWeb calls. In the library, ready() performs that
         * setup, and go() runs it first if it has not run yet.
         */
        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb go(String url) {
            if (url != null && !url.isEmpty()) {
                agentWeb.loadUrl(url);
            }
            return agentWeb;
        }

        public AgentWeb get() {
            return agentWeb;
        }
    }
}
