/*
 * Bundles an UpperInfo and a CmsInfo, each null by default, into one LetvBaseBean.
 */
package com.dorteto.shortvideo.upper.bean

import com.letv.android.client.tools.util.PoKo
import com.letv.core.bean.LetvBaseBean

@PoKo
data class UpperData(var upperInfo: UpperInfo? = null, var cmsInfo: CmsInfo? = null) :
        LetvBaseBean
