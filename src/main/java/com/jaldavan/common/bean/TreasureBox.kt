/*
 * Holds an integer time_area together with its list of TreasureBoxStatus entries.
 */
package com.jaldavan.common.bean

import com.letv.core.bean.LetvBaseBean

data class TreasureBox(var time_area: Int, var status: List<TreasureBoxStatus>) : LetvBaseBean
