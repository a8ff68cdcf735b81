/*
 * Finds the video that comes before the one now playing and reports it to the play page, so the
 * "previous" button can be enabled and pressed. findPreVideo picks one source: the lebox list for
 * lebox playback, finished downloads when there is no network, or otherwise the page's card data
 * (related list, surrounding list, episode or periods pages, movie list, then the recommendation
 * list). A result is stored in the public m* fields, passed to the current
 * AlbumFindNextVideoCallback, and handed to a PlayNextBtnController, which enables the button.
 * When a needed page of episodes or periods is not loaded yet, a Volley request fetches it and the
 * result is reported later from the response callback. Screen and network change messages arrive
 * through update() and are forwarded to the same button controller.
 */
package com.letv.android.client.album.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.letv.android.client.album.AlbumPlayActivity;
import com.letv.android.client.album.R;
import com.letv.android.client.album.flow.AlbumPlayFlow;
import com.letv.android.client.album.flow.PlayObservable;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.commonlib.event.LetvRxBusEvent;
import com.letv.android.client.commonlib.listener.AlbumFindNextVideoCallback;
import com.letv.android.client.commonlib.messagemodel.AlbumTask;
import com.letv.core.BaseApplication;
import com.letv.core.api.LetvRequest;
import com.letv.core.api.MediaAssetApi;
import com.letv.core.bean.AlbumCardList;
import com.letv.core.bean.AlbumInfo;
import com.letv.core.bean.AlbumPageCard;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.LeboxVideoBean;
import com.letv.core.bean.PlayRecommendBean;
import com.letv.core.bean.VideoBean;
import com.letv.core.bean.VideoListBean;
import com.letv.core.constant.PlayConstant;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.network.volley.Volley;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.network.volley.toolbox.VolleyDbCache;
import com.letv.core.parser.PlayRecommendParser;
import com.letv.core.parser.VideoListParser;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LetvTools;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.RxBus;
import com.letv.core.utils.ToastUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.download.bean.DownloadVideo;
import com.letv.download.manager.DownloadManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * 播放页上一集控制类
 *
 */

public class AlbumPlayPreController implements Observer, AlbumTask.AlbumPlayPreProtocol {

    /**
     * The request tags let each request method cancel its own earlier request of the same kind
     * before it sends a new one, so only the latest lookup can set the result.
     */
    private static final String TAG = AlbumPlayPreController.class.getSimpleName();
    private static final String TAG_REQUEST_PLAY_RECOMMEND = TAG + "request_play_recommend";
    private static final String TAG_REQUEST_PERIODS_PRE_PAGE = TAG + "request_periods_pre_page";
    private static final String TAG_REQUEST_EPISODE_PRE_PAGE = TAG + "request_episode_pre_page";
    /**
     * mCallBack is replaced on every findPreVideo call, and the async responses use whichever
     * callback is current when they arrive, not the one from the call that started them.
     */
    private Context mContext;
    private AlbumPlayer mPlayer;
    private AlbumFindNextVideoCallback mCallBack;
    /**
     * 需要播放的专辑信息
     */
    public AlbumInfo mNextAlbum;
    /**
     * 需要播放的视频信息
     */
    public VideoBean mNextVideo;
    /**
     * 乐盒上一集视频
     */
    public LeboxVideoBean mNextLeboxVideo;
    /**
     * 当前正在播放的视频是否期数
     */
    public boolean mPlayPeriods;
    /**
     * 当前正在播放推荐视频
     */
    public boolean mIsPlayingRecommend;
    /**
     * 当前正在播放相关视频
     */
    public boolean mIsPlayingRelate;
    /**
     * Set only through setRecommendBean, and cleared at the start of each online search in
     * doFindPreVideo.
     */
    public VideoBean mRecommendVideo;
    /**
     * 推荐列表
     */
    public List<VideoBean> mRecommendList;
    /**
     * Reset to -1 by every doFindPreVideo call; when it holds another value, that value is swapped
     * into the video's vid for the in-album search and the original vid is put back afterwards.
     */
    private long featureVid = -1;
    private PlayConstant.PlayerType mPlayType = PlayConstant.PlayerType.MAIN;
    /**
     * Becomes true after the first recommendation response with a non-empty list, after which
     * requestPlayRecommend reuses mRecommendList instead of asking the network again.
     */
    private boolean mHasFeatchRecommend;
    /**
     * 播放是否正在看的下一集
     */
    public boolean mIsPlayingWatch;
    private PlayNextBtnController mPlayNextBtnController;

    /**
     * The button controller is built here, so for the main player inside AlbumPlayActivity the
     * player's view must already hold the previous button.
     */
    public AlbumPlayPreController(Context context, PlayConstant.PlayerType type, AlbumPlayer player) {
        super();
        mContext = context;
        mPlayer = player;
        mPlayType = type;
        mPlayNextBtnController = PlayNextBtnController.newInstance(context, type, player);
    }

