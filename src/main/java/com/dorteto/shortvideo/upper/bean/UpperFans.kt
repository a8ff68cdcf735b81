/*
 * Holds one fan entry as a mutable bean.
 */
package com.dorteto.shortvideo.upper.bean

import com.letv.android.client.tools.util.PoKo
import com.letv.core.bean.LetvBaseBean

/**
 * Every property has a default, null or 0, so the class can be built with no arguments.
 */
@PoKo
data class UpperFans(
    var followId: String? = null,
    var headImg: String? = null,
    var nickName: String? = null,
    var followNum: Int = 0,
    var uid: String? = null,
    var picture: String? = null,
) : LetvBaseBean
