/*
 * Drives the bottom action bar of the half-screen player: comment, favorite, share, thumbs-up and
 * a send-comment entry, all bound from the container view passed to the constructor. Construction
 * binds the views, then subscribes to collect-state callbacks from the player's collect
 * controller, to login events and to thumbs-up bus messages, so the icons follow state changed
 * elsewhere. Clicks go through onClick, which sends statistics and then hands off to the fragment,
 * the collect controller, the share controller or the thumbs-up helper. Favorite state is loaded
 * in show() from the server when logged in or from the local database otherwise, and ends in
 * initCollectState. onDestroy undoes the bus subscription, pending handler work and listeners.
 */
package com.letv.android.client.album.half.controller;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.letv.android.client.album.AlbumPlayActivity;
import com.letv.android.client.album.R;
import com.letv.android.client.album.controller.AlbumCollectController;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.tools.feed.helper.HotFeedThumbsUpHelper;
import com.letv.android.client.tools.messages.UpperCollectMessage;
import com.letv.android.client.tools.messages.UpperThumbsUpMessage;
import com.letv.android.client.tools.util.LogUtil;
import com.letv.core.BaseApplication;
import com.letv.core.bean.AlbumActivityIconInfo;
import com.letv.core.bean.AlbumInfo;
import com.letv.core.bean.BaseIntroductionBean;
import com.letv.core.bean.CodeBean;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.VideoBean;
import com.letv.core.config.LetvConfig;
import com.letv.core.db.DBManager;
import com.letv.core.db.PreferencesManager;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.messagebus.message.LeSubject;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.utils.LetvTools;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.TipUtils;
import com.letv.core.utils.ToastUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.constant.PageIdConstant;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/***
 * 播放器底部按钮栏
 */

public class AlbumHalfDashboardBottomController extends AlbumCompositeInterface implements View.OnClickListener {

    private AlbumPlayActivity mActivity;
    private AlbumHalfFragment mFragment;
    private AlbumPlayer mPlayer;

    private View mContainView;

    /**
     * 评论
     */
    private ImageView mCommentBtn;
    // 评论数
    private TextView mCommentNum;

    /**
     * 收藏按钮
     */
    private ImageView mFavBtn;

    /**
     * 分享按钮
     */
    private ImageView mShareBtn;

    /**
     * Toggles which end of the list the comment button jumps to: while true the next tap scrolls
     * to the last controller and sets it false, and the tap after that scrolls to position 0 and
     * sets it back to true. With 5 controllers, taps go to 4, 0, 4 and so on.
     */
    public boolean commentBtnClicked = true;

    /**
     * 用户生产内容点赞区
     */
    private ImageView mUpgcLikeIcon;

    private static final int MSG_WHAT_SELECTION_COMMENT = 1;

    /**
     * Carries a scroll request that must wait until the list's enlarge animation ends; it only
     * acts while mFragment is set, and onDestroy drops any pending request.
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
    private BaseIntroductionBean mIntroBean;
    private boolean isFirstClickActivityIcon;

    private AlbumActivityIconInfo mAlbumActivityIconInfo;
    private HotFeedThumbsUpHelper mThumbsUpHelper;
    private LeSubject mUpdateThumbsUpSubject;
    private TextView mSendComment;

    /**
     * Stores the position in the inherited controllerPosition field.
     */
    public void setData(int controllerPosition) {
        this.controllerPosition = controllerPosition;
    }

    @Override
    public View getParentItemView(int position, View view, ViewGroup parent) {
        return getContainView();
    }

    /**
     * Runs the full comment-button path, so statistics are sent and commentBtnClicked toggles as
     * on a real tap.
     */
    public void clickCommentBtn() {
        mCommentBtn.performClick();
    }

    /**
     * The fields must be assigned before init(), which reads mContainView, mPlayer, mActivity and
     * mFragment.
     */
    public AlbumHalfDashboardBottomController(AlbumPlayActivity activity, AlbumHalfFragment fragment, AlbumPlayer player, View containerView) {
        super(activity, fragment);

        mActivity = activity;
        mFragment = fragment;
        mPlayer = player;
        mContainView = containerView;

        init();
    }

