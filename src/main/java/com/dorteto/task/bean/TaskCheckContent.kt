/*
 * Holds a check content entry with a sub_type code and two texts, defaulting to 0 and empty.
 */
package com.dorteto.task.bean

import com.letv.android.client.tools.util.PoKo

@PoKo
data class TaskCheckContent(var sub_type: Int = 0,
                            var sub_text: String = "",
                            var image_text: String = "")
