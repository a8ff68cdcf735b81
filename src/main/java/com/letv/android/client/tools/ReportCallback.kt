package com.letv.android.client.tools

import com.letv.android.client.tools.bean.ReportBean

/**
 * Answer of [ReportManager.checkIsReported]: the report record, or null when the point was not
 * reported yet or the request failed.
 */
interface ReportCallback {
    fun checkReport(data: ReportBean?)
}