    private void init() {
        // The container layout must hold every id looked up here, or the listener calls below fail
        // on a null view.
        mCommentBtn = mContainView.findViewById(R.id.comment_bottom_btn);
        mCommentNum = mContainView.findViewById(R.id.comment_num);
        // The comment count stays hidden; getBarCommentNumText still hands this view out.
        mCommentNum.setVisibility(View.GONE);
        mFavBtn = mContainView.findViewById(R.id.favorite_bottom_btn);
        mShareBtn = mContainView.findViewById(R.id.share_bottom_btn);
        mUpgcLikeIcon = mContainView.findViewById(R.id.praise_bottom_btn);

        mSendComment = mContainView.findViewById(R.id.send_coment_text_view_bottom);
        mSendComment.setOnClickListener(onAddCommentClick);

        // 港澳台屏蔽分享
        if (LetvConfig.isLeading() && LetvUtils.isInHongKong()) {
            mShareBtn.setVisibility(View.GONE);
        }

        mCommentBtn.setOnClickListener(this);
        mFavBtn.setOnClickListener(this);
        mShareBtn.setOnClickListener(this);
        mUpgcLikeIcon.setOnClickListener(this);

        // Keeps the favorite icon in step with the collect controller; any state other than the
        // two named ones shows the unselected icon and blocks clicks until a later callback makes
        // it clickable again. The same mapping lives in initCollectState.
        mPlayer.getCollectController().addCollectListenerForBottomDashboard(new AlbumCollectController.AlbumCollectListenerForBottomDashBoard() {
            @Override
            public void setCollectState(AlbumCollectController.CollectState state) {
                mFavBtn.setClickable(true);
                if (state == AlbumCollectController.CollectState.NOT_COLLECT) {
                    mFavBtn.setImageResource(R.drawable.favorite_unselected);
                } else if (state == AlbumCollectController.CollectState.HAS_COLLECTED) {
                    mFavBtn.setImageResource(R.drawable.favorite_selected);
                } else {
                    mFavBtn.setClickable(false);
                    mFavBtn.setImageResource(R.drawable.favorite_unselected);
                }
            }
        });

        mThumbsUpHelper = new HotFeedThumbsUpHelper();
        //监听登录消息
        LiveEventBus.get("msg_login", int.class).observe(mActivity, result -> {
            LogInfo.log("leitingLe","收到登录消息AlbumHalfDashboardBottomController");
            mFragment.requestRefreshCard();
        });

        // Thumbs-up changes made elsewhere arrive here on the main thread; the state is written
        // into mIntroBean as 1 or 0 before the icon is updated, so a later praiseClick reads the
        // new state. The subject is kept for unregistering in onDestroy.
        mUpdateThumbsUpSubject = LeMessageManager.getInstance().registerRxOnMainThread(256).subscribe(new Action1<LeResponseMessage>() {
            @Override
            public void call(LeResponseMessage lebusMessage) {

                UpperThumbsUpMessage message = (UpperThumbsUpMessage) lebusMessage.getData();
                if (message != null) {
                    LogUtil.d("leiting923", "更新点赞状态@HotFeedFragment,message:" + message.getVid() + "," + message.isThumbsUp());
                    int isThumbUp = message.isThumbsUp() ? 1 : 0;
                    if (mIntroBean != null) {
                        mIntroBean.upClicked = isThumbUp;
                    }
                    updateUpgcSate(isThumbUp);
                }
            }
        });
        // Run last because it needs mFavBtn and mShareBtn bound.
        this.onNetChange();

    }

    /**
     * Prefers the half fragment's current video and falls back to the player flow's; returns null
     * if neither has one.
     */
    private VideoBean getVideoBean() {
        VideoBean currentBean = null;
        if (mActivity.getHalfFragment() != null) {
            currentBean = mActivity.getHalfFragment().getCurrPlayingVideo();
        }
        if (currentBean == null) {
            if (mPlayer.getFlow() != null) {
                currentBean = mPlayer.getFlow().mCurrentPlayingVideo;
            }
        }
        return currentBean;
    }

