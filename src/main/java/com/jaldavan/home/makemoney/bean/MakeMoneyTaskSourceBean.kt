/*
 * One task-source entry: pic is the image address the adapter loads, and url is the key it filters
 * and dispatches on. id and type must be given, and all other fields default to empty strings.
 */
package com.jaldavan.home.makemoney.bean

import com.letv.android.client.tools.util.PoKo

@PoKo
data class MakeMoneyTaskSourceBean(var id: Int,
                                   var type: Int,
                                   var title: String = "",
                                   var sub_title: String = "",
                                   var pic: String = "",   //center logo
                                   var url: String = "",   //来源标识：闲玩，蘑菇星球，自营任务，闪游盒子
                                   var weight: String = "",
                                   var tag_key: String = "",
                                   var platform: String = "")
