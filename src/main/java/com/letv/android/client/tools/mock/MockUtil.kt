/*
 * Posts a test notification whose tap intent targets a given component class, so push handling can
 * be tried without a real push. mockSendPush builds that intent through mockPushIntent and passes
 * it, with a fixed title and text, to NotificationUtil.
 */
package com.letv.android.client.tools.mock

import android.content.Context
import android.content.Intent
import com.letv.android.client.tools.util.LogUtil
import com.letv.android.client.tools.util.NotificationUtil

object MockUtil {

    private val TAG = LogUtil.createTag(MockUtil::class.java)

    @JvmStatic
    fun mockSendPush(context: Context, receiverClazz: Class<*>) {
        val notificationUtil: NotificationUtil
        val intent: Intent
        var contentText: String
        var title: String
        notificationUtil = NotificationUtil(context)
        // The target class comes from the caller; the extras added to the intent are fixed.
        intent = mockPushIntent(context, receiverClazz)
        LogUtil.d(TAG, "send notification...")
        title = "乐视视频"
        contentText = "测试短带长推送"
        notificationUtil.sendNotification(title, contentText, intent)
    }

    /**
     * 构造接收推送的设备的PushIntent
     */
    @JvmStatic
    private fun mockPushIntent(context: Context, clazz: Class<*>?): Intent {
        val intent = Intent(
            context,
            clazz
        )
        val albumId = "20347368"
        val batchId = "2036"
        // Each mock send puts the same albumId, id and type extras on the intent.
        intent.putExtra("albumId", albumId)
        intent.putExtra("id", batchId)
        intent.putExtra("type", 9999)
        // NEW_TASK lets the intent start an activity when it is fired from outside an existing
        // activity task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }
}
