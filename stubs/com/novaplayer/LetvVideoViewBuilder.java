// Stand-in for the maker's player SDK (com.novaplayer, native code): makes a video view of the asked kind (all kinds are the same StandInVideoView here).
package com.novaplayer;

import android.content.Context;

public class LetvVideoViewBuilder {
    private static final LetvVideoViewBuilder INSTANCE = new LetvVideoViewBuilder();

    public enum Type {
        DEFAULT, HW_COMMON, HW_EXO, SW_COMMON
    }

    public static LetvVideoViewBuilder getInstants() {
        return INSTANCE;
    }

    public LetvMediaPlayerControl build(Context context, Type type) {
        return new StandInVideoView(context, type == Type.SW_COMMON);
    }
}
