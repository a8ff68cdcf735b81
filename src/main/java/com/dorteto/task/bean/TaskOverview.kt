/*
 * Mixes numeric and text fields: expect_ore is a Long while the other counts are Int, and
 * yu_count_ratio and pj_check_take_up_time are kept as strings.
 */
package com.dorteto.task.bean

import com.letv.android.client.tools.util.PoKo

@PoKo
data class TaskOverview(
        var expect_ore: Long = 0,
        var ord_ore: Int = 0,
        var pj_check_take_up_time: String = "",
        var pj_complete_time: Int = 0,
        var vip_ore: Int = 0,
        var yu_count_ratio: String = ""
)
