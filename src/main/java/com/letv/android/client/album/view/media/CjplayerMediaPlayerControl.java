package com.letv.android.client.album.view.media;

import android.view.View;
import android.widget.MediaController;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A video view the album player drives over the ijk player: the url, the start position, the
 * source type (0 plain, 1 panorama, 2 VR), the player's parameters and its listeners.
 */
public interface CjplayerMediaPlayerControl extends MediaController.MediaPlayerControl {

    View getView();

    IMediaPlayer getCjMediaPlayer();

    boolean isPaused();

    void setVideoPlayUrl(String url);

    void setInitPosition(int position);

    void setSourceType(int sourceType);

    void setParameter(int key, int value);

    void usingSensor(int type, boolean use);

    void stopPlayback();

    void setSpeed(float speed);

    void setOnErrorListener(IMediaPlayer.OnErrorListener listener);

    void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener);

    void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener);

    void setNewVideoViewStateChangeListener(IMediaPlayer.OnVideoViewStateChangeListener listener);
}
