/*
 * Builds the half-screen action bar above the episode list once, in the constructor, and supplies
 * it to the fragment's adapter as a row view. Taps on its buttons are routed through one onClick
 * to the player's cache, collect and share controllers, to the fragment's comment list, or to
 * message-bus and statistics calls. Listeners on the collect and cache controllers keep those two
 * icons in step with their state. mShareEnable and mRecommendEnable remember the last requested
 * share and recommend state, so onNetChange can grey buttons when the network drops and restore
 * them when it returns. init ends with hide() then onNetChange(), so the bar starts hidden with
 * share and recommend off.
 */
package com.letv.android.client.album.half.controller;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.android.client.album.AlbumPlayActivity;
import com.letv.android.client.album.R;
import com.letv.android.client.album.controller.AlbumCacheController;
import com.letv.android.client.album.controller.AlbumCollectController;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.commonlib.config.RecommendFragmentActivityConfig;
import com.letv.android.client.commonlib.utils.EpisodeUtils;
import com.letv.android.client.commonlib.utils.UIControllerUtils;
import com.letv.android.client.tools.messages.UpperCollectMessage;
import com.letv.core.BaseApplication;
import com.letv.core.api.LetvRequest;
import com.letv.core.api.LetvUrlMaker;
import com.letv.core.bean.AlbumActivityIconInfo;
import com.letv.core.bean.BaseIntroductionBean;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.VideoBean;
import com.letv.core.config.LetvConfig;
import com.letv.core.db.PreferencesManager;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.network.volley.toolbox.VolleyNoCache;
import com.letv.core.utils.LetvTools;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.SharedPreferenceUtils;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.TipUtils;
import com.letv.core.utils.ToastUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.constant.PageIdConstant;

/**
 * Acts as the single click listener for every bar button except the activity icon, telling them
 * apart by view id in onClick.
 */
public class AlbumHalfDashboardController extends AlbumCompositeInterface implements View.OnClickListener {

    private AlbumPlayActivity mActivity;
    private AlbumHalfFragment mFragment;
    private AlbumPlayer mPlayer;
    private View mContainView;
    // 半屏评论
    private View mCommentBtn;
    // 半屏缓存
    private ImageView mCacheBtn;
    // 喜欢按钮
    private ImageView mFavBtn;
    // 分享按钮
    private ImageView mShareBtn;
    // 推荐
    private ImageView mRecommendBtn;
    // 阅读按钮
    private ImageView mReadBtn;
    // 上面的评论数量
    private TextView mBarCommentNumText;
    private BaseIntroductionBean mIntroBean;
    private View mUpgcBtn;
    private ImageView mUpgcLikeIcon;
    private TextView mUpgcLikeNumText;

