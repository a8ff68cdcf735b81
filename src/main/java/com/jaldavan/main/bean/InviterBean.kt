/*
 * Wraps an optional Inviter, which is null when none is given.
 */
package com.jaldavan.main.bean

import com.letv.android.client.tools.util.PoKo

@PoKo
data class InviterBean(var inviter: Inviter?=null) {

}
