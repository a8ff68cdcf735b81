package com.letv.download.downloadPluginNative

import android.content.Context
import android.os.AsyncTask
import android.text.TextUtils
import com.letv.core.BaseApplication
import com.letv.core.db.PreferencesManager
import com.letv.core.utils.LogInfo
import com.letv.download.bean.DownloadVideo
import com.letv.download.db.DownloadDBDao
import com.letv.download.manager.DownloadManager
import com.letv.download.manager.VideoFileManager
import com.letv.download.util.DownloadUtil
import com.letv.pp.func.CdeHelper
import java.io.File
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import kotlin.properties.Delegates
import org.apache.http.client.methods.HttpGet
import org.apache.http.impl.client.DefaultHttpClient
import org.apache.http.util.EntityUtils

object CdeDownloadUtils {
    val TAG: String = CdeDownloadUtils::class.java.simpleName
    /**
     * Starts as CDE_STATE to match useCppDownload's initial false. Only the useCppDownload
     * observer reassigns it, so merge, mapState and getReadableCdeDownloadState always read codes
     * for the engine currently selected.
     */
    private var state: State = State.CDE_STATE
    /**
     * Every assignment, even one with an unchanged value, logs the change and picks the state
     * table: true selects CPP_STATE and false selects CDE_STATE.
     */
    var useCppDownload: Boolean  by Delegates.observable(false) {
        _, _, newValue ->
        run {
            DownloadManager.tagDownloadCmd("GX - useCppDownload Change $newValue")
            state = if (newValue)
                State.CPP_STATE
            else
                State.CDE_STATE
        }
    }

    /**
     * The random query value is sent exactly as written. startDownloadCmd posts this URL without a
     * callback.
     */
    private const val START_DOWNLOAD_URL = "http://127.0.0.1:6990/download/startDownload?random=0.261"
    /**
     * The five %s slots are filled in order by createCmd: command name, encoded source URL,
     * encoded file path, encoded name, and task id. The task id is not encoded.
     */
    const val CMD_URL = "http://127.0.0.1:6990/download/%s?enc=raw&url=%s&filepath=%s&name=%s&downloadtype=1&mediatype=mp4&taskid=%s"
    const val QUERY_URL = "http://127.0.0.1:6990/state/downloads"
    const val CMD_REMOVE_TASK_FILE = "deleteall"
    const val CMD_REMOVE_TASK = "delete"
    const val CMD_PAUSE = "pause"
    const val CMD_RESUME = "resume"
    const val CMD_ADD = "add"
    const val CMD_RESET_URL = "resetUrl"
    const val CMD_PAUSE_ALL_DOWNLOAD = "pauseAllDownload"
    const val CMD_RESUME_ALL_DOWNLOAD = "resumeAllDownload"
    /**
     * A value of 0 means the port has not been fetched yet, and getPort then reads it from
     * CdeHelper.
     */
    private var port: Long = 0

    @Throws(IOException::class)
    internal fun request(url: String?): String? {
        if (TextUtils.isEmpty(url)) {
            return null
        }

        val request = HttpGet(url)
        val client = DefaultHttpClient()
        try {
            val response = client.execute(request)
            LogInfo.log("huy_download", "CdeDownload - request ${response.entity} ")
            LogInfo.log("huy_download", "CdeDownload - request - url:" + url + " request cde download code:" + response.statusLine.statusCode)
            val result = EntityUtils.toString(response.entity)
            LogInfo.log("huy_download", "CdeDownload - request - url:" + url + " request cde download result:" + result)
            return result
        } finally {
            client.connectionManager.shutdown()
        }
    }

    /**
     * Every command goes through transfer2CppDownload, so the availability check and recovery run
     * before each command.
     */
    fun requestCmd(cmd: String,
                   video: DownloadVideo?) {
        transfer2CppDownload(cmd, video)
    }

