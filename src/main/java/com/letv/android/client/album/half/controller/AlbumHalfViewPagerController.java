/*
 * Drives an album's episode list in the half-screen player in two forms. The closed form is a
 * horizontal card that loads pages before and after the current one through an endless adapter.
 * The expanded form is a ViewPager with one lazily loaded RecyclerView fragment per tab title.
 * Both forms read and fill mVideoListCardBean.videoListMap, keyed by page index as a string, so a
 * page fetched in one form is reused by the other. Requests go through the half controller: by
 * year when the runtime class is AlbumHalfPeriodsController, otherwise by 1-based page number.
 * cardBeforePos and cardAfterPos mark the next page on each side of the card and move outward
 * after each successful load.
 */
package com.letv.android.client.album.half.controller;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.letv.android.client.album.AlbumPlayActivity;
import com.letv.android.client.album.R;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.half.adapter.AlbumHalfExpandAdapter;
import com.letv.android.client.album.half.adapter.AlbumHalfPagerAdapter;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.commonlib.adapter.EndlessRecyclerViewAdapter;
import com.letv.android.client.commonlib.adapter.PageCardRecyclerAdapter;
import com.letv.android.client.commonlib.fragement.LazyLoadBaseFragment;
import com.letv.android.client.commonlib.view.magicindicator.LetvCommonTabAdapter;
import com.letv.android.client.commonlib.view.magicindicator.MagicIndicator;
import com.letv.android.client.commonlib.view.magicindicator.ViewPagerHelper;
import com.letv.android.client.commonlib.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.letv.core.BaseApplication;
import com.letv.core.bean.AlbumCardList;
import com.letv.core.bean.AlbumInfo;
import com.letv.core.bean.AlbumPageCard;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.VideoBean;
import com.letv.core.bean.VideoListBean;
import com.letv.core.network.volley.Volley;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.UIsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Abstract base; subclasses fill the card bean, album info and paging counters, and the class
 * itself is registered as the endless adapter's load-more listener in setCardEndLessParams.
 */
