/*
 * Times startup three ways: a wall-clock interval logged by endTimer, a Debug method trace and a
 * systrace section. Each start needs its matching stop, and TraceCompat sections must begin and
 * end on the same thread.
 */
package com.letv.android.client.tools.util

import android.os.Debug

import androidx.core.os.TraceCompat

/**
 * @ClassName StartTimer
 */
object StartTimer {
    private val TAG = LogUtil.createTag(StartTimer::class.java)

    private var mStartTime : Long = 0

    /**
     * 准备开始计时
     */
    fun startTimer(){
        mStartTime = System.currentTimeMillis()
    }

    /**
     * 结束统计
     */
    fun endTimer(){
      val endTime =   System.currentTimeMillis()
        // Without a prior startTimer, mStartTime is 0 and this logs milliseconds since the epoch.
        LogUtil.d(TAG , "启动耗时:${endTime-mStartTime}")
    }

    /**
     * 开始TraceView
     */
    fun  startTraceView(){

        Debug.startMethodTracing("LetvStartTime")

    }

    fun stopTraceView(){
        Debug.stopMethodTracing()
    }

    fun startSysTrace(){
        TraceCompat.beginSection("LetvStartTime")
    }

    fun stopSysTrace(){
        TraceCompat.endSection()
    }


}