    /**
     * Only String messages are handled: the screen message checks the current orientation of the
     * application, and a network change makes the button controller run the next and previous
     * searches again.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof String) {
            String msg = (String) data;
            if (TextUtils.equals("ScreenObservable1", msg)) {
                if (UIsUtils.isLandscape(BaseApplication.getInstance())) {//竖屏切到横屏
                    mPlayNextBtnController.onChangFull();
                } else {//横屏切到竖屏
                    mPlayNextBtnController.onChangHalf();
                }
            } else if (TextUtils.equals(PlayObservable.ON_NET_CHANGE, msg)) {// 网络发生改变，重新获取数据
                mPlayNextBtnController.onNetChange();
            }
        }
    }

    /**
     * The button is disabled first, so it stays disabled unless one of the branches finds a
     * previous video. The order matters: lebox playback wins even when offline, and an offline
     * device searches downloads instead of the card lists. The lebox branch does not call the
     * callback.
     */
    @Override
    /**
     * 查找上一集视频、可以是乐盒上一集、可以是点播上一集、可以是相关视频等
     */
    public void findPreVideo(AlbumCardList card, VideoBean videoBean, AlbumPageCard pageCard, AlbumFindNextVideoCallback callBack) {
        this.mCallBack = callBack;
        mPlayNextBtnController.setPlayNextAble(null);
        if (mPlayer != null && mPlayer.mIsLebox) {
            LogInfo.log(TAG, "查找乐盒下一集视频");
            doFindPreLeboxVideoBean();
        } else if (!NetworkUtils.isNetworkAvailable()) {
            // The offline lookup runs as a cache-only request whose cache get computes the answer
            // from finished downloads, so the result arrives through onCacheResponse like a normal
            // cache hit.
            LetvRequest<VideoBean> videoReauest = new LetvRequest<VideoBean>()
                    .setRequestType(VolleyRequest.RequestManner.CACHE_ONLY)
                    .setCache(new VolleyDbCache<VideoBean>() {

                        @Override
                        public VideoBean get(VolleyRequest<?> request) {
                            return doFindCachePreVideo(videoBean);
                        }

                        // Nothing is stored, because the value is always recomputed from the
                        // download list.
                        @Override
                        public void add(VolleyRequest<?> request, VideoBean data) {

                        }
                    })
                    .setCallback(new SimpleResponse<VideoBean>() {

                        @Override
                        public void onCacheResponse(VolleyRequest<VideoBean> request, VideoBean result, DataHull dataHull, VolleyResponse.CacheResponseState responseState) {
                            // The callback runs even when result is null, so the caller also
                            // learns when no downloaded previous video exists, and the button then
                            // stays disabled.
                            if (result != null) {
                                mPlayNextBtnController.setPlayNextAble(result.pid + "");
                            }
                            if (callBack != null) {
                                callBack.callBack(result, false);
                            }

                        }

                    });
            videoReauest.add();
            LogInfo.log(TAG, "查找已缓存上一集视频");
        } else {
            LogInfo.log(TAG, "查找点播上一集视频");
            doFindPreVideo(card, videoBean, pageCard);
        }
    }

    /**
     * 查找乐盒上一集，乐盒列表
     */
    private boolean doFindPreLeboxVideoBean() {
        // Clears mNextLeboxVideo, then asks the message bus for the lebox list of the current
        // album (keyed by pid), finds the playing vid in it and takes the entry just before it.
        // For example, if the current vid is at index 3, index 2 becomes the previous video; at
        // index 0 there is no previous one.
        boolean has_next = false;
        mNextLeboxVideo = null;
        AlbumPlayFlow mPlayFlow = null;
        if (mPlayer != null) {
            mPlayFlow = mPlayer.getFlow();
        }
        if (mPlayFlow != null && mPlayFlow.mBoxBean != null) {
            LeboxVideoBean mPlayBean = mPlayFlow.mBoxBean;
            // 获取当前专辑的乐盒视频列表
            LeMessage msg = new LeMessage(2102, mPlayBean.pid);
            LeResponseMessage response = LeMessageManager.getInstance().dispatchMessage(msg);
            // The check makes sure the response data is a List before the unchecked cast below.
            if (!LeResponseMessage.checkResponseMessageValidity(response, List.class)) {
                return has_next;
            }
            List<LeboxVideoBean> leboxList = (List<LeboxVideoBean>) response.getData();
            if (!BaseTypeUtils.isListEmpty(leboxList)) {
                for (int index = 0; index < leboxList.size(); index++) {

                    // 找到当前视频
                    if (leboxList.get(index).vid.equals(mPlayBean.vid)) {
                        // 如果有上一集
                        if (index > 0) {
                            LeboxVideoBean back = BaseTypeUtils.getElementFromList(leboxList, index - 1);
                            if (back != null) {
                                LogInfo.log(TAG, "找到乐盒上一集");
                                setLeboxVideoBean(back);
                                has_next = true;
                                break;
                            }
                        } else {
                            has_next = false;
                            break;
                        }
                    }
                }
            }
        }
        return has_next;
    }

