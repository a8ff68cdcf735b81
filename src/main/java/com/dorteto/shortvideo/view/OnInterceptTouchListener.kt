/*
 * Single-method callback that receives a nullable MotionEvent for a down action.
 */
package com.dorteto.shortvideo.view

import android.view.MotionEvent

interface OnInterceptTouchListener {
    fun actionDown(event: MotionEvent?)
}
