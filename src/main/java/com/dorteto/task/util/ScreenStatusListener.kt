/*
 * Callbacks that ScreenStatusController invokes when the screen turns on or off.
 */
package com.dorteto.task.util

interface ScreenStatusListener {
    fun onScreenOn()
    fun onScreenOff()
}
