package com.letv.android.client.album.half.controller;

import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.core.bean.AlbumCardList;
import com.letv.core.bean.VideoBean;

import java.util.List;

/**
 * The half page's episode order: it finds the videos before and after the playing one in the
 * album's episode list, for the next / previous buttons.
 */
public class AlbumHalfController {
    private final AlbumHalfFragment mHalfFragment;
    public VideoBean mNextVideo;
    public VideoBean mPreVideo;

    public AlbumHalfController(AlbumHalfFragment halfFragment) {
        mHalfFragment = halfFragment;
    }

    public void findNextVideo() {
        mNextVideo = neighbour(1);
    }

    public void findPreVideo() {
        mPreVideo = neighbour(-1);
    }

    private VideoBean neighbour(int step) {
        AlbumCardList cardList = mHalfFragment.getAlbumCardList();
        VideoBean playing = mHalfFragment.getCurrPlayingVideo();
        if (cardList == null || cardList.videoList == null || playing == null) {
            return null;
        }
        List<VideoBean> list = cardList.videoList.videoList;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).vid == playing.vid) {
                int j = i + step;
                return j >= 0 && j < list.size() ? list.get(j) : null;
            }
        }
        return null;
    }
}