    /**
     * 查找点播上一集
     *
     * @param videoBean
     */
    private void doFindPreVideo(AlbumCardList card, VideoBean videoBean, AlbumPageCard pageCard) {
        // Every result field is cleared before the search, so a video found for the previous
        // episode cannot survive when this search finds nothing or returns early.
        mNextVideo = null;
        mRecommendVideo = null;
        mNextAlbum = null;
        mIsPlayingWatch = false;
        featureVid = -1;
        boolean has_search_in_album = false;
        mPlayPeriods = false;
        mIsPlayingRelate = false;
        // With any null argument the search stops with all fields cleared and no callback, leaving
        // the button disabled by findPreVideo.
        if (card == null || videoBean == null || pageCard == null) {
            return;
        }
        long vid = videoBean.vid;
        // A preview video only widens the in-album search when the list style is 1.
        boolean is_preview = (card.videoList.style == 1 && videoBean.isPreview()) ? true : false;
        // mNextVideoFl and mNextVideoWz record which source gave the result and its index; each
        // branch sets its tag before it searches, and the tag is cleared again below if nothing is
        // found.
        resetStatisticsInfo();
        // Sources are tried in a fixed order (related, surrounding, in-album, movie list,
        // recommendation), and each later one runs only while nothing has been found yet.
        if (pageCard.relateCard.position != -1 && !has_search_in_album) {
            mNextVideoFl = "h214";
            has_search_in_album = findInRelate(card, videoBean);
        }

        if (pageCard.surroundingCard.position != -1 && !has_search_in_album) {
            mNextVideoFl = "h26";
            has_search_in_album = findInSurrounding(card, videoBean);
        }

        if ((card.isPositiveAlbum() || !card.mIsAlbum || is_preview) && !has_search_in_album) {
            mNextVideoFl = "h27";
            // Searches the album lists by featureVid instead of the playing vid; the original vid
            // is restored at the end of the method.
            if (featureVid != -1) {
                mPlayPeriods = true;
                videoBean.vid = featureVid;
            }
            // List styles 1 and 2 use the paged episode map, whether the page shows a grid or a
            // list card; any other style uses the periods map.
            if (card.videoList.style == 1 || card.videoList.style == 2) {

                if (pageCard.gridCard.position != -1) {
                    has_search_in_album = findInEpisode(card, videoBean);
                } else if (pageCard.listCard.position != -1) {
                    has_search_in_album = findInEpisode(card, videoBean);
                }

            } else {
                if (pageCard.periodsCard.position != -1) {
                    has_search_in_album = findInPeriods(card, videoBean);
                }
                // mPlayPeriods also becomes true whenever the video is located in the periods map,
                // even if the previous entry is still being fetched.
                if (has_search_in_album) {
                    mPlayPeriods = true;
                }
            }
        }

        // Runs only when the list card is shown and the earlier searches found nothing; findMovie
        // itself returns early unless the card's video is a feature with cid 1.
        if (pageCard.listCard.position != -1 && !has_search_in_album) {
            mNextVideoFl = "h27";
            findMovie(card, videoBean);
        }
        // While a recommendation is playing, the head of mRecommendList wins and the tag becomes
        // the recommendation tag. An earlier setVideoBean may already have called the callback, so
        // it can be called a second time, now flagged as a recommendation.
        if (findRecommend()) {
            has_search_in_album = true;
            mNextVideoFl = "h25";
        }
        // Undoes the featureVid swap, because videoBean belongs to the caller.
        videoBean.vid = vid;
        // Clears the tag and index when no source matched. An async page request started above may
        // still set mNextVideoWz when its response arrives.
        if (!has_search_in_album) {
            resetStatisticsInfo();
        }
    }

    /**
     * Only used while a recommendation is playing; it returns the head of the list, which
     * removeTopRecommend advances.
     */
    private boolean findRecommend() {
        if (mIsPlayingRecommend) {
            VideoBean back = BaseTypeUtils.getElementFromList(mRecommendList, 0);
            if (back != null) {
                setRecommendBean(back);
                return true;
            }
        }
        return false;
    }

    /**
     * 找电影的上一集
     *
     * @return
     */
    private boolean findMovie(AlbumCardList card, VideoBean videoBean) {
        // Looks the playing vid up in the flat videoList and takes the entry before it; for
        // example, a match at index 4 gives index 4 as mNextVideo's source list entry 3, and 3 is
        // stored as the position. A match at index 0 gives nothing.
        VideoBean playbean = card.videoInfo;
        if (playbean == null || playbean.cid != 1 || !playbean.isFeature()) {
            return false;
        }
        List<VideoBean> videoList = card.videoList.videoList;
        if (!BaseTypeUtils.isListEmpty(videoList)) {
            for (int index = 0; index < videoList.size(); index++) {
                if (videoList.get(index).vid == videoBean.vid) {
                    if (index > 0) {
                        VideoBean back = BaseTypeUtils.getElementFromList(videoList, index - 1);
                        setVideoBean(back);
                        mNextVideoWz = index - 1;
                        return true;
                    }
                }
            }
        }

        return false;

    }

