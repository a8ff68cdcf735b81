/*
 * Stand-in for AgentWeb's com.just.agentweb.WebChromeClient (library not served here): a WebChromeClient that also drives the AgentWeb progress bar.
 */
package com.just.agentweb;

import android.Manifest;
import android.content.pm.PackageManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;

public class WebChromeClient extends android.webkit.WebChromeClient {
    AgentWeb agentWeb;

    public WebChromeClient() {
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (agentWeb != null) {
            agentWeb.setProgress(newProgress);
        }
    }

    /** The PermissionInterceptor may take the request; else location goes as the app holds it. */
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (agentWeb != null && agentWeb.interceptPermission(origin,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, "Location")) {
            return;
        }
        boolean granted = agentWeb != null && agentWeb.getContext().checkCallingOrSelfPermission(
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        callback.invoke(origin, granted, false);
    }
}
