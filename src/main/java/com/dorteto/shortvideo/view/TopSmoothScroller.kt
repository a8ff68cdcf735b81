/*
 * Smooth scroller that lines the target item's start edge up with the list's start, on both the
 * vertical and horizontal axes.
 */
package com.dorteto.shortvideo.view

import android.content.Context

import androidx.recyclerview.widget.LinearSmoothScroller

class TopSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }

    override fun getHorizontalSnapPreference(): Int {
        return SNAP_TO_START
    }
}