    /**
     * 查找列表视频序号上一集
     */
    private boolean findInEpisode(AlbumCardList card, VideoBean videoBean) {
        // The episode map is keyed by page number as a string. The method finds the page holding
        // the playing vid, remembers that page's key, and then picks the previous entry. It
        // returns true as soon as the current video is located, even when the previous one must
        // still be fetched or does not exist (first entry of page "1").
        boolean has_found = false;
        String key = "";
        int index = 0;
        int index_on_list = -1;
        List<VideoBean> mOnList = null;
        // The keys are visited in the map's own iteration order, and key keeps the page where the
        // vid was found because the loop breaks right after that page.
        Map<String, List<VideoBean>> videoListMap = card.videoList.videoListMap;

        if (!BaseTypeUtils.isMapEmpty(videoListMap)) {
            Set<String> keys = videoListMap.keySet();
            for (String k : keys) {
                key = k;
                List<VideoBean> videoList = videoListMap.get(k);
                if (BaseTypeUtils.isListEmpty(videoList)) {
                    continue;
                }
                for (index = 0; index < videoList.size(); index++) {
                    if (videoList.get(index).vid == videoBean.vid) {
                        index_on_list = index;
                        mOnList = videoList;
                        break;
                    }
                }

                if (index_on_list != -1) {
                    break;
                }
            }
        }

        // Inside a page, the previous video is simply index - 1, and that index is also stored as
        // the position.
        if (index_on_list != -1 && !BaseTypeUtils.isListEmpty(mOnList)) {
            has_found = true;
            if (index_on_list > 0) {
                VideoBean back = BaseTypeUtils.getElementFromList(mOnList, index_on_list - 1);
                setVideoBean(back);
                mNextVideoWz = index_on_list - 1;
            } else if (index_on_list == 0) {
                // The page before the current one: key "3" gives "2".
                String prevPage = (BaseTypeUtils.stoi(key) - 1) + "";
                // When the previous page is already loaded, its last entry is the previous video;
                // for example, with page "2" holding 50 items, the index is 49.
                if (videoListMap.containsKey(prevPage)) {
                    List<VideoBean> videoList = videoListMap.get(prevPage);
                    int lastIndex = videoList.size() - 1;
                    VideoBean back = BaseTypeUtils.getElementFromList(videoList, lastIndex);
                    setVideoBean(back);
                    mNextVideoWz = lastIndex;
                } else {
                    // The previous page is fetched only when its number is at least 1, so the
                    // first entry of page "1" leaves no previous video.
                    if ((BaseTypeUtils.stoi(key) - 1) > 0) {
                        requestEpisodePrePage(card, videoBean, prevPage);
                    }
                }
            }
        }
        return has_found;
    }

    /**
     * 先从站外列表取，没有则请求相关推荐
     */
    private void findOutThenRecommend(AlbumCardList card, VideoBean videoBean) {
        // Takes the first entry of the surrounding list, and only when that list has none does it
        // fall back to a recommendation request.
        VideoBean back = BaseTypeUtils.getElementFromList(card.outList, 0);
        if (back != null) {
            setVideoBean(back);
        } else {
            requestPlayRecommend(videoBean);
        }

    }

    /**
     * 查找期数视频序号上一集
     *
     * @param card
     * @param videoBean
     * @return
     */
    private boolean findInPeriods(AlbumCardList card, VideoBean videoBean) {
        // Works like findInEpisode but on the periods map. When the previous key is not loaded,
        // the period to fetch comes from periodsYearList. For example, with the list
        // ["7","8","9"], key "9" and "8" not loaded, index 2 gives a request for "8".
        boolean has_found = false;
        String key = "";
        int index = 0;
        int index_on_list = -1;
        List<VideoBean> mOnList = null;
        Map<String, List<VideoBean>> videoListMap = card.videoList.periodsVideoListMap;

        if (!BaseTypeUtils.isMapEmpty(videoListMap)) {
            Set<String> keys = videoListMap.keySet();
            for (String k : keys) {
                key = k;
                List<VideoBean> videoList = videoListMap.get(k);
                if (BaseTypeUtils.isListEmpty(videoList)) {
                    continue;
                }
                for (index = 0; index < videoList.size(); index++) {
                    if (videoList.get(index).vid == videoBean.vid) {
                        index_on_list = index;
                        mOnList = videoList;
                        break;
                    }
                }

                if (index_on_list != -1) {
                    break;
                }
            }
        }
        if (index_on_list != -1 && !BaseTypeUtils.isListEmpty(mOnList)) {
            has_found = true;
            if (index_on_list > 0) {
                setVideoBean(BaseTypeUtils.getElementFromList(mOnList, index_on_list - 1));
                mNextVideoWz = index_on_list - 1;
            } else if (index_on_list == 0) {
                String prevPage = (BaseTypeUtils.stoi(key) - 1) + "";
                if (videoListMap.containsKey(prevPage)) {
                    List<VideoBean> videoList = videoListMap.get(prevPage);
                    int lastIndex = videoList.size() - 1;
                    setVideoBean(BaseTypeUtils.getElementFromList(videoList, lastIndex));
                    mNextVideoWz = lastIndex;
                } else {
                    if ((BaseTypeUtils.stoi(key) - 1) > 0) {
                        List<String> mPeriodsYearList = card.videoList.periodsYearList;
                        // Without a period list it returns false even though the current video was
                        // located, so the later sources are still tried.
                        if (BaseTypeUtils.isListEmpty(mPeriodsYearList)) {
                            return false;
                        }
                        // indexOf greater than 0 means the current period has an earlier one in
                        // the list; the first period, or a key not in the list, starts no request.
                        if (mPeriodsYearList.indexOf(key) > 0) {
                            requestPeriodsVideolist(card, videoBean, BaseTypeUtils.getElementFromList(mPeriodsYearList, mPeriodsYearList.indexOf(key) - 1));
                        }
                    }
                }
            }
        }
        return has_found;
    }

