/*
 * Five integer fields, one per source key plus count_set, in a LetvBaseBean.
 */
package com.jaldavan.home.makemoney.bean

import com.letv.core.bean.LetvBaseBean

data class MakeMoneyVipDialogBean(
        var count_set: Int,
        var lework: Int,
        var mushroom: Int,
        var xianwan: Int,
        var shanyou: Int
) : LetvBaseBean
