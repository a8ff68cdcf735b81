/*
 * Drives the uploader header row of the half-screen play page: an avatar, a name and a follow
 * button inside a view supplied by the caller. The constructor runs init, which looks up the three
 * views, subscribes to follow results (message 255) and wires the click handlers. setData fills
 * the row from a TitleBarInfoBean, hides it when the data is missing or the user id or name is
 * empty, and copies the uploader fields onto the player. Tapping the button starts a loading
 * animation and calls a HotFeedFollowHelper with the current state. The 255 handler later stops
 * the animation and redraws the button. onDestroy unregisters the subscriptions and releases the
 * helper.
 */
package com.letv.android.client.album.half.controller;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.le.HotFeedFollowHelper;
import com.le.IFollowListener;
import com.letv.android.client.album.AlbumPlayActivity;
import com.letv.android.client.album.R;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.tools.messages.UpperFollowMessage;
import com.letv.android.client.tools.view.LoadingButton;
import com.letv.core.BaseApplication;
import com.letv.core.bean.AlbumActivityIconInfo;
import com.letv.core.bean.TitleBarInfoBean;
import com.letv.core.bean.VideoBean;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.messagebus.message.LeSubject;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.constant.PageIdConstant;

import rx.functions.Action1;

public class AlbumHalfTitleBarController extends AlbumCompositeInterface implements View.OnClickListener {

    private AlbumPlayActivity mActivity;
    private AlbumHalfFragment mFragment;
    private AlbumPlayer mPlayer;
    private View mContainView;
    /**
     * Handle returned by subscribe, kept so onDestroy can unregister the 255 handler.
     */
    private LeSubject mUpdateFollowSubject;
    private LoadingButton mSubscribe;
    private String mFollowId;
    /**
     * Null until setData; the click handlers and the 255 handler all read it, and the 255 handler
     * changes its isFollow in place.
     */
    private TitleBarInfoBean mData;
    private ImageView mHeader;
    private TextView mUperName;
    private boolean isFirstClickActivityIcon;// 是否是第一次点击活动图标
    private AlbumActivityIconInfo mAlbumActivityIconInfo;
    private LeSubject mLoginSubject;
    private static final int MSG_WHAT_SELECTION_COMMENT = 1;

    public AlbumHalfTitleBarController(AlbumPlayActivity activity, AlbumHalfFragment fragment, AlbumPlayer player, View containView) {
        // The superclass receives the application context; the activity is kept in mActivity for
        // the follow helper and the statistics calls.
        super(BaseApplication.getInstance().getApplicationContext(), fragment);
        mActivity = activity;
        mFragment = fragment;
        mPlayer = player;
        mContainView = containView;
        init();
    }

