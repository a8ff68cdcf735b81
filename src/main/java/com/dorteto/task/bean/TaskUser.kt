/*
 * Mutable record of a user's coin, money and ore amounts and VIP flags.
 */
package com.dorteto.task.bean

import com.letv.android.client.tools.util.PoKo

/**
 * All properties have defaults, so it can be built with no arguments.
 */
@PoKo
data class TaskUser(
    var coin_exchange_money: String = "",
    var coins: String = "",
    var is_banner: Boolean = false,
    var is_vip: Boolean = false,
    var moneys: String = "",
    var ore: String = "",
    var ore_all_comein: String = "",
    var total_withdraw_moneys: String = "",
    var wz_vip: String = "",
)
