/*
 * Wraps a list of fan entries in one bean.
 */
package com.dorteto.shortvideo.upper.bean

import com.letv.android.client.tools.util.PoKo
import com.letv.core.bean.LetvBaseBean

/**
 * The list starts empty rather than null.
 */
@PoKo
data class UpperFansList(
    var fansList:ArrayList<UpperFans>  = ArrayList()
): LetvBaseBean
