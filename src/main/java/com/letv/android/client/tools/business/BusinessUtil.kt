/*
 * Opens the hot feed channel page for one channel id. It builds a MainActivityConfig for that
 * channel and hands it to the message bus as a start-activity message, rather than starting an
 * activity itself.
 */
package com.letv.android.client.tools.business

import android.content.Context

import com.letv.android.client.commonlib.config.MainActivityConfig
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.messagebus.manager.LeMessageManager
import com.letv.core.messagebus.message.LeMessage

object BusinessUtil {

    //跳转到热门feed频道页
    @JvmStatic
    fun launchHotFeedChannel(context: Context,channelId: String){
        LogUtil.d("sguotao", "跳拌饭频道页,channelId:"+channelId)
        val config = MainActivityConfig(context)
            .createForHotFeed(13,channelId,0)
        val message = LeMessage(LeMessageManager.MSG_START_ACTIVITY, config)
        LeMessageManager.getInstance().dispatchMessage(message)
    }

}
