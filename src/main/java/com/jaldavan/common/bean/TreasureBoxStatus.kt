/*
 * Mutable record of one entry: integer status and type codes, coins kept as text, and a count.
 */
package com.jaldavan.common.bean

import com.letv.core.bean.LetvBaseBean

data class TreasureBoxStatus(var status: Int,
                             var type: Int,
                             var coins: String,
                             var count: Int) : LetvBaseBean
