/*
 * Drives the coin timer from playback progress. Each seek bar change that the user did not cause
 * adds progress to the shared timer instance.
 */
package com.dorteto.shortvideo.video.fragment

import android.widget.SeekBar

import com.letv.android.client.album.interfaces.ILetvSeekBraProgressListener
import com.letv.lejian.client.cointimer.LetvCoinTimerUtils

class FeedSeekBarListener : ILetvSeekBraProgressListener {

    override fun onLetvSeekBraProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // User drags are excluded.
        if (!fromUser) {
            LetvCoinTimerUtils.getInstance().addProgress()
        }

    }

    /**
     * Touch start and stop are deliberately left empty.
     */
    override fun onLetvSeekBraStartTrackingTouch(seekBar: SeekBar) {

    }

    override fun onLetvSeekBraStopTrackingTouch(seekBar: SeekBar) {

    }


}
