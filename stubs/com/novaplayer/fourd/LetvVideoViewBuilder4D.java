// Stand-in for the maker's player SDK (com.novaplayer, native code): makes a 4D video view.
package com.novaplayer.fourd;

import android.content.Context;

import com.novaplayer.StandInVideoView;

public class LetvVideoViewBuilder4D {
    private static final LetvVideoViewBuilder4D INSTANCE = new LetvVideoViewBuilder4D();

    public enum Type {
        MOBILE_H264_M3U8_4D
    }

    public static LetvVideoViewBuilder4D getInstants() {
        return INSTANCE;
    }

    public LetvMediaPlayerControl4D build(Context context, Type type) {
        return new StandInVideoView(context, false);
    }
}
