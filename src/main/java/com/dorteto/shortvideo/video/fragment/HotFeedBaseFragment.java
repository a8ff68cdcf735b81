/*
 * Shows a channel's feed of short videos in a pull-to-refresh list and plays at most one video
 * inline inside a list row, moving that player into a full-screen container from the host page
 * when the screen turns landscape. loadData sends a paged network request, and its callback shows
 * a count banner, resets the adapter's playback state and passes the parsed list to refreshView,
 * which fills the adapter. The adapter drives playback back through IAdapterItemCallBack:
 * createPlayerView builds the shared AlbumPlayer and its view, playVideoView attaches that view to
 * a row container, and startPlay starts the flow. The scroll listener triggers load-more and
 * releases the player once the playing row leaves the visible band, and the lifecycle callbacks
 * release it as well. mPlayer, mPlayerView, mItemPlayerContainer and the adapter's
 * mPlayingVideoBean are the shared state these paths read and reset; subclasses supply only the
 * layout through getLayoutId.
 */
package com.dorteto.shortvideo.video.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldavan.common.services.IFeedService;
import com.jaldavan.common.services.IMainPageService;
import com.le.HotFeedFollowHelper;
import com.le.IFollowListener;
import com.dorteto.shortvideo.R;
import com.dorteto.shortvideo.video.adapter.HotFeedBaseAdapter;
import com.dorteto.shortvideo.video.adapter.HotFeedListAdapter;
import com.dorteto.shortvideo.video.bean.FeedBean;
import com.dorteto.shortvideo.video.bean.FeedListBean;
import com.dorteto.shortvideo.video.parser.HotFeedParser;
import com.dorteto.shortvideo.view.HomeHotListView;
import com.letv.android.client.album.flow.AlbumPlayBaseFlow;
import com.letv.android.client.album.flow.model.AlbumPlayInfo;
import com.letv.android.client.album.interfaces.ILetvSeekBraProgressListener;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.album.player.AlbumPlayerView;
import com.letv.android.client.commonlib.activity.LetvBaseActivity;
import com.letv.android.client.commonlib.adapter.ViewHolder;
import com.letv.android.client.commonlib.config.AlbumPlayActivityConfig;
import com.letv.android.client.commonlib.fragement.LetvBaseFragment;
import com.letv.android.client.commonlib.messagemodel.LetvAdThirdProtocol;
import com.letv.android.client.commonlib.messagemodel.ShareConfig;
import com.letv.android.client.commonlib.messagemodel.ShareWindowProtocol;
import com.letv.android.client.commonlib.utils.FootViewUtil;
import com.letv.android.client.commonlib.view.PublicLoadLayout;
import com.letv.android.client.commonlib.view.refresh.PullToRefreshListView;
import com.letv.android.client.tools.ReportManager;
import com.letv.android.client.tools.feed.helper.HotFeedThumbsUpHelper;
import com.letv.android.client.tools.util.LogUtil;
import com.letv.core.api.LetvRequest;
import com.letv.core.api.LetvUrlMaker;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.VideoBean;
import com.letv.core.db.PreferencesManager;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.network.volley.Volley;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.TipUtils;
import com.letv.core.utils.ToastUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.constant.PageIdConstant;
import com.letv.datastatistics.util.DataUtils;
import com.letv.lejian.client.cointimer.LetvCoinTimerUtils;

/**
 * 功能：首页热点Feed 基类
 */
@Deprecated
public abstract class HotFeedBaseFragment extends LetvBaseFragment implements IFeedService {
    /**
     * Also serves as the prefix of the request tag built in loadData and as the value returned by
     * getTagName.
     */
    private static final String TAG = LogUtil.createTag(HotFeedBaseFragment.class);
    /**
     * Compared case-insensitively with mChannelId; only this channel enables row selection on
     * click, the one-key follow bar and the total-based load-more limit in showFollower.
     */
    private static final String CHANNEL_FOLLOW = "follow";
    /**
     * Argument key read in initView for the channel id that is sent in every feed request.
     */
    public static final String INTENT_FEED_CHANNEL = "feed_channel";
    /**
     * Argument key read in initView for the page type, which picks the share type, the statistics
     * page id and the 44 dp top offset used in the visible-band checks.
     */
    public static final String INTENT_PAGE_TYPE = "page_type";

    /**
     * Sent by setSelectionPos; the handler's case for it does nothing.
     */
    private static final int MSG_AUTO_PLAY = 1000;

    /**
     * Row play states handed to the adapter: fresh loads and pauses reset rows to STATUS_INIT, and
     * createPlayerView marks the row STATUS_PLAYING.
     */
    public static final int STATUS_INIT = 0;
    public static final int STATUS_PLAYING = 1;
    public static final int STATUS_PAUSE = 2;
    /**
     * A row whose status is STATUS_FINISH keeps that status when updatePlayingVideoStatus resets
     * the playing row.
     */
    public static final int STATUS_FINISH = 3;
    /**
     * While the selected row is in STATUS_ERROR, fullOrHalf does not seek back to the saved
     * position.
     */
    public static final int STATUS_ERROR = 4;

    public static final int MESSAGE_NOTIFY_POST_AD = 100;

    //  是否是首页热门，今日热门的频道
    public boolean isFromTodayHot;

    //  首页热点-关注-首页
    public boolean mShowFollower = false;

    //  是否自动连播下一个
    protected boolean mIsPlayNext = true;

    //  是不是点击了窗口播放
    protected boolean mIsClickToPlay = false;

    /**
     * When set, fullOrHalf pauses the player after reparenting instead of restoring the seek
     * position, and then clears the flag; onPause also clears it.
     */
    protected boolean mIsCompleted = false;

    /**
     * Written only by setUserVisibleHint; it gates the first load in onResume, autoRefrech and
     * initWindow.
     */
    boolean mIsVisibleToUser = false;

    //  布局根部
    protected PublicLoadLayout mRootView;

    //  下拉刷新列表
    protected HomeHotListView mPullListView;

    //  一键关注
    private View mFollowViewContainer;

    //  一键关注按钮
    private TextView mOneKeyFollow;

    //  随便看看
    private TextView mSkipFollow;

    //  今日热点提示
    private TextView textViewTopTips;

    //  列表
    protected ListView mListView;

    //  全屏窗口的容器
    protected ViewGroup mFullPlayerContainer;

    //  全屏窗口布局，用于显示隐藏控制
    protected ViewGroup mFullPlayerContainerLayout;

    //  列表窗口的容器
    protected ViewGroup mItemPlayerContainer;

    //  播放器窗口
    private AlbumPlayerView mPlayerView;

    /**
     * Non-null from createPlayerView until the next releasePlayer call, which always sets it back
     * to null.
     */
    protected AlbumPlayer mPlayer;

    //  列表适配器
    protected HotFeedBaseAdapter mListAdapter;

    //  热点频道id
    public String mChannelId;

    //  首页类型
    public int mPageType;

    /**
     * Sent as the scid value in the pull statistics of refreshView, passed through
     * DataUtils.getUnEmptyData; this class never assigns it.
     */
    public String mPageTypeId;

