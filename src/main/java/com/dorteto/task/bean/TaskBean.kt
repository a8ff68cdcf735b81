/*
 * Holds one task entry: ids, title, status code with its description, a price string, period and
 * style type. All default to zero or empty.
 */
package com.dorteto.task.bean

import com.letv.android.client.tools.util.PoKo

@PoKo
data class TaskBean(var id: Int = 0,
                    var title: String = "",
                    var status: Int = 0,
                    var status_dsc: String = "",
                    var user_price: String = "",
                    var period: Int = 0,
                    var task_id: Int = 0,
                    var styleType: Int = 0)
