/*
 * Sends HTTP GET and POST requests through one shared Apache DefaultHttpClient. Each request is
 * retried up to three times until it returns status 200, and the final status becomes a body
 * string, a null, a parsed JSONObject or an exception. Requests are built by createHttpGet or
 * createHttpPost and run by the one-argument executeHttpRequest. doHttpGet and doHttpPost read the
 * result as text, while the three-argument executeHttpRequest parses it with consume. The
 * companion builds the client these methods expect and drops null-valued parameters before
 * encoding.
 */
package com.letv.download.http

import android.util.Log

import com.letv.core.bean.LetvBaseBean
import com.letv.core.bean.TimestampBean
import com.letv.core.parser.LetvMobileParser
import com.letv.core.utils.EncryptUtils
import com.letv.core.utils.LogInfo
import com.letv.download.bean.DownloadVideo
import com.letv.download.exception.NetWorkErrorException
import com.letv.download.exception.ServerErrorException

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException

import org.apache.http.HttpResponse
import org.apache.http.HttpStatus
import org.apache.http.NameValuePair
import org.apache.http.ParseException
import org.apache.http.client.entity.UrlEncodedFormEntity
import org.apache.http.client.methods.HttpGet
import org.apache.http.client.methods.HttpPost
import org.apache.http.client.methods.HttpRequestBase
import org.apache.http.client.params.HttpClientParams
import org.apache.http.client.utils.URLEncodedUtils
import org.apache.http.conn.scheme.PlainSocketFactory
import org.apache.http.conn.scheme.Scheme
import org.apache.http.conn.scheme.SchemeRegistry
import org.apache.http.conn.scheme.SocketFactory
import org.apache.http.impl.client.DefaultHttpClient
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager
import org.apache.http.params.BasicHttpParams
import org.apache.http.params.HttpConnectionParams
import org.apache.http.params.HttpParams
import org.apache.http.util.EntityUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * 网络请求抽象类，初始化可以修改HttpClient客户端
 */
abstract class AbstractHttpApi(private val mHttpClient: DefaultHttpClient) {

    /**
     * 发送GET请求,并返回结果
     *
     * @param url
     * @param nameValuePairs
     */
    @Throws(Exception::class)
    fun doHttpGet(url: String, vararg nameValuePairs: NameValuePair): String? {
        val get = createHttpGet(url, *nameValuePairs)
        var response: HttpResponse? = null
        var statusCode = 0
        var flag = false
        var retry = 0
        // Makes up to three attempts, and both a non-200 status and a thrown exception cause
        // another try, so a 404 is also requested three times before it is reported. statusCode
        // keeps the last status actually read; if every attempt throws, it stays 0 and the else
        // branch returns null.
        while (!flag && retry < 3) {
            try {
                // Releases the previous attempt's entity so its pooled connection is freed before
                // the request is sent again; on the first pass response is null and nothing
                // happens.
                response?.entity?.consumeContent()
                response = executeHttpRequest(get)
                // A missing status line counts as 0, which is treated as a failure and retried.
                statusCode = response!!.statusLine?.statusCode ?: 0
                if (statusCode == 200) {
                    flag = true
                    break
                }
            } catch (e: Exception) {
                // 请求失败时重试
            }

            ++retry
        }
        // Example: attempts giving 503 and then 200 return the second body; three 401 or 404
        // responses throw with the status line text; three 500 responses return null.
        when (statusCode) {
            200 // 成功
            -> try {
                return EntityUtils.toString(response?.entity)
            } catch (e: ParseException) {
                throw Exception(e.message)
            }

            401 // 认证错误
            -> {
                response?.entity?.consumeContent()
                throw Exception(response?.statusLine.toString())
            }

            404 // 页面不存在
            -> {
                response?.entity?.consumeContent()
                throw Exception(response?.statusLine.toString())
            }
            else -> {
                response?.entity?.consumeContent()
                return null
            }
        }
    }

