package com.dorteto.settings.bean

import com.letv.android.client.tools.util.PoKo

/**
 * 被邀请人信息
 *
 */@PoKo
data class Pupil(var id: Int = 0 /*用户id*/, var avatar: String = "" /*用户头像地址*/, var nickname: String = "" /*用户昵称*/, var cash: Double /*用户所获现金*/, var time: String = "" /*时间*/) : java.io.Serializable {
}
