package com.letv.android.client.tools.messages

import com.letv.android.client.tools.util.PoKo

/**
 * 视频点赞
 *
 * @param vid : vid
 * @param isThumbsUp : 是否点赞
 */
@PoKo
data class UpperThumbsUpMessage(var vid : Long, var isThumbsUp : Boolean = false)
