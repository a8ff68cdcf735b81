/*
 * A response whose data field holds an optional InviterBean, built on BaseBean.
 */
package com.jaldavan.main.bean

import com.jaldavan.base.bean.BaseBean
import com.letv.android.client.tools.util.PoKo

@PoKo
data class InviterResponseBean(var data: InviterBean? = null) : BaseBean() {

}
