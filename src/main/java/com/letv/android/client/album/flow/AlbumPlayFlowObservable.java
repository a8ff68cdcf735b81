package com.letv.android.client.album.flow;

import java.util.Observable;

/**
 * Passes the play flow's events (the data of the video, its ads, the start of the feature) on to
 * the parts of the player that observe it.
 */
public class AlbumPlayFlowObservable extends Observable {

    /** The ids a play of the half-screen cards is requested with. */
    public static class RequestCombineParams {
        public String vid;
        public String zid;
        public String cid;
        public String pid;
    }

    public void notifyChange(Object data) {
        setChanged();
        notifyObservers(data);
    }
}
