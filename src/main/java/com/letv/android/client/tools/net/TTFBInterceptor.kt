/*
 * An OkHttp interceptor that logs the milliseconds from passing the request down the chain until
 * proceed returns a response.
 */
package com.letv.android.client.tools.net

import com.letv.android.client.tools.util.LogUtil

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

class TTFBInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val startTime = System.currentTimeMillis()
        // In OkHttp, proceed returns once the response headers arrive, so the logged time does not
        // include reading the body. If proceed throws, nothing is logged.
        val response = chain.proceed(request)
        val ttfb = System.currentTimeMillis() - startTime
        LogUtil.d(TAG, "首字节时间:$ttfb")
        return response
    }

    /**
     * Initialized at construction, so it is ready before any intercept call.
     */
    private val TAG = LogUtil.createTag(TTFBInterceptor::class.java)
}