    public void setData(TitleBarInfoBean data) {
        this.mData = data;
        if (mData!=null) {
            // Loads the avatar as a round image, with bg_head_default as the default drawable.
            ImageDownloader.getInstance().download(mHeader, mData.user_picture, R.drawable
                    .bg_head_default, new ImageDownloader.CustomConfig(ImageDownloader.BitmapStyle.ROUND,
                    0));
            // Followed shows "已关注" on subscribe_bg in grey; not followed shows "关注" on
            // unsubscribe_bg in near-black. The 255 handler repeats this styling, so change both
            // together.
            if (mData.isFollow) {
                mSubscribe.setText("已关注");
                mSubscribe.setBackgroundResource(R.drawable.subscribe_bg);
                mSubscribe.setTextColor(BaseApplication.getInstance()
                        .getApplicationContext()
                        .getResources()
                        .getColor(R.color.letv_color_ff666666));
            } else {
                mSubscribe.setText("关注");
                mSubscribe.setBackgroundResource(R.drawable.unsubscribe_bg);
                mSubscribe.setTextColor(BaseApplication.getInstance()
                        .getApplicationContext()
                        .getResources()
                        .getColor(R.color.letv_color_ff0b0b0b));
            }
            mUperName.setText(mData.user_name);
            // The row is shown first and then hidden if either field is empty, so the latest
            // setData decides. For example, a user_id with an empty user_name ends as GONE.
            getContainView().setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(mData.user_id) || TextUtils.isEmpty(mData.user_name)) {
                getContainView().setVisibility(View.GONE);
            }
            // Passes the follow state to the player as 1 or 0, along with id, picture and name;
            // this is skipped when no player was given.
            if (mPlayer != null) {
                if (mData.isFollow) {
                    mPlayer.mUpperIsFollow = 1;
                } else {
                    mPlayer.mUpperIsFollow = 0;
                }
                mPlayer.mUpperId = mData.user_id;
                mPlayer.mUpperImgUrl = mData.user_picture;
                mPlayer.mUpperName = mData.user_name;
            }
        } else {
            getContainView().setVisibility(View.GONE);
        }
    }

    @Override
    public View getParentItemView(int position, View convertView, ViewGroup parentView) {
        // Ignores position and convertView and always returns the same container.
        return getContainView();
    }

    private void init() {
        mHeader = (ImageView) mContainView.findViewById(R.id.upper_head);
        mUperName = (TextView) mContainView.findViewById(R.id.upper_name);
        // The container's layout must hold upper_head, upper_name and subscribe; if one is
        // missing, findViewById returns null and the next call on it throws a
        // NullPointerException.
        mSubscribe = (LoadingButton) mContainView.findViewById(R.id.subscribe);
        mSubscribe.setOnClickListener(this);
        // Follow results arrive on the main thread as message 255, from this button or from the
        // player's follow control. The handler writes to mData only while setData has given it
        // non-null data.
        mUpdateFollowSubject = LeMessageManager.getInstance().registerRxOnMainThread(255).subscribe(new Action1<LeResponseMessage>() {

            @Override
            public void call(LeResponseMessage message) {
                UpperFollowMessage data = (UpperFollowMessage) message.getData();
                // The message's user id is only logged, so any follow result redraws this button.
                if (data != null) {
                    LogInfo.log("leiting923", "半屏更新关注状态" + data.getUserId() + "," + data.isFollowed());
                    // Ends the loading animation that clickSubscribe started.
                    mSubscribe.stopAnim();
                    if (data.isFollowed()) {
                        if (mData != null) {
                            mData.isFollow = true;
                        }
                        mSubscribe.setText("已关注");
                        mSubscribe.setBackgroundResource(R.drawable.subscribe_bg);
                        mSubscribe.setTextColor(BaseApplication.getInstance()
                                .getApplicationContext()
                                .getResources()
                                .getColor(R.color.letv_color_ff666666));
                    } else {
                        if (mData != null) {
                            mData.isFollow = false;
                        }
                        mSubscribe.setText("关注");
                        mSubscribe.setBackgroundResource(R.drawable.unsubscribe_bg);
                        mSubscribe.setTextColor(BaseApplication.getInstance()
                                .getApplicationContext()
                                .getResources()
                                .getColor(R.color.letv_color_ff0b0b0b));
                    }
                }
            }
        });
        mHeader.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without data the tap still records the statistic but does not open the uploader
                // page.
                if (mData != null) {
                    ARouter.getInstance().build("/shortvideo/upper").withString("follow_id", mData.user_id).navigation();
                }
                StatisticsUtils.statisticsActionInfo(BaseApplication.getInstance()
                        .getApplicationContext(), PageIdConstant.halfPlayPage, "0", "h22", "up主", 1, null);
            }
        });
        mUperName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mData != null) {
                    ARouter.getInstance().build("/shortvideo/upper").withString("follow_id", mData.user_id).navigation();
                }
                StatisticsUtils.statisticsActionInfo(BaseApplication.getInstance()
                        .getApplicationContext(), PageIdConstant.halfPlayPage, "0", "h22", "up主", 1, null);
            }
        });
        // When the helper reports onFollow, this listener calls follow again on the same helper
        // with the reported state, but only if data is present.
        mFollowHelper = new HotFeedFollowHelper(new IFollowListener() {

            @Override
            public void onFollow(boolean isFollow) {
                if (mData != null) {
                    mFollowHelper.follow(mActivity, mData.user_id, isFollow);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the subscribe button is handled; the statistic is recorded before the follow
        // request starts.
        if (view.getId() == R.id.subscribe) {// 订阅
            StatisticsUtils.statisticsActionInfo(BaseApplication.getInstance()
                    .getApplicationContext(), PageIdConstant.halfPlayPage, "0", "h22", "关注", 2, null);
            clickSubscribe();
        }
    }

    public void show() {
        // setData also sets this container's visibility, so a later setData can undo show or hide.
        mContainView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        mContainView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogInfo.log("leiting923", "AlbumHalfTitleBarController  onDestroy !!!!");
        // Stops the 255 handler from running for this controller after it is destroyed.
        LeMessageManager.getInstance().unregisterRx(mUpdateFollowSubject);
        LeMessageManager.getInstance().unregisterRx(mLoginSubject);
        if (mFollowHelper != null)
            mFollowHelper.onDestroy();
    }

    @Override
    public void onNetChange() {

    }

    /**
     * Records a collection statistic for the playing video. The page id is the full-screen page in
     * landscape and the half-screen page otherwise, and the code is "0009" when collected, else
     * "0008". It returns without recording if the fragment, the playing video or the collect
     * controller is missing.
     */
    private void statisticsForCollection() {
        AlbumHalfFragment fragment = mActivity.getHalfFragment();
        if (fragment == null) {
            return;
        }
        VideoBean currPlayingVideo = fragment.getCurrPlayingVideo();
        if (currPlayingVideo != null) {
            if (mPlayer.getCollectController() != null) {
                boolean iscollect = mPlayer.getCollectController().ismIsCollect();
                LogInfo.log("Snoway", "albumhalf iscollect= " + iscollect);
                String pageId = UIsUtils.isLandscape(mActivity) ? PageIdConstant.fullPlayPage : PageIdConstant.halfPlayPage;
                StatisticsUtils.statisticsActionInfo(mActivity, pageId, "3", "h22", iscollect ? "0009" : "0008", 4, null, String.valueOf(currPlayingVideo.cid), String.valueOf(currPlayingVideo.pid), String.valueOf(currPlayingVideo.vid), null,
                        null);
            }
        }
    }

    /**
     * Assigned in init; used by clickSubscribe and by its own listener.
     */
    private HotFeedFollowHelper mFollowHelper;

    public View getContainView() {
        return mContainView;
    }

    /*
     * 这个关注 和播放器起播后的自带的关注公用同一个接口。所以出现播放器自带的关注后。该mSubscribe也会同时更新。
     */
    public void clickSubscribe() {
        // With no data nothing happens and no animation starts. Otherwise it sends the user id and
        // the current isFollow; the button text changes only when the 255 result arrives.
        if (mData != null) {
            mSubscribe.startAnim();
            mFollowHelper.follow(mActivity, mData.user_id, mData.isFollow);
        }
    }
}
