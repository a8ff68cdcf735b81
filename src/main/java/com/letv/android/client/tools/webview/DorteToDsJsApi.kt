/*
 * Exposes a callAndroid method to JavaScript running in a DWebView; each call is logged and
 * answered through the completion handler with a JSON object holding a token field.
 */
package com.letv.android.client.tools.webview

import android.util.Log
import android.webkit.JavascriptInterface

import com.letv.shortvideo.dsbridge.CompletionHandler
import com.letv.shortvideo.dsbridge.DWebView

import org.json.JSONException
import org.json.JSONObject

/**
 *@类描述：
 * 乐见DsH5 friendly alias names赋值给js调用
 */
class DorteToDsJsApi(private val fragment: DortetoDsWebFragment, private val webView: DWebView) {
    val mFragment = fragment

    @JavascriptInterface
    @Throws(JSONException::class)
    fun callAndroid(msg: Any, handler: CompletionHandler<String>) {
        Log.e("DorteToDsJsApi", "callAndroid----$msg")
        val jsonObject = JSONObject()
        jsonObject.put("token", "")
        Log.e("DorteToDsJsApi", jsonObject.toString())
        // The reply reaches the JavaScript caller through the handler, not through a return value.
        handler.complete(jsonObject.toString())
    }
}
