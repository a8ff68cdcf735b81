/*
 * Feed fragment that tracks whether it is visible to the user and uses that to react to bus
 * messages about playback end, ads, login, follow and thumbs-up changes. Play-complete and ad
 * subscriptions are registered in onStart and dropped in onStop. The follow and thumbs-up
 * subscriptions and the LiveEventBus observers are registered from onViewCreated, and the two
 * subscriptions are dropped in onDestroy. Hiding the fragment or losing user visibility releases
 * the player and resets the adapter's playing state, while showing it makes the list views visible
 * again. Player, adapter, channel and paging state come from the base fragment.
 */
package com.dorteto.shortvideo.video.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.dorteto.shortvideo.R;
import com.letv.android.client.tools.messages.UpperFollowMessage;
import com.letv.android.client.tools.messages.UpperThumbsUpMessage;
import com.letv.android.client.tools.util.LogUtil;
import com.letv.core.db.PreferencesManager;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.messagebus.message.LeSubject;
import com.letv.core.utils.UIsUtils;

import rx.functions.Action1;

@Deprecated
public class HotFeedFragment extends HotFeedBaseFragment {

    public static final String TAG = LogUtil.createTag(HotFeedFragment.class);
    protected LeSubject mAdJumpSubject;
    protected LeSubject mPlayCompleteSubject;
    protected LeSubject mCloseAdSubject;
    private LeSubject mUpdateFollowSubject;//关注
    private LeSubject mUpdateThumbsUpSubject ;//点赞

    /**
     * Written by both onHiddenChanged and setUserVisibleHint, so whichever ran last decides. The
     * play-complete and ad handlers do nothing while it is false.
     */
    private boolean isDisplayed = false;//Fragment是否显示到了用户可见

    /**
     * @param pageType    页面类型
     * @param feedChannel feed频道
     * @return HotFeedFragment
     */
    public static HotFeedFragment newInstance(int pageType, String feedChannel) {
        Bundle args = new Bundle();
        args.putInt("page_type", pageType);
        args.putString("feed_channel", feedChannel);
        HotFeedFragment fragment = new HotFeedFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getContainerId() {
        return 0;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A non-null mUpdateFollowSubject marks the long-lived messages as registered, so creating
        // the view again does not add a second set of handlers.
        if (mUpdateFollowSubject == null) {
            registerLongLifecycleMessages();
        }
    }

    /**
     * Play time is recorded first. With no end ad position id, or with an end ad already showing,
     * mIsCompleted is cleared so the next video can go ahead; otherwise the ad for that id is
     * requested.
     */
    private void showPostAd() {
        statisticsPlayTime();

        String endFeedAdPosId = PreferencesManager.getInstance().getEndFeedAdPosid();
        LogUtil.d(TAG, "后贴片广告posId:" + endFeedAdPosId);
        if (TextUtils.isEmpty(endFeedAdPosId) || isEndAdShowing()) { // 播放下一个视频（当前视频播放停止）
            LogUtil.d(TAG, "没有后贴片广告,播放下一个视频..." + mPageType);
            mIsCompleted = false;
        } else { // 显示后贴片广告
            LogUtil.d(TAG, "显示后贴片广告..." + mPageType);
            getPostAd(endFeedAdPosId);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shortvideo_fragment_home_feed_layout;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            isDisplayed = false;
            // The player is released before the adapter's playing status is updated and its flag
            // reset, so the adapter never points at a player that is still running.
            if (mListAdapter != null) {
                releasePlayer("onHiddenChanged@" + TAG);
                mListAdapter.updatePlayingVideoStatus("onHiddenChanged@HotFeedFragment", 0, true);
                mListAdapter.resetPlayingFlag();
            }
        } else {
            isDisplayed = true;
            int status = -1;
            // status records the list view's visibility before any change, or -1 when either view
            // is missing. Views left GONE are made visible again.
            if (mListView != null && mPullListView != null) {
                status = mListView.getVisibility();
                if (mListView.getVisibility() == View.GONE) {
                    mListView.setVisibility(View.VISIBLE);
                }
                if (mPullListView.getVisibility() == View.GONE) {
                    mPullListView.setVisibility(View.VISIBLE);
                }
            }
            LogUtil.d(TAG, "onHiddenChanged,mListView visible status:" + status);
        }
        LogUtil.d(TAG, "onHiddenChanged..." + hidden + ",isDisplayed:" + isDisplayed);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            isDisplayed = false;
            // Same teardown as in onHiddenChanged, except that false is passed as the last
            // argument of updatePlayingVideoStatus.
            if (mListAdapter != null) {
                releasePlayer("setUserVisibleHint@" + TAG);
                mListAdapter.updatePlayingVideoStatus("setUserVisibleHint@HotFeedFragment", 0, false);
                mListAdapter.resetPlayingFlag();
            }
        } else {
            isDisplayed = true;
            int status = -1;
            // Mirrors the show branch of onHiddenChanged, including the -1 status when the views
            // are null.
            if (mListView != null && mPullListView != null) {
                status = mListView.getVisibility();
                if (mListView.getVisibility() == View.GONE) {
                    mListView.setVisibility(View.VISIBLE);
                }
                if (mPullListView.getVisibility() == View.GONE) {
                    mPullListView.setVisibility(View.VISIBLE);
                }
            }
            LogUtil.d(TAG, "setUserVisibleHint,mListView visible status:" + status);
        }
        LogUtil.d(TAG, "setUserVisibleHint..." + isVisibleToUser + ",isDisplayed:" + isDisplayed);
    }

