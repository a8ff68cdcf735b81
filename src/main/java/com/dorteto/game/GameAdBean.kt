/*
 * Data bean carrying ad type and user id strings, defaulting empty.
 */
package com.dorteto.game

import com.letv.android.client.tools.util.PoKo
import com.letv.core.bean.LetvBaseBean

@PoKo
data class GameAdBean(
    var adtype:String = "",
    var userid:String = ""
):LetvBaseBean
