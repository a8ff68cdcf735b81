package com.letv.android.client.tools.messages

import com.letv.android.client.tools.util.PoKo

/**
 * 是否收藏
 *
 * @param isCollected : 是否收藏
 * @param vid : vid
 */
@PoKo
data class UpperCollectMessage(var vid : Long, var isCollected : Boolean = false)
