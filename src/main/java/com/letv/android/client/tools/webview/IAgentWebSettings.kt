/*
 * Describes settings wrappers that apply configuration to a WebView and expose its underlying
 * WebSettings.
 */
package com.letv.android.client.tools.webview

import android.webkit.WebSettings
import android.webkit.WebView

interface IAgentWebSettings<T : WebSettings> {
    /**
     * 同步一个WebSettings 给AgentWeb
     *
     * @return IAgentWebSettings
     */
    fun toSetting(webView: WebView): com.just.agentweb.IAgentWebSettings<*>?

    fun getWebSettings(): T
}
