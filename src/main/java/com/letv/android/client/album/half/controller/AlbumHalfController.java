/*
 * Works from the half fragment's album card list and playing video: neighbour scans the episode
 * list for the playing vid and takes the entry one step ahead or back, stored in mNextVideo or
 * mPreVideo for the buttons. play turns a video into a play intent, sets it as the activity's
 * intent and passes it to the player's onNewIntent, so playback switches inside the same activity.
 * playLebox feeds play a bean holding only the ids. The request methods queue network-only list
 * requests whose results go to the caller's callback.
 */
package com.letv.android.client.album.half.controller;

import android.content.Intent;
import android.text.TextUtils;

import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.commonlib.config.AlbumPlayActivityConfig;
import com.letv.core.api.LetvRequest;
import com.letv.core.api.MediaAssetApi;
import com.letv.core.bean.AlbumCardList;
import com.letv.core.bean.LeboxVideoBean;
import com.letv.core.bean.VideoBean;
import com.letv.core.bean.VideoListBean;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.parser.VideoListParser;
import com.letv.core.utils.BaseTypeUtils;

import java.util.List;

/**
 * The half page's episode order: it finds the videos before and after the playing one in the
 * album's episode list, for the next / previous buttons, plays a card's video in this page and
 * asks the server for pages of the episode and periods lists.
 */
public class AlbumHalfController {
    private final AlbumHalfFragment mHalfFragment;
    public VideoBean mNextVideo;
    public VideoBean mPreVideo;

    public AlbumHalfController(AlbumHalfFragment halfFragment) {
        mHalfFragment = halfFragment;
    }

    public void findNextVideo() {
        // Stays null when the playing video is last, is absent from the list, or the data has not
        // arrived. Call again after the playing video changes.
        mNextVideo = neighbour(1);
    }

    public void findPreVideo() {
        mPreVideo = neighbour(-1);
    }

    /**
     * Example: with vids 10, 11, 12 and 11 playing, step 1 gives 12 and step -1 gives 10. With 12
     * playing, step 1 gives j = 3, past the end, so null. The first matching vid wins.
     */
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

    /** Plays another video of the cards in this page: the player starts its flow for it. */
    public void play(VideoBean video) {
        if (video == null || mHalfFragment.getActivity() == null) {
            return;
        }
        Intent intent = new AlbumPlayActivityConfig(mHalfFragment.getActivity())
                .create(video.pid, video.vid, 25, video.needPay()).getIntent();
        // Set on the activity before onNewIntent, so later reads of the activity's intent see this
        // video, not the one the page opened with.
        mHalfFragment.getActivity().setIntent(intent);
        AlbumPlayer.getInstance(mHalfFragment.getActivity()).onNewIntent(intent);
    }

    /** A lebox video plays from its local file. */
    public void playLebox(LeboxVideoBean bean) {
        if (bean == null) {
            return;
        }
        // Only vid and pid are filled; stol turns the bean's string ids into numbers.
        VideoBean video = new VideoBean();
        video.vid = BaseTypeUtils.stol(bean.vid);
        video.pid = BaseTypeUtils.stol(bean.pid);
        play(video);
    }

    public void requestEpisodeVideolist(long pid, int page, int pageSize, SimpleResponse<VideoListBean> callback) {
        // The default tag holds the page, e.g. page 3 gives half_tag_requestEpisodeVideolist3, so
        // pages in flight carry tags of their own.
        requestEpisodeVideolist(pid, page, pageSize, callback, "half_tag_requestEpisodeVideolist" + page);
    }

    /**
     * An empty or null tag falls back to the page tag. The request goes to the network only.
     */
    public void requestEpisodeVideolist(long pid, int page, int pageSize, SimpleResponse<VideoListBean> callback, String tag) {
        new LetvRequest<VideoListBean>(VideoListBean.class)
                .setUrl(MediaAssetApi.getInstance().getEpisodeVListUrl(String.valueOf(pid), String.valueOf(page), String.valueOf(pageSize)))
                .setParser(new VideoListParser())
                .setTag(TextUtils.isEmpty(tag) ? "half_tag_requestEpisodeVideolist" + page : tag)
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setCallback(callback).add();
    }

    /**
     * Asks for page 1 of the given year's periods under one fixed tag, the same for every year.
     */
    public void requestPeriodsVideolist(long pid, String year, SimpleResponse<VideoListBean> callback) {
        new LetvRequest<VideoListBean>(VideoListBean.class)
                .setUrl(MediaAssetApi.getInstance().getPeriodsVListUrl(String.valueOf(pid), "1", year))
                .setParser(new VideoListParser())
                .setTag("half_tag_requestPeriodsVideolist")
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setCallback(callback).add();
    }
}
