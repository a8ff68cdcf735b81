/*
 * Holds a single ip string, which is null when absent.
 */
package com.jaldavan.main.bean

import com.letv.core.bean.LetvBaseBean

data class ConfigIpBean(var ip:String? = null) : LetvBaseBean
