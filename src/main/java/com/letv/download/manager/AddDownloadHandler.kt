/*
 * Validates a request to add a video to the download list, then picks a storage location and runs
 * the caller's Runnable to do the download. The public startDownload rejects missing, duplicate,
 * stream-less or non-downloadable videos. It builds a DownloadVideo into the shared
 * sAddDownloadBean and hands off to the private startDownload. That overload checks network and
 * download path, then compares free space on the current store against a 100 MB floor. Either it
 * runs the download at once, or it shows a dialog whose confirm button switches the path before
 * running it.
 */
package com.letv.download.manager

import android.app.Activity
import android.util.Log
import com.letv.core.BaseApplication
import com.letv.core.bean.AlbumInfo
import com.letv.core.bean.VideoBean
import com.letv.core.db.PreferencesManager
import com.letv.core.utils.DialogUtil
import com.letv.core.utils.LetvUtils
import com.letv.core.utils.NetworkUtils
import com.letv.core.utils.StoreUtils
import com.letv.core.utils.TipUtils
import com.letv.core.utils.UIsUtils
import com.letv.core.utils.VideoStreamHandler
import com.letv.download.R
import com.letv.download.bean.DownloadVideo
import com.letv.download.util.L

/**
 * 添加到下载列表 处理
 */
object AddDownloadHandler {
    private val TAG = AddDownloadHandler::class.java.simpleName

    /**
     * Single shared instance: each accepted request overwrites all four fields, so it only
     * describes the most recent request.
     */
    val sAddDownloadBean = AddDownloadBean()

    class AddDownloadBean {
        var mDownloadVideo: DownloadVideo? = null
        var mIsDolby: Boolean = false
        var mIsFullScreen: Boolean = false
        var mIsShowToast: Boolean = false
    }

    /**
     * Checks run in a fixed order and each failure returns early with a toast or tip. The order is
     * 3G permission, null video, a database entry with the same vid, an empty brList, and then
     * download and stream support.
     */
    fun startDownload(activity: Activity, albumInfo: AlbumInfo?, video: VideoBean?, isDolby: Boolean, isShowToast: Boolean, isFullScreen: Boolean, stream: Int, isFromPlay: Boolean, runDownload: Runnable, isFromRecomm: Boolean) {
        if (!LetvUtils.canDownload3g(activity)) {
            return
        }
        if (video == null) {
            UIsUtils.showToast(R.string.add_download_failed)
            return
        }
        if (DownloadManager.isHasDownloadInDB(video.vid.toString())) {
            val addToDownloadListTips = BaseApplication.instance.getString(R.string.already_add_to_download_list)
            // The string id is looked up by showToastTip; the localized resource text is shown
            // only when that lookup returns empty.
            showToastTip("111101", addToDownloadListTips)
            return
        }
        val stringBuffer = video.brList
        if (stringBuffer.isEmpty()) {
            Log.v("startDownLoad", " getBrList data error ")
            UIsUtils.showToast(R.string.add_download_failed)
            return
        }
        var currentStream = stream
        // When started from the player, the saved download-stream preference replaces the stream
        // argument and the argument is only logged.
        if (isFromPlay) {
            Log.v("startDownLoad", "stream>>: " + stream)
            currentStream = PreferencesManager.getInstance().currentDownloadStream
        }
        val handler = VideoStreamHandler(currentStream, false)
        val isSupport = handler.isSupport(video.brList)
        Log.v("GX", " video canDownload: " + video.canDownload()+" video canPlay: " + video.canPlay()+" nameCn: " + video.nameCn +" pid " + video.pid)
        if (video.canDownload()) {
            if (isSupport) {
                // The stream stored on the new DownloadVideo is handler.currentStream, not the
                // local currentStream.
                val videoBean = DownloadVideo.createNewDownloadVideo(albumInfo, video, handler.currentStream, isDolby, isFromRecomm)
                sAddDownloadBean.mDownloadVideo = videoBean
                sAddDownloadBean.mIsDolby = isDolby
                sAddDownloadBean.mIsFullScreen = isFullScreen
                sAddDownloadBean.mIsShowToast = isShowToast
                startDownload(activity, sAddDownloadBean, runDownload)
            } else {
                // The video is downloadable but no entry in brList satisfies the chosen stream, so
                // the handler's own tip is shown instead of adding anything.
                handler.clickStreamDownloadTip()
            }
        } else {
            val noDownloadTips = BaseApplication.instance.getString(R.string.nonsupport_download)
            showToastTip("100016", noDownloadTips)
        }
    }