    /**
     * 发送post请求,并返回结果
     */
    @Throws(Exception::class)
    fun doHttpPost(url: String, vararg nameValuePairs: NameValuePair): String? {
        // Uses the same retry and status handling as doHttpGet; the one HttpPost and its
        // repeatable form entity are resent on every attempt.
        val post = createHttpPost(url, *nameValuePairs)
        var response: HttpResponse? = null
        var statusCode = 0
        var flag = false
        var retry = 0

        while (!flag && retry < 3) {
            try {
                response?.entity?.consumeContent()
                response = executeHttpRequest(post)
                statusCode = response!!.statusLine?.statusCode ?: 0
                if (statusCode == 200) {
                    flag = true
                    break
                }
            } catch (e: Exception) {
                // 请求失败时重试
            }

            ++retry
        }
        when (statusCode) {
            200 // 成功
            -> try {
                return EntityUtils.toString(response?.entity)
            } catch (e: ParseException) {
                throw Exception(e.message)
            }

            401 // 认证错误
            -> {
                response?.entity?.consumeContent()
                throw Exception(response?.statusLine.toString())
            }

            404 // 页面不存在
            -> {
                response?.entity?.consumeContent()
                throw Exception(response?.statusLine.toString())
            }
            else -> {
                response?.entity?.consumeContent()
                return null
            }
        }
    }

    /**
     * 建立GET请求链接
     * @param url
     */
    fun createHttpGet(url: String, vararg nameValuePairs: NameValuePair): HttpGet {
        var get: HttpGet
        if (nameValuePairs.size > 0) {
            val query = URLEncodedUtils.format(stripNulls(*nameValuePairs), "UTF-8")
            get = HttpGet(url + query)
        } else {
            get = HttpGet(url)
        }
        get.addHeader("Content-Type", "application/x-www-form-urlencoded")

        // Only URLs containing this host get a TK header, computed by EncryptUtils.letvEncrypt
        // from the server time held in TimestampBean and the full URL, query included.
        if (!url.isEmpty() && url.contains("api.mob.app.videoportal.example")) {
            val tm = TimestampBean.getTm().curServerTime
            val key = EncryptUtils.letvEncrypt(tm * 1L, url)
            get.addHeader("TK", key)
        }

        return get
    }

