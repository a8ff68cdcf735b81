/*
 * Fetches upgrade info from the "/v1/app/upgrade" endpoint, picks a dialog from the returned
 * status, and downloads the APK while a progress notification tracks it, then starts the install.
 * Checks can come in through the suspend function, the callback version, or
 * showUpdateInfo(context), which passes the parsed result to showUpdateInfo(context, info, from).
 * All state lives in this singleton and is shared. initNotification must fill builder and
 * notificationManager before updateNotify, because updateNotify uses null-safe calls and does
 * nothing while they are null. mIsStartDownload and filePath decide whether an upgrade button
 * starts a download or installs the finished file.
 */
package com.letv.android.client.tools.upgrade

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.GsonUtils
import com.jaldavan.common.utils.DensityUtils
import com.jaldavan.common.utils.DialogManage
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.letv.android.client.tools.R
import com.letv.core.db.PreferencesManager
import com.letv.core.utils.LogInfo
import com.letv.core.utils.ToastUtils
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheMode
import com.zhouyou.http.callback.DownloadProgressCallBack
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.LetvApiResult
import io.reactivex.disposables.Disposable
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.JvmStatic

object SyAutoUpdateLoader {
    val TAG = SyAutoUpdateLoader::class.java.simpleName

    /**
     * Path of the downloaded APK, set only in onComplete and empty until then; the upgrade buttons
     * and updateNotify install only once it is non-empty.
     */
    var filePath: String = ""

    //构建对象
    private var builder: Notification.Builder? = null

    //获取通知进度条
    var notification: Notification? = null

    //获取通知管理器对象
    var notificationManager: NotificationManager? = null

    /**
     * Compared against UpdateBean.status in showUpdateInfo, where status 0 opens the
     * already-latest notice and 1 opens the cancellable dialog.
     */
    const val UPGRADE_FORCE = 0

    /**
     * 普通升级[可取消]
     */
    const val UPGRADE_COMMON = 1

    /**
     * Passed along as `from`; only FROM_HOME makes the dialog buttons post to
     * "msg_cancel_upgrade".
     */
    const val FROM_HOME = 1
    const val FROM_SETTINGS = 2

    /**
     * Handle of the running download, cancelled through EasyHttp in onDestory.
     */
    private var mDownTask: Disposable? = null
    /**
     * Set when downLoadAPk starts and cleared by onError, or by onDestory when no file exists;
     * while set, an upgrade tap installs or does nothing instead of starting a second download.
     */
    var mIsStartDownload: Boolean = false
    private var isShowUpdateDialog: Boolean = false

    /**
     * One fixed id, so each notify call replaces the same notification instead of adding a new
     * one.
     */
    private const val NOTIFICATION_ID = 1000000201

    /**
     * Turns the callback request into one suspension that resumes exactly once, with the data when
     * isOk() holds and with null for a failed status or a network error.
     */
    suspend fun checkUpdate(): UpdateBean? {
        return suspendCoroutine {
            EasyHttp.get("/v1/app/upgrade")
                .cacheMode(CacheMode.NO_CACHE)
                .headers("SSOTK", PreferencesManager.getInstance().sso_tk)
                .execute(object : SimpleCallBack<String>() {
                    override fun onSuccess(t: String?) {
                        // The anonymous TypeToken keeps the generic argument, so Gson builds
                        // result.data as an UpdateBean rather than a map.
                        val result = GsonUtils.fromJson(
                            t, object :
                                TypeToken<LetvApiResult<UpdateBean>>() {}.type
                        ) as LetvApiResult<UpdateBean>
                        //接口返回的参数状态好处
                        if (result.isOk()) {
                            it.resume(result.data)
                        } else {
                            it.resume(null)
                        }
                    }

                    override fun onError(e: ApiException?) {
                        LogInfo.log(TAG, "/v1/app/upgrade---" + e?.message)
                        it.resume(null)
                    }
                })
        }
    }