    /**
     * 查找相关视频序号上一集
     */
    private boolean findInRelate(AlbumCardList card, VideoBean videoBean) {
        // Searches a copy of the related list, so the card's own list is not changed. A match at
        // index 0 is treated as not found, so the search goes on to the next sources.
        boolean has_found = false;
        List<VideoBean> relateVideos = new ArrayList<VideoBean>();
        if (!BaseTypeUtils.isListEmpty(card.relateBean.recList)) {
            relateVideos.addAll(card.relateBean.recList);
        }

        int index_on_list = -1;
        if (!BaseTypeUtils.isListEmpty(relateVideos)) {
            for (int index = 0; index < relateVideos.size(); index++) {
                if (relateVideos.get(index).vid == videoBean.vid) {
                    index_on_list = index;
                    break;
                }
            }
        }
        if (index_on_list > 0) {
            has_found = true;
            setVideoBean(BaseTypeUtils.getElementFromList(relateVideos, index_on_list - 1));
            // Marks that the result came from the related list; doFindPreVideo clears this flag on
            // every search.
            mIsPlayingRelate = true;
            mNextVideoWz = index_on_list - 1;
        }
        return has_found;
    }

    /**
     * 除掉播放的第一条相关推荐、
     */
    public void removeTopRecommend() {
        // Dropping the head makes the next findRecommend return the entry that followed it.
        BaseTypeUtils.removeElementFromList(mRecommendList, 0);
    }

    /**
     * 找站外视频的上一集
     *
     * @param videoBean
     * @return
     */
    private boolean findInSurrounding(AlbumCardList card, VideoBean videoBean) {
        // Same rule as findInRelate, applied to the card's surrounding list; only a match after
        // index 0 counts.
        boolean has_found = false;
        int index_on_list = -1;
        List<VideoBean> outList = card.outList;
        if (!BaseTypeUtils.isListEmpty(outList)) {
            for (int index = 0; index < outList.size(); index++) {
                if (outList.get(index).vid == videoBean.vid) {
                    index_on_list = index;
                    break;
                }
            }
        }
        if (index_on_list > 0) {
            has_found = true;
            VideoBean back = BaseTypeUtils.getElementFromList(outList, index_on_list - 1);
            setVideoBean(back);
            mNextVideoWz = index_on_list - 1;
        }
        return has_found;
    }

