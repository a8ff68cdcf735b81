/*
 * Logs one click or exposure event and passes its fields to the shared statistics reporter.
 * isClick only changes the log label.
 */
package com.dorteto.shortvideo.utils

import com.letv.android.client.tools.util.LogUtil
import com.letv.core.BaseApplication
import com.letv.core.utils.StatisticsUtils

object StatisticsUtil {
    @JvmStatic
    fun statisticsClickAndExposure(isClick: Boolean, pageId: String, name: String, wz: Int, acode: String, vid: String, fl: String, expand: String?) {
        val targetType = if (isClick) "点击上报:" else "曝光上报:"
        // A null or empty expand becomes "" for both the log line and the report.
        val expandInfo = if (expand.isNullOrEmpty()) "" else expand
        LogUtil.d("jdoe","$targetType name=$name,pageid:$pageId,fl=$fl,wz=$wz,vid=$vid,expand=$expandInfo")
        StatisticsUtils.statisticsActionInfo(BaseApplication.instance.applicationContext, pageId, acode, fl, name, wz, expandInfo,
                null, null, vid, null, null)
    }
}
