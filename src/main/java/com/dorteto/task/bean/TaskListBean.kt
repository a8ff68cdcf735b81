/*
 * Mutable holder for a list of TaskBean items and two counts, defaulting to an empty list and
 * zero.
 */
package com.dorteto.task.bean

import com.letv.android.client.tools.util.PoKo

import java.util.ArrayList

@PoKo
data class TaskListBean(
    var list: ArrayList<TaskBean> = arrayListOf(),
    var total: Int = 0,
    var total_page: Int = 0
)