    /**
     * 查找本地已缓存的视频，如果当前缓存视频小于2个的话，就不具备查找的意义
     *
     * @param v
     * @return
     */
    private VideoBean doFindCachePreVideo(VideoBean v) {
        // Uses only finished downloads of the same album (pid must be greater than 0); with fewer
        // than two there can be no previous one. The list is sorted by ascending ord and scanned
        // from the end down to index 1. For example, for ords 1, 2, 3 where the current video has
        // ord 2, the video with ord 1 is returned; if the current video is at index 0 the scan
        // never reaches it and the result is null.
        if (v == null || (v.pid <= 0)) {
            return null;
        }
        ArrayList<DownloadVideo> videos = DownloadManager.INSTANCE.getDownloadVideoFinishByAid(v.pid);
        if (BaseTypeUtils.isListEmpty(videos) || videos.size() == 1) {
            return null;
        }
        int size = videos.size();
        Collections.sort(videos, new Comparator<DownloadVideo>() {
            @Override
            public int compare(DownloadVideo lhs, DownloadVideo rhs) {
                return lhs.getOrd() - rhs.getOrd();
            }
        });
        for (int i = size - 1; i > 0; i--) {
            DownloadVideo d = videos.get(i);
            if (d == null || !(i > 0)) {
                continue;
            }
            if (v.vid == d.getVid()) {
                DownloadVideo back = BaseTypeUtils.getElementFromList(videos, i - 1);
                if (back != null) {
                    // A new VideoBean is filled from the download record so the player can start
                    // it like an online video.
                    VideoBean bean = new VideoBean();
                    bean.vid = back.getVid();
                    bean.cid = (int) back.getCid();
                    bean.mid = back.getMmsid();
                    bean.pid = back.getAid();
                    bean.nameCn = back.getName();
                    bean.etime = back.getEtime();
                    bean.btime = back.getBtime();
                    bean.duration = back.getDuration();
                    // The stored type key is used only when the client version code is at least 87
                    // and the key is not empty; otherwise the fixed default key is set.
                    if (LetvUtils.getClientVersionCode() >= 87 && !TextUtils.isEmpty(back.getVideoTypeKey())) {
                        bean.videoTypeKey = back.getVideoTypeKey();
                    } else {
                        bean.videoTypeKey = "180001";
                    }
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * 请求相关推荐视频
     *
     * @param v
     */
    private void requestPlayRecommend(VideoBean v) {
        // Clears the statistics first and does nothing for the floating window. The first call
        // fetches from cache and then the network, and either response with a non-empty list
        // stores it and reports its head. Later calls report the head of the stored list without a
        // request.
        resetStatisticsInfo();
        if (mPlayType == PlayConstant.PlayerType.FLOATING_WINDOW) {
            return;
        }
        if (!mHasFeatchRecommend) {
            Volley.getQueue().cancelWithTag(TAG_REQUEST_PLAY_RECOMMEND);
            LetvRequest<PlayRecommendBean> mPlayRecommendRequest = new LetvRequest<PlayRecommendBean>()
                    .setUrl(
                            MediaAssetApi.getInstance().getRequestPlayRecommendurl(
                                    String.valueOf(v.cid), String.valueOf(v.pid), String.valueOf(v.vid)))
                    .setRequestType(VolleyRequest.RequestManner.CACHE_THEN_NETROWK)
                    .setTag(TAG_REQUEST_PLAY_RECOMMEND)
                    .setParser(new PlayRecommendParser())
                    .setCallback(new SimpleResponse<PlayRecommendBean>() {

                        @Override
                        public void onNetworkResponse(VolleyRequest<PlayRecommendBean> request, PlayRecommendBean result,
                                DataHull dataHull, VolleyResponse.NetworkResponseState responseState) {
                            // result.list is only read after a successful state, and an empty list
                            // leaves mHasFeatchRecommend false, so a later call will try again.
                            if (responseState == VolleyResponse.NetworkResponseState.SUCCESS && !BaseTypeUtils.isListEmpty(result.list)) {
                                mRecommendList = result.list;
                                mHasFeatchRecommend = true;
                                setRecommendBean(BaseTypeUtils.getElementFromList(mRecommendList, 0));
                            }
                        }

                        @Override
                        public void onCacheResponse(VolleyRequest<PlayRecommendBean> request, PlayRecommendBean result,
                                DataHull dataHull, VolleyResponse.CacheResponseState responseState) {
                            if (responseState == VolleyResponse.CacheResponseState.SUCCESS && !BaseTypeUtils.isListEmpty(result.list)) {
                                mRecommendList = result.list;
                                mHasFeatchRecommend = true;
                                setRecommendBean(BaseTypeUtils.getElementFromList(mRecommendList, 0));
                            }

                        }

                    });
            mPlayRecommendRequest.add();
        } else {
            setRecommendBean(BaseTypeUtils.getElementFromList(mRecommendList, 0));
        }
    }

    /**
     * 请求列表上一页
     *
     * @param currentPage 当前页
     */
    private void requestEpisodePrePage(final AlbumCardList card, final VideoBean bean, final String currentPage) {
        // The currentPage argument holds the page key to fetch (the previous page), loaded 50
        // items per page; the floating window never fetches.
        if (mPlayType == PlayConstant.PlayerType.FLOATING_WINDOW) {
            return;
        }
        Volley.getQueue().cancelWithTag(TAG_REQUEST_EPISODE_PRE_PAGE);
        LetvRequest<VideoListBean> req = new LetvRequest<VideoListBean>();
        req.setUrl(
                MediaAssetApi.getInstance().getEpisodeVListUrl(String.valueOf(bean.pid), currentPage, String.valueOf(50)))
                .setParser(new VideoListParser())
                .setTag(TAG_REQUEST_EPISODE_PRE_PAGE)
                .setCallback(new SimpleResponse<VideoListBean>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<VideoListBean> request, VideoListBean result, DataHull dataHull, VolleyResponse.NetworkResponseState responseState) {
                        if (responseState == VolleyResponse.NetworkResponseState.SUCCESS) {
                            // A success from either the network or the cache is handled by the
                            // same page merge, so a cached page followed by a network page reports
                            // twice.
                            initDataForEpisode(card, currentPage, result);
                        }
                    }

                    @Override
                    public void onCacheResponse(VolleyRequest<VideoListBean> request, VideoListBean result, DataHull dataHull, VolleyResponse.CacheResponseState responseState) {
                        if (responseState == VolleyResponse.CacheResponseState.SUCCESS) {
                            initDataForEpisode(card, currentPage, result);
                        }
                    }

                });
        req.add();
    }

    /**
     * 添加一页的数据
     *
     * @param currentPage
     * @param result
     */
    private void initDataForEpisode(AlbumCardList card, String currentPage, VideoListBean result) {
        // Stores the fetched page under its key so the next search finds it without a request. It
        // then rebuilds the flat videoList from all pages in the map's key order and reports the
        // page's last entry as the previous video, with the position set to that index.
        if (BaseTypeUtils.isListEmpty(result)) {
            return;
        }
        card.videoList.videoListMap.put(String.valueOf(currentPage), result);
        if (card != null
                && card.videoList != null
                && card.videoList.videoList != null) {
            card.videoList.videoList.clear();
            for (String k : card.videoList.videoListMap.keySet()) {
                card.videoList.videoList.addAll(card.videoList.videoListMap.get(k));
            }
        }

        // The last entry is chosen because the fetched page comes before the page where the
        // current video is first.
        setVideoBean(BaseTypeUtils.getElementFromList(result, result.size() - 1));
        mNextVideoWz = result.size() - 1;
    }

    /**
     * 请求期数列表某一期数据
     *
     * @param currentPage 当前期
     */
    private void requestPeriodsVideolist(final AlbumCardList card, final VideoBean bean, final String currentPage) {
        // Fetches one whole period with cache-then-network; both success paths merge the result
        // through initDataForPeriods.
        if (mPlayType == PlayConstant.PlayerType.FLOATING_WINDOW) {
            return;
        }
        Volley.getQueue().cancelWithTag(TAG_REQUEST_PERIODS_PRE_PAGE);
        LetvRequest<VideoListBean> req = new LetvRequest<VideoListBean>(VideoListBean.class).setRequestType(VolleyRequest.RequestManner.CACHE_THEN_NETROWK)
                .setUrl(
                        MediaAssetApi.getInstance().getPeriodsVListUrl(String.valueOf(bean.pid), currentPage, ""))
                .setParser(new VideoListParser())
                .setTag(TAG_REQUEST_PERIODS_PRE_PAGE)
                .setCallback(new SimpleResponse<VideoListBean>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<VideoListBean> request, VideoListBean result, DataHull dataHull, VolleyResponse.NetworkResponseState responseState) {
                        if (responseState == VolleyResponse.NetworkResponseState.SUCCESS) {
                            initDataForPeriods(card, currentPage, result);
                        }
                    }

                    @Override
                    public void onCacheResponse(VolleyRequest<VideoListBean> request, VideoListBean result, DataHull dataHull, VolleyResponse.CacheResponseState responseState) {
                        if (responseState == VolleyResponse.CacheResponseState.SUCCESS) {
                            initDataForPeriods(card, currentPage, result);
                        }
                    }

                });
        req.add();
    }