public abstract class AlbumHalfViewPagerController extends AlbumHalfBaseController<VideoBean, AlbumHalfBaseController.AlbumCardViewHolder>
        implements EndlessRecyclerViewAdapter.RequestToLoadMoreListener {
    /**
     * Bundle key for a pager fragment's tab index, read back in
     * ExpandRecyclerFragment.createAdapter to pick its list from videoListMap.
     */
    private static final String EXPAND_PAGE_POSITION = "expand_page_position";
    private static final String TAG = AlbumHalfViewPagerController.class.getSimpleName();
    /**
     * Tag of the last-page prefetch in fetchVipFirstVideo, cancelled before each new prefetch so
     * an earlier pending one is dropped.
     */
    private static final String REQUEST_TAG_LAST_PAGE_PREVIEW = "request_tag_last_page_preview";
    /**
     * Items per page in every numbered episode request; the page number sent is the zero-based
     * page index plus one.
     */
    public static final int EPISODE_PAGE_SIZE = 50;
    protected AlbumCardList.VideoListCardBean mVideoListCardBean;
    protected AlbumInfo mAlbumInfo;
    protected AlbumHalfPagerAdapter mViewPagerAdapter;
    protected MagicIndicator mTabPageIndicator;
    protected ViewPager mViewPager;
    /**
     * Zero-based index of the next page to prepend to the closed card; prepending stops once it
     * drops to -1.
     */
    protected int cardBeforePos;
    /**
     * Index of the next page to append to the closed card; appending continues while it is below
     * cardTotalPage.
     */
    protected int cardAfterPos;
    /**
     * Page count that bounds cardAfterPos in hasAfter.
     */
    protected int cardTotalPage;
    /**
     * Network state seen at the previous onNetChange, so the card refreshes only on a change from
     * offline to online.
     */
    private boolean lastNetStateAvailable = NetworkUtils.isNetworkAvailable();

    public AlbumHalfViewPagerController(Context context, AlbumHalfFragment halfFragment, AlbumPlayer player) {
        super(context, halfFragment, player);
    }

    @Override
    protected void setLayoutParams(AlbumPageCard block, AlbumPageCard.AlbumPageCardBlock album, int pos) {
        // Layout work waits until the card bean exists, and is skipped for null blocks.
        if (block == null || album == null || null == mVideoListCardBean) {
            return;
        }
        super.setLayoutParams(block, album, pos);
    }

    @Override
    public void initEndless() {
        // Endless setup for this controller is the card paging configuration.
        setCardEndLessParams();
    }

    @Override
    public View generatePortraitExpandContainerView() {
        if (null == portraitContentView) {
            portraitContentView = UIsUtils.inflate(mContext, R.layout.album_half_expend_viewpager_layout, null);
            initExpandView(portraitContentView, true);
        }
        refreshExpandView(false);
        return portraitContentView;
    }

    @Override
    public View generateLandscapeExpandContainerView() {
        if (null == landscapeContentView) {
            landscapeContentView = UIsUtils.inflate(mContext, R.layout.album_half_expend_viewpager_layout, null);
            initExpandView(landscapeContentView, false);
        }
        refreshExpandView(false);
        return landscapeContentView;
    }

    @Override
    public int getGridNumColumns() {
        return mPlayer.mIsPlayingNonCopyright ? 4 : 5;
    }


    /**
     * Builds a pager with one fragment per tab and a tab strip as wide as the screen in portrait
     * or the fixed landscape expand width, then binds indicator and pager so swipes and tab taps
     * stay in step. In landscape, style 1 cards pad the strip's right edge by the navigation bar
     * width when a bar exists; other styles pad its left by the landscape expand padding.
     */
    private void initExpandView(View contentView, final boolean isPortrait) {
        ViewPager mPager = (ViewPager) contentView.findViewById(R.id.pager);
        MagicIndicator mPagerIndicator = (MagicIndicator) contentView.findViewById(R.id.indicator);
        if (!isPortrait) {
            if (mVideoListCardBean != null && mVideoListCardBean.style == 1) {
                mPagerIndicator.setPadding(0, 0, BaseApplication.getInstance().hasNavigationBar() ? BaseApplication.getInstance().getNavigationBarLandscapeWidth() : 0, 0);
            } else {
                mPagerIndicator.setPadding(getLandscapeExpandviewPadding(), 0, 0, 0);
            }
        }
        findParentCloseItemCustomView();

        // Page fragments go to the expand fragment's child fragment manager, so they live inside
        // that fragment.
        final AlbumHalfPagerAdapter pagerAdapter = new AlbumHalfPagerAdapter(mHalfFragment.getExpandFragment().getChildFragmentManager(),
                generatePagerFragmentList());
        mPager.setAdapter(pagerAdapter);
        LetvCommonTabAdapter mPageTabAdapter = new LetvCommonTabAdapter() {
            @Override
            public int getNavigatorWidth() {
                return isPortrait ? UIsUtils.getScreenWidth() : AlbumPlayActivity.LANDSCAPE_EXPAND_CONTENT_WIDTH;
            }
        };
        mPageTabAdapter.setViewPager(mPager);
        // Unselected tabs use the default colour in portrait and light gray in landscape; the
        // selected tab uses the main red.
        mPageTabAdapter.setNormalColor(isPortrait ? BaseColor.COLOR_DEFAULT : 0xffcccccc);
        mPageTabAdapter.setSelectedColor(BaseColor.COLOR_LETV_MAIN_RED);
        mPageTabAdapter.setTextSize(UIsUtils.dipToPx(15));

        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(mPageTabAdapter);
        commonNavigator.setFollowTouch(false);
        commonNavigator.setSkimOver(false);
        mPagerIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mPagerIndicator, mPager);

    }


    /**
     * Portrait and landscape keep separate views, so pager, indicator and adapter are read again
     * from the view of the current orientation. On a configuration change, the cached view of the
     * other orientation is dropped so it is rebuilt next time. The adapter then gets a fresh
     * fragment list and is reattached. Finally it selects the playing video's page, updates the
     * tab strip and re-binds that page's list.
     */
    void refreshExpandView(boolean isConfigurationChanged) {
        View mContentView = UIsUtils.isLandscape(mContext) ? landscapeContentView : portraitContentView;
        // Nothing to refresh before a view exists for this orientation or while the expand
        // fragment is detached from its activity.
        if (mContentView == null || mHalfFragment.getExpandFragment().getActivity() == null) {
            return;
        }
        mViewPager = (ViewPager) mContentView.findViewById(R.id.pager);
        mTabPageIndicator = (MagicIndicator) mContentView.findViewById(R.id.indicator);
        mViewPagerAdapter = ((AlbumHalfPagerAdapter) mViewPager.getAdapter());
        if (isConfigurationChanged) {
            if (UIsUtils.isLandscape(mContext)) {
                portraitContentView = null;
            } else {
                landscapeContentView = null;
            }
            // Rebuilding the fragments picks up tab titles that may differ since the view was
            // made; reattaching makes the pager drop its old pages.
            mViewPagerAdapter.setData(generatePagerFragmentList());
            mViewPager.setAdapter(mViewPagerAdapter);
        }
        int currentPosition = getCurVideoPagePosition();
        mViewPager.setCurrentItem(currentPosition);

        refreshTabPageIndicator();
        LazyLoadBaseFragment fragment = mViewPagerAdapter.getItem(currentPosition);
        if (fragment != null) {
            PageCardRecyclerAdapter<VideoBean, AlbumCardViewHolder> mExpandAdapter = (PageCardRecyclerAdapter<VideoBean, AlbumCardViewHolder>) fragment.getAdapter();
            if (mExpandAdapter == null) {
                return;
            }
            mExpandAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The tab strip shows only with at least two tab titles. The pager's top margin leaves room
     * for it: 40dp in landscape, 38dp in portrait, zero when the strip is hidden. For example, a
     * single title hides the strip and sets the margin to 0.
     */
    private void refreshTabPageIndicator() {
        if (mViewPager == null || mTabPageIndicator == null) return;
        RelativeLayout.LayoutParams mPagerParams = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
        RelativeLayout.LayoutParams mPagerIndicatorParams = (RelativeLayout.LayoutParams) mTabPageIndicator.getLayoutParams();

        if (null == mPagerParams) {
            return;
        }

        // True for two or more titles; inverted next, so noTabs means no bean, or zero or one
        // title.
        boolean noTabs = mVideoListCardBean != null && !mVideoListCardBean.tabTitleList.isEmpty() && mVideoListCardBean.tabTitleList.size() > 1;
        noTabs = !noTabs;
        if (noTabs) {// 不足两个tab时隐藏指示器
            mTabPageIndicator.setVisibility(View.GONE);
            if (UIsUtils.isLandscape()) {
                mPagerParams.topMargin = UIsUtils.dipToPx(0);
            } else {
                mPagerParams.topMargin = 0;
                mPagerIndicatorParams.topMargin = 0;
            }
        } else {
            mTabPageIndicator.setVisibility(View.VISIBLE);
            if (UIsUtils.isLandscape()) {
                mPagerParams.topMargin = UIsUtils.dipToPx(40);
                mPagerIndicatorParams.topMargin = UIsUtils.dipToPx(0);
            } else {
                mPagerParams.topMargin = UIsUtils.dipToPx(38);
            }
        }
    }

    /**
     * Lebox mode yields one page at index 0, with no load listener and regardless of tabs.
     * Otherwise each tab title gets a fragment that carries the title and the listener that loads
     * its data. A missing bean or an empty title list gives an empty list.
     */
    List<LazyLoadBaseFragment> generatePagerFragmentList() {
        List<LazyLoadBaseFragment> mFragmentList = new ArrayList<>();
        if (mHalfFragment.isLebox()) {
            // 乐播投屏只创建一个页面
            mFragmentList.add(generatePagerItemFragment(0));
        } else {
            if (mVideoListCardBean == null || mVideoListCardBean.tabTitleList.isEmpty()) {
                return mFragmentList;
            }
            for (int i = 0; i < mVideoListCardBean.tabTitleList.size(); i++) {
                String title = mVideoListCardBean.tabTitleList.get(i);
                LazyLoadBaseFragment episodeFragment = generatePagerItemFragment(i);
                episodeFragment.setLoadPageDataListener(loadPageDataListener);
                episodeFragment.setTitle(title);
                mFragmentList.add(episodeFragment);
            }
        }
        return mFragmentList;
    }

    /**
     * Uses the playing video's page field when it is not -1. Otherwise it takes the first page in
     * videoListMap that holds videos, counted in the map's iteration order. It falls back to 0
     * when there is no playing video, no card bean or no filled page. Example: page -1, with
     * entries "0" empty then "1" filled, returns 1.
     */
    protected int getCurVideoPagePosition() {
        if (mHalfFragment.getCurrPlayingVideo() != null) {
            int position = mHalfFragment.getCurrPlayingVideo().page;
            if (position != -1) {
                return position;
            }
            if (mVideoListCardBean == null)
                return 0;
            int index = 0;
            for (Map.Entry<String, List<VideoBean>> entry : mVideoListCardBean.videoListMap.entrySet()) {
                List<VideoBean> value = entry.getValue();
                if (!BaseTypeUtils.isListEmpty(value)) {
                    return index;
                }
                index++;
            }
        }
        return 0;
    }

    /**
     * Turns prepend and append on or off from hasBefore and hasAfter, and registers for load-more
     * callbacks; nothing happens until both the bean and the endless adapter exist.
     */
    protected void setCardEndLessParams() {
        if (mVideoListCardBean == null || mEndLessAdapter == null) {
            return;
        }
        mEndLessAdapter.setKeepOnAppendingBefore(hasBefore());
        mEndLessAdapter.setKeepOnAppendingAfter(hasAfter());
        mEndLessAdapter.setRequestToLoadMoreListener(this);
    }

    private boolean hasAfter() {
        // Example: with cardTotalPage 3, cardAfterPos 3 ends appending; any card style other than
        // a horizontal list never appends.
        return cardAfterPos < cardTotalPage && mRecyclerViewStyle == CardViewType.LIST_HORIZONTAL;

    }

    private boolean hasBefore() {
        // Page 0 is still prepended; after it loads, cardBeforePos becomes -1 and prepending
        // stops.
        return cardBeforePos >= 0 && mRecyclerViewStyle == CardViewType.LIST_HORIZONTAL;
    }

    @Override
    public void onAfterLoadMoreRequested() {
        // Each trigger asks for the single page at cardAfterPos.
        LogInfo.log(TAG, "半屏card剧集请求后一页 pageNum: " + cardAfterPos);
        requestVideoListOnClose(false);
    }

    @Override
    public void onBeforeLoadMoreRequested() {
        LogInfo.log(TAG, "半屏card剧集请求前一页 pageNum: " + cardBeforePos);
        requestVideoListOnClose(true);
    }

    /**
     * Shows the fragment's loading state, cancels a pending request for the same page, then
     * requests by year for periods controllers or by 1-based page number otherwise. A cached
     * result fills the list first and a network success replaces it. An error state appears only
     * when no cache result succeeded. Results are stored in videoListMap through
     * setExpandAbsListData.
     */
    protected void requestVideoListOnExpand(final int position) {
        if (getHalfController() == null || mAlbumInfo == null) {
            return;
        }
        final LazyLoadBaseFragment<RecyclerView, PageCardRecyclerAdapter<VideoBean, AlbumHalfBaseController.AlbumCardViewHolder>> fragment = mViewPagerAdapter.getItem(position);
        fragment.loading();

        if (isPeriods()) {
            // The year at this tab index; an empty year ends the request here.
            String periodsYear = BaseTypeUtils.getElementFromList(mVideoListCardBean.periodsYearList, position);
            if (TextUtils.isEmpty(periodsYear)) {
                return;
            }
            Volley.getQueue().cancelWithTag("half_tag_requestPeriodsVideolist");
            getHalfController().requestPeriodsVideolist(mAlbumInfo.pid, periodsYear, new SimpleResponse<VideoListBean>() {
                @Override
                public void onNetworkResponse(VolleyRequest<VideoListBean> request, VideoListBean result, DataHull hull, VolleyResponse.NetworkResponseState responseState) {
                    super.onNetworkResponse(request, result, hull, responseState);
                    if (responseState == VolleyResponse.NetworkResponseState.SUCCESS) {
                        fragment.loadComplete();
                        setExpandAbsListData(fragment, result, position);
                    } else if (!request.isCacheSuccess()) {
                        fragment.loadError();
                    }
                }

                @Override
                public void onCacheResponse(VolleyRequest<VideoListBean> request, VideoListBean result, DataHull hull, VolleyResponse.CacheResponseState responseState) {
                    super.onCacheResponse(request, result, hull, responseState);
                    if (responseState == VolleyResponse.CacheResponseState.SUCCESS) {
                        setExpandAbsListData(fragment, result, position);
                        fragment.loadComplete();
                    }
                }
            });
        } else {
            // Cancels by a tag built from the 1-based page number, the same tag used for card
            // requests of that page.
            Volley.getQueue().cancelWithTag("half_tag_requestEpisodeVideolist" + (position + 1));
            getHalfController().requestEpisodeVideolist(mAlbumInfo.pid, position + 1, EPISODE_PAGE_SIZE, new SimpleResponse<VideoListBean>() {
                @Override
                public void onNetworkResponse(VolleyRequest<VideoListBean> request, VideoListBean result, DataHull hull, VolleyResponse.NetworkResponseState responseState) {
                    super.onNetworkResponse(request, result, hull, responseState);
                    if (responseState == VolleyResponse.NetworkResponseState.SUCCESS) {
                        fragment.loadComplete();
                        setExpandAbsListData(fragment, result, position);
                    } else if (!request.isCacheSuccess()) {
                        fragment.loadError();
                    }
                }

                @Override
                public void onCacheResponse(VolleyRequest<VideoListBean> request, VideoListBean result, DataHull hull, VolleyResponse.CacheResponseState responseState) {
                    super.onCacheResponse(request, result, hull, responseState);
                    if (responseState == VolleyResponse.CacheResponseState.SUCCESS) {
                        setExpandAbsListData(fragment, result, position);
                        fragment.loadComplete();
                    }
                }
            });

            // Checks whether reaching this page should trigger the last-page VIP prefetch.
            fetchVipFirstVideo(position);
        }
    }

    /**
     * Loads the next card page on one side: isPrevolousLoad true uses cardBeforePos, false uses
     * cardAfterPos. A page already in videoListMap is applied at once without a request. Otherwise
     * it is fetched by year or page number and handled in onRequestVideoListOnCardCallback.
     */
    protected void requestVideoListOnClose(boolean isPrevolousLoad) {
        if (getHalfController() == null || mAlbumInfo == null) {
            return;
        }
        int totalMapCount = isPrevolousLoad ? cardBeforePos : cardAfterPos;
        // The memory key is the page index as a string, the same key the expand view writes.
        List<VideoBean> videoListMapFromMemory = BaseTypeUtils.getElementFromMap(mVideoListCardBean.videoListMap, totalMapCount + "");
        if (!BaseTypeUtils.isListEmpty(videoListMapFromMemory)) {
            LogInfo.log(TAG, "--------  半屏card剧集请求到内存数据 ---------- cardAfterPos : " + cardAfterPos);
            onFetchCardListSuccess(isPrevolousLoad, videoListMapFromMemory);
            return;
        }
        int position = isPrevolousLoad ? cardBeforePos : cardAfterPos;
        if (isPeriods()) {
            Volley.getQueue().cancelWithTag("half_tag_requestPeriodsVideolist");
            String periodsYear = BaseTypeUtils.getElementFromList(mVideoListCardBean.periodsYearList, position);
            if (TextUtils.isEmpty(periodsYear)) {
                return;
            }
            int finalPosition = position;
            getHalfController().requestPeriodsVideolist(mAlbumInfo.pid, periodsYear, new SimpleResponse<VideoListBean>() {
                @Override
                public void onNetworkResponse(VolleyRequest<VideoListBean> request, VideoListBean result, DataHull hull, VolleyResponse.NetworkResponseState responseState) {
                    super.onNetworkResponse(request, result, hull, responseState);
                    onRequestVideoListOnCardCallback(result, responseState, isPrevolousLoad, finalPosition);
                }
            });
        } else {
            Volley.getQueue().cancelWithTag("half_tag_requestEpisodeVideolist" + (position + 1));
            int finalPosition1 = position;
            getHalfController().requestEpisodeVideolist(mAlbumInfo.pid, finalPosition1 + 1, EPISODE_PAGE_SIZE, new SimpleResponse<VideoListBean>() {
                @Override
                public void onNetworkResponse(VolleyRequest<VideoListBean> request, VideoListBean result, DataHull hull, VolleyResponse.NetworkResponseState responseState) {
                    super.onNetworkResponse(request, result, hull, responseState);
                    onRequestVideoListOnCardCallback(result, responseState, isPrevolousLoad, finalPosition1);
                }
            });
            fetchVipFirstVideo(position);
        }
    }

    /**
     * For style 1 cards that have a non-VIP preview list and no vipFirstVideo yet, reaching the
     * second-to-last page index fetches the last page. The item whose episode matches the first
     * preview entry is kept as vipFirstVideo. Example: pageSize 5 and currentPosition 3 request
     * page number 5, the last page.
     */
    public void fetchVipFirstVideo(final int currentPosition) {
        if (mVideoListCardBean == null || BaseTypeUtils.isListEmpty(mVideoListCardBean.noVipPreviewList))
            return;
        if (mVideoListCardBean.vipFirstVideo == null
                && mVideoListCardBean.style == 1
                && mVideoListCardBean.pageSize >= 2
                && currentPosition == (mVideoListCardBean.pageSize - 2)) {// 到倒数第二页时预取最后一页中的VIP首集
            // Drops any pending prefetch so only the latest one is queued.
            Volley.getQueue().cancelWithTag(REQUEST_TAG_LAST_PAGE_PREVIEW);
            getHalfController().requestEpisodeVideolist(mAlbumInfo.pid, mVideoListCardBean.pageSize, EPISODE_PAGE_SIZE, new SimpleResponse<VideoListBean>() {
                @Override
                public void onNetworkResponse(VolleyRequest<VideoListBean> request, VideoListBean result, DataHull hull, VolleyResponse.NetworkResponseState responseState) {
                    super.onNetworkResponse(request, result, hull, responseState);
                    if (responseState == VolleyResponse.NetworkResponseState.SUCCESS) {
                        // Checked again inside the callback before reading the list's first
                        // element.
                        if (BaseTypeUtils.isListEmpty(mVideoListCardBean.noVipPreviewList))
                            return;
                        String vipFirstVideoId = mVideoListCardBean.noVipPreviewList.get(0).episode;
                        for (VideoBean videoBean : result) {
                            if (videoBean.episode.equals(vipFirstVideoId)) {
                                mVideoListCardBean.vipFirstVideo = videoBean;
                                break;
                            }
                        }
                    }
                }
            }, REQUEST_TAG_LAST_PAGE_PREVIEW);
        }
    }

    /**
     * On success it stores the page under its index, recomputes the preview data and adds the
     * items to the card. On failure it tells the endless adapter with true that loading may go on.
     * The position stays put, so the next trigger asks for the same page again.
     */
    private void onRequestVideoListOnCardCallback(VideoListBean result, VolleyResponse.NetworkResponseState responseState, boolean isPrevolousLoad, int finalPosition) {
        if (responseState == VolleyResponse.NetworkResponseState.SUCCESS) {
            LogInfo.log(TAG, "**** card  mVideoListCardBean.videoListMap.put pos:" + finalPosition);
            // Cached so the expand view and later card loads reuse this page.
            mVideoListCardBean.videoListMap.put(finalPosition + "", result);
            mVideoListCardBean.configPreview();
            onFetchCardListSuccess(isPrevolousLoad, result);
        } else {
            if (isPrevolousLoad) {
                mEndLessAdapter.onDataReadyBefore(true);
            } else {
                mEndLessAdapter.onDataReadyAfter(true);
            }
        }
    }

    /**
     * Periods mode depends on the runtime subclass, not on the data.
     */
    private boolean isPeriods() {
        return (this instanceof AlbumHalfPeriodsController);
    }

    /**
     * Prepends or appends the items, moves the matching position one page outward, then re-checks
     * that side. Example: cardAfterPos 2 with total 3 becomes 3 after appending, so hasAfter turns
     * false and appending stops.
     */
    private void onFetchCardListSuccess(boolean isPrevolousLoad, List<VideoBean> videoList) {
        if (isPrevolousLoad) {
            mCloseCardAdapter.insertItems(videoList);
            cardBeforePos--;
            mEndLessAdapter.onDataReadyBefore(hasBefore());
        } else {
            mCloseCardAdapter.appendItems(videoList);
            cardAfterPos++;
            mEndLessAdapter.onDataReadyAfter(hasAfter());
        }
        updateHeadMoreVisibility();
    }

    /**
     * Empty results are ignored, so an existing list is kept; otherwise the page is cached under
     * its index for the card and handed to the fragment.
     */
    protected void setExpandAbsListData(LazyLoadBaseFragment fragment, VideoListBean videoList, int position) {
        if (mViewPagerAdapter == null) {
            return;
        }
        if (BaseTypeUtils.isListEmpty(videoList)) {
            return;
        }
        LogInfo.log(TAG, "------ Expand  mVideoListCardBean.videoListMap.put pos:" + position);
        mVideoListCardBean.videoListMap.put(String.valueOf(position), videoList);
        mVideoListCardBean.configPreview();
        fragment.setData(videoList);
    }

    /**
     * Each page fragment carries only its tab index in its arguments and reads its data through
     * the controller reference.
     */
    protected LazyLoadBaseFragment<RecyclerView, PageCardRecyclerAdapter<VideoBean, AlbumHalfBaseController.AlbumCardViewHolder>> generatePagerItemFragment(int pos) {
        ExpandRecyclerFragment fragment = new ExpandRecyclerFragment(this);
        Bundle bundle = new Bundle();
        bundle.putInt(EXPAND_PAGE_POSITION, pos);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Loads the page the pager currently shows, using mViewPager's current item rather than the
     * index of the calling fragment.
     */
    private LazyLoadBaseFragment.LoadPageDataListener loadPageDataListener = new LazyLoadBaseFragment.LoadPageDataListener() {
        @Override
        public void loadPageData() {
            int currentPosition = mViewPager.getCurrentItem();
            requestVideoListOnExpand(currentPosition);
        }
    };

    /**
     * Expand pages are refreshed in refreshExpandView and setExpandAbsListData instead, so this
     * does nothing.
     */
    @Override
    public void notifyExpandDataSetChanged() {
    }

    /**
     * The header "more" control shows only with a non-empty card list and album info.
     */
    @Override
    protected void configHeaderMore() {
        if (mHeadMore == null) {
            return;
        }
        if (BaseTypeUtils.isListEmpty(mList) || mAlbumInfo == null) {
            mHeadMore.setVisibility(View.GONE);
        } else {
            mHeadMore.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNetChange() {
        super.onNetChange();
        boolean isNetAvailable = NetworkUtils.isNetworkAvailable();
        if (isNetAvailable && !lastNetStateAvailable) {
            notifyCloseAdapterSetChanged();
        }
        lastNetStateAvailable = isNetAvailable;
    }


    /**
     * One page of the expand pager: a RecyclerView in grid or vertical list form, filled from
     * videoListMap or the lebox pair, with item clicks passed to the controller.
     */
    public static class ExpandRecyclerFragment
            extends LazyLoadBaseFragment<RecyclerView, PageCardRecyclerAdapter<VideoBean, AlbumHalfBaseController.AlbumCardViewHolder>> {
        private AlbumHalfViewPagerController mController;
        private AlbumHalfFragment mHalfFragment;

        public ExpandRecyclerFragment() {
        }

        public ExpandRecyclerFragment(AlbumHalfViewPagerController albumHalfBaseController) {
            this.mController = albumHalfBaseController;
            this.mHalfFragment = albumHalfBaseController.mHalfFragment;

        }

        /**
         * Grid or vertical list, following the controller's expand setting.
         */
        @Override
        public RecyclerView createContainerView() {
            return mController.generateExpandRecyclerView(mController.isGridOnExpand() ? CardViewType.GRID : CardViewType.LIST_VERTICAL);

        }

        /**
         * Builds the adapter from data already held: the lebox list, or the videoListMap entry for
         * this fragment's tab index (0 without arguments). With data, it selects the playing item
         * when found and marks the page as loaded. Without data, the page stays unloaded for its
         * lazy load.
         */
        @Override
        public PageCardRecyclerAdapter<VideoBean, AlbumHalfBaseController.AlbumCardViewHolder> createAdapter() {
            final AlbumHalfExpandAdapter expandAdapter = new AlbumHalfExpandAdapter(mController);
            List<VideoBean> videoList = null;
            if (mHalfFragment.isLebox()) {
                videoList = mHalfFragment.leboxPairBean.second;
            } else {
                Bundle bundle = getArguments();
                int pagePos = bundle == null ? 0 : bundle.getInt(EXPAND_PAGE_POSITION);
                videoList = mController.mVideoListCardBean.videoListMap.get(String.valueOf(pagePos));
            }
            if (!BaseTypeUtils.isListEmpty(videoList)) {
                expandAdapter.setList(videoList);
                int playingPos = mHalfFragment.getPlayingPositionOfList(videoList);
                if (playingPos > -1) {
                    setSelectPosition(playingPos);
                }
                setHadLoadData();
            }
            expandAdapter.setOnItemClickListener(new PageCardRecyclerAdapter.OnItemClickListener<VideoBean>() {
                @Override
                public void onItemClick(VideoBean data, int position) {
                    mController.onClickItem(data, position);
                }
            });
            return expandAdapter;
        }

        /**
         * A tap on the page's root closes the expand view, in landscape only.
         */
        @Override
        public View.OnClickListener getRootOnClickListener() {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UIsUtils.isLandscape() && mHalfFragment != null) {
                        mHalfFragment.closeExpand();
                    }
                }
            };
        }
    }
}
