/*
 * Groups a task's detail with limit counts and failure texts for submission, checking and appeal;
 * only ore_task_info and commin_info are nullable.
 */
package com.dorteto.task.bean

import com.letv.android.client.tools.util.PoKo

@PoKo
data class TaskSubmitDetail(
        var ore_task_info: TaskDetail? = null,
        var commin_info: String?=null,
        var submit_limit:Int=0,
        var check_limit:Int=0,
        var appeal_limit:Int=0,
        var appeal_result_limit:Int=0,
        var fail_info:String="",
        var appeal_fail_info:String=""
)
