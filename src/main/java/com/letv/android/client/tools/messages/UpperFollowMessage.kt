package com.letv.android.client.tools.messages

import com.letv.android.client.tools.util.PoKo

/**
 * 关注状态
 *
 * @param isFollowed : 是否关注
 * @param isError : 是否错误
 * @param userId : 用户ID
 */
@PoKo
data class UpperFollowMessage(var userId : String? = null, var isFollowed : Boolean = false, var isError: Boolean = false)
