/*
 * An inviter's avatar, required id and nickname; the two strings default to empty.
 */
package com.jaldavan.main.bean

import com.letv.android.client.tools.util.PoKo

@PoKo
data class Inviter(var avatar:String = "",var id:Int,var nickname:String = "") {

}
