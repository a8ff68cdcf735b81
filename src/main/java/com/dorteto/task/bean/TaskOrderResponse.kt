/*
 * Carries a code, a message, a TaskOrder and a TaskTime; data and nowtimes default to null, so
 * readers must check them.
 */
package com.dorteto.task.bean

import com.letv.android.client.tools.util.PoKo
import com.letv.core.bean.LetvBaseBean

@PoKo
data class TaskOrderResponse(
    var code: Int = 0,
    var data: TaskOrder? = null,
    var message: String = "",
    var nowtimes: TaskTime? = null
) : LetvBaseBean
