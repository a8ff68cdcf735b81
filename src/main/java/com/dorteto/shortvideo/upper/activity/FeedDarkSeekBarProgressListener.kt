/*
 * Works the same way as DarkSeekBarProgressListener: each seek bar change not made by the user
 * calls addProgress on the shared coin timer, and touch tracking callbacks do nothing.
 */
package com.dorteto.shortvideo.upper.activity

import android.widget.SeekBar

import com.letv.android.client.album.interfaces.ILetvSeekBraProgressListener
import com.letv.lejian.client.cointimer.LetvCoinTimerUtils

class FeedDarkSeekBarProgressListener : ILetvSeekBraProgressListener {
    override fun onLetvSeekBraProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Changes from the user's own seeking are skipped, so only movement without user input
        // adds progress.
        if (!fromUser) {
            LetvCoinTimerUtils.getInstance().addProgress()
        }
    }
    override fun onLetvSeekBraStartTrackingTouch(seekBar: SeekBar) {}
    override fun onLetvSeekBraStopTrackingTouch(seekBar: SeekBar) {}
}
