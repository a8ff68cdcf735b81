/*
 * Builds the half screen below the player out of cards. When the flow announces the playing video,
 * update either refreshes the current card list for another episode of the same album or calls
 * requestCards. The page-card layout from requestCards sets off the dashboard, episode, related,
 * collection, operations and star requests. Each answer first checks that its card list is still
 * the current one, fills its controller and rebuilds the adapter's list from mPositionCards
 * followed by mControllers. mControllers also carries the life-cycle calls (resume, destroy,
 * change of video), and the expand fragment shows a card's full list or a web page. The other
 * methods answer the cards' questions about the playing video, its ids and list positions.
 */
package com.letv.android.client.album.half;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.letv.android.client.album.AlbumPlayActivity;
import com.letv.android.client.album.R;
import com.letv.android.client.album.flow.AlbumPlayFlow;
import com.letv.android.client.album.flow.AlbumPlayFlowObservable;
import com.letv.android.client.album.half.adapter.AlbumHalfAdapter;
import com.letv.android.client.album.half.controller.AlbumCompositeInterface;
import com.letv.android.client.album.half.controller.AlbumHalfBaseController;
import com.letv.android.client.album.half.controller.AlbumHalfDashboardBottomController;
import com.letv.android.client.album.half.controller.AlbumHalfDashboardController;
import com.letv.android.client.album.half.controller.AlbumHalfIntroController;
import com.letv.android.client.album.half.controller.AlbumHalfQuickBarController;
import com.letv.android.client.album.half.controller.AlbumHalfTitleBarController;
import com.letv.android.client.album.half.controller.AlbumHalfUpgcController;
import com.letv.android.client.album.half.controller.shortvideo.AlbumHalfShortVideoController;
import com.letv.android.client.album.half.controller.shortvideo.AlbumHalfShortVideoHeadController;
import com.letv.android.client.album.half.parser.AlbumIntroParser;
import com.letv.android.client.album.half.controller.AlbumHalfGridController;
import com.letv.android.client.album.half.controller.AlbumHalfListController;
import com.letv.android.client.album.half.controller.AlbumHalfPositionInterface;
import com.letv.android.client.album.half.controller.AlbumHalfRelateController;
import com.letv.android.client.album.half.controller.comment.AlbumHalfCommentController;
import com.letv.android.client.album.half.fragment.AlbumHalfExpandFragment;
import com.letv.android.client.album.half.helper.AlbumCardCommonInfoSetter;
import com.letv.android.client.album.half.helper.AlbumCardEpisodeInfoSetter;
import com.letv.android.client.album.half.parser.AlbumPageCardParser;
import com.letv.android.client.album.half.widget.HSlowListView;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.core.api.LetvRequest;
import com.letv.core.api.MediaAssetApi;
import com.letv.core.bean.AlbumCardList;
import com.letv.core.bean.AlbumInfo;
import com.letv.core.bean.AlbumPageCard;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.LeboxVideoBean;
import com.letv.core.bean.LetvBaseBean;
import com.letv.core.bean.PlayRecommendBean;
import com.letv.core.bean.PlayRecord;
import com.letv.core.bean.VideoBean;
import com.letv.core.bean.VideoListBean;
import com.letv.core.db.DBManager;
import com.letv.core.network.volley.Volley;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.parser.PlayRecommendParser;
import com.letv.core.parser.ShortVideoParser;
import com.letv.download.bean.DownloadVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * The half screen below the detail page's player. Once the flow has the playing video
 * ("AlbumPlayFlowObservable1") it asks the server for the page-card layout, the album's first page
 * of episodes and the related videos, fills the album's card list and lets each card controller
 * (episodes as grid or list, related) take its place on the page; the cards show in a list in the
 * order of their places. A card's "more" opens its full list in the expand panel.
 */
public class AlbumHalfFragment extends Fragment implements Observer {
    /**
     * Tags for the page-card and related requests; the other tags are written inline, and all of
     * them are cancelled in onDestroy.
     */
    private static final String TAG_PAGE_CARD = "half_tag_pageCard";
    private static final String TAG_RELATE = "half_tag_relate";
    /**
     * Episodes asked for in the first page; the same number is stored as the page size of the
     * episode card.
     */
    private static final int EPISODE_PAGE_SIZE = 50;

    public enum CommentShowType {NORMAL, WINDOW}

    /** Whether the playing video was found among the cards already shown. */
    public static boolean sHasFindPlayingVideoInWatch;

    /** Set for a feed item's half page: at the end the end ad shows instead of the next video. */
    public boolean isBanFanHalf;
    /** The lebox's videos as the episode list (first) and the rest (second). */
    public Pair<List<LeboxVideoBean>, List<VideoBean>> leboxPairBean =
            new Pair<List<LeboxVideoBean>, List<VideoBean>>(new ArrayList<LeboxVideoBean>(), new ArrayList<VideoBean>());
    /** Downloaded episodes by vid; the cards mark them. */
    public Map<Long, DownloadVideo> mDownloadVideoMap = new HashMap<Long, DownloadVideo>();
    /** The recommendation id of the related list, for the play statistics. */
    public String mReid = "";
    public CommentShowType mCommentShowType = CommentShowType.NORMAL;

