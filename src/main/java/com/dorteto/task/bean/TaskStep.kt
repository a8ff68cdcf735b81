/*
 * Describes one task step with a title, explanation, images and download fields; every property
 * has a non-null default (0, empty strings, empty list).
 */
package com.dorteto.task.bean

import com.letv.android.client.tools.util.PoKo
import com.letv.core.bean.LetvBaseBean

@PoKo
data class TaskStep(var is_down_app:Int=0,//是否为下载app，1为是，0为否
                    var down_mode:String="",//下载提交渠道
                    var images:ArrayList<String> = arrayListOf(),
                    var explain:String="",
                    var down_url:String="",
                    var task_step_title:String=""):LetvBaseBean