    /**
     * 更新本地数据,并设置该期的第一条为上一集
     *
     * @param currentPageindex
     * @param result
     */
    private void initDataForPeriods(AlbumCardList card, String currentPageindex, VideoListBean result) {
        // Stores the fetched period and reports its first entry as the previous video. Unlike the
        // episode merge it does not rebuild the flat list or set mNextVideoWz.
        if (BaseTypeUtils.isListEmpty(result)) {
            return;
        }
        card.videoList.periodsVideoListMap.put(currentPageindex, result);
        setVideoBean(BaseTypeUtils.getElementFromList(result, 0));
    }

    /**
     * 设置此需要播放的上一集
     *
     * @param v
     */
    private void setVideoBean(VideoBean v) {
        // Calls the callback even for null, always with the recommendation flag false. Only a
        // non-null video enables the button; this method never disables it.
        mNextVideo = v;
        if (mCallBack != null) {
            mCallBack.callBack(v, false);
        }
        if (v != null) {
            mPlayNextBtnController.setPlayNextAble(v.pid + "");
        }
    }

    private void setLeboxVideoBean(LeboxVideoBean v) {
        // Only stores the lebox result and enables the button; unlike the other setters it does
        // not call mCallBack.
        AlbumPlayPreController.this.mNextLeboxVideo = v;
        if (v != null) {
            mPlayNextBtnController.setPlayNextAble(v.pid + "");
        }
    }

    /**
     * 设置此需要播放的推荐视频
     *
     * @param v
     */
    private void setRecommendBean(VideoBean v) {
        // Same as setVideoBean but with the recommendation flag true, so the caller can tell a
        // recommendation from a list entry.
        AlbumPlayPreController.this.mRecommendVideo = v;
        if (mCallBack != null) {
            mCallBack.callBack(v, true);
        }
        if (v != null) {
            mPlayNextBtnController.setPlayNextAble(v.pid + "");
        }
    }

    /**
     * 设置此需要播放的专辑
     *
     * @param v
     */
    private void setAlbumInfo(AlbumInfo v) {
        // Stores an album result and reports it with the recommendation flag false; a non-null
        // album enables the button.
        AlbumPlayPreController.this.mNextAlbum = v;
        if (mCallBack != null) {
            mCallBack.callBack(v, false);
        }
        if (v != null) {
            mPlayNextBtnController.setPlayNextAble(v.pid + "");
        }
    }

