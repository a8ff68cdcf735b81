/*
 * Holds a VIP flag, a count and rights; vip_rights defaults to null, not an empty list.
 */
package com.dorteto.task.bean

import com.letv.android.client.tools.util.PoKo

@PoKo
data class TaskSubmitSuccessInfo(var is_vip:Boolean = false,//是否是超级赚VIP
                                 var commit_num:Int = 0,//金币数量
                                 var vip_rights:List<TaskVipRight>?=null)//超级赚优势列表
