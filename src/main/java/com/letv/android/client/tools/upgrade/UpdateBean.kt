/*
 * One upgrade record with a default for every field, so an instance can be created empty and
 * filled in field by field.
 */
package com.letv.android.client.tools.upgrade

import com.letv.android.client.tools.util.PoKo
import com.letv.core.bean.LetvBaseBean

@PoKo
data class UpdateBean(var id:Int = 0,var status: Int = 0,var title: String = "",var desc: String = "",
                      var version: String = "",var pcode: String = "",var download_url: String = "",
                      var created_at: String = "",var updated_at: String = "",var deleted_at: String = ""):LetvBaseBean