    /**
     * The only message code mHandler handles; it carries a delayed list scroll to the comment row.
     */
    private static final int MSG_WHAT_SELECTION_COMMENT = 1;
    /** 活动主题 */
    private ImageView mActivityIconBtn;
    private AlbumActivityIconInfo mAlbumActivityIconInfo;
    private ImageView mCommentRedDot;

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that built
     * this controller; arg1 holds the list position to select.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_WHAT_SELECTION_COMMENT && mFragment != null) {
                mFragment.setSelection(msg.arg1);
            }
        }
    };

    public AlbumHalfDashboardController(AlbumPlayActivity activity, AlbumHalfFragment fragment, AlbumPlayer player) {
        super(activity, fragment);
        this.mActivity = activity;
        this.mFragment = fragment;
        this.mPlayer = player;
        init();
    }

    /**
     * Stores the value in the inherited controllerPosition field.
     */
    public void setData(int controllerPosition) {
        this.controllerPosition = controllerPosition;
    }

    /**
     * Ignores convertView and always hands back the same inflated bar, so the adapter reuses one
     * view; when isBanFanHalf is set it returns an empty View instead, so the bar is not shown.
     */
    @Override
    public View getParentItemView(int itemType, View convertView, ViewGroup parent) {
        View view = null;
        if (mFragment.isBanFanHalf) {
            view = new View(mActivity);
        } else {
            view = getContainView();
        }
        return view;
    }

    /**
     * performClick runs onClick through the comment branch; the bottom bar's commentBtnClicked
     * flag is cleared afterwards.
     */
    public void clickCommentBtn() {
        mCommentBtn.performClick();
        if (mFragment.getDashboardBottomBar() != null) {
            mFragment.getDashboardBottomBar().commentBtnClicked = false;
        }
    }

    /**
     * Called only from the constructor, after mPlayer is set, because the listeners below are
     * registered on mPlayer's controllers.
     */
    private void init() {
        // 初始化dashboard控件
        mContainView = UIsUtils.inflate(mActivity, R.layout.layout_album_half_top_bar, null);
        mCommentBtn = mContainView.findViewById(R.id.album_half_comment_btn);
        mActivityIconBtn = (ImageView) mContainView.findViewById(R.id.album_activity_icon_btn);
        mCacheBtn = (ImageView) mContainView.findViewById(R.id.album_half_download_btn);
        mFavBtn = (ImageView) mContainView.findViewById(R.id.album_half_favorite_btn);
        mShareBtn = (ImageView) mContainView.findViewById(R.id.album_half_share_btn);
        mRecommendBtn = (ImageView) mContainView.findViewById(R.id.album_half_app_btn);
        mReadBtn = (ImageView) mContainView.findViewById(R.id.album_half_read_btn);
        mCommentRedDot = (ImageView) mContainView.findViewById(R.id.iv_comment_dot);

        // The field is still null here because init runs only from the constructor;
        // getBarCommentNumText has its own fallback if the view is missing.
        if (mBarCommentNumText == null) {
            mBarCommentNumText = (TextView) mContainView.findViewById(R.id.album_half_comment_count_text);
        }

        mUpgcBtn = mContainView.findViewById(R.id.upgc_layout);
        mUpgcLikeIcon = (ImageView) mContainView.findViewById(R.id.upgc_like);
        mUpgcLikeNumText = (TextView) mContainView.findViewById(R.id.upgc_like_num);

        // This is overridden by hide() at the end of init, which calls setAppEnable(false) and
        // sets the button to GONE until setAppEnable(true) is called.
        mRecommendBtn.setVisibility(View.VISIBLE);

        // 香港乐视用户播放界面隐藏分享按钮
        if (LetvConfig.isLeading() && LetvUtils.isInHongKong()) {
            // setShareEnable changes only the image, never visibility, so the button stays gone in
            // this case.
            mShareBtn.setVisibility(View.GONE);
        }
        if (PreferencesManager.getInstance().getLZXEnable()) {
            // The read button is only ever made visible here; otherwise the layout decides.
            mReadBtn.setVisibility(View.VISIBLE);
        }

        // 设置监听
        mCommentBtn.setOnClickListener(this);
        mCacheBtn.setOnClickListener(this);
        mFavBtn.setOnClickListener(this);
        mShareBtn.setOnClickListener(this);
        mRecommendBtn.setOnClickListener(this);
        mReadBtn.setOnClickListener(this);
        mUpgcBtn.setOnClickListener(this);

        // 收藏按钮状态监听
        mPlayer.getCollectController().addCollectListener(new AlbumCollectController.AlbumCollectListener() {
            @Override
            public void setCollectState(AlbumCollectController.CollectState collectState) {
                mFavBtn.setClickable(true);
                if (collectState == AlbumCollectController.CollectState.NOT_COLLECT) {
                    mFavBtn.setImageResource(R.drawable.half_play_controller_collect);
                } else if (collectState == AlbumCollectController.CollectState.HAS_COLLECTED) {
                    mFavBtn.setImageResource(R.drawable.half_play_controller_collected);
                } else {
                    mFavBtn.setClickable(false);
                    mFavBtn.setImageResource(R.drawable.play_toolbar_star_press);
                }
            }
        });

        // 缓存按钮状态监听
        mPlayer.getCacheController().addCacheListener(new AlbumCacheController.AlbumCacheListener() {

            @Override
            public void setCacheState(AlbumCacheController.CacheState state) {
                // Chooses the disabled, VIP or normal download icon; the updateCacheState callback
                // below is left empty.
                if (state == AlbumCacheController.CacheState.DISABLE_CACHE) {
                    mCacheBtn.setImageResource(R.drawable.play_toolbar_cache_disable);
                } else if (state == AlbumCacheController.CacheState.VIP_ABLE_CACHE) {
                    mCacheBtn.setImageResource(R.drawable.half_play_controller_download_vip);
                } else {
                    mCacheBtn.setImageResource(R.drawable.half_play_controller_download);
                }
            }

            @Override
            public void updateCacheState(boolean isPlayFinished) {
            }
        });
        // hide() hides the bar and turns share and recommend off. onNetChange() then greys the
        // buttons if there is no network, or re-applies those off flags if there is.
        hide();
        onNetChange();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.album_half_comment_btn) {
            // When comments are not supported, the tap does nothing and records no statistic. With
            // no network, a toast is shown but the branch still goes on.
            if (!mFragment.getCommentController().isSupportComment()) {
                return;
            }
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showToast(LetvTools.getTextFromServer("500003", mActivity.getString(R.string.network_unavailable)));
            }
            // In WINDOW mode the comment panel is expanded. Otherwise the list scrolls to its last
            // controller row, e.g. a list size of 5 selects position 4, and a size of 0 is clamped
            // to 0.
            if (mFragment.mCommentShowType == AlbumHalfFragment.CommentShowType.WINDOW) {
                mFragment.expandComment();
            } else {
                boolean toAnim = mFragment.getListView() != null && mFragment.getListView().isAbleAnim();
                if (mFragment.getListView() != null) {
                    int position = Math.max(mFragment.getAdapter().getControllerListSize() - 1, 0);
                    // When the list can animate and is not expanded, the selection is posted 400
                    // ms later so startUp, called just below, runs first; otherwise it is selected
                    // at once.
                    if (toAnim && !mFragment.getListView().isExpand()) {
                        Message msg = Message.obtain();
                        msg.what = MSG_WHAT_SELECTION_COMMENT;
                        msg.arg1 = position;
                        mHandler.sendMessageDelayed(msg, 400);
                    } else {
                        mFragment.setSelection(position);
                    }
                }

                if (toAnim) {
                    mFragment.getListView().startUp();
                }
            }
            // These IDs stay empty strings when there is no current video; zid is passed as it
            // stands.
            String cid = "";
            String pid = "";
            String vid = "";
            String zid = "";
            if (mFragment != null && mFragment.getCurrPlayingVideo() != null) {
                cid = String.valueOf(mFragment.getCurrPlayingVideo().cid);
                pid = String.valueOf(mFragment.getCurrPlayingVideo().pid);
                vid = String.valueOf(mFragment.getCurrPlayingVideo().vid);
                zid = mFragment.getCurrPlayingVideo().zid;
                // 点击评论，将评论红点消失
                if (mFragment.getCommentController() != null) {
                    mFragment.getCommentController().updateCommentDot(false);
                }

                // The comment count is refreshed unless the player was started from hot content or
                // from the home hot-comment entry.
                if (!mPlayer.isFromHot() && !mPlayer.isLaunchfromHomeHotComment()) {
                    // 获取评论数量
                    mFragment.refreshCommentOnly();
                }
            }
            // The statistics page id depends on orientation: full-play when landscape, half-play
            // otherwise.
            String pageid = UIsUtils.isLandscape(mActivity) ? PageIdConstant.fullPlayPage : PageIdConstant.halfPlayPage;
            StatisticsUtils.statisticsActionInfo(mActivity, pageid, "0", "h22", "0003", 1, null, cid, pid, vid,
                    zid, null);
        } else if (id == R.id.album_half_download_btn) {
            // The cache, favorite, share and recommend branches each stop with a toast when there
            // is no network, before calling any controller.
            if (!NetworkUtils.isNetworkAvailable()) {
                UIsUtils.showToast(TipUtils.getTipMessage("500003", R.string.network_unavailable));
                return;
            }
            mPlayer.getCacheController().cacheClick(mCacheBtn);
        } else if (id == R.id.album_half_favorite_btn) {
            if (!NetworkUtils.isNetworkAvailable()) {
                UIsUtils.showToast(TipUtils.getTipMessage("500003", R.string.network_unavailable));
                return;
            }
            // Statistics are recorded before collectClick, so the collect flag read there is the
            // state from before this tap.
            statisticsForCollection();
            mPlayer.getCollectController().collectClick();
        } else if (id == R.id.album_half_share_btn) {
            if (!NetworkUtils.isNetworkAvailable()) {
                UIsUtils.showToast(TipUtils.getTipMessage("500003", R.string.network_unavailable));
                return;
            }
            mPlayer.getShareController().share(false);
        } else if (id == R.id.album_half_app_btn) {
            if (!NetworkUtils.isNetworkAvailable()) {
                UIsUtils.showToast(TipUtils.getTipMessage("500003", R.string.network_unavailable));
                return;
            }
            LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageManager.MSG_START_ACTIVITY, new RecommendFragmentActivityConfig(mActivity)));

            String pageId = UIsUtils.isLandscape(mActivity) ? PageIdConstant.fullPlayPage : PageIdConstant.halfPlayPage;
            StatisticsUtils.statisticsActionInfo(mActivity, pageId, "0", "h22", "0010", 5, null);
        } else if (id == R.id.upgc_layout) {
            // A like is kept once per vid: the "thumbs_up" preference keyed by vid is checked, and
            // a second tap on the same video only shows a toast.
            if (mIntroBean == null || mFragment.getCurrPlayingVideo() == null) {
                return;
            }
            if (SharedPreferenceUtils.contains(mActivity.getApplicationContext(), "thumbs_up", String
                    .valueOf(mFragment.getCurrPlayingVideo().vid))) {
                ToastUtils.showToast(R.string.has_supported);
                return;
            }
            // The key is written before the request is sent and the callback only logs, so the
            // video shows as liked whatever the network result is.
            SharedPreferenceUtils.put(mActivity.getApplicationContext(), "thumbs_up", String
                    .valueOf(mFragment.getCurrPlayingVideo().vid), true);
            // updateUpgcSate now finds the key and shows up + 1, e.g. up = 99 is displayed as the
            // formatted count for 100.
            updateUpgcSate(mIntroBean.up);
            final VideoBean video = mFragment.getCurrPlayingVideo();
            if (video == null) {
                return;
            }
            new LetvRequest<>().setUrl(LetvUrlMaker.getHomeHotSupport(video.vid)).setCache(new VolleyNoCache()).setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                    .setCallback(new SimpleResponse<Object>() {
                        @Override
                        public void onNetworkResponse(VolleyRequest<Object> request, Object result, DataHull rawData, VolleyResponse.NetworkResponseState state) {
                            LogInfo.log("support_log", "support state=", state);
                        }
                    }).add();
        } else if (id == R.id.album_half_read_btn) {
            // The LZX flag is checked again at tap time, so the button does nothing if the flag
            // has since turned off.
            if (PreferencesManager.getInstance().getLZXEnable()) {
                LeMessage message = new LeMessage(15006, "001");
                LeMessageManager.getInstance().dispatchMessage(mActivity, message);
                StatisticsUtils.statisticsActionInfo(mActivity, PageIdConstant.halfPlayPage, "0", "h48", "0033", 11, null);
            }
        }
    }

    /**
     * The last share and recommend states, re-applied by onNetChange when the network is back.
     */
    private boolean mShareEnable;
    private boolean mRecommendEnable;

    public void show() {
        if (!mPlayer.mIsPlayingNonCopyright) {
            mContainView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        mContainView.setVisibility(View.GONE);

        // 隐藏的时候，share和recommend按钮状态恢复成false
        setShareEnable(false);
        setAppEnable(false);
    }

    /**
     * The flag is always stored, but the image changes only when the network is available, so
     * offline the disabled image set by onNetChange stays.
     */
    public void setShareEnable(boolean enable) {
        mShareEnable = enable;
        if (NetworkUtils.isNetworkAvailable()) {
            mShareBtn.setImageResource(enable ? R.drawable.half_play_controller_share_top : R.drawable.play_toolbar_share_disable);
        }
    }

    /**
     * 方法说明：设置推荐按钮
     */
    public void setAppEnable(boolean enable) {
        /**
         * getChannelRecommendSwitch()返回false或在香港时不显示推荐按钮
         */
        if (PreferencesManager.getInstance().getChannelRecommendSwitch() && enable && !LetvUtils.isInHongKong()) {
            mRecommendEnable = true;
            mRecommendBtn.setVisibility(View.VISIBLE);
            if (NetworkUtils.isNetworkAvailable()) {
                mRecommendBtn.setImageResource(R.drawable.half_play_controller_app);
            }
        } else {
            mRecommendEnable = false;
            mRecommendBtn.setVisibility(View.GONE);
        }
    }

    /** 切换Upgc和评论布局 */
    public void setUpgcAndCommentEnable(boolean isUpgc, boolean commentEnable) {
        // The two are mutually exclusive: with isUpgc true the like button shows and comment is
        // hidden even when commentEnable is true; comment shows only when commentEnable is true
        // and isUpgc is false.
        mUpgcBtn.setVisibility(isUpgc ? View.VISIBLE : View.GONE);
        mCommentBtn.setVisibility(commentEnable && !isUpgc ? View.VISIBLE : View.GONE);
    }
    
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed scroll so it cannot reach the fragment after destruction.
        mHandler.removeMessages(MSG_WHAT_SELECTION_COMMENT);
    }

    @Override
    public void onNetChange() {
        // A network type of 0 is taken to mean no connection, and the cache, favorite, share and
        // recommend icons are greyed. On reconnect only share and recommend are restored here; the
        // cache and favorite icons change only when their controllers' listeners fire.
        int netType = NetworkUtils.getNetworkType();
        // 无网络时按钮置灰
        if (netType == 0) {
            mCacheBtn.setImageResource(R.drawable.play_toolbar_cache_unknow);
            mFavBtn.setImageResource(R.drawable.play_toolbar_star_disable);
            mShareBtn.setImageResource(R.drawable.play_toolbar_share_disable);
            mRecommendBtn.setImageResource(R.drawable.play_toolbar_app_unknow);
        } else {
            setShareEnable(mShareEnable);
            setAppEnable(mRecommendEnable);
        }
    }

    private void statisticsForCollection() {
        // The fragment is taken from the activity rather than from mFragment; without a fragment,
        // a current video or a collect controller, nothing is recorded or sent.
        AlbumHalfFragment fragment = ((AlbumPlayActivity) mActivity).getHalfFragment();
        if (null == fragment)
            return;

        VideoBean data = fragment.getCurrPlayingVideo();
        if (null == data || mPlayer.getCollectController() == null) {
            return;
        }

        boolean isCollect = mPlayer.getCollectController().ismIsCollect();
        LogInfo.log("collect_log", "albumhalf iscollect= " + isCollect);
        String pageid = UIsUtils.isLandscape(mActivity) ? PageIdConstant.fullPlayPage : PageIdConstant.halfPlayPage;

        String blockid = "h22";
        String actionid = null;
        // The action id reflects the state before the tap: "0009" when already collected, "0008"
        // otherwise.
        if (isCollect) {// 收藏和取消收藏用收藏状态区分
            actionid = "0009";
        } else {
            actionid = "0008";
        }
        String thridAction = "3";
        StatisticsUtils.statisticsActionInfo(mActivity, pageid, thridAction, blockid, actionid, 4, null, String.valueOf(data.cid),
                String.valueOf(data.pid), String.valueOf(data.vid), null, null);

        // RxBus 弹幕收藏
        UpperCollectMessage msg = new UpperCollectMessage(mPlayer.getFlow().mVid, !isCollect);
        LeMessageManager.getInstance().sendMessageByRx(new LeResponseMessage(257, msg));
    }

    public View getContainView() {
        return mContainView;
    }

    public TextView getBarCommentNumText() {
        // If the view is missing, a detached TextView is returned so callers never get null,
        // though text set on it is not displayed.
        if (mBarCommentNumText == null) {
            mBarCommentNumText = new TextView(mActivity);
        }

        return mBarCommentNumText;
    }

    /**
     * A null bean is ignored and the previous bean is kept.
     */
    void setIntroBean(BaseIntroductionBean introBean) {
        if (introBean == null) {
            return;
        }
        mIntroBean = introBean;
        updateUpgcSate(mIntroBean.up);
    }

    private void updateUpgcSate(long up) {
        // Does nothing unless the like button is visible, so setUpgcAndCommentEnable(true, ...)
        // has to come before setIntroBean for the count to appear.
        if (mUpgcBtn.getVisibility() != View.VISIBLE) {
            return;
        }

        if (SharedPreferenceUtils.contains(mActivity.getApplicationContext(), "thumbs_up",
                String.valueOf(mFragment.getCurrPlayingVideo().vid))) {
            mUpgcLikeIcon.setSelected(true);
            mUpgcLikeNumText.setText(BaseApplication.getInstance().getString(R.string.upgc_like, EpisodeUtils.getPlayCountsToStr(up + 1L)));
        } else {
            mUpgcLikeIcon.setSelected(false);
            mUpgcLikeNumText.setText(BaseApplication.getInstance().getString(R.string.upgc_like, EpisodeUtils.getPlayCountsToStr(up)));
        }
    }

    /** 活动主题 */
    private boolean isFirstClickActivityIcon;//是否是第一次点击

    public void setActivityIconInfo(AlbumActivityIconInfo info) {
        mAlbumActivityIconInfo = info;
        setActivityIconView();

    }

    /**
     * The icon is shown only when the info has a non-empty icon URL. Each such call records an
     * exposure statistic, loads the image and sets a click handler that opens the info's skipInfo;
     * otherwise the icon is hidden.
     */
    public void setActivityIconView() {
        if (mActivityIconBtn == null) {
            return;
        }
        if (mAlbumActivityIconInfo != null && !TextUtils.isEmpty(mAlbumActivityIconInfo.icon)) {
            mActivityIconBtn.setVisibility(View.VISIBLE);
            isFirstClickActivityIcon = true;
            StatisticsUtils.statisticsActionInfo(mActivity, PageIdConstant.halfPlayPage, "19", "h22", "0011", 5, null);
            ImageDownloader.getInstance().download(mActivityIconBtn, mAlbumActivityIconInfo.icon);
            mActivityIconBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    StatisticsUtils.statisticsActionInfo(mActivity, PageIdConstant.halfPlayPage, "0", "h22", "0011", 5, "isfirst="
                            + (isFirstClickActivityIcon ? 1 : 0));
                    isFirstClickActivityIcon = false;
                    UIControllerUtils.gotoActivity(mActivity, mAlbumActivityIconInfo.skipInfo);
                }
            });
        } else {
            mActivityIconBtn.setVisibility(View.GONE);
        }
    }

    public ImageView getCommentRedDot() {
        // Same fallback as getBarCommentNumText: a detached ImageView stands in so callers never
        // get null.
        if (mCommentRedDot == null) {
            mCommentRedDot = new ImageView(mActivity);
        }
        return mCommentRedDot;
    }

}
