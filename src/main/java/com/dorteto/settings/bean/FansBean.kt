/*
 * Holds one follow entry (follow id, avatar, nickname, follow count and time), with empty or zero
 * defaults.
 */
package com.dorteto.settings.bean

import com.letv.android.client.tools.util.PoKo
import com.letv.core.bean.LetvBaseBean

@PoKo
data class FansBean(
        /**
         * 关注id
         */
        var follow_id: String = "",
        /**
         * 头像
         */
        var headimg: String = "",
        /**
         * 昵称
         */
        var nickname: String = "",
        var follow_num: Int = 0, var time: Long = 0) : LetvBaseBean
