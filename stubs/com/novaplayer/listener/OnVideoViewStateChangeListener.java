// Stand-in for the maker's player SDK (com.novaplayer, native code): the listener of a video view's state (android.widget.VideoView's numbers: -1 error, 0 idle,
// 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed; 6 stopped by stopPlayback).
package com.novaplayer.listener;

public interface OnVideoViewStateChangeListener {
    void onChange(int state);
}