    /**
     * Must be set before the view is created, because onViewCreated passes it to every controller.
     */
    private AlbumPlayer mPlayer;
    private AlbumHalfExpandFragment mExpandFragment;
    private HSlowListView mListView;
    private final AlbumHalfAdapter mAdapter = new AlbumHalfAdapter();
    /**
     * The list the current answers belong to. Every callback compares its own list with this field
     * and drops answers for an older one; it changes only when a page-card answer succeeds.
     */
    private AlbumCardList mAlbumCardList;
    /**
     * The layout of the current cards; the request methods read the places of their cards from it,
     * and each runs only after a layout answer has set it.
     */
    private AlbumPageCard mPageCard;
    /**
     * -1 until a first video has come through update; the same-album shortcut needs a value other
     * than -1.
     */
    private long mCardsVid = -1;
    private AlbumCardCommonInfoSetter mCommonInfoSetter;
    private AlbumCardEpisodeInfoSetter mEpisodeInfoSetter;
    private AlbumHalfGridController mGridController;
    private AlbumHalfListController mListController;
    private AlbumHalfRelateController mRelateController;
    private AlbumHalfPositionInterface mPeriodsController;
    private AlbumHalfPositionInterface mSurroundingController;
    /**
     * The order here is the order of the cards after the position cards, and the order of the
     * resume, destroy and video-change calls.
     */
    private final List<AlbumCompositeInterface> mControllers = new ArrayList<AlbumCompositeInterface>();

    public void setPlayer(AlbumPlayer player) {
        mPlayer = player;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // a RelativeLayout: the list's slide animation moves it by its top margin (RelativeLayout.LayoutParams)
        RelativeLayout root = new RelativeLayout(inflater.getContext());
        // The list fills the root; initDashboard later places it above the bottom bar.
        mListView = new HSlowListView(inflater.getContext());
        mListView.setAdapter(mAdapter);
        root.addView(mListView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout expandFrame = new FrameLayout(inflater.getContext());
        // The frame needs this id so the expand fragment can be added into it in onViewCreated; it
        // is added after the list, so it lies above it.
        expandFrame.setId(R.id.album_half_expand_frame);
        root.addView(expandFrame, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The helpers and controllers need the activity, so they are created here and not in
        // onCreateView.
        mCommonInfoSetter = new AlbumCardCommonInfoSetter(getActivity(), this);
        mEpisodeInfoSetter = new AlbumCardEpisodeInfoSetter(getActivity(), this);
        mGridController = new AlbumHalfGridController(getActivity(), this, mPlayer);
        mListController = new AlbumHalfListController(getActivity(), this, mPlayer);
        mRelateController = new AlbumHalfRelateController(getActivity(), this, mPlayer);
        // The cards start in the order grid, list, related, comments; initDashboard then puts the
        // title bar and dashboard in front and adds the bars after them.
        mControllers.add(mGridController);
        mControllers.add(mListController);
        mControllers.add(mRelateController);
        // Created here because the page-card callback calls setData on it, so it must exist before
        // any answer.
        mCommentController = new AlbumHalfCommentController(getActivity(), this);
        mControllers.add(mCommentController);
        mExpandFragment = new AlbumHalfExpandFragment();
        // State loss is allowed, so the add does not throw when the state has already been saved.
        getChildFragmentManager().beginTransaction().add(R.id.album_half_expand_frame, mExpandFragment).commitAllowingStateLoss();
        // Runs last because it adds to the front and the end of the controller list built above.
        initDashboard();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Controllers added later (collection, star, short video, operations cards) are resumed as
        // well once they are in the list.
        for (AlbumCompositeInterface controller : mControllers) {
            controller.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // All requests of the half screen are cancelled before the controllers are destroyed,
        // including the episode request made through the activity's half controller.
        Volley.getQueue().cancelWithTag(TAG_PAGE_CARD);
        Volley.getQueue().cancelWithTag(TAG_RELATE);
        Volley.getQueue().cancelWithTag("half_tag_intro");
        Volley.getQueue().cancelWithTag("half_tag_star");
        Volley.getQueue().cancelWithTag("half_tag_collection");
        Volley.getQueue().cancelWithTag("half_tag_cms");
        Volley.getQueue().cancelWithTag("half_tag_upgc");
        Volley.getQueue().cancelWithTag("half_tag_shortvideo");
        Volley.getQueue().cancelWithTag("half_tag_requestEpisodeVideolist1");
        for (AlbumCompositeInterface controller : mControllers) {
            controller.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Reacts only to the flow's event that the video data is in.
        if (observable instanceof AlbumPlayFlowObservable && "AlbumPlayFlowObservable1".equals(data)) {
            VideoBean video = getCurrPlayingVideo();
            // Nothing happens without a playing video or once the fragment is detached.
            if (video == null || isDetached()) {
                return;
            }
            // Another episode of the album already shown reuses the cards: the list needs an album
            // id above 0 that equals the playing video's. For example, going from one episode of
            // album 100 to the next one only updates the video, tells every controller and asks
            // for the introduction again.
            if (mAlbumCardList != null && mCardsVid != -1 && isSameAlbumWithCurrentPlayingVideo(mAlbumCardList.albumInfo == null ? 0 : mAlbumCardList.albumInfo.pid)) {
                mCardsVid = video.vid;
                mAlbumCardList.videoInfo = video;
                for (AlbumCompositeInterface controller : mControllers) {
                    controller.onChangeVideoInAlbum();
                }
                requestIntro(mAlbumCardList, video);
                mAdapter.notifyDataSetChanged();
                return;
            }
            // Anything else, including a first video or a video without an album, rebuilds all
            // cards; the old list stays until the new layout arrives.
            mCardsVid = video.vid;
            requestCards(video);
        }
    }

    // ---------------------------------------------------------------- the cards' data

    private void requestCards(final VideoBean video) {
        final AlbumCardList cardList = new AlbumCardList();
        cardList.videoInfo = video;
        // Only a video with an album id above 0 counts as an album.
        cardList.mIsAlbum = video.pid > 0;
        cardList.albumInfo = toAlbumInfo(video);
        // Only the latest layout request can answer.
        Volley.getQueue().cancelWithTag(TAG_PAGE_CARD);
        new LetvRequest<AlbumPageCard>(AlbumPageCard.class)
                .setUrl(MediaAssetApi.getInstance().getAlbumPageCardUrl(String.valueOf(video.cid)))
                .setParser(new AlbumPageCardParser())
                .setTag(TAG_PAGE_CARD)
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setCallback(new SimpleResponse<AlbumPageCard>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<AlbumPageCard> request, AlbumPageCard result, DataHull hull,
                                                  VolleyResponse.NetworkResponseState state) {
                        // On a failure the cards shown before stay as they were; a missing
                        // activity means the fragment has left.
                        if (state != VolleyResponse.NetworkResponseState.SUCCESS || result == null || getActivity() == null) {
                            return;
                        }
                        // Both fields are set before the sub-requests start, so each of their
                        // stale checks matches this list.
                        mPageCard = result;
                        mAlbumCardList = cardList;
                        // The comment card gets the layout only when the layout gives the
                        // short-video card no place (a position below 0).
                        mCommentController.setData(result.shortVideo.position >= 0 ? null : result); // short videos take the comments' place
                        // The dashboard goes first, because it sets up the head of the page from
                        // the introduction's place; every later request reads the layout stored
                        // above.
                        requestDashboard(cardList, video);
                        requestEpisodes(cardList, video);
                        requestRelate(cardList, video);
                        requestCollections(cardList, video);
                        requestCmsOperate(cardList, video);
                        requestStars(cardList);
                    }
                }).add();
    }

    private void requestEpisodes(final AlbumCardList cardList, VideoBean video) {
        // Only an album has episodes, and the request goes through AlbumPlayActivity's half
        // controller; on any other page there is no episode card.
        if (video.pid <= 0 || !(getActivity() instanceof AlbumPlayActivity)) {
            return;
        }
        ((AlbumPlayActivity) getActivity()).getHalfController().requestEpisodeVideolist(video.pid, 1, EPISODE_PAGE_SIZE,
                new SimpleResponse<VideoListBean>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<VideoListBean> request, VideoListBean result, DataHull hull,
                                                  VolleyResponse.NetworkResponseState state) {
                        // Drops the answer when the card list was replaced meanwhile.
                        if (state != VolleyResponse.NetworkResponseState.SUCCESS || result == null || cardList != mAlbumCardList) {
                            return;
                        }
                        AlbumCardList.VideoListCardBean episodes = new AlbumCardList.VideoListCardBean();
                        episodes.pageSize = EPISODE_PAGE_SIZE;
                        episodes.totalNum = result.totalNum;
                        // The first page is kept under page key "0" and also in the flat list.
                        episodes.videoListMap.put("0", new ArrayList<VideoBean>(result));
                        episodes.videoList.addAll(result);
                        cardList.videoList = episodes;
                        AlbumInfo album = cardList.albumInfo;
                        // The TV and cartoon channels show their episodes as a grid, all others as
                        // a list; only the chosen controller gets this data.
                        boolean asGrid = album.cid == AlbumInfo.CID_TV || album.cid == AlbumInfo.CID_CARTOON;
                        if (asGrid) {
                            mGridController.setData(episodes, album, mPageCard, false);
                        } else {
                            mListController.setData(episodes, album, mPageCard, false);
                        }
                        refreshCards();
                    }
                }, "half_tag_requestEpisodeVideolist1");
    }

