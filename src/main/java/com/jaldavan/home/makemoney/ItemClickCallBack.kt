package com.jaldavan.home.makemoney

/**
 * 任务点击回调
 */
interface ItemClickCallBack {

    //打开乐见兼职
    fun openLeviewTask()
    //打开蘑菇简单
    fun openMokuTask()
    //打开闲玩简单
    fun openXWTask()
    //打开闪游盒子
    fun openPriroVel()
}
