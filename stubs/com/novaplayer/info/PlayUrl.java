// Stand-in for the maker's player SDK (com.novaplayer, native code): what a video view plays: the stream URL, the player kind and the stream level.
package com.novaplayer.info;

import com.novaplayer.LetvVideoViewBuilder;

public class PlayUrl {
    private final String url;
    private final LetvVideoViewBuilder.Type vType;
    private final int streamLevel;

    public PlayUrl(String url, LetvVideoViewBuilder.Type vType, int streamLevel) {
        this.url = url;
        this.vType = vType;
        this.streamLevel = streamLevel;
    }

    public String getUrl() {
        return url;
    }

    public LetvVideoViewBuilder.Type getVType() {
        return vType;
    }

    public int getStreamLevel() {
        return streamLevel;
    }
}