    //  记录当前的 seek;
    private long mSeek = -1L;

    /**
     * Page number put into the feed URL; it starts at 1 and goes up by one after every request,
     * whatever the type or outcome.
     */
    private int page = 1;

    /**
     * Rebuilt from the channel id before each request and used to cancel the previous request and,
     * in onDestroy, any request still in flight.
     */
    private String requsetTag;

    protected long mLastTouchTime = 0;

    /**
     * One-shot flag for the first load: whichever of onResume and setUserVisibleHint loads first
     * clears it, and afterwards setUserVisibleHint only refreshes the adapter if the content is
     * showing.
     */
    public boolean mCanLoadData = true;

    //  是否自动播放，在其他页面中
    public boolean isAutoPlay;

    //  标识有多少个请求广告
    private int mRequestAdCount = 0;

    //  @点赞和关注
    private HotFeedThumbsUpHelper mThumbsUpHelper;

    /**
     * Sends follow requests both for the one-key follow button and for single rows; its listener
     * ignores the result.
     */
    private HotFeedFollowHelper mFollowHelper;

    //  利用宿主分享
    private ShareWindowProtocol mShareWindowProtocol;

    private boolean isPullRefresh = false;

    /**
     * Wraps the list footer: it shows the loading state during load-more, the no-more state on end
     * or error, and a tap on it retries load-more.
     */
    private FootViewUtil mFootViewUtil;

    //  记录滚动时可见的item位置
    private int mLastSavedFirstVisibleItem = 0;

    //  禁止加载更多
    private boolean mForbidLoadMore = false;

    /**
     * Set when one-key follow is tapped while logged out, just before the login page opens.
     */
    protected boolean mClickOneKeyFollowed = false;

    private boolean isScrollMoreView = false;
    //  点击随便看看
    private boolean isFromSkip = false;

