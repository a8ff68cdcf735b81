/*
 * Probes a URL with one blocking GET and fills a DetectBean with the status code, response
 * headers, redirect target, server IP, timings and, when a body is saved, download speed, duration
 * and MD5. start puts a new bean in the shared detectBean field, enqueues the call on the shared
 * client and waits on a latch. The per-call event listener pushes connect, DNS and first-byte
 * times into that field through callback, while onResponse adds the response data and may save a
 * file under external storage. stop cancels calls tagged with TAG and clears the field.
 */
package com.letv.android.client.tools.net

import android.os.Environment
import com.letv.android.client.tools.bean.DetectBean
import com.letv.android.client.tools.bean.HttpTimeBean
import com.letv.android.client.tools.bean.TaskHeaders
import com.letv.android.client.tools.util.LogUtil
import com.letv.android.client.tools.util.MD5Util
import com.letv.android.client.tools.util.NetUtil
import com.letv.android.client.tools.util.dropSpace
import okhttp3.Call
import okhttp3.Callback
import okhttp3.EventListener
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

/**
 * 用户探测链接，检测是否可用
 */
object DetectService {

    private val TAG: String  = LogUtil.createTag(DetectService::class.java)

    private const val BYTE_PER_MB = 1
    /**
     * Used both to turn elapsed nanoseconds into milliseconds and to scale bytes per nanosecond
     * into bytes per millisecond.
     */
    private const val NANOS_PER_MS = 1_000_000.0

    /**
     * The one bean being filled. start replaces it, stop nulls it, and both callbacks write into
     * whatever it holds when they run, so overlapping probes share it.
     */
    private var detectBean: DetectBean? = null

    /**
     * Copies listener timings into the current bean, and does nothing once stop has cleared it.
     */
    val callback= object :HttpEventCallback{
        override fun onConnectFinished(times: HttpTimeBean) {
            detectBean?.let {
                it.contime=times.connectTime
                it.dnstime=times.dnsTime
                it.fptime=times.ttfbTime
            }
        }

    }

    /**
     * Gives every call its own HttpEventListener, with an id counting up from 1 and the creation
     * time, all reporting to the shared callback.
     */
    val factory= object :EventListener.Factory {

        var nextCallId = AtomicLong(1L)

        override fun create(call: Call): EventListener {
            val callId = nextCallId.getAndIncrement()
            return HttpEventListener(callId, System.nanoTime(),callback)
        }

    }

