/*
 * Holds an is_vip flag and three Int fields, defaulting to false and zero, and implements
 * LetvBaseBean.
 */
package com.dorteto.task.bean

import com.letv.android.client.tools.util.PoKo
import com.letv.core.bean.LetvBaseBean

@PoKo
data class TaskOrder(
    var is_vip: Boolean = false,
    var order_id: Int = 0,
    var yu_day_count: Int = 0,
    var yu_month_count: Int = 0
) : LetvBaseBean
