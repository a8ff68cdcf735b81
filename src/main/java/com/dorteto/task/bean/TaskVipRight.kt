/*
 * Mutable record for one VIP right: numeric id, type and weight, plus titles, picture and link.
 */
package com.dorteto.task.bean

import com.letv.android.client.tools.util.PoKo

@PoKo
data class TaskVipRight(
    var id: Int = 0,
    var type: Int = 0,
    var title: String = "",
    var sub_title: String = "",
    var pic: String = "",
    var url: String = "",
    var weight: Int = 0
)
