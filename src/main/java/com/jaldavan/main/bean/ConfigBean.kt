/*
 * One page of key/value config entries, with total, page number and page size.
 */
package com.jaldavan.main.bean

import com.letv.core.bean.LetvBaseBean

import java.util.ArrayList

data class ConfigBean(
    var total: Int = 0,
    var page: Int = 0,
    var page_size: Int = 0,
    var data:ArrayList<ConfigListBean> = arrayListOf()
): LetvBaseBean
