// Stand-in for the maker's player SDK (com.novaplayer, native code): a video view of the SDK (a MediaPlayerControl with the SDK's extras).
package com.novaplayer;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.MediaController;

import com.novaplayer.info.PlayUrl;
import com.novaplayer.listener.OnVideoViewStateChangeListener;

public interface LetvMediaPlayerControl extends MediaController.MediaPlayerControl {
    void setVideoPlayUrl(PlayUrl playUrl);

    View getView();

    /** 0 plain, 1 panorama, 2 the app's other kind. */
    void setSourceType(int sourceType);

    void setInitPosition(int position);

    void usingSensor(int sensorType, boolean using);

    void stopPlayback();

    /** The MediaPlayer behind the view, or null before a URL is set and after stopPlayback. */
    MediaPlayer getMediaPlayer();

    boolean isPaused();

    void setParameter(int key, int value);

    void setParameter(int key, float value);

    void setOnErrorListener(MediaPlayer.OnErrorListener listener);

    void setOnPreparedListener(MediaPlayer.OnPreparedListener listener);

    void setOnCompletionListener(MediaPlayer.OnCompletionListener listener);

    void setOnInfoListener(MediaPlayer.OnInfoListener listener);

    void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener);

    void setVideoViewStateChangeListener(OnVideoViewStateChangeListener listener);
}
