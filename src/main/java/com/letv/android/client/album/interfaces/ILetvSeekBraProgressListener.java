/*
 * Callbacks for seek bar progress changes and for the start and end of touch tracking.
 */
package com.letv.android.client.album.interfaces;

import android.widget.SeekBar;

public interface ILetvSeekBraProgressListener {
    void onLetvSeekBraProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

    void onLetvSeekBraStartTrackingTouch(SeekBar seekBar);

    void onLetvSeekBraStopTrackingTouch(SeekBar seekBar);
}