    /**
     * When the engine is unavailable, the command is not queued. The branches try, in order, to
     * recreate the helper, restart it, or initialise the native service. An unknown cmd string
     * matches no branch and does nothing.
     */
    private fun transfer2CppDownload(cmd: String?,
                                     video: DownloadVideo?) {
        if (cmd == null)
            return
        if (checkCdeAvailable()) {
            LogInfo.log("GX", "Run CMD: $cmd")
            when (cmd) {
                CMD_ADD ->
                {
                    DownloadManager.tagDownloadCmd("call native AddDownloadWithMovieDetail,vid=${video?.vid},name=${video?.name}")
                    addDownload(video)
                }
                CMD_PAUSE ->
                {
                    DownloadManager.tagDownloadCmd("call native pauseDownloadWithVid ,vid=${video?.vid},name=${video?.name}")
                    pauseDownloadWithVid(video)
                }
                CMD_RESUME ->
                {
                    DownloadManager.tagDownloadCmd("call native resumeDownloadWithVid,vid=${video?.vid},name=${video?.name}")
                    resumeDownloadWithVid(video)
                }
                CMD_REMOVE_TASK ->
                {
                    // Unlike the other branches, this one writes no tag log before delegating.
                    deleteDownloadwithVid(video, false)
                }
                CMD_REMOVE_TASK_FILE ->
                {
                    DownloadManager.tagDownloadCmd("call native deleteDownloadWithVid,vid=${video?.vid},name=${video?.name}")
                    deleteDownloadwithVid(video, true)
                }


                CMD_PAUSE_ALL_DOWNLOAD ->
                {
                    DownloadManager.tagDownloadCmd("call native pauseAllDownload")
                    pauseAllDownload()
                }

                CMD_RESUME_ALL_DOWNLOAD ->
                {
                    DownloadManager.tagDownloadCmd("call native resumeAllDownload")
                    resumeAllDownload()
                }
                CMD_RESET_URL ->
                {
                    DownloadManager.tagDownloadCmd("call native resetDownloadUrl,vid=${video?.vid},url=${video?.downloadUrl}")
                    // If video is null, the vid argument becomes the string "null" and the URL
                    // becomes empty.
                    resetDownloadUrl((video?.vid).toString(), video?.downloadUrl ?: "")
                }

            }

        } else {
            DownloadManager.tagDownloadCmd("GX - init cpp service failed,stop this cmd:$cmd")
            if(DownloadUtil.getCdeHelper() == null)
            {
                DownloadManager.tagDownloadCmd("DownloadUtil cde null,recreate!")
                DownloadUtil.startCde(false)
            }else if(DownloadUtil.getCdeHelper()?.linkshellReady() != true)
            {
                DownloadManager.tagDownloadCmd("DownloadUtil cde linkshellready=false,restart")
                DownloadUtil.getCdeHelper()?.start()
            }else if(useCppDownload)
            {
                initCppService()
                // Runs the same command again once the native service is initialized and reports
                // available. In the other
                // recovery branches the command is dropped, and the caller has to send it again.
                if (checkCdeAvailable())
                    transfer2CppDownload(cmd, video)
            }

        }

    }


    /**
     * In HTTP mode, state 3 (the value mapState returns for a paused engine status) is written to
     * the database before the pause request is queued. The local record therefore reads paused
     * even if the request later fails.
     */
    private fun pauseDownloadWithVid(video: DownloadVideo?) {
        if (video == null) {
            LogInfo.log("GX", "CdeDownloadUtils - pauseDownloadWithVid - video: DownloadVideo = null")
            return
        }
        if (useCppDownload) {
            LetvDownloadPluginnative.pauseDownloadWithVid(video.vid.toString())
        } else {
            video.state = 3
            DownloadDBDao.getInstance(BaseApplication.getInstance() as Context).updateDownloadVideoByVid(video)
            requestCmdAsync(createCmd(CMD_PAUSE, video), null)
        }
    }

    /**
     * In HTTP mode, the task is re-added through requestCmd and then resumed. Both requests use
     * SERIAL_EXECUTOR, so the add request is sent before the resume request.
     */
    private fun resumeDownloadWithVid(video: DownloadVideo?) {
        if (video == null) {
            LogInfo.log("GX", "CdeDownloadUtils - resumeDownloadWithVid - video: DownloadVideo = null")
            return
        }
        LogInfo.log("GX", "CdeDownloadUtils - resumeDownloadWithVid - ready to resume ${video.vid}: ${video.name}")
        if (useCppDownload)
            LetvDownloadPluginnative.resumeDownloadWithVid(video.vid.toString())
        else {
            // State 1 is kept as it is; any other state becomes 0, which is what mapState gives
            // for a pending engine status.
            if((video.state!= 1))
                video.state = 0
            DownloadDBDao.getInstance(BaseApplication.getInstance() as Context).updateDownloadVideoByVid(video)
            requestCmd(CMD_ADD, video)
            requestCmdAsync(createCmd(CMD_RESUME, video), null)
        }
    }

