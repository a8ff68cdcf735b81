/*
 * Stand-in for AgentWeb's com.just.agentweb.IUrlLoader (library not served here): loads URLs into the WebView.
 */
package com.just.agentweb;

public interface IUrlLoader {
    void loadUrl(String url);

    void reload();

    void stopLoading();
}