    /**
     * "-" and -1 are the values meaning no source and no position.
     */
    private void resetStatisticsInfo() {
        mNextVideoFl = "-";
        mNextVideoWz = -1;
    }

    /**
     * 存储下一个视频的分类flag
     */
    public String mNextVideoFl = "-";
    /**
     * 存储下一个视频的位置
     */
    public int mNextVideoWz = -1;

    /**
     * Only the list or download result is returned; lebox and recommendation results are kept in
     * their own fields.
     */
    @Override
    public VideoBean getPreVideoBean() {
        return mNextVideo;
    }

    /**
     * Hides how the previous button is driven, so the outer class can call the same methods
     * whatever player type it serves; playNextBtn is set only by a subclass that owns a real view.
     */
    private static abstract class PlayNextBtnController {
        ImageView playNextBtn;

        PlayNextBtnController(Context context) {

        }

        /**
         * 设置当前是否有上一个
         */
        abstract void setPlayNextAble(String pid);

        /**
         * 当前网络发生改变
         */
        abstract void onNetChange();

        /**
         * 横竖屏切
         */
        abstract void onChangFull();

        abstract void onChangHalf();

        /**
         * 根据播放器类型得到一个按钮控制实现
         *
         * @param context
         * @return
         */
        static PlayNextBtnController newInstance(Context context, PlayConstant.PlayerType type, AlbumPlayer mPlayer) {
            // Only the main player inside AlbumPlayActivity gets a real button; any other type or
            // context gets an empty implementation, so all button calls do nothing.
            if (type == PlayConstant.PlayerType.MAIN && context instanceof AlbumPlayActivity) {
                return new MainPlayNext(context, mPlayer);
            }
            return new PlayNextBtnController(context) {

                @Override
                void setPlayNextAble(String pid) {
                }

                @Override
                void onNetChange(){
                }

                @Override
                void onChangFull() {
                }

                @Override
                void onChangHalf() {
                }
            };
        }
    }

    /**
     * Drives the previous button in the main activity's player controls and forwards its clicks to
     * the player.
     */
    private static class MainPlayNext extends PlayNextBtnController {

        private AlbumPlayActivity mActivity;
        private AlbumPlayer mPlayer;

        MainPlayNext(Context context, AlbumPlayer mPlayer) {
            super(context);
            mActivity = (AlbumPlayActivity) context;
            this.mPlayer = mPlayer;
            initView();
        }

        @Override
        void setPlayNextAble(String pid) {
            // An empty or null pid disables and dims the button and sends -1. Otherwise it
            // compares pid with the flow's album id and sends 1 when the previous video is in the
            // same album and 0 when it is not.
            boolean isEnabled = TextUtils.isEmpty(pid) ? false : true;
            playNextBtn.setEnabled(isEnabled);
            if (!isEnabled) {
                playNextBtn.setAlpha(0.4f);
                LogInfo.log("letvmusic", "PlayShowEvent: pre pid is null");
                RxBus.getInstance().send(new LetvRxBusEvent.PlayPreShowEvent(-1));
            } else {
                playNextBtn.setAlpha(1f);
                if (mPlayer != null && mPlayer.getFlow() != null) {
                    boolean isAlbumPreShow = pid.equals(mPlayer.getFlow().mAid + "") ? true : false;
                    LogInfo.log("letvmusic", "PlayShowEvent:" + isAlbumPreShow + "pre pid:" + pid + " current:" + mPlayer.getFlow().mAid);
                    RxBus.getInstance().send(new LetvRxBusEvent.PlayPreShowEvent(isAlbumPreShow ? 1 : 0));
                }

            }
        }

        @Override
        void onNetChange() {
            // After a network change, both searches are run again through the activity's
            // half-screen controller, which can switch between the online and the download lookup.
            mActivity.getHalfController().findNextVideo();
            mActivity.getHalfController().findPreVideo();
        }

        @Override
        void onChangFull() {

        }

        @Override
        void onChangHalf() {

        }

        private void initView() {
            // mPlayer and its mPlayerView must be non-null at construction, because the button is
            // looked up here from the constructor.
            playNextBtn = (ImageView) mPlayer.mPlayerView.findViewById(R.id.media_controller_play_pre);
            playNextBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onNextClick();
                }
            });
        }

        private void onNextClick() {
            // A click on a disabled button only shows the network message when the device is
            // offline; the text comes from a server key with the local string as its fallback.
            if (!playNextBtn.isEnabled()) {
                String text = LetvTools.getTextFromServer("100008", mActivity.getString(R.string.network_unavailable));
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.showToast(text);
                }
                return;
            }
            // During DLNA casting, the previous command goes to the DLNA protocol instead of the
            // local playing handler.
            if (mPlayer.mIsPlayingDlna && mPlayer.getMediaController() != null && mPlayer.getMediaController().mDlnaProtocol != null) {
                mPlayer.getMediaController().mDlnaProtocol.protocolPlayNext();
            } else if (mPlayer.mPlayingHandler != null) {
                mPlayer.mPlayingHandler.playPre();
            }

        }
    }
}
