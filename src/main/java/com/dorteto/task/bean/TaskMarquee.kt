/*
 * Mutable data class of five String fields, each defaulting to empty rather than null, that
 * implements LetvBaseBean.
 */
package com.dorteto.task.bean

import com.letv.android.client.tools.util.PoKo
import com.letv.core.bean.LetvBaseBean

@PoKo
data class TaskMarquee(
    var avatar: String = "",
    var ore: String = "",
    var created_at: String = "",
    var time_from_now: String = "",
    var nickname: String = ""
) : LetvBaseBean
