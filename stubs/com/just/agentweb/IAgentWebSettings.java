/*
 * Stand-in for AgentWeb's com.just.agentweb.IAgentWebSettings (library not served here): applies WebSettings to a WebView.
 */
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public interface IAgentWebSettings<T extends WebSettings> {
    IAgentWebSettings toSetting(WebView webView);

    T getWebSettings();
}
