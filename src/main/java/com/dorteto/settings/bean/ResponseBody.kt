/*
 * Wraps a response: an integer code (default 0) and nullable data.
 */
package com.dorteto.settings.bean

import com.letv.android.client.tools.util.PoKo
import com.letv.core.bean.LetvBaseBean

@PoKo
data class ResponseBody(
        var code: Int = 0,
        var data: ResponseData? = null) : LetvBaseBean
