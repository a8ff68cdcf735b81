package com.letv.android.client.tools.bean

import com.letv.android.client.tools.util.PoKo

/**
 * 上报数据的结构
 *
 * @param point 上报数据点
 * @param type 上报数据点对应的指标
 */
@PoKo
data class ReportBean(val point: String = "", val type: String = "")
