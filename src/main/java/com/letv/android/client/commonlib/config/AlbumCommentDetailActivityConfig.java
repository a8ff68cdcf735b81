package com.letv.android.client.commonlib.config;

import com.letv.core.bean.AlbumCardList;
import com.letv.core.bean.VideoBean;

/**
 * The album and video a comment detail page shows, handed over in memory (too large for an
 * intent); the page clears them when it closes.
 */
public class AlbumCommentDetailActivityConfig {

    public static AlbumCardList sAlbum;
    public static VideoBean sVideo;
}