    /**
     * Redirects are not followed, so 3xx responses reach onResponse, where saveFile fetches the
     * Location target itself. That download reuses the 5 s connect and read timeouts.
     */
    val client = OkHttpClient.Builder().eventListenerFactory(factory)
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5,TimeUnit.SECONDS)
            .writeTimeout(5,TimeUnit.SECONDS)
            .followRedirects(false)
            .followSslRedirects(false)
            .build()

    @JvmStatic
    fun start(url: String, requestHeaders:List<TaskHeaders>?):DetectBean?{
        LogUtil.d(TAG,"开始探测:$url")
        if(!url.startsWith("http") && !url.startsWith("https")){
            LogUtil.d(TAG,"探测url不合法..."+url)
            return null
        }
        if(url.isEmpty() || url.isBlank()){
            LogUtil.d(TAG,"探测url为空..."+url)
            return null
        }
        // A fresh bean for each probe. start returns it even after a connection failure, when only
        // the timings the listener reported may be set.
        detectBean = DetectBean()
        // Released once, by onFailure or by the finally block in onResponse, which turns the
        // asynchronous enqueue into a blocking call.
        val countDownLatch= CountDownLatch(1)
        val request:Request = if(requestHeaders==null || requestHeaders.isEmpty()){
            Request.Builder()
                    .url(url).get().tag(TAG).build()
        }else{
            val builder=Request.Builder()
            requestHeaders.forEach {
                LogUtil.d(TAG,"设置${it.name}:${it.value}\n")
                builder.addHeader(it.name,it.value)
            }
            builder.url(url).get().tag(TAG).build()
        }
        client.newCall(request).enqueue(object : Callback{

            override fun onFailure(call: Call, e: IOException) {

                LogUtil.d(TAG,"探测失败，连接服务器异常...")
                countDownLatch.countDown()
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    //解析响应头
                    val headerList=ArrayList<TaskHeaders>()
                    val headers = response.headers()
                    for(i in 0 until headers.size()){
                        headerList.add(TaskHeaders(headers.name(i),headers.value(i)))
                    }
                    //获取302 重定向的url
                    val url302: String = if(response.isRedirect){
                        response.header("Location")?:""
                    }else{
                        ""
                    }
                    detectBean?.let {
                        it.code = response.code().toString()
                        it.responseHeader=headerList
                        it.url302 = url302
                    }
                    //DNS 解析结果
                    val dnsIP=NetUtil.getHostIP(url)
                    LogUtil.d(TAG,"DNS 解析结果:"+dnsIP)
                    detectBean?.serverip=dnsIP
                    //写文件
                    saveFile(url,response,detectBean)
                } finally {
                    // In finally so that the body is closed and start wakes even if a step above
                    // throws; without it start would wait forever.
                    response.body()?.close()
                    countDownLatch.countDown()
                }
            }
        })
        try {
            // On interruption the error is logged and the bean is returned as filled so far.
            countDownLatch.await()
        } catch (e: InterruptedException) {
            LogUtil.e(TAG,e)
        }
        return detectBean
    }

    @JvmStatic
    fun stop(){
        // Cancelled calls fail and release a waiting start, which returns the field's value when
        // it wakes, null if the next line has already run.
        cancel(TAG)
        detectBean = null
    }


    /**
     * Queued and running calls are listed apart by the dispatcher, so both lists are checked; only
     * requests tagged with tag are cancelled.
     */
    private fun cancel(tag: String){
        for (call in client.dispatcher().queuedCalls()){
            if(call.request().tag()==tag) call.cancel()
        }
        for(call in client.dispatcher().runningCalls()){
            if(call.request().tag()==tag) call.cancel()
        }
    }


    private fun saveFile(url: String, response: Response,detectBean: DetectBean?){
        // 200 and 206 save the body already received; the redirect codes download the Location
        // target again; any other status saves nothing and leaves the download fields unset.
        when(response.code()){
            200,206 -> writeFile(url,response,detectBean)
            300,301,302,303,307,308 -> {
                val redirectUrl = response.header("Location")?:""
                LogUtil.d(TAG,"重定向url:"+redirectUrl)
                // An empty or relative Location makes URL() throw inside writeFile, where the
                // exception is caught and logged.
                writeFile(redirectUrl,detectBean)
            }
            else -> {

            }
        }
    }


    /**
     * Fetches the redirect target with HttpURLConnection rather than the client, so the event
     * listener does not time it and the connection's default redirect handling applies; only a
     * final 200 is saved.
     */
    private fun writeFile(url: String,detectBean: DetectBean?){
        LogUtil.d(TAG,"写文件url:"+url)
        var readLen: Int
        var totalReadLen = 0L
        val buffer = ByteArray(1024)
        val fileName = getFileName(url)
        LogUtil.d(TAG,"文件名:"+fileName)
        val file = getFilePath(fileName)
        // Deleting first makes the download start from an empty file instead of overwriting a
        // longer old one.
        if(file.exists()){
            LogUtil.d(TAG,"文件:"+fileName+" 已存在，进行删除...")
            file.delete()
        }
        RandomAccessFile(file,"rw").use {
            it.seek(0)
            try {
                //通过httpurlConnection流式下载文件
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.requestMethod="GET"
                connection.connectTimeout = client.connectTimeoutMillis()
                connection.readTimeout = client.readTimeoutMillis()
                connection.connect()
                // Returning here leaves the new file empty and the bean's download fields unset,
                // while use still closes the file.
                if(connection.responseCode!=200){
                    return
                }
                val conStream = connection.inputStream
                conStream.use { inputSteam ->
                    LogUtil.d(TAG,"开始下载文件...")
                    val startTime =System.nanoTime()
                    do {
                        readLen = inputSteam.read(buffer)
                        if(readLen>0){
                            totalReadLen += readLen
                            it.write(buffer,0,readLen)
                        }else{
                            break
                        }
                    }while(true)
                    val endTime = System.nanoTime()
                    // Example: 2,000,000 bytes in 500,000,000 ns gives 2e6 × 1e6 / 500,000,001 ≈
                    // 4000.00 bytes per ms, and 500.00 ms on the next line; the +1 keeps a zero
                    // elapsed time from dividing by zero.
                    val downSpeed = String.format("%.2f", (totalReadLen * NANOS_PER_MS / (endTime - startTime + 1)))// 字节/毫秒
                    val downTime = String.format("%.2f", ((endTime - startTime) / NANOS_PER_MS)) // 毫秒
                    // Hashed after the loop from the file on disk, not from the stream.
                    val fileMD5 = MD5Util.getFileMD5(file)
                    LogUtil.d(TAG,"写文件,下载速度:"+downSpeed+",下载耗时:"+downTime+",md5:"+fileMD5)
                    detectBean?.downspeed= downSpeed
                    detectBean?.downtime= downTime
                    detectBean?.fileMD5 = fileMD5
                }

            }catch (e: Exception){
                LogUtil.e(TAG,e,"下载文件失败...")
            }
        }

    }


    /**
     * Saves the body of a 200 or 206 response already held by onResponse, naming the file from
     * Content-Disposition or else from the URL.
     */
    private fun writeFile(url: String,response:Response,bean:DetectBean?){
        LogUtil.d(TAG,"写文件url:"+url)
        // A null body counts as length 0 and skips saving, while an unknown length (-1) still goes
        // on to read the stream.
        if((response.body()?.contentLength()?:0) == 0L) return
        var readLen: Int
        var totalReadLen = 0L
        val buffer = ByteArray(1024)
        var fileName = getFileName(response)
        fileName = if(fileName.isNullOrEmpty()){
            getFileName(url)
        }else{
            fileName
        }
        LogUtil.d(TAG,"文件名:"+fileName)
        val file = getFilePath(fileName)
        if(file.exists()){
            LogUtil.d(TAG,"文件:"+fileName+" 已存在，进行删除...")
            file.delete()
        }
        RandomAccessFile(file,"rw").use {
            it.seek(0)
            try {
                // A null body returns here, inside use, so the new file is still closed.
                val conStream = response.body()?.byteStream() ?: return
                conStream.use {
                    inputSteam ->
                    LogUtil.d(TAG,"开始下载文件...")
                    val startTime =System.nanoTime()
                    do {
                        readLen = inputSteam.read(buffer)
                        if(readLen>0){
                            totalReadLen += readLen
                            it.write(buffer,0,readLen)
                        }else{
                            break
                        }
                    }while(true)
                    val endTime = System.nanoTime()
                    val downSpeed = String.format("%.2f", (totalReadLen * NANOS_PER_MS / (endTime - startTime + 1)))// 字节/毫秒
                    val downTime = String.format("%.2f", ((endTime - startTime) / NANOS_PER_MS)) // 毫秒
                    val fileMD5 = MD5Util.getFileMD5(file)
                    LogUtil.d(TAG,"写文件,下载速度:"+downSpeed+",下载耗时:"+downTime+",md5:"+fileMD5)
                    bean?.downspeed= downSpeed
                    bean?.downtime= downTime
                    bean?.fileMD5 = fileMD5
                }
            }catch (e: Exception){
                LogUtil.e(TAG,e,"下载文件失败...")
            }
        }

    }


    /**
     * 根据url后缀获取文件名
     */
    private fun getFileName(url: String):String{
        try {
            var urlStr = url
            if(urlStr.contains("?")){
                urlStr = urlStr.subSequence(0,urlStr.indexOf("?")) as String
            }
            return urlStr.subSequence(urlStr.lastIndexOf("/")+1,urlStr.length).toString()
        }catch (e: Exception){
            LogUtil.e(TAG,e)
        }
        return "detect"
    }


    /**
     * Takes the second ;-separated part of the header and strips filename=, quotes and spaces, so
     * attachment; filename="a.apk" gives a.apk. A header with no ; returns null, and the caller
     * then falls back to the URL.
     */
    private fun getFileName(response: Response):String?{
        val contentDisposition = response.header("Content-Disposition")?:""
        if(contentDisposition.isNotEmpty() || contentDisposition.isNotBlank()){
            contentDisposition.replace("attachment;filename=", "")
            contentDisposition.replace("filename*=utf-8", "")
            val fileNameAtrr = contentDisposition.split(";")
            if(fileNameAtrr.size>1){
                var fileName = fileNameAtrr[1].replace("filename=", "")
                fileName = fileName.replace("\"", "")
                fileName = fileName.dropSpace()
                return fileName
            }
        }
        return null
    }

    /**
     * 保存路径
     */
    private fun getFilePath(fileName: String):File{
        // Canonical paths resolve .. and links, so a name such as ../x that lands outside external
        // storage, or an empty name that resolves to the root itself, is replaced by detect in the
        // root.
        val rootFile = Environment.getExternalStorageDirectory()
        val file = File(rootFile.path,fileName)
        val rootPath = rootFile.canonicalPath
        val filePath = file.canonicalPath
        if(!filePath.startsWith(rootPath + File.separator)){
            LogUtil.d(TAG,"文件名不合法:"+fileName)
            return File(rootFile.path,"detect")
        }
        return file

    }


}