    /**
     * In native mode, removeFile is ignored and the same native delete runs for both delete
     * commands.
     */
    private fun deleteDownloadwithVid(video: DownloadVideo?, removeFile: Boolean) {
        if (video == null) {
            LogInfo.log("GX", "CdeDownloadUtils - deleteDownloadwithVid - video: DownloadVideo = null")
            return
        }
        if (useCppDownload)
            LetvDownloadPluginnative.deleteDownloadWithVid(video.vid.toString())
        else {
            // removeFile picks between the deleteall and delete command names in the URL.
            requestCmdAsync(createCmd(if (removeFile) CMD_REMOVE_TASK_FILE else CMD_REMOVE_TASK, video), null)
        }
    }

    private fun resumeAllDownload() {
        if (useCppDownload)
            LetvDownloadPluginnative.resumeAllDownload()
        else {
            val downloadDao = DownloadDBDao.getInstance(BaseApplication.getInstance() as Context)
            // The DAO decides which videos count as downloading. A null or empty list means
            // nothing is resumed, and each video is resumed one at a time through
            // resumeDownloadWithVid.
            val videos = downloadDao?.allDownloadVideoing
            if (videos != null && !videos.isEmpty()) {
                for (video in videos) {
                    resumeDownloadWithVid(video)
                }
            }
        }
    }

    private fun pauseAllDownload() {
        if (useCppDownload)
            LetvDownloadPluginnative.pauseAllDownload()
        else {
            val downloadDao = DownloadDBDao.getInstance(BaseApplication.getInstance() as Context)
            // Each listed video goes through pauseDownloadWithVid, so in HTTP mode each one gets
            // its own database write and its own pause request.
            val videos = downloadDao?.allDownloadVideoing
            if (videos != null && !videos.isEmpty()) {
                for (video in videos) {
                    pauseDownloadWithVid(video)
                }
            }
        }
    }

    /**
     * Only the native engine receives a new URL. In HTTP mode the call does nothing.
     */
    private fun resetDownloadUrl(vid: String, url: String) {
        if (useCppDownload)
            LetvDownloadPluginnative.resetDownloadUrl(vid, url)
    }



    /**
     * Blocks the calling thread until the local service answers, and returns null on IOException.
     */
    fun requestQueryCmd(): String? {
        return requestCmdSync(QUERY_URL)
    }

