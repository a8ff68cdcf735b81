/*
 * Holds one task's record as mutable properties, each defaulting to zero or an empty string except
 * is_can_do, which has no default and so must be passed in every constructor call.
 */
package com.dorteto.task.bean

import com.letv.android.client.tools.util.PoKo

/**
 * As a data class, its equals, hashCode and copy cover every property listed, is_can_do included.
 */
@PoKo
data class TaskDetail(
    var id: Int = 0,
    var status: Int = 0,
    var source: String = "",
    var begin_time: String = "",
    var end_time: String = "",
    var is_complete: Int = 0,
    var title: String = "",
    var task_type: Int = 0,
    var type: Int = 0,
    var tags: String = "",
    var desc: String = "",
    var ore: Int = 0,
    var count: Int = 0,
    var yu_count: Int = 0,
    var weight: Int = 0,
    var task_time_limit: Int = 0,
    var check_time_limit: Int = 0,
    var device_limit_type: Int = 0,
    var do_task_count_limit_type: Int = 0,
    var task_steps: String = "",
    var check_need_contents: String = "",
    var take_up_time: Int = 0,
    var created_at: String = "",
    var updated_at: String = "",
    var ord_ore: Int = 0,
    var vip_ore: Int = 0,
    var do_order_id: String = "",
    var do_order_status: String = "",

    var is_can_do :Boolean
)