    /**
     * Registered in onStart and removed in onStop, so each start creates fresh subscriptions. Each
     * handler is delivered on the main thread.
     */
    private void registerShortLifecycleMessages() {
        // 视频播放结束，播放下一个
        mPlayCompleteSubject = LeMessageManager.getInstance().registerRxOnMainThread(252).subscribe(new Action1<LeResponseMessage>() {
            @Override
            public void call(LeResponseMessage msg) {
                if (isDisplayed) {
                    // In landscape only the switch back to half screen happens and the player is
                    // not released. In portrait the player is released, the last video's status is
                    // saved, and then the status is updated with 3.
                    if (UIsUtils.isLandscape()) {
                        LogUtil.d(TAG, "全屏播放，恢复到半屏...");
                        switchScreenHalf();
                    } else {
                        releasePlayer("playNext");
                        mListAdapter.setLastPlayVideoStatus();
                        mListAdapter.updatePlayingVideoStatus("playNext", 3, true);
                    }

                }
            }
        });
        // 关闭前贴片/后贴片广告
        mCloseAdSubject = LeMessageManager.getInstance().registerRxOnMainThread(21005).subscribe(new Action1<LeResponseMessage>() {
            @Override
            public void call(LeResponseMessage msg) {
                // The ad-close and ad-jump handlers both only clear mIsCompleted, and only while
                // the fragment is displayed.
                if (isDisplayed) {
                    LogUtil.d(TAG, "关闭广告,播放下一个视频...");
                    mIsCompleted = false;
                }
            }
        });
        // 前贴片广告外跳
        mAdJumpSubject = LeMessageManager.getInstance().registerRxOnMainThread(21006).subscribe(new Action1<LeResponseMessage>() {
            @Override
            public void call(LeResponseMessage msg) {
                if (isDisplayed) {
                    LogUtil.d(TAG, "广告外跳...");
                    mIsCompleted = false;
                }
            }
        });
    }

    private void registerLongLifecycleMessages() {
        // observe(this, ...) binds each LiveEventBus observer to this fragment's lifecycle, which
        // is why none of them is removed in onDestroy.
        LiveEventBus.get("msg_login", int.class).observe(this, msg -> {
            LogUtil.d(TAG, "收到登录消息@HotFeedFragment..." + String.valueOf(msg));
            // Only the follow channel reacts to login. A pending one-key follow is performed and
            // its flag cleared; otherwise the list is cleared and reloaded from the start with
            // loadData(0, 0L).
            if (mChannelId.equalsIgnoreCase("follow")) {
                if (mClickOneKeyFollowed) {
                    onKeyFollow();
                    mClickOneKeyFollowed = false;
                } else {
                    mListAdapter.clear();
                    loadData(0, 0L);
                }
            }
        });

        LiveEventBus.get("msg_network_status", int.class).observe(this, msg -> LogUtil.d(TAG, "network:" + String.valueOf(msg)));
        LiveEventBus.get("msg_back_key").observe(this, (msg) -> onBackPressed());
        LiveEventBus.get("msg_home_tab").observe(this, msg -> autoRefrech());

        mUpdateFollowSubject = LeMessageManager.getInstance().registerRxOnMainThread(255).subscribe(msg -> {
            UpperFollowMessage data = (UpperFollowMessage) msg.getData();
            if (data != null) {
                LogUtil.d("feeddev", "更新关注状态@HotFeedFragment,message:" + data.getUserId() + "," + data.isFollowed());
                // On the follow channel with followers shown, the whole list is reloaded.
                // Elsewhere only that user's follow state is updated in the existing rows.
                if (mChannelId.equalsIgnoreCase("follow") && mShowFollower) {
                    mListAdapter.clear();
                    loadData(0, 0L);
                } else {
                    mListAdapter.updateFollowStatus(data.getUserId(), data.isFollowed(), true);
                }
            }
        });

        mUpdateThumbsUpSubject = LeMessageManager.getInstance().registerRxOnMainThread(256).subscribe(msg -> {
            UpperThumbsUpMessage data = (UpperThumbsUpMessage) msg.getData();
            if (data != null) {
                LogUtil.d("feeddev", "更新点赞状态@HotFeedFragment,message:" + data.getVid() + "," + data.isThumbsUp());
                // The adapter takes the thumbs-up state as an int: true becomes 1 and false
                // becomes 0.
                int thumbsUpStatus = data.isThumbsUp() ? 1 : 0;
                mListAdapter.updateThumbsUpStatus(data.getVid(), thumbsUpStatus);
            }
        });
    }

    private void unRegisterShortLifecycleMessages() {
        // These pair with registerShortLifecycleMessages, so between onStop and the next onStart
        // no play-complete or ad message reaches this fragment.
        LeMessageManager.getInstance().unregisterRx(mPlayCompleteSubject);
        LeMessageManager.getInstance().unregisterRx(mCloseAdSubject);
        LeMessageManager.getInstance().unregisterRx(mAdJumpSubject);
    }

    private void unRegisterLongLifecycleMessages() {
        LeMessageManager.getInstance().unregisterRx(mUpdateFollowSubject);
        LeMessageManager.getInstance().unregisterRx(mUpdateThumbsUpSubject);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.d(TAG, " onStart...");
        registerShortLifecycleMessages();
    }

    @Override
    public void onResume() {
        super.onResume();

        LogUtil.d(TAG, " onResume..." + isDisplayed + ",mRoot:" + isRootViewNull());
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(TAG, "onPause..." + isDisplayed);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d(TAG, "onStop...");
        unRegisterShortLifecycleMessages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy...");
        // Only the two subscriptions are dropped here; the LiveEventBus observers end with the
        // lifecycle they were bound to.
        unRegisterLongLifecycleMessages();
    }

}
