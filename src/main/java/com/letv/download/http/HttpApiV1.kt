/*
 * Lazily creates one shared instance that owns a DefaultHttpClient and wraps it in
 * HttpApiWithAuth. The file lookup builds its URL through MediaAssetApi and fetches it with a
 * synchronous LetvRequest instead of that client. The status probe and the timestamp request go
 * through the wrapper, and the timestamp JSON is parsed by TimestampParser.
 */
package com.letv.download.http

import android.content.Context

import com.letv.core.api.LetvRequest
import com.letv.core.api.MediaAssetApi
import com.letv.core.bean.TimestampBean
import com.letv.core.bean.VideoFileBean
import com.letv.core.bean.VideoPlayerBean
import com.letv.core.constant.PlayConstant
import com.letv.core.db.PreferencesManager
import com.letv.core.network.volley.VolleyRequest
import com.letv.core.network.volley.VolleyResponse
import com.letv.core.network.volley.toolbox.VolleyNoCache
import com.letv.core.parser.VideoPlayerParser
import com.letv.download.bean.DownloadVideo
import com.letv.download.parse.TimestampParser

import org.apache.http.impl.client.DefaultHttpClient

/**
 * 下载http数据请求
 */
class HttpApiV1 private constructor(context: Context) {

    /**
     * Only getTimestamp reads this base URL, and setHttpBaseUrl replaces it for later calls.
     */
    private var mApiBaseUrl = "http://dynamic.app.m.videoportal.example/android/dynamic.php"

    private var mHttpApi: HttpApiWithAuth? = null

    private val mHttpClient: DefaultHttpClient

    /**
     * The client must exist before HttpApiWithAuth is built, because that constructor adds its
     * interceptor to this same client.
     */
    init {
        mHttpClient = AbstractHttpApi.createHttpClient()
        mHttpApi = HttpApiWithAuth(mHttpClient, context)
    }

    fun setHttpBaseUrl(baseUrl: String) {
        mApiBaseUrl = baseUrl
    }


    /**
     * Builds the play URL from vid, the stored user id, videoFormat, tm and streamLevel. It
     * fetches that URL from the network with caching off and returns videoFile only when the state
     * is SUCCESS; otherwise it returns null.
     */
    @Throws(Exception::class)
    fun getVideoFile(vid: String, mmsid: String?, videoFormat: String, tm: String, key: String, pcode: String?, version: String?, streamLevel: Int): VideoFileBean? {
        val userId = PreferencesManager.getInstance().userId
        val url = MediaAssetApi.getInstance().getVideoPlayUrl(null, null, null, vid,
                userId, videoFormat, "2", tm, null, null, false, PlayConstant.VideoType.Normal, streamLevel, false)

        val result = LetvRequest<VideoPlayerBean>()
                .setIsPB(false)
                .setParser(VideoPlayerParser())
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setCache(VolleyNoCache())
                .setUrl(url)
                .syncFetch()
        if (result.networkState == VolleyResponse.NetworkResponseState.SUCCESS) {
            return result.result.videoFile
        }
        return null
    }

    /**
     * Makes one attempt with no retry and returns the raw status, or 0 when there is no wrapper or
     * status line.
     */
    @Throws(Exception::class)
    fun getResponseCode(url: String): Int {
        val get = mHttpApi?.createHttpGet(url)
        val response = mHttpApi?.executeHttpRequest(get)
        return response?.statusLine?.statusCode ?: 0
    }


    /**
     * Goes through the retrying JSON path, so failures arrive as ServerErrorException or
     * NetWorkErrorException rather than a null result.
     */
    @Throws(Exception::class)
    fun getTimestamp(video: DownloadVideo?): TimestampBean? {

        val url = "$mApiBaseUrl?mod=mob&ctl=timestamp&act=timestamp"
        val get = mHttpApi?.createHttpGet(url)
        val parser = TimestampParser()
        val json = mHttpApi?.doHttpRequest(video, get, null)
        return parser.parse(json)
    }

    companion object {
        val TAG = "HttpApiV1"
        var mHttpApiV1: HttpApiV1? = null
        val GET_VIDEO_FILE_URL = "?mod=minfo&ctl=videofile&act=index&mmsid=%1\$s&playid=%2\$s&tss=%3\$s&tm=%4\$s&key=%5\$s&pcode=%6\$s&version=%7\$s&levelType=%8\$s&vid=%9\$s"

        /**
         * The context is used only on the first call, when the instance is created.
         */
        fun getInstance(context: Context): HttpApiV1? {
            if (mHttpApiV1 == null) {
                mHttpApiV1 = HttpApiV1(context)
            }
            return mHttpApiV1
        }
    }

}
