/*
 * Drives the play controls while playback is sent to a DLNA renderer. Play/pause, drag start, drag
 * end and jump-to-position are forwarded to the media controller's mDlnaProtocol, and each is
 * dropped silently when that protocol is null. The player state callbacks only swap the pause,
 * play, forward or backward icons on both the normal and the full-screen button.
 */
package com.letv.android.client.album.dlnacontroller;

import android.widget.ImageView;
import android.widget.SeekBar;

import com.letv.android.client.album.R;
import com.letv.android.client.album.mediacontroller.AlbumMediaController;

public class DLNAViewController implements IViewController {

    private ImageView mPlayBtn;
    private ImageView mPlayBtnFull;

    /**
     * Last seek bar progress seen in the current drag, or -1 when no drag is running, so the first
     * change of a drag sets no direction icon.
     */
    private int preProgress = -1;
    private AlbumMediaController mMediaController;

    public DLNAViewController(ImageView btn, ImageView btnFull, AlbumMediaController controller) {
        mPlayBtn = btn;
        mPlayBtnFull = btnFull;
        mMediaController = controller;
    }

    @Override
    public void clickPauseOrPlay() {
        if (mMediaController.mDlnaProtocol != null) {
            mMediaController.mDlnaProtocol.protocolClickPauseOrPlay();
        }
    }

    @Override
    public void start(boolean isShowController) {
        mPlayBtn.setImageResource(R.drawable.album_pause_btn);
        mPlayBtnFull.setImageResource(R.drawable.album_pause_btn);
    }

    @Override
    public void pause() {
        mPlayBtn.setImageResource(R.drawable.album_play_btn);
        mPlayBtnFull.setImageResource(R.drawable.album_play_btn);
    }

    @Override
    public void finish() {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Shows forward when the thumb moved past the previous value, otherwise backward; e.g. 40
        // after 35 gives forward, and 35 after 35 gives backward.
        if (fromUser && preProgress != -1) {
            mPlayBtn.setImageResource(progress > preProgress ? R.drawable.album_forward_btn : R
                    .drawable.album_backward_btn);
            mPlayBtnFull.setImageResource(progress > preProgress ? R.drawable.album_forward_btn : R
                    .drawable.album_backward_btn);
        }
        preProgress = progress;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Clears the baseline so the next drag's first change does not compare against this drag's
        // final position.
        preProgress = -1;
        if (mMediaController.mDlnaProtocol != null) {
            mMediaController.mDlnaProtocol.protocolStopTracking(seekBar.getProgress());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (mMediaController.mDlnaProtocol != null) {
            mMediaController.mDlnaProtocol.protocolStartTracking();
        }
    }

    @Override
    public void clickWatch(int progress) {
        if (mMediaController.mDlnaProtocol != null) {
            mMediaController.mDlnaProtocol.protocolSeek(progress);
        }
    }
}
