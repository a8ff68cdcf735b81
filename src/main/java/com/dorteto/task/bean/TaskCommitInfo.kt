/*
 * Holds commit data: an optional list of image strings and a text.
 */
package com.dorteto.task.bean

import com.letv.android.client.tools.util.PoKo

@PoKo
data class TaskCommitInfo(var images: List<String>? = null,
                          var text: String = "")
