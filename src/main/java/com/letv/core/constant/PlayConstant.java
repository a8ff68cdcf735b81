package com.letv.core.constant;

/**
 * Player constants.
 */
public class PlayConstant {

    /** Which player a request is for: the page's main player or the floating window. */
    public enum PlayerType {
        MAIN,
        FLOATING_WINDOW
    }

    /** Kind of the stream being played. */
    public enum VideoType {
        Normal,
        Panorama,
        Dolby,
        Drm,
        Stream2K,
        Stream4K;

        /** Cinema sound (the Dolby switch) applies to normal and Dolby streams. */
        public static boolean supportCinemaSound(VideoType type) {
            return type == Normal || type == Dolby;
        }
    }
}
