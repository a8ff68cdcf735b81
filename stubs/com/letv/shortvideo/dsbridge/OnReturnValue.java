/*
 * Stand-in for the DSBridge-Android library's OnReturnValue (carried under the package
 * com.letv.shortvideo.dsbridge; library not served here): receives what a JavaScript handler
 * called by DWebView.callHandler returns.
 */
package com.letv.shortvideo.dsbridge;

public interface OnReturnValue<T> {
    void onValue(T retValue);
}