    //  记录切换横竖屏前的播放进度
    private long mCurSeek = 0L;
    /**
     * Holds the last aid passed to the follow callback.
     */
    private String mFollowId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // PublicLoadLayout wraps the subclass layout and provides the loading, finish, data-error
        // and net-error states that loadData and refreshView switch between.
        mRootView = PublicLoadLayout.createPage(mContext, getLayoutId(), true);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so mRootView is the created view; initView reads the arguments and
        // looks up every child view from it.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG, " onResume..." + mPageType + ",isLandscape:" + UIsUtils.isLandscape());
        LeMessageManager.getInstance().sendMessageByRx(3402);
        // Forces portrait, clears the full-screen container and detaches the player view, so the
        // list is what shows on return.
        switchScreenHalf();
        mIsPlayNext = true;
        //  可见且列表为空时，加载当前频道的数据
        if (mCanLoadData && mIsVisibleToUser && mListAdapter.getCount() == 0 && mCanLoadData) {
            // Cleared before loading so that a later setUserVisibleHint call does not start a
            // second initial load.
            mCanLoadData = false;
            LogUtil.d(TAG, "onResume has type=", "loaddata:hashCode:" + hashCode());
            loadData(0, 0);
        }
        // Only logged; it stays -1 when either list reference is null.
        int status = -1;
        if (mListView != null && mPullListView != null) {
            status = mListView.getVisibility();
            if (mListView.getVisibility() == View.GONE) {
                mListView.setVisibility(View.VISIBLE);
            }
        }
        if (mPullListView.getVisibility() == View.GONE) {
            mPullListView.setVisibility(View.VISIBLE);
        }
        LogUtil.d(TAG, "onResume,mListView visible status:" + status);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(TAG, "onPause...channel:" + mChannelId + ",isLandscape:" + UIsUtils.isLandscape());
        // Stops automatic next-play while hidden and drops any pending completed state before the
        // player is released.
        mIsPlayNext = false;
        mIsCompleted = false;
        // Releasing first removes the player row and destroys the player; the status update that
        // follows then resets the playing row unless it had finished, and clears the adapter's
        // playing flag.
        releasePlayer("onPause");
        //  更新播放器
        updatePlayingVideoStatus();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d(TAG, "onStop..." + mPageType);
        // A second release after onPause finds mPlayer already null and only asks the adapter to
        // remove the player's convert view again.
        releasePlayer("onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy... " + mPageType);
        // Drops pending posts such as the 1000 ms banner reset from loadData so they cannot touch
        // views after destruction.
        mHandler.removeCallbacksAndMessages(null);
        if (mListAdapter != null) {
            mListAdapter.onDestroy();
        }
        releasePlayer("onDestroy");
        // Cancels the feed request still in flight under the last tag so its callback is not
        // delivered to this destroyed fragment.
        Volley.getQueue().cancelWithTag(requsetTag);
        if (mFollowHelper != null) {
            mFollowHelper.onDestroy();
        }
        if (mThumbsUpHelper != null) {
            mThumbsUpHelper.onDestroy();
        }
        mChannelId = null;
        page = 0;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.d(TAG, "onConfigurationChanged,isVisible:" + mIsVisibleToUser);
        // Returning to portrait moves the player view back into its list row and makes sure both
        // list references are shown again.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            fullOrHalf(false);
            int status = -1;
            if (mListView != null && mPullListView != null) {
                status = mListView.getVisibility();
                if (mListView.getVisibility() == View.GONE) {
                    mListView.setVisibility(View.VISIBLE);
                }
                if (mPullListView.getVisibility() == View.GONE) {
                    mPullListView.setVisibility(View.VISIBLE);
                }
            }
            LogUtil.d(TAG, "onConfigurationChanged,mListView visible status:" + status);
        }
        // Runs on every orientation change, after any portrait reparenting.
        initWindow();
    }

    public void initWindow() {
        // Acts only on an existing shared player, only while this page is visible, and only if the
        // player reports it came from the hot feed.
        AlbumPlayer player = AlbumPlayer.getInstanceSafe(mContext);
        if (mIsVisibleToUser && player != null && player.isFromHot()) {
            player.onScreenChange(UIsUtils.isLandscape());
            // A player marked to be released after the configuration change is destroyed here;
            // releasePlayer skips destroying such a player.
            if (player.mReleaseAfterConfig) {
                AlbumPlayer.destory(mContext);
            }
        }
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    // <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< init <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
    protected void initView() {
        // Without arguments mChannelId stays null and mPageType stays 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mChannelId = bundle.getString(INTENT_FEED_CHANNEL);
            mPageType = bundle.getInt(INTENT_PAGE_TYPE);
        }
        mPullListView = (HomeHotListView) mRootView.findViewById(R.id.home_hot_pull_list);
        textViewTopTips = (TextView) mRootView.findViewById(R.id.textview_top_tips);
        // The host page service is looked up by route; its full container's first child is where
        // the player goes in landscape, and if either is missing fullOrHalf returns at once and
        // full screen never happens.
        IMainPageService mainPageService = (IMainPageService) ARouter.getInstance().build("/main/feed").navigation();
        if (mainPageService != null) {
            mFullPlayerContainerLayout = (ViewGroup) mainPageService.getFullContainer();
            if (mFullPlayerContainerLayout != null) {
                mFullPlayerContainer = (ViewGroup) mFullPlayerContainerLayout.getChildAt(0);
            }
        }

        // Must come after the arguments are read because the adapter keeps mPageType; the adapter
        // reaches back to this fragment only through mAdapterCallBack.
        mListAdapter = new HotFeedListAdapter(mContext, mPageType, mAdapterCallBack);
        mPullListView.setAdapter(mListAdapter);
        // The retry on the load layout's error page repeats an initial load of type 0.
        mRootView.setRefreshData(new PublicLoadLayout.RefreshData() {
            @Override
            public void refreshData() {
                LogUtil.d(TAG, "refreshData");
                loadData(0, 0);
            }
        });
        mPullListView.setOnScrollListener(mOnScrollListener);
        mPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.d("jdoe", "onItemClick...positon:" + position + ",id:" + id);
                //  关注
                if (mChannelId != null
                        && mChannelId.equalsIgnoreCase(CHANNEL_FOLLOW)
                        && mListAdapter != null) {
                    // The click position is moved down by one before it reaches the adapter;
                    // notifyDataSetChanged below uses the same one-row offset between list and
                    // adapter indexes.
                    mListAdapter.setFollowerCheckStatus(position - 1);
                }
            }
        });
        mPullListView.setOnRefreshListener(new PullToRefreshListView.SimpleOnRefreshListener() {
            @Override
            public void onRefresh() {
                isPullRefresh = true;
                // A pull reloads with type 1, which keeps the current adapter and ends the pull
                // indicator in the callback.
                loadData(1, 0);
            }
        });

        if (!TextUtils.isEmpty("http://cdn.example/loading.gif")) {
            mPullListView.setLoadGifUrl("http://cdn.example/loading.gif", false);
        }

        // mListView and mPullListView are the same object; the ListView-typed reference is used
        // for selection, scrolling and layout params.
        mListView = mPullListView;
        mFollowViewContainer = mRootView.findViewById(R.id.onekey_follow_container);
        mOneKeyFollow = (TextView) mRootView.findViewById(R.id.onekey_follow);
        mSkipFollow = (TextView) mRootView.findViewById(R.id.skip_follow);
        mOneKeyFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When logged out the tap only records itself and opens the login page; the follow
                // itself happens only when logged in.
                if (!PreferencesManager.getInstance().isLogin()) {
                    mClickOneKeyFollowed = true;
                    ARouter.getInstance().build("/user/Login").navigation();
                } else {
                    onKeyFollow();
                }
            }
        });
        mSkipFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.d(TAG, "随便看看...");
                ReportManager.umengReport("首页_关注列表_随便看看_按钮点击", "lesee_homepage_followingcancel_click");
                // The list is emptied before the reload so the type 0 load shows the full loading
                // page.
                mListAdapter.clear();
                // Passed to the URL builder in every later request; nothing in this class sets it
                // back to false.
                isFromSkip = true;
                loadData(0, 0);
            }
        });
        // The auto-play preference is read once here and is not re-read on resume.
        isAutoPlay = PreferencesManager.getInstance().getHotAutoPlay();
        mFootViewUtil = new FootViewUtil(mPullListView);
        mFootViewUtil.getChannelListFootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the footer retries load-more with type 2.
                loadData(2, 0);
            }
        });

        mFollowHelper = new HotFeedFollowHelper(new IFollowListener() {
            @Override
            public void onFollow(boolean follow) {
            }
        });
        mThumbsUpHelper = new HotFeedThumbsUpHelper();
    }

    /**
     * type 0 is a full load behind the loading page, type 1 a pull refresh, type 2 a load-more
     * that appends; vid is passed to the URL builder along with channel, page and skip flag.
     */
    public void loadData(final int type, final long vid) {
        LogUtil.d(TAG, "加载数据:" + type + ",vid:" + vid);
        if (mRootView == null) {
            return;
        }
        // A type 0 load skips this check and lets the response callback show the net-error page;
        // refresh and load-more stop the pull indicator and show a toast instead.
        if (type != 0 && !NetworkUtils.isNetworkAvailable()) {
            mPullListView.onRefreshComplete(true);
            ToastUtils.showToast(TipUtils.getTipMessage("1201", R.string.load_data_no_net));
            return;
        }
        if (type == 0) {
            if (mRootView != null) {
                // Only the full load shows the loading page; refresh and load-more keep the
                // current list on screen.
                mRootView.loading(false);
            }
        }
        requsetTag = TAG + "_list" + mChannelId;
        // A new request cancels any earlier one for the same channel, so only the latest callback
        // runs.
        Volley.getQueue().cancelWithTag(requsetTag);
        String url = LetvUrlMaker.getLetvFeed(vid, mChannelId, page, isFromSkip);
        // The value is used first and then incremented: the first request sends page 1, the second
        // page 2, and so on, also for refreshes.
        page ++;
        LogUtil.d(TAG, "请求 Feed url:" + url);
        new LetvRequest<FeedListBean>()
                .setUrl(url)
                .setParser(new HotFeedParser())
                .setTag(requsetTag)
                .setPriority(VolleyRequest.RequestPriority.HIGH)
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setCallback(new SimpleResponse<FeedListBean>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<FeedListBean> request, final FeedListBean feedListBean, DataHull dataHull, VolleyResponse.NetworkResponseState state) {
                        LogUtil.d("jdoe", "state:" + state);

                        // Load-more leaves the loading page and pull indicator alone; its footer
                        // is handled in refreshView or showFootError.
                        if (type != 2) {
                            if (mRootView != null) {
                                mRootView.finish();
                            }
                            if (mPullListView != null){
                                mPullListView.onRefreshComplete(true);
                            }
                        }
                        if (state == VolleyResponse.NetworkResponseState.SUCCESS) {
                            // Runs for every successful response, including load-more, before the
                            // banner and list updates.
                            showFollower(feedListBean);
                            if (type != 2 && textViewTopTips != null) {
                                // The banner counts only this response's items; for example 8
                                // items give the text with 8 in it, and 0 items ask the user to
                                // load again.
                                if (feedListBean.getFeedList().size() == 0) {
                                    textViewTopTips.setText("没有发现新内容，请再加载一次");
                                } else {
                                    textViewTopTips.setText("为您推荐了" + feedListBean.getFeedList().size() + "条新内容");
                                }
                                textViewTopTips.setVisibility(View.VISIBLE);
                            }

                            if (type != 2){
                                // Slides the list down under the banner: the top margin rises
                                // linearly from 0 to 33 dp over 200 ms, so at about 100 ms it is
                                // near 16 dp, converted to pixels on each frame.
                                ValueAnimator animator = ValueAnimator.ofInt(0, 33);
                                animator.setDuration(200);
                                animator.setInterpolator(new LinearInterpolator());
                                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        // The params are rebuilt from the current ones on each
                                        // frame, which makes the list's parent a RelativeLayout by
                                        // assumption.
                                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mListView.getLayoutParams());
                                        LogUtil.d("asmith","animation.getAnimatedValue():"+animation.getAnimatedValue());
                                        params.setMargins(0, BaseTypeUtils.dp2px(mContext,(int) animation.getAnimatedValue()), 0, 0);
                                        mListView.setLayoutParams(params);
                                        mListView.invalidate();
                                    }
                                });
                                animator.start();
                            }

                            if (mListAdapter != null) {
                                // Clears the adapter's three exposure sets so rows count as new
                                // after the reload, then releases the player and resets the
                                // playing row because the rows are about to change.
                                mListAdapter.mExposuredSet.clear();
                                mListAdapter.mExposuredPartnerSet.clear();
                                mListAdapter.mExposuredCMSSet.clear();
                                releasePlayer("loadData");
                                mListAdapter.updatePlayingVideoStatus("loadData", STATUS_INIT, false);
                                mListAdapter.resetPlayingFlag();
                            }
                            // After 1000 ms, well after the 200 ms slide ends, the margin goes
                            // back to 0 and the banner is hidden.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mListView.getLayoutParams());
                                    params.setMargins(0, 0, 0, 0);
                                    mListView.setLayoutParams(params);
                                    textViewTopTips.setVisibility(View.GONE);
                                }
                            },1000);
                            refreshView(type, feedListBean);
                        } else {
                            if (state == VolleyResponse.NetworkResponseState.RESULT_ERROR) {
                                // On failure the error page appears only if the list is empty, so
                                // a failed refresh or load-more keeps the items already shown.
                                if (mListAdapter.getCount() == 0) {
                                    mRootView.dataError(false);
                                }
                            } else if (state == VolleyResponse.NetworkResponseState.NETWORK_NOT_AVAILABLE
                                    || state == VolleyResponse.NetworkResponseState.NETWORK_ERROR) {
                                if (mListAdapter.getCount() == 0) {
                                    mRootView.netError(false);
                                }
                            }
                        }
                    }
                })
                .add();
    }

    //  一键关注
    protected void onKeyFollow() {
        if (mListAdapter != null) {
            // Selected follower ids gathered by the adapter from the clicks recorded in
            // onItemClick; an empty value means nobody was selected.
            String aids = mListAdapter.getFollowedList();
            LogUtil.d(TAG, "一键关注:" + aids);
            ReportManager.umengReport("首页_关注列表_一键关注_按钮点击", "lesee_homepage_following_click");
            if (TextUtils.isEmpty(aids)) {
                ToastUtils.showToast("您还没有选中任何人");
                return;
            }
            if (mFollowHelper != null) {
                mFollowHelper.follow(mContext, aids, false);
            }
            // After the follow request is sent the list is cleared and fully reloaded, the follow
            // bar state is cleared, and the coin timer is shown again.
            mListAdapter.clear();
            loadData(0, 0);
            mShowFollower = false;
            LetvCoinTimerUtils.getInstance().setMainPageCoinTimerShow(!mShowFollower);
        }
    }

    /**
     * The two exposure events are reported on every successful response, whatever the channel.
     */
    private void showFollower(FeedListBean feedListBean) {
        //埋点
        ReportManager.umengReport("首页_关注列表_一键关注_按钮曝光", "lesee_homepage_following");
        ReportManager.umengReport("首页_关注列表_随便看看_按钮曝光", "lesee_homepage_followingcancel");
        if (mChannelId != null && mChannelId.equalsIgnoreCase(CHANNEL_FOLLOW)) {
            // An empty result leaves the follow bar as it was; a first item with a uid shows the
            // bar and hides the coin timer, and one without a uid does the reverse.
            if (feedListBean.getFeedList().size() != 0) {
                if (!TextUtils.isEmpty(feedListBean.getFeedList().get(0).getUid())) {
                    mShowFollower = true;
                    mFollowViewContainer.setVisibility(View.VISIBLE);
                    LetvCoinTimerUtils.getInstance().setMainPageCoinTimerShow(!mShowFollower);
                } else {
                    mShowFollower = false;
                    mFollowViewContainer.setVisibility(View.GONE);
                    LetvCoinTimerUtils.getInstance().setMainPageCoinTimerShow(!mShowFollower);
                }
            }

            // A total of 20 or less turns off load-more and the pull indicator and shows the
            // no-more footer; for example a total of 15 forbids load-more and 21 allows it.
            if (feedListBean != null && feedListBean.getTotal() <= 20) {
                mForbidLoadMore = true;
                mPullListView.setShowPull(false);
                mFootViewUtil.showFootNoMore();
            } else {
                mForbidLoadMore = false;
                mPullListView.setShowPull(true);
            }
        }
    }

    private void refreshView(final int type, FeedListBean feedListBean) {

        // An empty result shows the data-error page only on a full load with an empty adapter,
        // shows the footer error on load-more, and changes nothing on a pull refresh.
        if (feedListBean == null || BaseTypeUtils.isListEmpty(feedListBean.getFeedList())) {
            if (type == 0 && mListAdapter.getCount() == 0) {
                mRootView.dataError(false);
            } else if (type == 2) {
                showFootError();
            }
            return;
        }
        //  重置每个播放器状态
        mListAdapter.updatePlayingVideoStatus("refreshView", STATUS_INIT, false);

        if (type == 0) {
            // Setting the adapter again on a full load resets the list to its start.
            mPullListView.setAdapter(mListAdapter);
        }
        ((HotFeedListAdapter) mListAdapter).setData(type, feedListBean);

        // Pull refresh is reported as pt=down and load-more as pt=up.
        if (type != 0) {
            statisticsOther("34", "pulldown", (type == 1 ? "pt=down" : "pt=up") + "&scid=" + DataUtils.getUnEmptyData(mPageTypeId));
        }
    }

    /**
     * Runs when scrolling stops: if no visible row carries the playing vid, the playing row was
     * scrolled off or recycled and the player is released.
     */
    private void gcPlayerViewInScroll(AbsListView view) {
        if (view == null) {
            return;
        }
        long vid = -1;
        if (mListAdapter != null && mListAdapter.mPlayingVideoBean != null) {
            vid = mListAdapter.mPlayingVideoBean.getFeedVid();
        }
        LogUtil.d(TAG, "当前正在播放的 vid:" + vid);
        // A vid of -1 means no row is playing, so there is nothing to check.
        if (vid == -1) {
            return;
        }

        int childSize = view.getChildCount();
        boolean isDel = true;
        for (int i = 0; i < childSize; i++) {
            View tmpView = view.getChildAt(i);
            if (tmpView == null) {
                continue;
            }

            if (!(tmpView.getTag() instanceof ViewHolder)) {
                continue;
            }
            ViewHolder tmpHolder = (ViewHolder) tmpView.getTag();
            View item = tmpHolder.getView(R.id.hot_feed_item_video_layout);
            if (item == null) {
                continue;
            }
            // The video layout's tag holds the row's vid as a Long; an untagged layout counts as
            // -1 and cannot match a playing vid.
            long feedVid = item.getTag() != null ? (long) item.getTag() : -1;
            LogUtil.d(TAG, "gc:child:" + i + ",vid=" + feedVid);
            if (feedVid == vid) {
                isDel = false;
            }
        }

        if (isDel) {
            releasePlayer("gcPlayerViewInFling");
            updatePlayingVideoStatus();
        }
    }

    /**
     * Called on every user-driven scroll. It releases the player once the playing row is wholly
     * outside the band from the list's own top, plus 44 dp on page type 1, down to 50 dp above
     * the list bottom.
     */
    private void gcPlayerView(AbsListView view) {
        if (mListAdapter == null || mListView == null) {
            return;
        }
        int childSize = view.getChildCount();
        //  列表可见区域的上下边界
        int deltaHeight = mPageType == 1 ? UIsUtils.dipToPx(44) : 0;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int top = deltaHeight;
        int bottom = view.getBottom() - UIsUtils.dipToPx(50);
        for (int i = 0; i < childSize; i++) {
            View childView = view.getChildAt(i);
            if (childView == null) {
                continue;
            }
            if (!(childView.getTag() instanceof ViewHolder)) {
                continue;
            }
            View item = ((ViewHolder) childView.getTag()).getView(R.id.hot_feed_item_video_layout);
            if (item == null) {
                LogUtil.d(TAG, "gc:当前view是广告,跳过...");
                continue;
            }
            int childTop = childView.getTop();
            int childBottom = childView.getBottom();
            long tmpVid = item.getTag() != null ? (long) item.getTag() : -1;
            // Only the row whose vid matches the playing video is checked, and only when it is
            // wholly outside the band; a partly visible row keeps playing.
            if (mListAdapter.mPlayingVideoBean != null && tmpVid == mListAdapter.mPlayingVideoBean.getFeedVid()
                    && (childBottom <= top || childTop >= bottom)) {
                LogUtil.d(TAG, "gc:划出屏幕外,停止播放...");
                releasePlayer("gcPlayerView");
                updatePlayingVideoStatus();
            }
        }
    }


    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

        // True only while a touch scroll or fling is in progress, so onScroll calls that arrive
        // while idle do nothing.
        private boolean scrollFlag;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState != SCROLL_STATE_IDLE) {
                // The -1 marker left by showFootError blocks load-more; starting a new scroll
                // clears it to 0 so load-more can fire again.
                if (mLastSavedFirstVisibleItem == -1) {
                    mLastSavedFirstVisibleItem = 0;
                }
            }
            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    LogUtil.d(TAG, "SCROLL_STATE_IDLE...");
                    // Once scrolling stops, a full scan checks whether the playing row is still
                    // attached to any visible child.
                    gcPlayerViewInScroll(view);
                    scrollFlag = false;
                    break;
                case SCROLL_STATE_TOUCH_SCROLL:
                    LogUtil.d(TAG, "SCROLL_STATE_TOUCH_SCROLL...");
                    scrollFlag = true;
                    break;
                case SCROLL_STATE_FLING:
                    LogUtil.d(TAG, "SCROLL_STATE_FLING...");
                    scrollFlag = true;
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (!scrollFlag) {
                return;
            }
            // Fires when the last item is visible; for example 25 items with first 20 and 5
            // visible give 20 + 5 == 25.
            if (visibleItemCount > 0 && visibleItemCount + firstVisibleItem == totalItemCount) {
                if (firstVisibleItem != mLastSavedFirstVisibleItem && mLastSavedFirstVisibleItem != -1) {
                    // Storing the first visible position means further scroll events at the same
                    // position do not request the same page again.
                    mLastSavedFirstVisibleItem = firstVisibleItem;
                    if (NetworkUtils.isNetworkAvailable()) {
                        if (!mForbidLoadMore) {
                            isScrollMoreView = false;
                            mFootViewUtil.showLoadingView();
                            loadData(2, 0);
                        } else {
                            LogUtil.d(TAG, "禁用加载更多...");
                        }
                    } else {
                        showFootError();
                        ToastUtils.showToast(TipUtils.getTipMessage("1201", R.string.load_data_no_net));
                    }
                }
            }
            // Every active scroll event also checks whether the playing row has left the visible
            // band.
            gcPlayerView(view);
        }
    };

    private void showFootError() {
        // Blocks load-more in onScroll until the next scroll starts, which resets the marker to 0.
        mLastSavedFirstVisibleItem = -1;
        mFootViewUtil.showFootNoMore();
        LogUtil.d(TAG, "+++showFootError++" + isScrollMoreView);
    }

    protected void switchScreenHalf() {
        // Returns to a portrait, non-full-screen window, empties the full container and takes the
        // player view out of its row, so no player view is left attached after resume.
        UIsUtils.setScreenPortrait(getActivity());
        UIsUtils.cancelFullScreen(getActivity());
        if (mFullPlayerContainer != null) {
            mFullPlayerContainer.removeAllViews();
        }
        if (mItemPlayerContainer != null && mPlayerView != null) {
            mItemPlayerContainer.removeView(mPlayerView);
        }
        mPullListView.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.VISIBLE);
        if (mFullPlayerContainer != null && mFullPlayerContainerLayout != null) {
            mFullPlayerContainer.setVisibility(View.GONE);
            mFullPlayerContainerLayout.setVisibility(View.GONE);
        }
    }

    private void fullOrHalf(boolean isFull) {
        // Needs the player view, the player and both host containers; without any of them
        // orientation changes leave the player where it is.
        if (mPlayerView == null || mPlayer == null || mFullPlayerContainer == null
                || mFullPlayerContainerLayout == null) {
            return;
        }
        if (mPlayer.getFlow() != null && mPlayer.getFlow().mPlayInfo != null) {
            // A current time of 0 keeps the previously saved seek, so a player that reports 0
            // during the switch is still restored to its last known position.
            if (mPlayer.getFlow().mPlayInfo.currTime != 0) {
                mCurSeek = mPlayer.getFlow().mPlayInfo.currTime;
            }
            LogUtil.d(TAG, TAG + "seek..." + mCurSeek);
        }
        // The paused state is captured before reparenting so the paused controls can be restored
        // afterwards.
        boolean isPause = mPlayer.mAlbumPlayFragment.isPaused();
        LogUtil.d(TAG, "当前播放器是否暂停:" + isPause);
        if (isFull) {
            // Landscape moves the player view from its row into the host's full container at full
            // size, hides the list and paints the player area black.
            UIsUtils.setScreenLandscape(getActivity());
            UIsUtils.fullScreen(getActivity());
            if (mItemPlayerContainer != null) {
                mItemPlayerContainer.removeView(mPlayerView);
            }
            mPullListView.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
            mFullPlayerContainer.setVisibility(View.VISIBLE);
            mFullPlayerContainerLayout.setVisibility(View.VISIBLE);
            mFullPlayerContainer.removeAllViews();
            mFullPlayerContainer.addView(mPlayerView, getLP());
            View playerContainer = mPlayerView.findViewById(R.id.album_player_view);
            if (playerContainer != null) {
                playerContainer.setBackgroundColor(Color.parseColor("#FF000000"));
            }
        } else {
            // Portrait empties and hides the full container, puts the player view back at index 0
            // of its last row container, then closes the rotation sensor and hides the player's
            // tips.
            UIsUtils.setScreenPortrait(getActivity());
            UIsUtils.cancelFullScreen(getActivity());
            mFullPlayerContainer.removeAllViews();
            mFullPlayerContainer.setVisibility(View.GONE);
            mFullPlayerContainerLayout.setVisibility(View.GONE);
            if (mItemPlayerContainer != null && mPlayerView != null) {
                mItemPlayerContainer.removeView(mPlayerView);
            }
            mPullListView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.VISIBLE);
            if (mPlayerView != null && mItemPlayerContainer != null) {
                mItemPlayerContainer.addView(mPlayerView, 0);
            }
            mPlayer.getController().closeSensor();
            mPlayer.getMediaController().mTipController.hide();
            mPlayer.getMediaController().onStreamSwitchFinish(3);
        }
        // In this state the player is paused rather than resumed at the saved position, and the
        // flag is consumed.
        if (mIsCompleted) {
            LogUtil.d(TAG, "广告没结束，旋转屏幕...");
            if (mPlayer != null) {
                mPlayer.mAlbumPlayFragment.onPause();
                mPlayer.getController().pause(true);
            }
            mIsCompleted = false;
            return;
        }

        // For example a saved currTime of 42000 is passed unchanged to seekTo, unless the selected
        // row is in the error state.
        if (mListAdapter != null && mListAdapter.getCurrentSelectVideoStatus() != STATUS_ERROR) {
            if (mCurSeek > 0) {
                mPlayer.mAlbumPlayFragment.seekTo(mCurSeek, false);
            }
        }

        // A player paused before the switch shows its play button in the paused state with the
        // controller hidden.
        if (isPause) {
            if (mPlayer != null && mPlayer.getMediaController() != null &&
                    mPlayer.getMediaController().mHotFeedController != null) {
                mPlayer.getMediaController().mHotFeedController.setVisibility(false);
                mPlayer.getMediaController().mHotFeedController.setPlayBtnPause();
            }
        }
    }

    public void releasePlayer(String caller) {
        LogUtil.d(TAG, "释放包含播放器的 item..." + caller);
        if (mListAdapter != null) {
            // The adapter drops the row view that was holding the player, even when no player
            // exists.
            mListAdapter.removePlayStateConvertView();
        }
        // The shared player is destroyed only if it finished initialising and is not marked for
        // release after the configuration change, which initWindow handles.
        if (mPlayer != null && !mPlayer.mReleaseAfterConfig && mPlayer.mIsInited) {
            LogUtil.d(TAG, "销毁播放器..." + caller);
            AlbumPlayer.destory(mContext);
        }
        mPlayer = null;
    }

    public boolean onBackPressed() {
        LogUtil.d(TAG, "onBackPressed");
        // In landscape, Back returns to the half-screen player and is consumed; otherwise the
        // caller handles it.
        if (UIsUtils.isLandscape()) {
            fullOrHalf(false);
            return true;
        }
        return false;
    }

    // <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< api <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

    @Override
    public void init(Context context) {
    }

    @Override
    public void autoRefrech() {
        // Ignored while this page is not visible; otherwise it jumps to the top, shows the pull
        // indicator and reloads with type 1.
        if (!mIsVisibleToUser) {
            return;
        }
        scrollToTop();
        mPullListView.autoRefrech();
        loadData(1, 0);
    }

    public void scrollToTop() {
        if (mListView != null) {
            mListView.setSelection(0);
        }
    }

    protected int getNavHeight() {
        // The same 44 dp offset used for the top of the visible band on page type 1.
        return UIsUtils.dipToPx(44);
    }

    /**
     * Adapter rows call these methods to follow, share, thumb up and control the single inline
     * player.
     */
    protected IAdapterItemCallBack mAdapterCallBack = new IAdapterItemCallBack() {
        @Override
        public void follow(String aid, boolean follow) {
            // The helper receives the aid and the follow state exactly as passed by the row.
            mFollowId = aid;
            if (mFollowHelper != null) {
                mFollowHelper.follow(mContext, aid, follow);
            }
        }

        @Override
        public void share(FeedBean feedBean) {
            if (feedBean == null) {
                ToastUtils.showToast(R.string.share_notice_no_data);
                return;
            }
            // The share window is fetched once through the message bus and cached; if the response
            // is not valid, sharing does nothing and the lookup is tried again on the next tap.
            if (mShareWindowProtocol == null) {
                LeResponseMessage message = LeMessageManager.getInstance()
                        .dispatchMessage(mContext, new LeMessage(103));
                if (LeResponseMessage.checkResponseMessageValidity(message, ShareWindowProtocol.class)) {
                    mShareWindowProtocol = (ShareWindowProtocol) message.getData();
                }
            }
            if (mShareWindowProtocol == null) {
                return;
            }

            VideoBean videoBean = new VideoBean();
            videoBean.vid = feedBean.getFeedVid();
            videoBean.nameCn = feedBean.getFeedName();
            videoBean.pic320_200 = feedBean.getFeedCoverUrl();
            // Page type 2 shares with type 17, every other page type with 16.
            ShareConfig.HotShareParam param = new ShareConfig.HotShareParam(mPageType
                    == 2 ? 17 : 16, videoBean, 0);
            mShareWindowProtocol.share(mRootView, param);
        }

        @Override
        public void thumbsUp(FeedBean feedBean) {
            if (mThumbsUpHelper == null || feedBean == null) {
                return;
            }
            // A value of 1 passes true to the helper and any other value passes false.
            if (feedBean.isThumbsUp() == 1) {
                mThumbsUpHelper.thumbsUp(mContext, feedBean.getFeedVid(), true);
            } else {
                mThumbsUpHelper.thumbsUp(mContext, feedBean.getFeedVid(), false);
            }
        }

        @Override
        public void createPlayerView(FeedBean videoBean) {
            if (videoBean == null || mListAdapter == null) {
                return;
            }

            LogUtil.d(TAG, "创建播放器view...");
            //  释放播放器
            releasePlayer("createPlayerView");
            LogUtil.d(TAG, "初始化播放器...");

            // The shared player is created on the host activity, which must be a LetvBaseActivity
            // for the cast to succeed.
            AlbumPlayer.initInstance((LetvBaseActivity) getActivity());
            mPlayer = AlbumPlayer.getInstance(mContext);
            mPlayer.mPlayerType = AlbumPlayer.PlayerType.Home_Hot;

            // Inflated without being attached; playVideoView later adds it to the row container.
            mPlayerView = (AlbumPlayerView) LayoutInflater.from(mContext.getApplicationContext())
                    .inflate(R.layout.album_player_view, mRootView, false);
            mPlayerView.setPlayer(mPlayer);
            mPlayer.mFeedCoverUrl = videoBean.getFeedCoverUrl();
            // Style type 13 marks the player's content as an album.
            if (videoBean.getStyleType() == 13) {
                mPlayer.mIsAlbum = true;
            }

            // The start intent carries the video's vid and mSeek, the position last stored by
            // startPlay.
            mPlayer.onCreate(getIntent(videoBean.getFeedVid()));
            mPlayer.setIsClickToPlay(true);
            mPlayer.onResume();
            mListAdapter.updatePlayingVideoStatus("createPlayerView", STATUS_PLAYING, false);
            // The full-screen button toggles between landscape full screen and the half-screen
            // row.
            mPlayerView.findViewById(R.id.media_controller_full).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UIsUtils.isLandscape()) {
                        fullOrHalf(false);
                    } else {
                        fullOrHalf(true);
                    }
                }
            });
            mPlayerView.findViewById(R.id.media_controller_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UIsUtils.isLandscape()) {
                        fullOrHalf(false);
                    }
                }
            });

            // Progress changes that do not come from the user feed the coin timer; a failure
            // anywhere in the controller chain only prints a trace and leaves the player already
            // created.
            if (mPlayer != null)
                try {
                    mPlayer.getMediaController().getBottomController().getLetvSeekBar().setILetvSeekBraProgressListener(new ILetvSeekBraProgressListener() {
                        @Override
                        public void onLetvSeekBraProgressChanged(SeekBar seekBar, int progress,
                                                                 boolean fromUser) {
                            if (!fromUser) {
                                LetvCoinTimerUtils.getInstance().addProgress();
                            }
                        }

                        @Override
                        public void onLetvSeekBraStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onLetvSeekBraStopTrackingTouch(SeekBar seekBar) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

        @Override
        public void pauseOrResumePlay(boolean isPause) {
            LogUtil.d(TAG, "pauseOrResumePlay, isPause:" + isPause);
            if (mPlayer != null && mPlayer.getController() != null) {
                // Pausing or resuming from a row counts as a non-click play on the player.
                mPlayer.setIsClickToPlay(false);
                if (isPause) {
                    mPlayer.getController().pause(false);
                } else {
                    mPlayer.getController().start();
                }
            } else {
                LogUtil.d(TAG, "pauseOrResumePlay,player is null!");
            }
        }

        @Override
        public void playVideoView(ViewGroup container) {
            // Needs a player view from createPlayerView; calling before it, or with a null
            // container, does nothing.
            if (mListAdapter != null && container != null && mPlayerView != null) {
                // A container that already holds the player view at index 0 is left alone and
                // playback is not restarted.
                if (container.getChildAt(0) instanceof AlbumPlayerView) {
                    LogUtil.d(TAG, "playerview已经存在，不需要重复 add...");
                    return;
                }

                //  防止当前item被回收利用时,playerview之前的父容器还没被移除出去
                if (mPlayerView.getParent() != null) {
                    LogUtil.d(TAG, "playerview has another parent...");
                    ((ViewGroup) mPlayerView.getParent()).removeView(mPlayerView);
                }
                // Added at index 0 so the row's other children draw over the player; the container
                // is remembered for rotation and startPlay.
                container.addView(mPlayerView, 0, getLP());
                mItemPlayerContainer = container;
                LogUtil.d(TAG, "playerview 添加成功，开始播放流程...");
                startPlay();
            }
        }

        @Override
        public boolean isVideoPlaying() {
            // False whenever no player exists, for example after any releasePlayer call.
            return mPlayer != null && mPlayer.mAlbumPlayFragment.isPlaying();
        }

        @Override
        public void setSelection(long vid) {
            // Marks that playback was started by a click, even when the list is missing.
            mIsClickToPlay = true;
            if (mListView == null) {
                return;
            }
            //  判断当前item是否完全暴漏
            int deltaHeight = mPageType == 1 ? UIsUtils.dipToPx(44) : 0;
            // Here the band starts at the list's top in its parent, plus 44 dp on page type 1, and
            // ends 50 dp above its bottom.
            int top = mListView.getTop() + deltaHeight;
            int bottom = mListView.getBottom() - UIsUtils.dipToPx(50);
            LogUtil.d(TAG, "selection:listview top:" + top + ",bottom:" + bottom);
            //  宿主滑动到相应的播放位置
            int childSize = mListView.getChildCount();
            for (int i = 0; i < childSize; i++) {
                View childView = mListView.getChildAt(i);
                if (childView == null) {
                    continue;
                }
                if (!(childView.getTag() instanceof ViewHolder)) {
                    continue;
                }

                ViewHolder tmpHolder = (ViewHolder) childView.getTag();
                View item = tmpHolder.getView(R.id.hot_feed_item_video_layout);
                if (item == null) {
                    continue;
                }
                long tmpVid = item.getTag() != null ? (long) item.getTag() : -1;
                if (tmpVid != vid) {
                    continue;
                }
                int childTop = childView.getTop();
                int childBottom = childView.getBottom();
                LogUtil.d(TAG, "selection:child top:" + childTop + ",child bottom:" + childBottom);
                // A row wholly inside the band needs no scrolling.
                if (childTop >= top && childBottom <= bottom) {
                    LogUtil.d(TAG, "selection:current item show well...");
                    return;
                }
                // Scrolls by the smaller gap; for example with a band of 0 to 1000 and a row from
                // -100 to 400, deltaTop is 100 and deltaBottom 600, so the list scrolls by -100
                // and the row's top comes into view.
                int deltaTop = Math.abs(top - childTop);
                int deltaBottom = Math.abs(bottom - childBottom);
                int delta = Math.min(deltaTop, deltaBottom);
                LogUtil.d(TAG, "selection:deltaTop:" + deltaTop + ",deltaBottom:" + deltaBottom + ",delta" + delta);
                if (deltaTop < deltaBottom) {
                    //  向上滑动
                    scrollSelection(-delta);
                } else {
                    //  向下滑动
                    scrollSelection(delta);
                }
            }
        }

        @Override
        public void notifyDataSetChanged(int pos) {
            if (mPullListView != null) {
                // Only a visible position is rebound; off-screen rows are bound normally when they
                // scroll in.
                int start = mPullListView.getFirstVisiblePosition();
                int end = mPullListView.getLastVisiblePosition();
                //  刷新当前可见的窗口信息
                if (pos >= start && pos <= end) {
                    // The child index adds one, the same one-row offset used in onItemClick;
                    // getView then rebinds that row view in place.
                    View item = mPullListView.getChildAt(pos - start + 1);
                    if (mListAdapter != null) {
                        mListAdapter.getView(pos, item, mPullListView);
                    }
                }
            }
        }
    };

    /**
     * Runs on the main thread; it also carries the delayed banner reset posted by loadData, which
     * onDestroy removes.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_AUTO_PLAY:
                    break;
            }
        }
    };

    private void setSelectionPos(int pos) {
        if (mListView != null) {
            // Jumps to the position without animation and then posts MSG_AUTO_PLAY.
            mListView.setSelection(pos);
            mHandler.sendEmptyMessage(MSG_AUTO_PLAY);
        }
    }

    private void scrollSelection(int offset) {
        if (mListView != null) {
            // Animated scroll over 500 ms; a negative offset moves the content down.
            mListView.smoothScrollBy(offset, 500);
        }
    }

    private void playByVid(long vid) {
        if (mListAdapter != null) {
            // Looks up the row for the vid and asks the adapter to play it.
            int pos = mListAdapter.findPositionInList(vid);
            FeedBean videoBean = mListAdapter.getVideoItem(pos);
            mListAdapter.play(videoBean, pos, false, true);
        }
    }

    private void startPlay() {
        // Needs both a player and an adapter row marked as playing.
        if (mPlayer == null || mListAdapter.mPlayingVideoBean == null) {
            return;
        }
        // A player that is already playing is not restarted, so repeated attaches do not reset
        // playback.
        if (mPlayer.mAlbumPlayFragment.isPlaying()) {
            LogUtil.d(TAG, "播放器正在播放,return...");
            return;
        }
        // The current position becomes mSeek, which getIntent puts into the start intent so the
        // flow resumes from there.
        mSeek = mPlayer.mAlbumPlayFragment.getCurrentPosition();
        LogUtil.d(TAG, "播放器seek:" + mSeek + " 开始播放...");
        mPlayer.initWithHomeHotVideo(mItemPlayerContainer);
        mPlayer.startFlow(getIntent(mListAdapter.mPlayingVideoBean.getFeedVid()), false);
    }

    private Intent getIntent(long vid) {
        // Always requests a start for the given vid at position mSeek.
        return new AlbumPlayActivityConfig(mContext).create(0, vid, 0, mSeek).getIntent();
    }

    private void statisticsOther(String pageId, String clickId, String stype) {
        // Reports the action under this page's statistics id from getStatisticsPageId.
        StatisticsUtils.statisticsActionInfo(mContext, getStatisticsPageId(), pageId, null, clickId, -1, stype);
    }

    public void statisticsPlayTime() {
        if (mPlayer == null || mPlayer.getFlow() == null) {
            return;
        }
        AlbumPlayInfo playInfo = mPlayer.getFlow().mPlayInfo;
        // Nothing is reported unless the flow has marked play statistics as active.
        if (!playInfo.mIsStatisticsPlay) {
            return;
        }
        long interval = playInfo.timeElapsed - playInfo.lastTimeElapsed;
        // One unit is taken off intervals above 1; for example timeElapsed 30 and lastTimeElapsed
        // 10 give 20 and report 19, while 1 stays 1.
        interval = interval > 1 ? interval - 1 : interval;
        // Moving the mark forward makes the next report count only the time after this one.
        playInfo.lastTimeElapsed = playInfo.timeElapsed;

        LogUtil.d(TAG, "上报 time...");
        // The last argument reports whether the flow switches streams with a double player.
        mPlayer.getFlow().updatePlayDataStatistics("time", interval, null, mPlayer.getFlow().getSwitchStreamType() == AlbumPlayBaseFlow.SwitchStreamType.DoublePlayer);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.d(TAG, "setUserVisibleHint:" + isVisibleToUser + ",mCanLoadData=" + mCanLoadData);
        this.mIsVisibleToUser = isVisibleToUser;
        // Before the view exists only the flag is stored, and onResume does the first load later.
        if (isVisibleToUser && mPullListView != null) {
            // Data already loaded with content showing only needs a redraw; otherwise a full load
            // runs and the one-shot flag is cleared.
            if (!mCanLoadData && mRootView.getContentView().getVisibility() == View.VISIBLE) {
                mListAdapter.notifyDataSetChanged();
            } else {
                LogUtil.d(TAG, "@setUserVisibleHint()开始 loadData...");
                loadData(0, 0);
                mCanLoadData = false;
            }
        }
    }


    // <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< help <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
    private String getStatisticsPageId() {
        // Page type 1 maps to "162", page type 2 to the fun-page constant, and any other type to
        // an empty id.
        switch (mPageType) {
            case 1:
                return "162";
            case 2:
                return PageIdConstant.byFunPage;
            default:
                return "";
        }
    }

    private boolean isVideoType(int styleType) {
        // Style types 11, 12 and 13 count as video.
        return styleType == 11
                || styleType == 12
                || styleType == 13;
    }

    /**
     * The layout must contain every view id that initView looks up, including the pull list, the
     * top tips text and the follow bar.
     */
    protected abstract int getLayoutId();

    private RelativeLayout.LayoutParams getLP() {
        // Makes the player fill its container; used for both the row container and the full
        // container.
        return new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Implemented by mAdapterCallBack and handed to the adapter in initView.
     */
    public interface IAdapterItemCallBack {
        //对频道关注
        void follow(String aid, boolean follow);

        //分享
        void share(FeedBean feedBean);

        //点赞
        void thumbsUp(FeedBean feedBean);

        /**
         * 新建播放器View
         */
        void createPlayerView(FeedBean videoBean);

        /**
         * 暂停或者播放窗口
         *
         * @param pause
         */
        void pauseOrResumePlay(boolean pause);

        /**
         * 添加播放器view
         *
         * @param container
         */
        void playVideoView(ViewGroup container);

        /**
         * Lets rows ask whether the inline player is playing.
         */
        boolean isVideoPlaying();

        /**
         * listview 滚动到相应的位置
         *
         * @param vid
         */
        void setSelection(long vid);

        /**
         * 刷新当前的列表
         *
         * @param pos
         */
        void notifyDataSetChanged(int pos);
    }

    /**
     * 获取广告
     */
    public void getPostAd(String vid) {
        // The request carries this page's statistics id and fixed fl and wz values for the
        // third-party ad.
        Bundle args = new Bundle();
        args.putString("statistic_pageid", getStatisticsPageId());
        args.putString("statistic_fl", "h49");
        args.putInt("statistic_wz", 2);
        LeMessage message = new LeMessage(3400, args);
        // The bus response's data must be a LetvAdThirdProtocol for the cast to succeed.
        LetvAdThirdProtocol thirdProtocol = (LetvAdThirdProtocol) LeMessageManager.getInstance().dispatchMessage(getContext(), message).getData();
        View view = thirdProtocol.getRootView();
        // The ad is requested whether or not a player view exists, but its view is added to the
        // player view only if one does.
        thirdProtocol.getThirdAd(vid);
        if (mPlayerView != null) {
            mPlayerView.addView(view);
            // The tag lets isEndAdShowing find the ad view inside the player view.
            view.setTag("end_ad");
        }
    }

    public boolean isEndAdShowing() {
        return mPlayerView != null && mPlayerView.findViewWithTag("end_ad") != null;
    }

    protected boolean isRootViewNull() {
        // Lets subclasses check whether onCreateView has run.
        return mRootView == null;
    }

    private void updatePlayingVideoStatus() {
        if (mListAdapter != null && mListAdapter.mPlayingVideoBean != null) {
            // A finished row keeps its status; any other playing row returns to STATUS_INIT, and
            // the adapter's playing flag is cleared in both cases.
            if (mListAdapter.getStatus(mListAdapter.mPlayingVideoBean.getFeedVid()) != STATUS_FINISH) {
                mListAdapter.updatePlayingVideoStatus("onPause", STATUS_INIT, true);
            }
            mListAdapter.resetPlayingFlag();
        }
    }

}
