/*
 * Helpers for the task center's notification prompt and image loading. showOpenNotiftDialog shows
 * a two-button dialog only when the app cannot post notifications, and its confirm button calls
 * openNotify to open the matching system settings page. loadImageFromNetwork is separate and
 * returns a remote image as a Drawable, or null.
 */
package com.jaldavan.home.utils

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import androidx.core.app.NotificationManagerCompat
import com.jaldavan.common.utils.DensityUtils
import com.jaldavan.common.utils.DialogManage
import java.net.URL

/**
 * Description 任务中心工具类
 */
object HomeTaskUtils{

    /**
     * Picks the settings screen by API level. Any exception from either branch falls back to the
     * top-level system settings screen.
     */
    fun openNotify(context: Context) {
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                val intent = Intent()
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                //这种方案适用于 API 26, 8.0 以上(含8.0)
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                context.startActivity(intent);
            }else{
                // Before API 26 there is no per-app notification screen, so the app details page
                // is opened, addressed by a package: URI.
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.data = Uri.parse("package:"+context.packageName)
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            context.startActivity(Intent(Settings.ACTION_SETTINGS))
        }
    }

    fun isOpenNotift(context: Context):Boolean{
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    /**
     * 显示开启通知栏提醒对话框
     */
    fun showOpenNotiftDialog(context:Context){
        // Does nothing when notifications are already enabled.
        if(!NotificationManagerCompat.from(context).areNotificationsEnabled()){
            DialogManage(context).let {dialogManage ->
                dialogManage.setTitle("开启推送提醒")
                dialogManage.setContent(
                    "开启推送提醒，金币拿到手软！",
                    Gravity.CENTER
                )
                dialogManage.setContentMinHeight(DensityUtils.dip2px(context, 50f))
                dialogManage.setLeftButton("取消")
                dialogManage.setRightButton("去开启")
                dialogManage.onLeftClick {
                    dialogManage.cancel()
                }
                // The confirm button only launches settings and leaves the dialog open.
                dialogManage.onRightClick {
                    openNotify(context)
                }
                dialogManage.cancelable(false);
                dialogManage.setCancelable(false)
                dialogManage.show()
            }
        }
    }

    /**
     * 从网络地址加载图片,失败时返回 null
     */
    @JvmStatic
    fun loadImageFromNetwork(url:String?):Drawable?{
        try{
            // A null url, or any network or decode error, is caught and yields null. The use call
            // closes the stream either way, and the read blocks until the image arrives or fails.
            return URL(url).openStream().use { Drawable.createFromStream(it,"home_task_image.png") }
        }catch (e:Exception){
            e.printStackTrace()
        }
        return null
    }
}