    /**
     * Same request and parsing as the suspend version, but the result goes to the callback; null
     * means no usable upgrade info.
     */
    @JvmStatic
    fun checkUpdate(callback: UpgradeCallback) {
        EasyHttp.get("/v1/app/upgrade")
            .cacheMode(CacheMode.NO_CACHE)
            .headers("SSOTK", PreferencesManager.getInstance().sso_tk)
            .execute(object : SimpleCallBack<String>() {
                override fun onSuccess(t: String?) {
                    val result = GsonUtils.fromJson(
                        t, object :
                            TypeToken<LetvApiResult<UpdateBean>>() {}.type
                    ) as LetvApiResult<UpdateBean>
                    //接口返回的参数状态好处
                    if (result.isOk()) {
                        callback.checkUpgradeResult(result.data)
                    } else {
                        callback.checkUpgradeResult(null)
                    }
                }

                override fun onError(e: ApiException?) {
                    LogInfo.log(TAG, "/v1/app/upgrade---" + e?.message)
                    callback.checkUpgradeResult(null)
                }
            })
    }

    /**
     * Fetches and shows a dialog with `from` left at FROM_SETTINGS; network and status failures
     * are only logged, so the user sees nothing.
     */
    @JvmStatic
    fun showUpdateInfo(
        context: Context
    ) {
        EasyHttp.get("/v1/app/upgrade")
            .cacheMode(CacheMode.NO_CACHE)
            .headers("SSOTK", PreferencesManager.getInstance().sso_tk)
            .execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException) {
                    LogInfo.log(TAG, "/v1/app/upgrade---" + e.message)
                }