    private void requestRelate(final AlbumCardList cardList, VideoBean video) {
        // A newer related request cancels the pending one.
        Volley.getQueue().cancelWithTag(TAG_RELATE);
        new LetvRequest<PlayRecommendBean>(PlayRecommendBean.class)
                .setUrl(MediaAssetApi.getInstance().getRequestPlayRecommendurl(String.valueOf(video.cid), String.valueOf(video.pid), String.valueOf(video.vid)))
                .setParser(new PlayRecommendParser())
                .setTag(TAG_RELATE)
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setCallback(new SimpleResponse<PlayRecommendBean>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<PlayRecommendBean> request, PlayRecommendBean result, DataHull hull,
                                                  VolleyResponse.NetworkResponseState state) {
                        if (state != VolleyResponse.NetworkResponseState.SUCCESS || result == null || cardList != mAlbumCardList) {
                            return;
                        }
                        AlbumCardList.RelateBean relate = new AlbumCardList.RelateBean();
                        // The answer's list is copied into a new card bean, which becomes part of
                        // the card list.
                        relate.recList.addAll(result.list);
                        cardList.relateBean = relate;
                        mRelateController.setData(relate, mPageCard, false);
                        refreshCards();
                    }
                }).add();
    }

    // ---- album comment part: the star card where the page-card layout places it, once the server names the show's stars
    private com.letv.android.client.album.half.controller.AlbumHalfStarController mStarController;

    private void requestStars(final AlbumCardList cardList) {
        AlbumPlayFlowObservable.RequestCombineParams p = getCombineParams();
        // Needs the flow's ids and a place for the star card in the layout; the ids come from the
        // flow, not from the video the cards were asked for.
        if (p == null || mPageCard.starCard == null || mPageCard.starCard.position < 0) return;
        Volley.getQueue().cancelWithTag("half_tag_star");
        new LetvRequest<AlbumCardList.StarListBean>(AlbumCardList.StarListBean.class).setTag("half_tag_star").setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setUrl(MediaAssetApi.getInstance().getHalfStarListDataUrl(p.cid, p.zid, p.vid, p.pid)).setParser(new com.letv.core.parser.AlbumHalfStarParser())
                .setCallback(new SimpleResponse<AlbumCardList.StarListBean>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<AlbumCardList.StarListBean> request, AlbumCardList.StarListBean result, DataHull hull, VolleyResponse.NetworkResponseState state) {
                        // An empty answer creates no card; once a star controller exists, empty
                        // answers still reach it.
                        if (state != VolleyResponse.NetworkResponseState.SUCCESS || result == null || cardList != mAlbumCardList || (mStarController == null && result.isEmpty())) return;
                        // Created on the first non-empty answer and appended to the controllers
                        // only once.
                        if (mStarController == null) mControllers.add(mStarController = new com.letv.android.client.album.half.controller.AlbumHalfStarController(getActivity(), AlbumHalfFragment.this, mPlayer));
                        mStarController.setData(result, mPageCard);
                        refreshCards();
                    }
                }).add();
    }

    // ---- album cards part: the cards the page-card layout names beyond episodes and related
    private com.letv.android.client.album.half.controller.AlbumHalfCollectionController mCollectionController;

    /** The collection card (榜单) when the page-card layout places it. */
    private void requestCollections(final AlbumCardList cardList, VideoBean video) {
        // Without a place in the layout there is no request, and the controller is not created.
        if (mPageCard.collection == null || mPageCard.collection.position < 0) {
            return;
        }
        // Created once and appended after the controllers already present; later layouts reuse it.
        if (mCollectionController == null) {
            mCollectionController = new com.letv.android.client.album.half.controller.AlbumHalfCollectionController(getActivity(), this, mPlayer);
            mControllers.add(mCollectionController);
        }
        Volley.getQueue().cancelWithTag("half_tag_collection");
        new LetvRequest<AlbumCardList.CardArrayList<com.letv.core.bean.CollectionListBean>>()
                .setUrl(MediaAssetApi.getInstance().getAlbumCollectionListUrl(String.valueOf(video.cid), String.valueOf(video.pid), String.valueOf(video.vid)))
                .setParser(new com.letv.android.client.album.half.parser.CollectionListParser())
                .setTag("half_tag_collection")
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setCallback(new SimpleResponse<AlbumCardList.CardArrayList<com.letv.core.bean.CollectionListBean>>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<AlbumCardList.CardArrayList<com.letv.core.bean.CollectionListBean>> request,
                                                  AlbumCardList.CardArrayList<com.letv.core.bean.CollectionListBean> result, DataHull hull,
                                                  VolleyResponse.NetworkResponseState state) {
                        if (state != VolleyResponse.NetworkResponseState.SUCCESS || result == null || cardList != mAlbumCardList) {
                            return;
                        }
                        cardList.collectionList = result;
                        // Stores the answer in the card list too, so getAlbumCardList shows it.
                        mCollectionController.setData(result, mPageCard, true);
                        refreshCards();
                    }
                }).add();
    }

    private com.letv.android.client.album.half.controller.AlbumHalfCmsOperateController mCmsOperateController;

    /** The operations (CMS) cards in the places the page-card layout lists for them (the VIP list for a paid video). */
    private void requestCmsOperate(final AlbumCardList cardList, final VideoBean video) {
        // A paid video uses the VIP operations block of the layout, any other the normal one.
        final boolean isVip = video.needPay();
        AlbumPageCard.AlbumPageCardBlock block = isVip ? mPageCard.cmsVipOperateCard : mPageCard.cmsOperateCard;
        // An empty place list means no operations card, and no request is made.
        if (block == null || block.positionList.isEmpty()) {
            return;
        }
        // This controller itself is never put in the card list; its cached sub-controllers are.
        if (mCmsOperateController == null) {
            mCmsOperateController = new com.letv.android.client.album.half.controller.AlbumHalfCmsOperateController(getActivity(), this, mPlayer);
        }
        Volley.getQueue().cancelWithTag("half_tag_cms");
        new LetvRequest<AlbumCardList.CardArrayList<AlbumCardList.CmsOperateCardBean>>()
                .setUrl(MediaAssetApi.getInstance().getAlbumCmsOperateUrl(String.valueOf(video.cid), String.valueOf(video.pid), String.valueOf(video.vid)))
                .setParser(new com.letv.android.client.album.half.parser.CmsOperateListParser())
                .setTag("half_tag_cms")
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setCallback(new SimpleResponse<AlbumCardList.CardArrayList<AlbumCardList.CmsOperateCardBean>>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<AlbumCardList.CardArrayList<AlbumCardList.CmsOperateCardBean>> request,
                                                  AlbumCardList.CardArrayList<AlbumCardList.CmsOperateCardBean> result, DataHull hull,
                                                  VolleyResponse.NetworkResponseState state) {
                        if (state != VolleyResponse.NetworkResponseState.SUCCESS || result == null || cardList != mAlbumCardList) {
                            return;
                        }
                        cardList.cmsOperateList = result;
                        mCmsOperateController.setData(result, mPageCard, isVip);
                        // Each cached sub-controller is added only once, however often operations
                        // answers arrive, and is cast to the life-cycle interface that the list
                        // holds.
                        for (AlbumHalfPositionInterface c : mCmsOperateController.getCacheControllers()) {
                            if (!mControllers.contains(c)) {
                                mControllers.add((AlbumCompositeInterface) c);
                            }
                        }
                        refreshCards();
                    }
                }).add();
    }

    /** Opens a card's web page (a half-screen web item) in the expand panel. */
    public void expandWebView(AlbumHalfPositionInterface controller, String url) {
        // Does nothing without the panel or with an empty url.
        if (mExpandFragment == null || android.text.TextUtils.isEmpty(url)) {
            return;
        }
        // Message 1113 is dispatched with the activity; only an answer carrying an
        // AlbumWebViewProtocol opens anything.
        com.letv.core.messagebus.message.LeResponseMessage response = com.letv.core.messagebus.manager.LeMessageManager.getInstance()
                .dispatchMessage(getActivity(), new com.letv.core.messagebus.message.LeMessage(1113));
        if (response == null || !(response.getData() instanceof com.letv.android.client.commonlib.messagemodel.AlbumWebViewProtocol)) {
            return;
        }
        com.letv.android.client.commonlib.messagemodel.AlbumWebViewProtocol web =
                (com.letv.android.client.commonlib.messagemodel.AlbumWebViewProtocol) response.getData();
        // A title comes from base controllers only; other cards open with an empty title.
        String title = controller instanceof AlbumHalfBaseController ? ((AlbumHalfBaseController<?, ?>) controller).getTitle() : "";
        web.openWebView(url, title);
        // The web view is loaded first, then the panel opens with its view and no subtitle.
        mExpandFragment.open(web.getView(), mPageCard, title, "");
    }

    /** The half screen's banner from the ad SDK: no ad service here, so every ad card gets "no ad" and hides. */
    public void requestLetvAd() {
        // Only ad cards already in the controller list are reached.
        for (AlbumCompositeInterface c : mControllers) {
            if (c instanceof com.letv.android.client.album.half.controller.AlbumHalfAdController) {
                ((com.letv.android.client.album.half.controller.AlbumHalfAdController) c).showAd(null);
            }
        }
    }

    /** The third-party ad of the half screen: no ad service here, so the third-party ad cards get "no ad". */
    public void requestFZAd() {
        for (AlbumCompositeInterface c : mControllers) {
            if (c instanceof com.letv.android.client.album.half.controller.AlbumHalfThirdBannerAdController) {
                ((com.letv.android.client.album.half.controller.AlbumHalfThirdBannerAdController) c).showAd(null);
            } else if (c instanceof com.letv.android.client.album.half.controller.AlbumHalfThirdNativeAdController) {
                ((com.letv.android.client.album.half.controller.AlbumHalfThirdNativeAdController) c).showAd(null);
            }
        }
    }
    // ---- end album cards part

    // ---- album dashboard part: the bars around the cards (dashboard, bottom bar, expand top bar), the head of
    // the page (uploader, introduction, quick bar) and the uploader and short-video cards the layout names
    private AlbumHalfDashboardController mDashboardController;
    private AlbumHalfDashboardBottomController mDashboardBottomController;
    private AlbumHalfTitleBarController mTitleBarController;
    private AlbumHalfIntroController mIntroController;
    private AlbumHalfQuickBarController mQuickBarController;
    private AlbumHalfUpgcController mUpgcController;
    private AlbumHalfShortVideoHeadController mShortVideoHeadController;
    private AlbumHalfShortVideoController mShortVideoController;
    private AlbumHalfExpandTopBar mExpandTopBar;
    /** Cards without the page's life-cycle; they come before the controllers of the same place. */
    private final List<AlbumHalfPositionInterface> mPositionCards = new ArrayList<AlbumHalfPositionInterface>();

    /** The bars use the player's collect, cache and share controllers (the page sets the player before the view is made). */
    private void initDashboard() {
        // The page must be an AlbumPlayActivity, and the view the RelativeLayout from
        // onCreateView; this runs from onViewCreated, where getView returns it.
        AlbumPlayActivity activity = (AlbumPlayActivity) getActivity();
        RelativeLayout root = (RelativeLayout) getView();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The bottom bar is aligned to the bottom, and the list sits above it by the bar's id.
        View bottomBar = inflater.inflate(R.layout.album_half_bottom_bar, root, false);
        ((RelativeLayout.LayoutParams) bottomBar.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(bottomBar);
        ((RelativeLayout.LayoutParams) mListView.getLayoutParams()).addRule(RelativeLayout.ABOVE, bottomBar.getId());
        // The expand top bar is added last, so it is drawn above the list and the bottom bar.
        root.addView(inflater.inflate(R.layout.album_half_expand_top_bar, root, false));
        mDashboardController = new AlbumHalfDashboardController(activity, this, mPlayer);
        mDashboardBottomController = new AlbumHalfDashboardBottomController(activity, this, mPlayer, bottomBar);
        // Hidden until requestIntro shows it for a video.
        mDashboardBottomController.hide();
        // Inflated with the list as parent only for its layout params; it is not attached here.
        mTitleBarController = new AlbumHalfTitleBarController(activity, this, mPlayer, inflater.inflate(R.layout.album_half_title_bar, mListView, false));
        mIntroController = new AlbumHalfIntroController(activity, this);
        mQuickBarController = new AlbumHalfQuickBarController(activity, this, mPlayer);
        mUpgcController = new AlbumHalfUpgcController(activity, this, mPlayer);
        mExpandTopBar = new AlbumHalfExpandTopBar(activity, this, mPlayer, root);
        // The list's expand and close drive the top bar's animation, and the list asks whether
        // that bar is still animating out.
        mListView.setOnStateListener(new HSlowListView.OnStateListener() {
            @Override
            public boolean isOutAnimPlaying() {
                return mExpandTopBar.isPlayingAnim();
            }

            @Override
            public void onExpand() {
                mExpandTopBar.setVisibleWithAnim(true);
            }

            @Override
            public void onExpanded() {
            }

            @Override
            public void onClose() {
                mExpandTopBar.setVisibleWithAnim(false);
            }

            @Override
            public void onClosed() {
            }
        });
        // the uploader and the dashboard take the introduction's place: below it, above the cards of that place
        mPositionCards.add(mIntroController);
        // Index 0 puts the title bar and then the dashboard before the episode cards, so after the
        // introduction from the position cards.
        mControllers.addAll(0, java.util.Arrays.asList(mTitleBarController, mDashboardController));
        // These come after the comment card; cards created later are appended after them.
        mControllers.addAll(java.util.Arrays.asList(mQuickBarController, mUpgcController, mDashboardBottomController, mExpandTopBar));
    }

    /** The page's head for the playing video, and the uploader and short-video cards where the layout places them. */
    private void requestDashboard(final AlbumCardList cardList, final VideoBean video) {
        // The dashboard takes the introduction's place in the layout.
        mDashboardController.setData(mPageCard.introCard.position);
        mDashboardController.show();
        mDashboardController.setShareEnable(true);
        mDashboardController.setAppEnable(true);
        // The introduction, uploader and short-video requests run side by side, each with its own
        // stale check.
        requestIntro(cardList, video);
        requestUpgc(cardList, video);
        requestShortVideos(cardList, video);
    }

    /** The introduction, uploader and likes of the playing video (again when another episode of the album plays). */
    private void requestIntro(final AlbumCardList cardList, final VideoBean video) {
        // The bottom bar shows on every introduction request, including a change of episode within
        // the album.
        mDashboardBottomController.show();
        Volley.getQueue().cancelWithTag("half_tag_intro");
        new LetvRequest<AlbumIntroParser.Intro>()
                .setUrl(MediaAssetApi.getInstance().getAlbumIntroUrl(String.valueOf(video.cid), String.valueOf(video.pid), String.valueOf(video.vid)))
                .setParser(new AlbumIntroParser())
                .setTag("half_tag_intro")
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setCallback(new SimpleResponse<AlbumIntroParser.Intro>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<AlbumIntroParser.Intro> request, AlbumIntroParser.Intro result, DataHull hull,
                                                  VolleyResponse.NetworkResponseState state) {
                        if (state != VolleyResponse.NetworkResponseState.SUCCESS || result == null || cardList != mAlbumCardList) {
                            return;
                        }
                        mIntroController.setData(result.introduction, mPageCard);
                        mTitleBarController.setData(result.titleBar);
                        // Without a title bar in the answer its place is -1, otherwise the
                        // introduction's place.
                        mTitleBarController.controllerPosition = result.titleBar == null ? -1 : mPageCard.introCard.position;
                        // The quick bar is filled only when the answer has one and the layout
                        // places it.
                        if (result.quickBar != null && mPageCard.quickBar.position >= 0) {
                            mQuickBarController.setData(result.quickBar, mPageCard, AlbumHalfQuickBarController.CHANGE_PID_NET_DATA);
                        }
                        refreshCards();
                    }
                }).add();
    }

    private void requestUpgc(final AlbumCardList cardList, VideoBean video) {
        // Without an uploader place there is no request.
        if (mPageCard.upgcCard.position < 0) {
            return;
        }
        new LetvRequest<AlbumCardList.UpgcBean>(AlbumCardList.UpgcBean.class)
                .setUrl(MediaAssetApi.getInstance().getHalfUPGCListDataUrl(String.valueOf(video.vid)))
                .setTag("half_tag_upgc")
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setCallback(new SimpleResponse<AlbumCardList.UpgcBean>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<AlbumCardList.UpgcBean> request, AlbumCardList.UpgcBean result, DataHull hull,
                                                  VolleyResponse.NetworkResponseState state) {
                        // Only a stale list stops this callback; a failed answer still goes on
                        // with an empty list.
                        if (cardList != mAlbumCardList) {
                            return;
                        }
                        AlbumCardList.CardArrayList<AlbumCardList.UpgcBean> list = new AlbumCardList.CardArrayList<AlbumCardList.UpgcBean>();
                        if (state == VolleyResponse.NetworkResponseState.SUCCESS && result != null) {
                            list.add(result);
                        }
                        mUpgcController.setData(list, mPageCard);
                        // With a failed or empty answer the list size is 0, so the dashboard gets
                        // false for the uploader and comment switch.
                        mDashboardController.setUpgcAndCommentEnable(list.size() > 0, isAlbum());
                        refreshCards();
                    }
                }).add();
    }

    /** The short videos' first page: their head and rows (the controller asks for the pages after it). */
    private void requestShortVideos(final AlbumCardList cardList, VideoBean video) {
        // Without a short-video place in the layout there is nothing to ask for.
        if (mPageCard.shortVideo.position < 0) {
            return;
        }
        // The head and list controllers are created once and wired to each other. The list
        // controller goes to the controllers and the head to the position cards, so the head comes
        // before the controllers.
        if (mShortVideoController == null) {
            mShortVideoHeadController = new AlbumHalfShortVideoHeadController(getActivity(), this);
            mShortVideoController = new AlbumHalfShortVideoController(getActivity(), this, mPlayer);
            mShortVideoController.setHalfShortHeadController(mShortVideoHeadController);
            mShortVideoHeadController.setCommentController(mShortVideoController);
            mControllers.add(mShortVideoController);
            mPositionCards.add(mShortVideoHeadController);
        }
        new LetvRequest<AlbumCardList.ShortVideoListBean>()
                .setUrl(MediaAssetApi.getInstance().requestShortVideoListUrl("", "", "", String.valueOf(video.pid),
                        String.valueOf(video.vid), String.valueOf(video.cid), ""))
                .setParser(new ShortVideoParser())
                .setTag("half_tag_shortvideo")
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setCallback(new SimpleResponse<AlbumCardList.ShortVideoListBean>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<AlbumCardList.ShortVideoListBean> request, AlbumCardList.ShortVideoListBean result,
                                                  DataHull hull, VolleyResponse.NetworkResponseState state) {
                        if (state != VolleyResponse.NetworkResponseState.SUCCESS || result == null || cardList != mAlbumCardList) {
                            return;
                        }
                        mShortVideoHeadController.setData(result, mPageCard);
                        // The short-video rows are cleared before adding, so a repeated answer
                        // does not stack rows.
                        mAdapter.clearShortVideoList();
                        mAdapter.addShortVideoList(result.videoList);
                        refreshCards();
                    }
                }).add();
    }

    public AlbumHalfShortVideoController getShortVideoController() {
        return mShortVideoController;
    }

    public AlbumHalfDashboardController getDashboardBar() {
        return mDashboardController;
    }

    public AlbumHalfDashboardBottomController getDashboardBottomBar() {
        return mDashboardBottomController;
    }

    /** The comments in a window: this page keeps them in the cards' list (getCommentAdapter), so the list goes to their card. */
    public void expandComment() {
        // Scrolls to the comment card's index in the adapter's list.
        setSelection(getIndexOfControllerList(mCommentController));
    }

    /** The comments of the playing video again (their count and first page). */
    public void refreshCommentOnly() {
        // Asks only when the comment controller supports comments.
        if (mCommentController.isSupportComment()) {
            mCommentController.requestCommentList(true, false);
        }
    }

    /** The cards again for the playing video (what they show depends on the user, e.g. after a login). */
    public void requestRefreshCard() {
        // Repeats the full request, layout included, for the current video.
        VideoBean video = getCurrPlayingVideo();
        if (video != null && getActivity() != null) {
            requestCards(video);
        }
    }
    // ---- end album dashboard part

    private void refreshCards() {
        // Position cards first, then the controllers in their list order; every answer rebuilds
        // this whole list.
        List<AlbumHalfPositionInterface> cards = new ArrayList<AlbumHalfPositionInterface>(mPositionCards);
        cards.addAll(mControllers);
        mAdapter.setControllers(cards);
    }

    public static AlbumInfo toAlbumInfo(VideoBean video) {
        AlbumInfo album = new AlbumInfo();
        album.pid = video.pid;
        album.vid = video.vid;
        album.cid = video.cid;
        // The album name prefers pidname and falls back to the video's name when pidname is null
        // or empty: an empty pidname with nameCn "X" gives "X".
        album.nameCn = video.pidname == null || video.pidname.length() == 0 ? video.nameCn : video.pidname;
        album.nowEpisodes = video.nowEpisodes;
        album.episode = video.nowEpisodes; // a video's episode is its own number; the album's count is what it has out
        return album;
    }

    // ---------------------------------------------------------------- what the cards ask

    public void setEnableAnim(boolean enableAnim) {
        if (mListView != null) {
            mListView.setEnableAnim(enableAnim);
        }
    }

    public boolean isExpand() {
        return mExpandFragment != null && mExpandFragment.isOpen();
    }

    /** Opens the card's full list in the expand panel. */
    public void expandMore(AlbumHalfPositionInterface controller) {
        // Only base controllers can expand; the panel gets the card's portrait view, title and
        // subtitle.
        if (mExpandFragment == null || !(controller instanceof AlbumHalfBaseController)) {
            return;
        }
        AlbumHalfBaseController<?, ?> card = (AlbumHalfBaseController<?, ?>) controller;
        mExpandFragment.open(card.generatePortraitExpandContainerView(), mPageCard, card.getTitle(), card.getSubTitle());
    }

    public void openExpandFragment(AlbumHalfExpandFragment.OnFragmentStateListener listener) {
        if (mExpandFragment != null && listener != null) {
            // A null listener is ignored.
            mExpandFragment.whenInit(listener);
        }
    }

    public void openExpandErrorFragment(String message) {
        if (mExpandFragment != null) {
            mExpandFragment.setOpen(true);
        }
    }

    public void closeExpand() {
        if (mExpandFragment != null) {
            mExpandFragment.setOpen(false);
        }
    }

    public AlbumHalfExpandFragment getExpandFragment() {
        return mExpandFragment;
    }

    public HSlowListView getListView() {
        return mListView;
    }

    public AlbumHalfAdapter getAdapter() {
        return mAdapter;
    }

    public void setSelection(int position) {
        if (mListView != null) {
            mListView.setSelection(position);
        }
    }

    public int getIndexOfControllerList(AlbumHalfPositionInterface controller) {
        // The index in the list the adapter holds, -1 when the controller is not there.
        return mAdapter.getControllers().indexOf(controller);
    }

    public AlbumCardList getAlbumCardList() {
        return mAlbumCardList;
    }

    public AlbumInfo getAlbumInfo() {
        return mAlbumCardList == null ? null : mAlbumCardList.albumInfo;
    }

    public AlbumPageCard getPageCard() {
        return mPageCard;
    }

    public AlbumCardCommonInfoSetter getCommonInfoSetter() {
        return mCommonInfoSetter;
    }

    public AlbumCardEpisodeInfoSetter getEpisodeInfoSetter() {
        return mEpisodeInfoSetter;
    }

    /** The ids the cards' own requests are made for. */
    public AlbumPlayFlowObservable.RequestCombineParams getCombineParams() {
        // The ids come from the flow, so they follow the flow's current ids and not the card list.
        AlbumPlayFlow flow = mPlayer == null ? null : mPlayer.getFlow();
        if (flow == null) {
            return null;
        }
        AlbumPlayFlowObservable.RequestCombineParams params = new AlbumPlayFlowObservable.RequestCombineParams();
        params.vid = String.valueOf(flow.mVid);
        params.pid = String.valueOf(flow.mPid);
        params.cid = String.valueOf(flow.mCid);
        params.zid = String.valueOf(flow.mZid);
        return params;
    }

    public int getChannelId() {
        // The channel id from the flow, cast to int; 0 without a player or flow.
        return mPlayer != null && mPlayer.getFlow() != null ? (int) mPlayer.getFlow().mCid : 0;
    }

    public VideoBean getCurrPlayingVideo() {
        return mPlayer != null && mPlayer.getFlow() != null ? mPlayer.getFlow().mCurrentPlayingVideo : null;
    }

    /** The position of the playing video in the list, -1 when it is not there. */
    public int getPlayingPositionOfList(List<? extends LetvBaseBean> list) {
        // Returns the first entry that matches the playing video.
        if (list == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (isPlayingVideo(list.get(i))) {
                return i;
            }
        }
        return -1;
    }

    public boolean isPlayingVideo(LetvBaseBean bean) {
        if (bean instanceof VideoBean) {
            return isPlayingVideo((VideoBean) bean);
        }
        if (bean instanceof AlbumInfo) {
            return isPlayingVideo((AlbumInfo) bean);
        }
        return false;
    }

    public boolean isPlayingVideo(VideoBean video) {
        VideoBean playing = getCurrPlayingVideo();
        // A video matches on vid.
        return video != null && playing != null && video.vid == playing.vid;
    }

    public boolean isPlayingVideo(AlbumInfo album) {
        VideoBean playing = getCurrPlayingVideo();
        // An album matches on pid, and only above 0, so videos without an album never match.
        return album != null && playing != null && album.pid > 0 && album.pid == playing.pid;
    }

    /** Whether the video is in the play records. */
    public boolean hasPlayed(VideoBean video) {
        if (video == null) {
            return false;
        }
        // Every call reads all play traces from the database and compares their video ids with
        // vid.
        for (PlayRecord record : DBManager.getInstance().getPlayTrace().getAllPlayTrace(0)) {
            if (record.videoId == video.vid) {
                return true;
            }
        }
        return false;
    }

    public boolean isSameAlbumWithCurrentPlayingVideo(long pid) {
        VideoBean playing = getCurrPlayingVideo();
        // A pid of 0 or less never counts as the same album.
        return playing != null && pid > 0 && playing.pid == pid;
    }

    /** The lebox (a home storage box) is not reached from this app. */
    public boolean isLebox() {
        return false;
    }

    public boolean isAlbum() {
        // False before the first layout answer.
        return mAlbumCardList != null && mAlbumCardList.mIsAlbum;
    }

    /** A single video (no album) plays on through its related list. */
    public boolean isRelateAsPlayList() {
        return mAlbumCardList != null && mAlbumCardList.isSingleVideo();
    }

    public void statisticsCardExposure() {
    }

    /** The lebox's videos are not kept here: the lists stay empty. */
    public void getLeboxBeanListAndConvertVideoBeanList() {
    }

    public AlbumHalfPositionInterface getGridController() {
        return mGridController;
    }

    public AlbumHalfPositionInterface getListController() {
        return mListController;
    }

    public AlbumHalfPositionInterface getPeriodsController() {
        return mPeriodsController;
    }

    public AlbumHalfPositionInterface getRelateController() {
        return mRelateController;
    }

    public AlbumHalfPositionInterface getSurroundingController() {
        return mSurroundingController;
    }

    // ---------------------------------------------------------------- comments

    private AlbumHalfCommentController mCommentController;

    public AlbumHalfCommentController getCommentController() {
        return mCommentController;
    }

    public CommentShowType getCommentShowType() {
        return mCommentShowType;
    }

    /** The list the comments show in: this page keeps them in the cards' list in both show types. */
    public AlbumHalfAdapter getCommentAdapter() {
        // Returns the cards' adapter in both comment show types.
        return mAdapter;
    }
}