    /**
     * 判断是否可以进行下载：存储不少于100M才可下载
     */
    private fun isSpanceCanDownload(availableSize: Long?): Boolean {
        // A null size counts as 0, so unknown space never passes. The floor is 100 * 1024 * 1024 =
        // 104857600 bytes, so 104857599 available is rejected.
        return (availableSize ?: 0) >= 100 * 1024 * 1024
    }

    /**
     * 尝试SDCard存储
     */
    private fun trySdCardStore(activity: Activity, mDownloadDBBean: DownloadVideo?, downloadRun: Runnable, sdCardStoreDeviceInfo: StoreManager.StoreDeviceInfo?) {
        // Reached when phone storage is current but short. The SD card is offered only if present
        // with enough space; otherwise a no-space dialog is shown.
        if (StoreManager.isHasSdCardStore()) {
            if (isSpanceCanDownload(sdCardStoreDeviceInfo?.mAvailable)) {
                showChangeSdcardDialog(activity, downloadRun, sdCardStoreDeviceInfo)
            } else {
                showNotSpaceDialog(activity, mDownloadDBBean)
            }
        } else {
            showTipDialog(activity, true)
        }
    }

    /**
     * 存储空间不足提示
     */
    private fun showNotSpaceDialog(activity: Activity, mDownloadDBBean: DownloadVideo?) {
        // The mDownloadDBBean argument is not read here; only phone-store presence picks the
        // message.
        if (StoreManager.isHasPhoneStore()) {
            showTipDialog(activity, true)
        } else {
            showTipDialog(activity, false)
        }
    }

    /**
     * isInner picks between the general no-space text and the SD-card no-space text; both dialogs
     * just dismiss.
     */
    private fun showTipDialog(activity: Activity, isInner: Boolean) {
        if (isInner) {
            DialogUtil.call(activity, R.string.tip_download_no_space_dialog, R.string.dialog_btn_yes, { dialog, which -> dialog.dismiss() }, false)
        } else {
            DialogUtil.call(activity, R.string.tip_download_sdcard_no_space_dialog, R.string.dialog_btn_yes, { dialog, which -> dialog.dismiss() }, false)
        }
    }

    private fun showChangeSdcardDialog(activity: Activity, runnable: Runnable?, sdCardStoreDeviceInfo: StoreManager.StoreDeviceInfo?) {
        val message = activity.resources.getString(R.string.tip_download_change_path_sdcard_content, LetvUtils.getGBNumber(sdCardStoreDeviceInfo?.mAvailable ?: 0, 1))
        DialogUtil.showDialog(activity, BaseApplication.instance.getString(R.string.tip_download_mem_no_space_title), message, BaseApplication.instance.getString(R.string.cancel_download), BaseApplication.instance.getString(R.string.download_to_SDCard), { dialog, which -> dialog.dismiss() }, { dialog, which ->
            dialog.dismiss()
            // The second argument is false here and true in showChangeInnterDialog.
            StoreManager.setDownloadPath(sdCardStoreDeviceInfo?.mPath, false) // 更改存储路径
            // The download runs only after the path has been switched, followed by the success
            // toast naming the SD-card path.
            runnable?.run()
            UIsUtils.showToast(R.string.toast_download_add_success_sdcard_path)
        })
    }

    private fun startDownload(activity: Activity, addDownloadBean: AddDownloadBean, runDownload: Runnable?) {
        // The && short-circuits, so with no network the path check and its toast are skipped.
        if (checkNetWork() && isDefaultPathExist()) {
            val currentPhoneStore = StoreManager.isCurrentPhoneStore()
            val phoneStoreDeviceInfo = StoreManager.getPhoneStoreDeviceInfo()
            val sdCardStoreDeviceInfo = StoreManager.getSdCardStoreDeviceInfo()
            // The branch follows the currently selected store, not whichever store has the most
            // space.
            if (currentPhoneStore) {
                if (isSpanceCanDownload(phoneStoreDeviceInfo?.mAvailable)) {
                    runDownload?.run()
                } else {
                    // runDownload is nullable, so it is wrapped in a non-null Runnable that the
                    // dialog helpers accept.
                    trySdCardStore(activity, addDownloadBean.mDownloadVideo, Runnable { runDownload?.run() }, sdCardStoreDeviceInfo)
                }
            } else {
                // An SD-card info with a null or empty mPath is handled the same as no SD card.
                if (sdCardStoreDeviceInfo != null && !sdCardStoreDeviceInfo.mPath.isNullOrEmpty()) {
                    if (isSpanceCanDownload(sdCardStoreDeviceInfo.mAvailable)) {
                        // No dialog and no path change happen on this branch; the download uses
                        // the already-selected SD-card path.
                        runDownload?.run() // 外置sdcard有空间 直接跳过
                        return
                    }
                    // 外部sdcard没有空间 按规则提示
                    if (StoreManager.isSdCardMount(sdCardStoreDeviceInfo.mPath)) {
                        // Mounted but full: phone storage is offered through a confirm dialog.
                        // Unmounted: only the SD-card no-space tip appears.
                        tryInnerStoreForFullSdCard(activity, addDownloadBean.mDownloadVideo, Runnable { runDownload?.run() }, phoneStoreDeviceInfo)
                    } else {
                        showTipDialog(activity, false)
                    }
                } else {
                    // 无外部sdcard 存储到机身
                    tryInnerStore(activity, addDownloadBean.mDownloadVideo, Runnable { runDownload?.run() }, phoneStoreDeviceInfo)
                }
            }
        }
    }

