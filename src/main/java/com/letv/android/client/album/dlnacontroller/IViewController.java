/*
 * Contract shared by the local and DLNA controllers: play/pause and state callbacks, the three
 * SeekBar drag callbacks, and a direct seek to a progress value.
 */
package com.letv.android.client.album.dlnacontroller;

import android.widget.SeekBar;

public interface IViewController {

    public void clickPauseOrPlay();

    public void start(boolean isShowController);

    public void pause();

    public void finish();

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

    public void onStopTrackingTouch(SeekBar seekBar);

    public void onStartTrackingTouch(SeekBar seekBar);

    public void clickWatch(int progress);

}
