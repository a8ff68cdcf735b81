/*
 * Stand-in for AgentWeb's com.just.agentweb.WebCreator (library not served here): gives the WebView AgentWeb made or was given.
 */
package com.just.agentweb;

import android.webkit.WebView;
import android.widget.FrameLayout;

public interface WebCreator {
    WebView getWebView();

    FrameLayout getWebParentLayout();
}
