/*
 * Subclasses AbstractHttpApi with a stored Context and a request interceptor on the shared client
 * that does nothing; doHttpRequest passes straight to the JSON-returning executeHttpRequest.
 */
package com.letv.download.http

import android.content.Context

import com.letv.core.bean.LetvBaseBean
import com.letv.core.parser.LetvMobileParser
import com.letv.download.bean.DownloadVideo

import org.apache.http.HttpRequestInterceptor
import org.apache.http.client.methods.HttpRequestBase
import org.apache.http.impl.client.DefaultHttpClient
import org.json.JSONObject

class HttpApiWithAuth internal constructor(mHttpClient: DefaultHttpClient, private val mContext: Context) : AbstractHttpApi(mHttpClient) {

    /**
     * 请求拦截器，目前不做任何处理
     */
    private val httIinterceptor = HttpRequestInterceptor { request, context ->
    }

    /**
     * Each construction adds another interceptor to the client it is given, so every request that
     * client executes passes through them.
     */
    init {
        mHttpClient!!.addRequestInterceptor(httIinterceptor)
    }


    /**
     * 发送http请求
     */
    fun doHttpRequest(video: DownloadVideo?, httpRequest: HttpRequestBase?, parser: LetvMobileParser<out LetvBaseBean>?): JSONObject {
        return executeHttpRequest(video, httpRequest, parser)
    }
}