                override fun onSuccess(response: String) {
                    val result = GsonUtils.fromJson(
                        response, object :
                            TypeToken<LetvApiResult<UpdateBean>>() {}.type
                    ) as LetvApiResult<UpdateBean>
                    //接口返回的参数状态好处
                    if (result.isOk()) {
                        val data = result.data
                        showUpdateInfo(context, data)
                    } else {
                        LogInfo.log(TAG, "/v1/app/upgrade---" + result.code + result.msg)
                    }
                }
            })
    }

    @JvmStatic
    @JvmOverloads
    fun showUpdateInfo(context: Context, info: UpdateBean?, from: Int = FROM_SETTINGS) {
        info ?: return
        when (info.status) {
            UPGRADE_FORCE -> showNotUpdateDialog(context)
            UPGRADE_COMMON -> showUpdateDialog(context, true, info, from)
            2 -> {
                showMustUpdateDialog(context, info, from)
            }
        }
    }

    private fun showNotUpdateDialog(context: Context) {
        LogInfo.log(TAG, "showNotUpdateDialog")
        DialogManage(context).apply {
            setContent("已经是最新版本了～！")
            setContentMinHeight(DensityUtils.dip2px(context, 50f))
            setLeftButton("确定")
            onLeftClick {
                cancel()
            }
            show()
        }
    }

    /**
     * Cancellable upgrade dialog. The first tap on upgrade starts the download, but only if
     * download_url is non-empty. Later taps install only after filePath is known, so taps during
     * the download do nothing.
     */
    private fun showUpdateDialog(
        context: Context,
        isClear: Boolean = true,
        info: UpdateBean, from: Int
    ) {
        LogInfo.log(TAG, "showUpdateDialog")
        DialogManage(context).apply {
            setTitle(info.title.toString())
            setContent(info.desc, 3)
            setContentMinHeight(DensityUtils.dip2px(context, 50f))
            setLeftButton("取消")
            setRightButton("升级", true)
            onLeftClick {
                if (from == FROM_HOME) LiveEventBus.get<Any>("msg_cancel_upgrade").post(1)
                cancel()
            }
            onRightClick {
                if (!mIsStartDownload) {
                    LogInfo.log(TAG, "showUpdateDialog--" + info.download_url)
                    if (info.download_url.isNotEmpty()) {
                        // Builds the notification now; onStart calls initNotification again, and
                        // both post under the same id.
                        initNotification(context)
                        // Empty progress block, because this dialog does not show progress.
                        downLoadAPk(info.download_url, context) {}
                    }
                } else if (mIsStartDownload) {
                    if (!TextUtils.isEmpty(filePath)) FileUtils.install(context, filePath)
                }
            }
            show()
            isShowUpdateDialog = true

        }
    }

    /**
     * Forced upgrade dialog. The left button leaves the app screen, and the right button shows the
     * download progress in its label: 45 gives "立即更新(45%)", and 100 gives "立即安装(100%)".
     */
    private fun showMustUpdateDialog(context: Context, info: UpdateBean, from: Int) {
        LogInfo.log(TAG, "showMustUpdateDialog")
        val mustDialog = DialogManage(context)
        mustDialog.apply {
            setTitle(info.title.toString())
            setContent(info.desc, 3)
            setContentMinHeight(DensityUtils.dip2px(context, 50f))
            setLeftButton("退出")
            setRightButton("升级", false)
            onLeftClick {
                // Posts 0 here and 1 in the cancellable dialog, so listeners can tell a forced
                // exit from a plain cancel.
                if (from == FROM_HOME) LiveEventBus.get<Any>("msg_cancel_upgrade").post(0)
                cancel()
                // Only an Activity context can be finished; any other context just closes the
                // dialog.
                if (context is Activity) context.finish()
            }
            onRightClick {
                if (!mIsStartDownload) {
                    // No initNotification call before this download; the notification is first
                    // built in the download's onStart.
                    downLoadAPk(info.download_url, context) { progress: Int ->
                        if (progress == 100) {
                            setRightButton("立即安装($progress%)", false)
                        } else {
                            setRightButton("立即更新($progress%)", false)
                        }
                    }
                } else if (mIsStartDownload) {
                    if (!TextUtils.isEmpty(filePath)) FileUtils.install(context, filePath)
                }
            }
            cancelable(false)
            setCancelable(false)
            show()
        }
    }

    /**
     * Values outside 1..100 are ignored, so the 0 reported for an unknown length never reposts.
     * The notification is rebuilt from the shared builder each time. At 100 with a known filePath,
     * tapping it opens the package installer.
     */
    fun updateNotify(progress: Int, context: Context) {
        LogInfo.log(TAG, "updateNotify--" + progress)
        if (progress in 1..100) {
            builder?.setProgress(100, progress, false)
            builder?.setContentText("下载进度 「${progress}%」")
            notification = builder?.build()
            if (progress == 100 && !TextUtils.isEmpty(filePath)) {
                LogInfo.log(TAG, "updateNotify--" + progress + "---" + filePath)
                //前往安装
                val intent = Intent(Intent.ACTION_VIEW)
                val file = File(filePath)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                //判断是否是AndroidN以及更高的版本
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val contentUri = FileProvider.getUriForFile(
                        context,
                        context.packageName,
                        file
                    )
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intent.setDataAndType(
                        contentUri,
                        "application/vnd.android.package-archive"
                    )
                } else {
                    intent.setDataAndType(
                        Uri.fromFile(file),
                        "application/vnd.android.package-archive"
                    )
                }
                // Request code 0 with FLAG_IMMUTABLE; the intent's data already names the APK.
                notification?.contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
            }
            notificationManager?.notify(NOTIFICATION_ID, notification)
        }
    }

    /**
     * Must run before updateNotify. It resets the progress to 0 and posts the notification at
     * once. On O and later it registers the channel the builder refers to, and re-creating an
     * existing channel leaves it unchanged.
     */
    fun initNotification(context: Context) {

        //获取通知管理器对象
        notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        //适配8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This channel id must match the NotificationChannel created below, or the
            // notification has no channel on O and later.
            builder = Notification.Builder(context, "乐见")
        } else {
            // 创建 Notification.Builder 对象
            builder = Notification.Builder(context)
        }
        builder?.setContentTitle("发现新版本，正在下载更新")
        builder?.setSmallIcon(R.mipmap.dorteto_app_icon)
        builder?.setVibrate(null)
        builder?.setAutoCancel(true)
        //设置通知的可见性和优先级
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上
            builder?.setVisibility(Notification.VISIBILITY_PUBLIC)
        }
        // Priority only matters before O; from O on, the channel importance applies.
        builder?.setPriority(Notification.PRIORITY_HIGH)
        builder?.setWhen(System.currentTimeMillis())
        //创建进度条
        builder?.setProgress(100, 0, false)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                "乐见",
                "更新安装通知",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationChannel.enableLights(true) //是否开启指示灯
            notificationChannel.enableVibration(false) //是否震动
            notificationChannel.vibrationPattern = null //设置震动模式
            notificationChannel.lightColor = Color.RED //指示灯颜色
            notificationChannel.setShowBadge(false) //是否在桌面图标上显示角标
            notificationManager?.createNotificationChannel(notificationChannel)
        }

        //最终合成通知对象并发出
        notification = builder?.build()
        notificationManager?.notify(NOTIFICATION_ID, notification)
    }


    /**
     * 下载更新包
     */
    private fun downLoadAPk(
        apkUrl: String,
        context: Context, block: (progress: Int) -> Unit
    ) {
        // Marks the download as started, then streams the file through EasyHttp. Each progress
        // tick goes both to the notification and to the caller's block. On completion it stores
        // the path, starts the install, and posts the final notification.
        LogInfo.log(TAG, "downLoadAPk----" + apkUrl)
        mIsStartDownload = true
        mDownTask = EasyHttp.downLoad(apkUrl)
            .cacheMode(CacheMode.NO_CACHE)
            .execute(object : DownloadProgressCallBack<String?>() {
                override fun update(bytesRead: Long, contentLength: Long, done: Boolean) {
                    // Integer percent, multiplied before dividing so precision is kept: 5,000,000
                    // of 20,000,000 bytes gives 25. A length of 0 or -1 gives 0.
                    val progress = if (contentLength > 0) (bytesRead * 100 / contentLength).toInt() else 0
                    LogInfo.log(TAG, "downLoadAPk----" + progress)
                    updateNotify(progress, context)
                    block(progress)
                    if (done) ToastUtils.showToast("下载完成,请安装")
                }

                // filePath has to be set before updateNotify(100), because updateNotify attaches
                // the install intent only when the path is non-empty. A 100 from update() arrives
                // before this point and gets no intent.
                override fun onComplete(path: String?) {
                    //下载完成 进行相关逻辑操作
                    block(100)
                    if (path != null) {
                        filePath = path
                        FileUtils.install(context, path)
                        LogInfo.log(TAG, "downLoadAPk--onComplete--" + filePath)
                    }
                    updateNotify(100, context)
                }

                override fun onStart() {
                    //开始下载的监听
                    ToastUtils.showToast("开始下载,请稍等")
                    // Rebuilds the notification at 0% as the download begins.
                    initNotification(context)
                }

                override fun onError(e: ApiException?) {
                    //下载失败的监听
                    ToastUtils.showToast("下载更新失败,请重试")
                    // Clears every notification of the app, not only NOTIFICATION_ID.
                    notificationManager?.cancelAll()
                    // Resetting the flag lets the next upgrade tap retry the download.
                    mIsStartDownload = false
                    LogInfo.log(TAG, "downLoadAPk--onError--" + e?.message)
                }
            })
    }

    /**
     * Stops the download and clears notifications. The flag is reset only when no file was saved,
     * so a finished download can still be installed on the next tap. Any exception is printed and
     * swallowed.
     */
    fun onDestory() {
        try {
            EasyHttp.cancelSubscription(mDownTask)
            if (TextUtils.isEmpty(filePath)) mIsStartDownload = false
            notificationManager?.cancelAll()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
