package com.dorteto.settings.bean

import com.letv.android.client.tools.util.PoKo

/**
 * 邀请记录中的活跃数据
 *
 */@PoKo
data class ActiviteData(var activity7: Int = 0
,var activity30 : Int = 0) {
}
