/*
 * Wraps one page of TaskDetail entries with its page number and page size.
 */
package com.dorteto.task.bean

import com.letv.android.client.tools.util.PoKo
import java.util.ArrayList

@PoKo
data class TaskDetailList(
    var list: ArrayList<TaskDetail> = arrayListOf(),
    var page: Int = 0,
    var page_size: Int = 0
)
