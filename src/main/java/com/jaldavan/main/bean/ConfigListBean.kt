/*
 * One config entry: an integer id plus a nullable key and a nullable value.
 */
package com.jaldavan.main.bean

data class ConfigListBean(
    var id:Int = 0,
    var key:String? = null,
    var value:String? = null
)
