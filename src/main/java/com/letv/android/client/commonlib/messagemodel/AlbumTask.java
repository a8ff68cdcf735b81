package com.letv.android.client.commonlib.messagemodel;

import com.letv.android.client.commonlib.listener.AlbumFindNextVideoCallback;
import com.letv.core.bean.AlbumCardList;
import com.letv.core.bean.AlbumPageCard;
import com.letv.core.bean.VideoBean;

import java.util.List;
import java.util.Observer;

/**
 * Types of the album player's bus tasks.
 */
public class AlbumTask {

    /** Finds the video to play before the current one. */
    public interface AlbumPlayPreProtocol extends Observer {
        VideoBean getPreVideoBean();

        void findPreVideo(AlbumCardList card, VideoBean videoBean, AlbumPageCard pageCard, AlbumFindNextVideoCallback callBack);
    }

    /** A vote share for the given players (message 705). */
    public static class AlbumShare {
        public List<String> roles;
    }
}