    private fun requestCmdSync(requestUrl: String): String? {
        var result: String? = null
        try {
            result = CdeDownloadUtils.request(requestUrl)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return result
    }

    private fun initCppService() {
        // The native service keeps its sqlite data in a "cde" folder under the app's database
        // path. The folder is created if it is missing.
        val cdeDir = BaseApplication.getInstance().getDatabasePath("cde")
        if (!cdeDir.exists())
            cdeDir.mkdirs()
        val cdePath = cdeDir.absolutePath
        DownloadManager.tagDownloadCmd("call native InitService,sqlitepath=$cdePath")
        // InitService runs before setMaxDownloadNum, so the limit from preferences is applied to a
        // service that is already initialised.
        LetvDownloadPluginnative.InitService(cdePath)
    val maxDownloadNum = PreferencesManager.getInstance().maxDownloadNum
    DownloadManager.tagDownloadCmd("init user DownloadNum from preference:$maxDownloadNum")
    setMaxDownloadNum(maxDownloadNum)
    }

    fun stopCppService() {
        DownloadManager.tagDownloadCmd("call native StopService")
        LetvDownloadPluginnative.stopService()

    }

    fun startDownloadCmd(){
        requestCmdAsync(START_DOWNLOAD_URL, null)
    }

    /**
     * Returns without doing anything if video is null or has an empty download URL or name.
     * doInBackground always returns null, so the callback always receives null after requestCmd
     * has finished on the serial executor.
     */
    fun requestCmdAsync(cmd: String, video: DownloadVideo?, callback: RequestCmdCallback) {
        if (video == null
                || TextUtils.isEmpty(video.downloadUrl)
                || TextUtils.isEmpty(video.name)) {
            return
        }
        object : AsyncTask<Void, Void, String>() {
            override fun doInBackground(vararg params: Void?): String? {
                CdeDownloadUtils.requestCmd(cmd, video)
                return null
            }

            override fun onPostExecute(result: String?) {
                callback.onCdeCmdCallback(result)
            }

        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR)
    }

    /**
     * Any IOException is printed and turned into a null result. The callback is optional and runs
     * on the main thread through onPostExecute.
     */
    fun requestCmdAsync(requestUrl: String, callback: RequestCmdCallback?) {
        LogInfo.log(TAG, "requestURL - url: $requestUrl")
        object : AsyncTask<Void, Void, String>() {

            override fun doInBackground(vararg params: Void?): String? {
                var result: String? = null
                try {
                    result = CdeDownloadUtils.request(requestUrl)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                return result
            }

            override fun onPostExecute(result: String?) {
                if (callback != null) {
                    callback.onCdeCmdCallback(result)
                }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR)
    }

    interface RequestCmdCallback {
        fun onCdeCmdCallback(result: String?)
    }

    /*
    * 检查当前下载状态是否需要改变
    * @param fullMerge 是否同时更新名称
    * @return 是否进行了改变
    */
    fun merge(to: DownloadVideo?,
              from: LetvDownloadInfo?,
              fullMerge: Boolean): Boolean {
        // Returns false unless the engine record carries a vid made only of digits that equals
        // to.vid. For example, a vid "123a" or a different vid leaves the DownloadVideo untouched.
        if (from == null)
            return false
        if (to == null)
            return false
        if (from?.video == null)
            return false
        if(TextUtils.isEmpty(from?.video?.vid))
            return false
        if(!TextUtils.isDigitsOnly(from?.video?.vid))
            return false
        val vid: Long? = from.video?.vid?.toLong()
        if (vid == null || to.vid!=vid)
            return false
        var statusChanged = false


        // Size, speed, total size and error code are copied only when they are strings made only
        // of digits. Anything else keeps the old value on the DownloadVideo.
        from.download_size?.let {
            if(!TextUtils.isEmpty(it)&&TextUtils.isDigitsOnly(it))
            to.downloaded = from.download_size!!.toLong()
        }
        from.cdeSpeed?.let {
            if(!it.isNullOrEmpty()&&TextUtils.isDigitsOnly(it))
            to.speed = it
        }
        from.file_size?.let {
            if(!it.isNullOrEmpty()&&TextUtils.isDigitsOnly(it))
            to.totalsize = it.toLong()
        }
        if (from.cdeErrorCode!=null&&from.cdeErrorCode != "" && TextUtils.isDigitsOnly(from.cdeErrorCode))
            to.errorCode = from.cdeErrorCode!!.toInt()


        // With CDE_STATE, a status of 4 (failed) or 2 (finished) always counts as a change. A
        // status of 1 (started) counts only when the local state is 1, 0 or 10.
        if (from.download_status == state.STATE_FAILED() || from.download_status == state.STATE_FINISHED()
                || (from.download_status == state.STATE_STARTED() && (to.state == 1 || to.state == 0 || to.state == 10))) {
            statusChanged = true
            LogInfo.log(TAG, "GX - CDE change download status vid: ${from?.video?.vid} name: ${from?.video?.nameCn}"
                    + " status: ${from.download_status} speed: ${from.cdeSpeed} ")
            // Example: with CDE_STATE, status 4 and local state 1 delete the engine task (keeping
            // the file), prepare a fresh download that re-adds the task, and report no status
            // change.
            if (from.download_status == state.STATE_FAILED() && to.state == 1) {
                // 出现error时：删除，重新添加
                DownloadManager.tagDownloadCmd("found cde error,code:${from.cdeErrorCode},reason:${from.cdeErrorMsg}",true)
                CdeDownloadUtils.deleteDownloadwithVid(to, false)
                CdeDownloader.prepareDownload(to, { CdeDownloadUtils.addDownload(to) }, true)
                statusChanged = false
            }else{
                LetvDownloadPluginnative.LeTVUpdateStatusByVid(to, from.download_status)
            }
        }

        // Example: with CPP_STATE, status 2 (paused) while the local state is 1 sets the local
        // state to 0 and reports a change.
        if (from.download_status == state.STATE_PAUSED() && to.state == 1) {
            LogInfo.log("GX", "HandChangeState")
            to.state = 0
            statusChanged = true
        }
        // The error message is copied on every merge that passes the vid check, including when the
        // engine sends null.
        to.errorMsg = from.cdeErrorMsg
        if (fullMerge) {
            to.name = from?.video?.nameCn
        }
        return statusChanged
    }

     /**
      * The private constructor means the only subclasses are the two objects below. Each object
      * supplies the numeric status codes of one engine, and the shared methods read them through
      * the abstract getters.
      */
     abstract class State private constructor(){
         abstract fun STATE_PENDING():Int
         abstract fun STATE_STARTED():Int
         abstract fun STATE_PAUSED():Int
         abstract fun STATE_FINISHED() :Int
         abstract fun STATE_FAILED() :Int
         abstract fun STATE_DELETE() :Int
         abstract fun STATE_SETTINGURL() :Int
         fun getReadableCdeDownloadState(state: Int): String {
             // The codes are checked in the order listed, so if an engine used the same value
             // twice, the first matching label would win.
             return when (state) {
                 STATE_PENDING() -> "CDE等待中"
                 STATE_STARTED() -> "CDE缓存中"
                 STATE_PAUSED() -> "CDE暂停中"
                 STATE_FINISHED() -> "CDE已完成"
                 STATE_FAILED() -> "CDE错误"
                 STATE_DELETE() -> "CDE DELETE"
                 STATE_SETTINGURL() -> "CDE获取URL"
                 else ->
                     "CDE未知错误"
             }
         }

         // 将CDE状态转换为本地下载状态
         fun mapState(cdeState: Int): Int {
             // Example: with CDE_STATE, engine code 5 (paused) maps to 3 and code -2 (setting URL)
             // maps to 1. With CPP_STATE, 64 maps to 1. Codes that are not listed, including
             // delete, map to 5.
             return when (cdeState) {
                 STATE_STARTED(), STATE_SETTINGURL() -> 1
                 STATE_FINISHED() -> DownloadVideo.STATE_FINISHED
                 STATE_PENDING() -> 0
                 STATE_FAILED() -> 9
                 STATE_PAUSED() -> 3
                 else -> 5
             }
         }
        /**
         * The status codes the HTTP download service reports. They are selected while
         * useCppDownload is false.
         */
        object CDE_STATE :State() {
            override fun STATE_PENDING(): Int {
                return 3;
            }

            override fun STATE_STARTED(): Int {
                return 1
            }

            override fun STATE_PAUSED(): Int {
                return 5
            }

            override fun STATE_FINISHED(): Int {
                return 2
            }

            override fun STATE_FAILED(): Int {
                return 4
            }

            override fun STATE_DELETE(): Int {
                return -1
            }

            override fun STATE_SETTINGURL(): Int {
                return -2
            }
        }
        /**
         * The status codes the native plugin reports, each a different power of two. They are
         * selected while useCppDownload is true.
         */
        object CPP_STATE :State() {
            override fun STATE_PENDING(): Int {
                return 16;
            }

            override fun STATE_STARTED(): Int {
                return 1
            }

            override fun STATE_PAUSED(): Int {
                return 2
            }

            override fun STATE_FINISHED(): Int {
                return 4
            }

            override fun STATE_FAILED(): Int {
                return 8
            }

            override fun STATE_DELETE(): Int {
                return 32
            }

            override fun STATE_SETTINGURL(): Int {
                return 64
            }
        }
    }

    private fun getReadableCdeDownloadState(cdeState: Int): String {
        return state.getReadableCdeDownloadState(cdeState)
    }

    /**
     * The parameter hides the field, so this.state is needed to reach the active state table.
     */
    fun mapState(state: Int): Int {
        DownloadManager.tagDownloadCmd("转换cde状态，cde状态为:${getReadableCdeDownloadState(state)}")
        return this.state.mapState(state)
    }

    /**
     * Sends the command through requestCmd, so the availability check still applies before the
     * task and its file are removed.
     */
    fun handleExceptions(exception: CdeDownloadException) {
        DownloadManager.tagDownloadCmd("handle cde exceptions,video:${exception.video}",true)
        requestCmd(CdeDownloadUtils.CMD_REMOVE_TASK_FILE, exception.video)
    }

    /**
     * If fileFullPath is empty, it is filled on the video itself before the URL is built. If
     * createFileFullPath cannot build a path, the file path stays empty.
     */
    private fun createCmd(cmd: String, video: DownloadVideo): String {
        if (video.fileFullPath.isNullOrEmpty())
            createFileFullPath(video)

        return CdeDownloadUtils.createCmd(cmd, video.downloadUrl, video.fileFullPath, video.name, video.vid.toString())
    }

    private fun createCmd(cmd: String, url: String?, filePath: String?, videoName: String?, taskId: String): String {
        var url = url
        var filePath = filePath
        var videoName = videoName
        // Null arguments become empty strings before encoding, so each slot of CMD_URL gets a
        // value. For example, a name "a b" is sent as "a+b".
        url = if (url == null) "" else url
        videoName = if (videoName == null) "" else videoName
        filePath = if (filePath == null) "" else filePath
        try {
            filePath = URLEncoder.encode(if (filePath == null) "" else filePath, "utf-8")
            videoName = URLEncoder.encode(if (videoName == null) "" else videoName, "utf-8")
            url = URLEncoder.encode(if (url == null) "" else url, "utf-8")
        } catch (e: UnsupportedEncodingException) {
            LogInfo.log("GX", "URL Build - trans error")
            e.printStackTrace()
        }

        val result = String.format(CMD_URL, cmd, url, filePath, videoName, taskId)
        LogInfo.log("GX", "Final Url: " + result)
        return result
    }

    /**
     * 添加下载
     */
    private fun addDownload(video: DownloadVideo?) {
        // Both models are filled before the null check, using the string "null" for missing ids.
        // They are only passed on in native mode.
        val md: MovieDetailModel = MovieDetailModel()
        md.id = (video?.mDownloadAlbum?.aid).toString()
        md.isVipDownload = if (video?.isVipDownload == true) "1" else "0"
        md.nameCn = video?.mDownloadAlbum?.albumTitle
        val vm:VideoModel = VideoModel()
        vm.nameCn = video?.name
        vm.isVipDownload = if (video?.isVipDownload==true) "1" else "0"
        vm.id = (video?.vid).toString()
        vm.vid = vm.id
        vm.pic320_200 = video?.picUrl
        if(video == null) {
            LogInfo.log("GX", "CdeDownloadUtils - addDownload - video: DownloadVideo = null")
            return
        }
        LogInfo.log(TAG, "addDownload called,vid=${video?.vid},name=${video?.name},downloadUrl=${video?.downloadUrl}")
        if(useCppDownload) {
            // The fixed 0 and the empty strings are passed exactly as written. The sizes are sent
            // as decimal strings.
            LetvDownloadPluginnative.AddDownloadWithMovieDetail(md, vm, 0, video?.picUrl ?: "", video?.downloadUrl, video?.serverTotalSize.toString(), video?.downloaded.toString(),
                    "", video.fileFullPath ?: "", "", "", "")
        }else
            CdeDownloadUtils.requestCmdAsync(createCmd(CdeDownloadUtils.CMD_ADD, video), null)
    }

    /**
     * Fetched once and cached. If CdeHelper returns 0, the next call asks for the port again.
     */
    fun getPort(): Long {
        if (port == 0L)
            port = CdeHelper.getInstance().getServicePort().toLong()
        return port
    }

    fun createFileFullPath(video: DownloadVideo?){
        // The path is set only when the video has a non-empty folder and a positive vid. Otherwise
        // fileFullPath keeps its current value.
        if (video != null && !TextUtils.isEmpty(video.filePath) && video.vid > 0) {
            val file = File(video.filePath, VideoFileManager.createFileName(video.vid))
            LogInfo.log("huy_download", "create download file:" + file.absolutePath)
            video.fileFullPath = file.absolutePath
        }
    }
    fun isMapState(cdeVideo: LetvDownloadInfo?,video: DownloadVideo?):Boolean{
        if(cdeVideo == null)
            return false
        if(video == null)
            return false
        // Calls the logging mapState, so each comparison also writes a tag log entry.
        val mapState: Int = mapState(cdeVideo.download_status)
        return mapState == video?.state
    }
    fun getVideoByVid(vid: Long): LetvDownloadInfo? {
        return LetvDownloadPluginnative.search_by_vid(vid.toString())
    }

    /**
     * Has no side effects apart from logging. Recovery happens in transfer2CppDownload, not here.
     */
    fun checkCdeAvailable():Boolean {
        if (useCppDownload)
        {
            val checkDownloadService = LetvDownloadPluginnative.checkDownloadService()
            DownloadManager.tagDownloadCmd("check native checkDownloadService return ${checkDownloadService}")
            return checkDownloadService
        }
        else
        {
            var cdeStatus = DownloadUtil.getCdeState()
            LogInfo.log("GX", "check DownloadServer return $cdeStatus")
            return cdeStatus
        }
    }
    /**
     * Always goes to the native plugin, whichever engine is selected.
     */
    fun setMaxDownloadNum(num:Int)
    {
        LetvDownloadPluginnative.setMaxDownloadNum(num)
    }
}
