package com.letv.android.client.album.observable;

import java.util.Observable;

/**
 * Tells the player's parts that the screen changed between full and half; AlbumPlayer sends
 * "ScreenObservable1".
 */
public class ScreenObservable extends Observable {

    @Override
    public void notifyObservers(Object data) {
        setChanged();
        super.notifyObservers(data);
    }
}
