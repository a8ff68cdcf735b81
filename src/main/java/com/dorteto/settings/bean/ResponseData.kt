/*
 * Holds one paged result: page, count, pagecount and a FansBean list, all defaulting to zero or
 * empty.
 */
package com.dorteto.settings.bean

import com.letv.android.client.tools.util.PoKo
import com.letv.core.bean.LetvBaseBean

@PoKo
data class ResponseData(
    var page: Int = 0,
    var count: Int = 0,
    var pagecount: Int = 0,
    var list:ArrayList<FansBean> = ArrayList()
):LetvBaseBean