    /**
     * 尝试机身存储
     */
    private fun tryInnerStoreForFullSdCard(activity: Activity, mDownloadDBBean: DownloadVideo?, downloadRun: Runnable, phoneStoreDeviceInfo: StoreManager.StoreDeviceInfo?) {
        // Used when the SD card is full. It offers phone storage with the SD-card-full title, or
        // falls back to the no-space tip.
        if (isSpanceCanDownload(phoneStoreDeviceInfo?.mAvailable)) {
            showChangeInnterDialog(activity, downloadRun, R.string.tip_download_sdcard_no_space_title, phoneStoreDeviceInfo)
        } else {
            showNotSpaceDialog(activity, mDownloadDBBean)
        }
    }

    private fun showChangeInnterDialog(activity: Activity, runnable: Runnable?, dialogTitle: Int, phoneStoreDeviceInfo: StoreManager.StoreDeviceInfo?) {
        // Free space goes through LetvUtils.getGBNumber with argument 1 before being formatted
        // into the message; null info shows 0.
        val message = activity.resources.getString(R.string.tip_download_change_path_mem_content, LetvUtils.getGBNumber(phoneStoreDeviceInfo?.mAvailable ?: 0, 1))
        DialogUtil.showDialog(activity, activity.resources.getString(dialogTitle), message, BaseApplication.instance.getString(R.string.cancel_download), BaseApplication.instance.getString(R.string.download_to_mem), { dialog, which -> dialog.dismiss() }, { dialog, which ->
            dialog.dismiss()
            StoreManager.setDownloadPath(phoneStoreDeviceInfo?.mPath, true)
            runnable?.run()
            UIsUtils.showToast(R.string.toast_download_add_success_mem_path)
        })
    }

    /**
     * 尝试机身存储
     */
    private fun tryInnerStore(activity: Activity, mDownloadDBBean: DownloadVideo?, downloadRun: Runnable, phoneStorageDeviceInfo: StoreManager.StoreDeviceInfo?) {
        // Used when no SD-card path is known. If StoreUtils reports no SD card, checkSdcardEnabled
        // has already toasted and nothing further happens.
        if (checkSdcardEnabled()) {
            if (isSpanceCanDownload(phoneStorageDeviceInfo?.mAvailable)) {
                // The dialog title here is download_sdcard_eject, unlike the SD-card-full title
                // used by tryInnerStoreForFullSdCard.
                showChangeInnterDialog(activity, downloadRun, R.string.download_sdcard_eject, phoneStorageDeviceInfo)
            } else {
                // The same SD-card-check toast is reused when phone space is below the floor.
                UIsUtils.showToast(R.string.toast_sdcard_check)
            }
        }
    }

    /**
     * 检测sdcard状态
     */
    private fun checkSdcardEnabled(): Boolean {
        return if (!StoreUtils.isSdcardAvailable()) {
            UIsUtils.showToast(R.string.toast_sdcard_check)
            false
        } else true
    }

    /**
     *下载：检测网络
     */
    private fun checkNetWork(): Boolean {
        return if (!NetworkUtils.isNetworkAvailable()) {
            UIsUtils.showToast(R.string.net_no)
            false
        } else true
    }

    /**
     * 检测默认下载路径
     */
    private fun isDefaultPathExist(): Boolean {
        val defaultPath = StoreManager.getDownloadPath()
        L.v(TAG, "isDefaultPathExist defaultPath: " + defaultPath)
        // A null or empty download path stops startDownload with a no-storage-devices toast.
        return if (defaultPath.isNullOrEmpty()) {
            UIsUtils.showToast(R.string.not_found_storage_devices)
            false
        } else true
    }

    /**
     * 显示下载错误提示信息
     */
    private fun showToastTip(contentId: String, defaultContent: String) {
        // A non-empty tip from TipUtils for the id takes precedence; otherwise the caller's
        // default text is shown.
        val local_tips = TipUtils.getTipMessage(contentId)
        if (local_tips.isNotEmpty()) {
            UIsUtils.showToast(local_tips)
        } else {
            UIsUtils.showToast(defaultContent)
        }
    }
}