    @Override
    public void onClick(View v) {

        //数据统计
        int id = v.getId();
        if (id == R.id.comment_bottom_btn) {
            // The comment statistic is sent before the support check, so it is counted even when
            // comments are unsupported.
            StatisticsUtils.statisticsActionInfo(BaseApplication.getInstance().getApplicationContext(),
                    PageIdConstant.halfPlayPage, "0", "h22", "0003", 2, null);
            if (!mFragment.getCommentController().isSupportComment()) {
                return;
            }
            // Without network only a toast is shown; the scroll and refresh below still run.
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showToast(LetvTools.getTextFromServer("500003",
                        mActivity.getString(R.string.network_unavailable)));
            }

            if (!(mFragment.mCommentShowType == AlbumHalfFragment.CommentShowType.WINDOW)) {
                // isAnim is true only when the list view exists, so the startUp call below never
                // sees a null list view.
                boolean isAnim = mFragment.getListView() != null && mFragment.getListView().isAbleAnim();
                if (mFragment.getListView() != null) {
                    int pos = Math.max(mFragment.getAdapter()
                            .getControllerListSize() - 1, 0);
                    //判断是否点击了评论按钮
                    if (!commentBtnClicked) {
                        pos = 0;
                        commentBtnClicked = true;
                    } else {
                        commentBtnClicked = false;
                    }
                    // When the list can animate and is not yet expanded, the scroll is delayed 400
                    // ms so it lands after the enlarge animation; otherwise it scrolls at once.
                    if (isAnim && !mFragment.getListView().isExpand()) {
                        // 先放大动画，然后移动到指定container
                        Message msg = Message.obtain();
                        msg.what = MSG_WHAT_SELECTION_COMMENT;
                        msg.arg1 = pos;
                        mHandler.sendMessageDelayed(msg, 400);
                    } else {
                        // 直接移动到指定container
                        mFragment.setSelection(pos);
                    }
                }
                if (isAnim) {
                    // 上移
                    mFragment.getListView().startUp();
                }
            } else {
                // 放大
                mFragment.expandComment();
            }
            // The comment dot is cleared on every tap, and comments are reloaded unless the player
            // was opened from the hot feed or the home hot-comment entry.
            if (mFragment != null && mFragment.getCurrPlayingVideo() != null) {
                String mCid = String.valueOf(mFragment.getCurrPlayingVideo().cid);
                String mPid = String.valueOf(mFragment.getCurrPlayingVideo().pid);
                String mVid = String.valueOf(mFragment.getCurrPlayingVideo().vid);
                String mZId = mFragment.getCurrPlayingVideo().zid;
                // =====评论红点始终不显示====
                if (mFragment.getCommentController() != null) {
                    mFragment.getCommentController().updateCommentDot(false);
                }
                if (!mPlayer.isFromHot() && !mPlayer.isLaunchfromHomeHotComment()) {
                    mFragment.refreshCommentOnly();
                }
            }
        } else if (id == R.id.favorite_bottom_btn) {
            if (!NetworkUtils.isNetworkAvailable()) {// 没有网络下显示没网提示
                UIsUtils.showToast(TipUtils.getTipMessage("500003", R.string.network_unavailable));
                return;
            }
            // Must run before collectClick: it reads the favorite state before the toggle to pick
            // the statistic code, and it broadcasts the negated state, that is the state after the
            // click.
            statisticsForCollection();
            mPlayer.getCollectController().collectClick();
        } else if (id == R.id.share_bottom_btn) {
            StatisticsUtils.statisticsActionInfo(BaseApplication.getInstance().getApplicationContext(),
                    PageIdConstant.halfPlayPage, "0", "h22", "0007", 3, null);
            if (!NetworkUtils.isNetworkAvailable()) {// 没有网络下显示没网提示
                UIsUtils.showToast(TipUtils.getTipMessage("500003", R.string.network_unavailable));
                return;
            }
            mPlayer.getShareController().share(true);
        } else if (id == R.id.praise_bottom_btn) {
            praiseClick(true);
        }
    }

    /**
     * Does nothing until setIntroBean has supplied a bean or while no video is playing. Logged-in
     * users get the helper called with whether the video is already liked (upClicked 1); others
     * are routed to the login page instead.
     */
    public void praiseClick(boolean sendStatistics) {

        if (mIntroBean == null) {
            return;
        }
        if (sendStatistics) {
            StatisticsUtils.statisticsActionInfo(BaseApplication.getInstance().getApplicationContext(),
                    PageIdConstant.halfPlayPage, "0", "h22", "点赞", 2, null);
        }

        VideoBean currentBean = mFragment.getCurrPlayingVideo();
        if (currentBean == null) {
            return;
        }

        boolean isLogin = PreferencesManager.getInstance().isLogin();
        if (isLogin) {
            if (mIntroBean != null) {
                if (mIntroBean.upClicked == 1) {
                    mThumbsUpHelper.thumbsUp(mActivity, currentBean.vid, true);
                } else {
                    mThumbsUpHelper.thumbsUp(mActivity, currentBean.vid, false);
                }
            }
        } else {
            ARouter.getInstance().build("/user/Login").navigation(BaseApplication.getInstance().getApplicationContext());
        }

    }

    /**
     * Only stored: set by setShareEnable, reset to false by hide() and written back by onNetChange
     * when online.
     */
    private boolean mShareEnable;

    /**
     * Starts the favorite-state lookup before showing the bar; the icon updates when the lookup
     * finishes.
     */
    public void show() {
        featchCollectState(getVideoBean());
        mContainView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        mContainView.setVisibility(View.GONE);
        setShareEnable(false);
    }

    public void setShareEnable(boolean shareEnable) {
        mShareEnable = shareEnable;

    }

    /**
     * Removing the pending selection message stops the handler from scrolling the fragment after
     * teardown; the bus subscription and helper are released here too.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LeMessageManager.getInstance().unregisterRx(mUpdateThumbsUpSubject);
        mHandler.removeMessages(MSG_WHAT_SELECTION_COMMENT);

        if (mThumbsUpHelper != null) {
            mThumbsUpHelper.onDestroy();
        }

        if (mListenerList != null) {
            mListenerList.clear();
        }
    }

    @Override
    public void onNetChange() {
        // No network is treated as offline. Both icons are reset to their default images,
        // whatever the real favorite state is.
        if (NetworkUtils.getNetworkType() == NetworkUtils.NETWORK_TYPE_NO) {// 没有网络下置灰收藏和分享
            mFavBtn.setImageResource(R.drawable.favorite_unselected);
            mShareBtn.setImageResource(R.drawable.share_bottom);
        } else {
            setShareEnable(mShareEnable);
        }

    }

    //收藏统计
    private void statisticsForCollection() {
        AlbumHalfFragment fragment = mActivity.getHalfFragment();
        if (fragment == null) {
            return;
        }
        VideoBean videoBean = fragment.getCurrPlayingVideo();
        if (videoBean == null || mPlayer.getCollectController() == null) {
            return;
        }
        boolean iscollect = mPlayer.getCollectController().ismIsCollect();

        LogInfo.log("Snoway", "albumhalf iscollect= " + iscollect);
        String mPageId = UIsUtils.isLandscape(mActivity) ? PageIdConstant.fullPlayPage : PageIdConstant.halfPlayPage;
        StatisticsUtils.statisticsActionInfo(mActivity, mPageId, "3", "h22", iscollect ? "0009" : "0008", 2, null, String.valueOf(videoBean.cid), String.valueOf(videoBean.pid), String.valueOf(videoBean.vid), null, null);
        // Uses the flow's vid, not the fragment video's, for the broadcast.
        UpperCollectMessage message = new UpperCollectMessage(mPlayer.getFlow().mVid, !iscollect);
        LeMessageManager.getInstance().sendMessageByRx(new LeResponseMessage(257, message));
    }

    public View getContainView() {
        return mContainView;
    }

    /**
     * A null bean is ignored and the previous bean kept.
     */
    void setIntroBean(BaseIntroductionBean introductionBean) {
        if (introductionBean == null) {
            return;
        }
        mIntroBean = introductionBean;
        initPraiseState(introductionBean.upClicked);
    }

    /**
     * Only updates the icon while it is visible, and unlike updateUpgcSate it does not notify
     * praise listeners.
     */
    private void initPraiseState(int upClicked) {
        if (mUpgcLikeIcon.getVisibility() != android.view.View.VISIBLE) {
            return;
        }
        Boolean isPraise = upClicked == 1;
        if (isPraise) {
            mUpgcLikeIcon.setSelected(true);
        } else {
            mUpgcLikeIcon.setSelected(false);
        }
    }

    /**
     * Same icon rule as initPraiseState, but also passes the new state to every praise listener,
     * including when the icon is hidden and the update is skipped.
     */
    private void updateUpgcSate(int upClicked) {
        if (mUpgcLikeIcon.getVisibility() != android.view.View.VISIBLE) {
            return;
        }
        Boolean isPraise = upClicked == 1;
        if (isPraise) {
            mUpgcLikeIcon.setSelected(true);
        } else {
            mUpgcLikeIcon.setSelected(false);
        }

        setPraiseState(isPraise);
    }

    /**
     * Listeners are called in the order added; nulls are dropped but duplicates are not, so a
     * listener added twice is called twice.
     */
    private List<AlbumPraiseListener> mListenerList = new ArrayList<>();

    public void addPraiseListener(AlbumPraiseListener listener) {
        if (listener != null) {
            mListenerList.add(listener);
        }
    }

    /**
     * Pushes the state to each listener; used by updateUpgcSate when a bus message arrives.
     */
    public void setPraiseState(Boolean isPraise) {
        for (AlbumPraiseListener l : mListenerList) {
            l.setPraise(isPraise);
        }
    }

    public interface AlbumPraiseListener {

        void setPraise(Boolean isPraise);
    }

    /*******************************************评论*****************************************************/
    private View.OnClickListener onAddCommentClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mFragment.getCommentController() == null || !mFragment.getCommentController()
                    .isSupportComment()) {
                return;
            }
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showToast(LetvTools.getTextFromServer("500003",
                        mActivity.getString(R.string.network_unavailable)));
            }
            mFragment.getCommentController()
                    .replyText(0, mActivity.getString(R.string.detail_half_comment_edit_text_hint),
                            "", true, false);
            StatisticsUtils
                    .statisticsActionInfo(mActivity, PageIdConstant.halfPlayPage, "0", "82", null, 3,
                            null);
        }
    };

    public void updateCommentNum() {
    }

    /**
     * Does nothing for a null video or one whose pid and vid are both 0. Logged in and offline
     * returns without touching the icon; logged in and online asks the server, and any non-success
     * state or failed result counts as not collected, with result read only on success. Logged out
     * checks the local favorites on the serial executor, so lookups run one after another, and the
     * icon is set on the main thread in onPostExecute.
     */
    public void featchCollectState(VideoBean videoBean) {
        LogInfo.log("leiting999","AlbumHalfDashboardBottomController -- >  featchCollectState ");

        if (videoBean == null) {
            return;
        }
        if (!(videoBean.pid == 0 && videoBean.vid == 0)) {
            if (PreferencesManager.getInstance().isLogin()) {
                if (!NetworkUtils.isNetworkAvailable()) {
                    return;
                }
                DBManager.getInstance().getFavoriteTrace().requestGetIsFavourite(videoBean.pid, videoBean.vid, 1, new SimpleResponse<CodeBean>() {

                    @Override
                    public void onNetworkResponse(VolleyRequest<CodeBean> request, final CodeBean result, DataHull dataHull, VolleyResponse.NetworkResponseState state) {
                        initCollect(state == VolleyResponse.NetworkResponseState.SUCCESS && result.isSuccess());
                    }

                });
            } else {
                final AlbumInfo albumInfo = generateAlbumNew();
                new AsyncTask<Void, Void, Boolean>() {

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        if (albumInfo == null) {

                            return false;
                        } else {
                            return DBManager.getInstance().getFavoriteTrace().hasFavoriteTrace(albumInfo);
                        }
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        initCollect(result);
                    }
                }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
            }
        }
    }

    /**
     * Builds the record used for the local favorite lookup. A movie, TV or cartoon album with pid
     * above 0 reuses the fragment's own AlbumInfo and sets its type to 1 in place; otherwise a new
     * record is filled from the video, naming it by nameCn, then title, then pidname, with type 3.
     * In both cases pid, vid and cid are overwritten from the current video, and with no video an
     * empty record is returned.
     */
    private AlbumInfo generateAlbumNew() {
        AlbumHalfFragment halfFragment = null;
        AlbumInfo mAlbumInfoHalf = null;
        VideoBean mCurrentBean = null;
        if (mActivity instanceof AlbumPlayActivity && (halfFragment = mActivity.getHalfFragment()) != null) {
            mAlbumInfoHalf = halfFragment.getAlbumInfo();
            mCurrentBean = halfFragment.getCurrPlayingVideo();
        }
        if (mCurrentBean == null && mPlayer.getFlow() != null) {
            mCurrentBean = mPlayer.getFlow().mCurrentPlayingVideo;
        }
        AlbumInfo info = new AlbumInfo();
        if (mCurrentBean == null) {
            return info;
        }
        if (mAlbumInfoHalf != null && AlbumInfo.isMovieOrTvOrCartoon(mAlbumInfoHalf.cid) && mAlbumInfoHalf.pid > 0) {
            mAlbumInfoHalf.type = 1;
            info = mAlbumInfoHalf;
        } else {
            if (!TextUtils.isEmpty(mCurrentBean.nameCn)) {
                info.nameCn = mCurrentBean.nameCn;
            } else if (!TextUtils.isEmpty(mCurrentBean.title)) {
                info.nameCn = mCurrentBean.title;
            } else {
                info.nameCn = mCurrentBean.pidname;
            }
            info.subTitle = mCurrentBean.subTitle;
            info.pic320_200 = mCurrentBean.pic320_200;
            info.nowEpisodes = mCurrentBean.nowEpisodes;
            info.episode = mCurrentBean.episode;
            info.isEnd = mCurrentBean.isEnd;
            info.starring = mCurrentBean.starring;
            info.type = 3;
        }
        info.pid = mCurrentBean.pid;
        info.vid = mCurrentBean.vid;
        info.cid = mCurrentBean.cid;
        return info;
    }

    /**
     * Any state other than the two named ones shows the unselected icon and disables clicks.
     */
    public void initCollectState(AlbumCollectController.CollectState state) {
        mFavBtn.setClickable(true);
        if (state == AlbumCollectController.CollectState.NOT_COLLECT) {
            mFavBtn.setImageResource(R.drawable.favorite_unselected);
        } else if (state == AlbumCollectController.CollectState.HAS_COLLECTED) {
            mFavBtn.setImageResource(R.drawable.favorite_selected);
        } else {
            mFavBtn.setClickable(false);
            mFavBtn.setImageResource(R.drawable.favorite_unselected);
        }
    }

    /**
     * Maps the lookup result onto the two named states, so this path always leaves the button
     * clickable.
     */
    public void initCollect(boolean isCollect) {
        LogInfo.log("leiting999","AlbumCollectController -- >  setIsCollect "+ isCollect);
        if (isCollect) {// 已收藏
            initCollectState(AlbumCollectController.CollectState.HAS_COLLECTED);
        } else {
            initCollectState(AlbumCollectController.CollectState.NOT_COLLECT);
        }

    }

    /**
     * Normally returns the bound count view; if it is null, a new TextView that is not in the
     * layout is created so callers can still set text on it.
     */
    public TextView getBarCommentNumText() {
        if (mCommentNum == null) {
            mCommentNum = new TextView(mActivity);
        }
        return mCommentNum;
    }
}
