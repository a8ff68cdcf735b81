package com.dorteto.shortvideo.upper.bean

import com.letv.android.client.tools.util.PoKo

/**
 * Description: UP主cms信息
 */
@PoKo
data class CmsInfo(
    var cmsid: String = "",
    var webViewUrl: String = "",
    var nameCn: String = "",
    var subTitle: String = "",
    var shorDesc: String = "",
    var at: String = "",
    var mobilePic: String = "",
    var padPic: String = "",
    var interval: String = "",
    var showTagList: ArrayList<String> = ArrayList(),
    var remark: String = "",
    var mobChannel: String = "",
    var is_rec: Boolean = false,
    var pic: String = "",
    var style: String = "",
    var source: String = "",
    var extSkipType: String = "",
    var extCityLevel: String = "",
    var extStartTime: String = "",
    var extEndTime: String = "",
    var extendCid: String = "",
    var extendPid: String = "",
    var extendZid: String = "",
    var extendRange: String = ""
)