    /**
     * 创建post请求
     *
     * @param nameValuePairs 参数
     */
    fun createHttpPost(url: String, vararg nameValuePairs: NameValuePair): HttpPost {
        val post = HttpPost(url)
        post.addHeader("Content-Type", "application/x-www-form-urlencoded")
        // Pairs with null values are dropped. An unsupported encoding is rethrown as the unchecked
        // IllegalArgumentException.
        try {
            post.entity = UrlEncodedFormEntity(stripNulls(*nameValuePairs), "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            throw IllegalArgumentException("Unable to encode http parameters.")
        }
        return post
    }

    @Throws(IOException::class)
    fun executeHttpRequest(mHttpRequestBase: HttpRequestBase?): HttpResponse {
        // Closes pooled connections whose keep-alive has expired before each execute, because
        // stale checking is turned off in createHttpParams.
        mHttpClient.connectionManager.closeExpiredConnections()
        return mHttpClient.execute(mHttpRequestBase)
    }

    /**
     * 执行请求,返回解析后的JSON
     */
    @Throws(Exception::class)
    fun executeHttpRequest(video: DownloadVideo?, mHttpRequestBase: HttpRequestBase?,
                           parser: LetvMobileParser<out LetvBaseBean>?): JSONObject {
        var stream: InputStream? = null
        val builder = StringBuilder()
        var statusCode = 0
        var response: HttpResponse? = null
        var succ = false
        var retry = 0
        // Same three-attempt loop as doHttpGet, except that failures are printed. Example: three
        // IOExceptions leave statusCode 0; three 403 responses leave 403.
        while (!succ && retry < 3) {
            try {
                response?.entity?.consumeContent()
                response = executeHttpRequest(mHttpRequestBase)
                statusCode = response!!.statusLine.statusCode
                if (statusCode == HttpStatus.SC_OK) {
                    succ = true
                    break
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            ++retry
        }
        LogInfo.log(TAG, "executeHttpRequest statusCode: $statusCode")

        when (statusCode) {
            HttpStatus.SC_OK // response code:200
            -> {
                if (response != null) {
                    val entity = response.entity
                    if (entity != null) {
                        stream = entity.content
                    }
                }
                // Lines are appended without their terminators, so a multi-line body is joined
                // into one string before parsing. The finally block closes the stream and the
                // reader even if reading fails.
                val reader = BufferedReader(InputStreamReader(stream, "UTF-8"))
                try {
                    var line: String? = reader.readLine()
                    while (line != null) {
                        builder.append(line)
                        line = reader.readLine()
                    }
                } finally {
                    if (stream != null) {
                        stream.close()
                    }
                    reader.close()
                }
                val data = builder.toString()
                return consume(data)
            }
            // 404 and 500 get their own messages, and every other non-200 status falls through to
            // the check after the when.
            HttpStatus.SC_NOT_FOUND // page not found Code:404
            -> {
                response?.entity?.consumeContent()
                throw ServerErrorException(video, response?.statusLine.toString())
            }

            HttpStatus.SC_INTERNAL_SERVER_ERROR // HTTP Code: 500
            -> {
                response?.entity?.consumeContent()
                Log.e("AbstractHttpApi", "HTTP Code: 500")
                throw ServerErrorException(video, "server is down, try again later.")
            }
            else -> {
                response?.entity?.consumeContent()
            }
        }
        // Reached for any status other than 200, 404 and 500. A nonzero status means the server
        // answered and gives ServerErrorException; 0 means no attempt produced a response and
        // gives NetWorkErrorException.
        if (statusCode != 0) {
            throw ServerErrorException(video, "can't connect to server: " + statusCode + ", try again later..")
        } else {
            throw NetWorkErrorException(video, "can't connect to server: " + statusCode + ", try again later..")
        }
    }

    companion object {
        val TAG = "AbstractHttpApi"

        /**
         * 超时时间
         */
        private val TIMEOUT = 15

        /**
         * 初始化http请求
         */
        fun createHttpClient(): DefaultHttpClient {
            // Registers only the plain http scheme on port 80. Redirects are turned off, so a 3xx
            // is retried as a failure and then ends as null in doHttpGet or as
            // ServerErrorException in executeHttpRequest.
            val schemeRegistry = SchemeRegistry()
            val socketFactory = PlainSocketFactory.getSocketFactory()
            schemeRegistry.register(Scheme("http", socketFactory as SocketFactory, 80))

            val httpParams = createHttpParams()
            HttpClientParams.setRedirecting(httpParams, false)
            // A thread-safe pooling manager lets the single returned client be shared by callers
            // on several threads.
            val manager = ThreadSafeClientConnManager(httpParams, schemeRegistry)

            return DefaultHttpClient(manager, httpParams)
        }

        /**
         * 初始化param
         */
        private fun createHttpParams(): HttpParams {
            // Connect and read timeouts are TIMEOUT seconds in milliseconds, 15 * 1000 = 15000,
            // and the socket buffer is 8192 bytes.
            val params = BasicHttpParams()

            // Turn off stale checking.
            HttpConnectionParams.setStaleCheckingEnabled(params, false)

            // Connection and socket timeout of TIMEOUT seconds.
            HttpConnectionParams.setConnectionTimeout(params, TIMEOUT * 1000)
            HttpConnectionParams.setSoTimeout(params, TIMEOUT * 1000)
            HttpConnectionParams.setSocketBufferSize(params, 8192)

            return params
        }

        /**
         * JSONObject cannot parse an array, so a top-level array containing "keyword" is wrapped
         * under a keyword key, for example "[...]" becoming "{keyword:[...]}", which org.json
         * accepts with the unquoted key. Any other text must be a JSON object with at least one
         * key: "{}" throws the no-child-key error, and a parse failure is rethrown as a plain
         * Exception.
         */
        @Throws(Exception::class)
        fun consume(content: String): JSONObject {

            var jsonText = content
            if (jsonText.startsWith("[") && jsonText.contains("keyword")) {
                jsonText = "{keyword:" + jsonText + "}"
            }
            try {
                val jsonObject = JSONObject(jsonText)
                val keys = jsonObject.keys()
                if (keys.hasNext()) {
                    return jsonObject
                }
            } catch (e: JSONException) {
                throw Exception("Error parsing JSON response: " + e.message)
            }

            throw Exception("Error parsing JSON response, object had no single " + "child key.")
        }

        /**
         * Keeps the pairs in their original order while dropping null entries and pairs whose
         * value is null; no arguments give an empty list.
         */
        fun stripNulls(vararg nameValuePairs: NameValuePair?): List<NameValuePair> {
            val params = ArrayList<NameValuePair>()
            val len = nameValuePairs.size
            if (len > 0) {
                for (i in 0 until len) {
                    val param = nameValuePairs[i]
                    if (param?.value != null) {
                        params.add(param)
                    }
                }
            }
            return params
        }
    }
}
