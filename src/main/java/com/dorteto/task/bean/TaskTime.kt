/*
 * Holds one moment as date text, datetime text and a Long timestamp that defaults to 0.
 */
package com.dorteto.task.bean

import com.letv.android.client.tools.util.PoKo
import com.letv.core.bean.LetvBaseBean

@PoKo
data class TaskTime(var date:String="",
                    var datetime:String="",
                    var timestamp:Long=0):LetvBaseBean
