/*
 * Builds an HTTP request for OkHttp: callers chain addHeader and addParam, and a subclass turns
 * the collected params into a Request in createRequest. execute and enqueue each build a fresh
 * Call through getCall, which copies the headers into a new Request.Builder and sends it with the
 * client held by HttpManager. mCacheStrategy selects the branch, and the CACHE_FIRST, NET_ONLY and
 * NET_CACHE branches all go to the network in the same way.
 */
package com.letv.android.client.tools.net

import androidx.annotation.IntDef
import androidx.arch.core.executor.ArchTaskExecutor
import com.letv.android.client.tools.HttpManager
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

typealias HttpParams = HashMap<String, Any>

abstract class HttpRequest<T, out R : HttpRequest<T, R>> constructor(var url: String) : Cloneable {

    companion object {
        const val CACHE_ONLY = 1//仅读取缓存
        const val CACHE_FIRST = 2/*先读取缓存，没有再走网络*/
        const val NET_ONLY = 3//后续实现，目前实现只走网络
        const val NET_CACHE = 4//后续实现，目前实现只取网络
    }


    // Defaults to NET_ONLY; the IntDef check is only a lint check, so any Int can still be
    // assigned at runtime.
    @CacheStrategy
    var mCacheStrategy = NET_ONLY

    @IntDef(
        CACHE_ONLY,
        CACHE_FIRST,
        NET_ONLY,
        NET_CACHE
    )
    @Target(AnnotationTarget.CLASS, AnnotationTarget.FIELD)
    annotation class CacheStrategy

    /**
     * 请求头
     */
    private var headers = HashMap<String, String>()

    /**
     * 请求参数集合
     */
    internal var params = HashMap<String, Any>()

    /**
     * 新增请求头
     */
    @Suppress("UNCHECKED_CAST")
    fun addHeader(key: String, value: String): R = apply {
        // apply returns this, and the cast to R keeps the subclass type for chained calls; a
        // repeated key replaces its earlier value.
        this.headers[key] = value
    } as R

    /**
     * 新增请求参数
     */
    @Suppress("UNCHECKED_CAST")
    fun addParam(key: String, value: Any?): R = apply {
        // Null values are skipped, so passing null never removes or overwrites an existing param.
        value ?: return@apply
        this.params[key] = value
    } as R

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): HttpRequest<T, R> {
        // Object.clone is shallow, so the clone gets its own copies of the headers and params maps.
        val request = super.clone() as HttpRequest<T, R>
        request.headers = HashMap(headers)
        request.params = HashMap(params)
        return request
    }

    /**
     * 构建Request
     */
    abstract fun createRequest(builder: Request.Builder): Request

    // Runs synchronously on the calling thread and hands back OkHttp's Response, which the caller
    // then owns and must close.
    fun execute(): Response? {
        when (mCacheStrategy) {
            CACHE_ONLY -> {
                TODO("添加缓存机制")
            }
            CACHE_FIRST -> {
                return getCall().execute()
            }
            NET_ONLY -> {
                return getCall().execute()
            }
            NET_CACHE -> {
                return getCall().execute()
            }
        }
        // Reached only when mCacheStrategy holds an Int outside the four constants.
        return null
    }

    /**
     * 请求网络
     */
    fun enqueue(callback: Callback) {
        // For the network branches, OkHttp invokes the callback on its own dispatcher threads, not
        // the caller's thread.
        when (mCacheStrategy) {
            CACHE_ONLY -> ArchTaskExecutor.getIOThreadExecutor().execute {
                TODO("添加缓存机制")
            }
            CACHE_FIRST -> {
                getCall().enqueue(callback)
            }
            NET_ONLY -> {
                getCall().enqueue(callback)
            }
            NET_CACHE -> {
                getCall().enqueue(callback)
            }
        }
    }

    // A new builder is made per call, so header changes made after one send do apply to the next.
    private fun getCall(): Call {
        val builder = Request.Builder()
        headers.forEach {
            builder.addHeader(it.key, it.value)
        }
        // createRequest receives the builder with the headers already added, so the subclass must
        // build its Request from this same builder to keep them.
        return HttpManager.okHttpClient.newCall(createRequest(builder))
    }
}
