/*
 * Drives a small overlay for the hot-feed playback mode: a play/pause button, a title and an
 * uploader badge, all looked up in the player's view and shown or hidden on screen taps. A Handler
 * runs two delayed jobs. One hides the overlay 3000 ms after it is shown during playback or after
 * playback starts. The other reveals the seek-bar thumb 1200 ms after a tap once progress passes
 * 10. Full and half screen switches move the title and show or hide the uploader badge, while most
 * other player callbacks only log. Showing or hiding the overlay also shows or hides the player's
 * main media controller.
 */
package com.letv.android.client.album.controller;

import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.letv.android.client.album.AlbumPlayActivity;
import com.letv.android.client.album.R;
import com.letv.android.client.album.mediacontroller.AlbumMediaController;
import com.letv.android.client.album.mediacontroller.BaseAlbumMediaController;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.tools.util.LogUtil;
import com.letv.android.client.tools.util.SpannableStringUtil;
import com.letv.core.BaseApplication;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeSubject;
import com.letv.core.utils.NavigationBarController;
import com.letv.core.utils.UIsUtils;

public class AlbumHotFeedController extends BaseAlbumMediaController implements View.OnClickListener{
    private static final String TAG = LogUtil.createTag(AlbumHotFeedController.class);
    private AlbumPlayer mPlayer;
    private LeSubject mUpdateFollowSubject;
    private static final int MSG_DELAY_HIDE = 100;
    private static final int MSG_DELAY_SHOW_THUMB = 101;
    /**
     * Set to true only by the thumb message and never cleared here, so once the thumb has
     * appeared, later taps stop hiding it and re-arming the delay.
     */
    private boolean isShowThumb = false;
    /**
     * Last current value passed to updateProgress, in whatever unit the caller uses; clickScreen
     * compares it with 10.
     */
    private int mProgress = 0;
    private ImageView mSeekBarThumb;

    /**
     * Created with the no-argument constructor, so both messages run on the looper of the thread
     * that builds this controller; onDestory drops any that are still pending.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case MSG_DELAY_HIDE:
                    LogUtil.d(TAG, "3s后隐藏播放控制界面...");
                    // Goes through setVisibility(false), so the main media controller is hidden
                    // along with the overlay.
                    setVisibility(false);
                    break;
                case MSG_DELAY_SHOW_THUMB:
                    LogUtil.d(TAG, "MSG_DELAY_SHOW_THUMB...");
                    mSeekBarThumb.setVisibility(View.VISIBLE);
                    isShowThumb = true;
                    break;
            }
        }
    };

    /**
     * Decides whether the navigation bar may be hidden. The answer is false when the device has no
     * navigation bar or is not in landscape, and true during an ad. Otherwise it is false while
     * the more-popup is open, or while the media controller is visible and the error top bar is
     * not. For example, in landscape with no ad, a visible controller and a hidden error bar, it
     * returns false.
     */
    private NavigationBarController.SystemUIListener onSystemUIListener = new NavigationBarController.SystemUIListener() {

        @Override
        public boolean isFitHideCondition() {
            if(!BaseApplication.getInstance().hasNavigationBar()){
                return false;
            }
            if(!UIsUtils.isLandscape()){
                return false;
            }
            if(mPlayer.getFlow() != null && mPlayer.getFlow().isPlayingAd()){
                return true;
            }
            if(mMediaController.getTopController().mMorePop.isPopShowing()){
                return false;
            }
            if(mMediaController.isVisible() && !mPlayer.mErrorTopController.isVisible()){
                return false;
            }
            return true;
        }

        @Override
        public void show() {
            LogUtil.d("navbar_debug", "NavigationBar,show...");
        }

        @Override
        public void hide() {
            LogUtil.d("navbar_debug", "NavigationBar,hide...");
            // setNavigationBarColor exists only from API 21, hence the version check before
            // painting the bar black.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mPlayer != null && mPlayer.mActivity != null) {
                mPlayer.mActivity.getWindow().setNavigationBarColor(Color.BLACK);
            }
        }

        @Override
        public void changeHalf() {
            LogUtil.d("navbar_debug", "NavigationBar,changeHalf...");
        }
    };

    /**
     * The views come from mPlayer.mPlayerView, not from the view argument, which only goes to the
     * superclass; the play button and the uploader badge both send clicks to onClick.
     */
    public AlbumHotFeedController(AlbumPlayer player, AlbumMediaController controller, View view) {
        super(player, controller, view);
        mPlayer = player;
        mContainView = mPlayer.mPlayerView.findViewById(R.id.hot_feed_playbtn_container);
        mPlayBtn = (ImageView) mPlayer.mPlayerView.findViewById(R.id.hot_feed_play_btn);
        mSeekBarThumb = (ImageView) mPlayer.mPlayerView.findViewById(R.id.seekbar_thumb);
        mPlayBtn.setOnClickListener(this);
        mTitle = (TextView) mPlayer.mPlayerView.findViewById(R.id.hot_feed_title);
        mUpperContainer = mPlayer.mPlayerView.findViewById(R.id.album_up_container);
        mUpperIcon = (ImageView) mPlayer.mPlayerView.findViewById(R.id.album_up_header);
        mUpperName = (TextView) mPlayer.mPlayerView.findViewById(R.id.album_up_name);
        mUpperContainer.setOnClickListener(this);
    }


    /**
     * Toggles the overlay. When it opens before the thumb has appeared and progress is above 10,
     * the thumb is hidden and a single 1200 ms timer is set. Removing the old message first means
     * rapid taps leave one pending reveal, not several. The title is then refreshed, with the
     * album tag only for an album in landscape.
     */
    public void clickScreen() {
        LogUtil.d(TAG, "clickScreen@AlbumHotFeedController...");
        if(isVisible()){
            setVisibility(false);
        }else{
            setVisibility(true);
            LogUtil.d(TAG, "AlbumHotFeedController isShowThumb..."+isShowThumb);
            if(!isShowThumb && mProgress > 10){
                mSeekBarThumb.setVisibility(View.GONE);
                mHandler.removeMessages(MSG_DELAY_SHOW_THUMB);
                mHandler.sendEmptyMessageDelayed(MSG_DELAY_SHOW_THUMB, 1200);
            }
        }
        if(mPlayer != null && mPlayer.getFlow() != null){
            if(mPlayer.mIsAlbum && UIsUtils.isLandscape()) {
                mTitle.setText(SpannableStringUtil.getAlbumTag(mPlayer.getFlow().mTitle));
            }else{
                mTitle.setText(mPlayer.getFlow().mTitle);
            }
        }
    }

    /**
     * Margins are given in dp and converted to pixels. Portrait uses 10/8/10 dp around the title
     * and clears notch padding. Landscape moves the title and badge to a 36 dp left margin. On a
     * notch display the title also gets 48 dp padding on each side, and the badge moves to 48 + 10
     * = 58 dp from the left. The LayoutParams objects are changed in place.
     */
    private void setTitlePos(){
        int top = 0;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
        int left = UIsUtils.dipToPx(10);
        top = UIsUtils.dipToPx(8);
        int right = UIsUtils.dipToPx(10);
        if(UIsUtils.isLandscape()) {
            left = UIsUtils.dipToPx(36);
            if(mPlayer != null && mPlayer.getFlow() != null){
                if(mPlayer.mIsAlbum) {
                    mTitle.setText(SpannableStringUtil.getAlbumTag(mPlayer.getFlow().mTitle));
                }else{
                    mTitle.setText(mPlayer.getFlow().mTitle);
                }
            }
            params.setMargins(left, top, right, 0);

            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mUpperContainer.getLayoutParams();
            params1.setMargins(left, UIsUtils.dipToPx(10), 0, 0);
            if (UIsUtils.isNotchDisplay()) {
                int leftPadding = UIsUtils.dipToPx(48);
                int rightPadding = UIsUtils.dipToPx(48);

                if(mPlayer != null && mPlayer.getFlow() != null){
                    if(mPlayer.mIsAlbum) {
                        mTitle.setText(SpannableStringUtil.getAlbumTag(mPlayer.getFlow().mTitle));
                    }else{
                        mTitle.setText(mPlayer.getFlow().mTitle);
                    }
                }
                mTitle.setPadding(leftPadding, 0, rightPadding, 0);

                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) mUpperContainer.getLayoutParams();
                // params2 is the same LayoutParams object as params1, so these margins replace the
                // 36 dp ones set just above.
                params2.setMargins(leftPadding+UIsUtils.dipToPx(10), UIsUtils.dipToPx(10), 0, 0);
            }

        }else{
            params.setMargins(left, top, right, 0);
            if (UIsUtils.isNotchDisplay()) {
                mTitle.setPadding(0, 0, 0, 0);
            }
            if(mPlayer != null && mPlayer.getFlow() != null){
                mTitle.setText(mPlayer.getFlow().mTitle);
            }
        }
    }

    public void onConfigChange() {

    }

    @Override
    public void doFull() {
        LogUtil.d(TAG,"AlbumHotFeedController doFull...");

        // Repositions first so the title margins and text match landscape before it is shown.
        setTitlePos();
        if(mPlayer != null && mPlayer.mActivity!=null){
            // The title is forced visible only in AlbumPlayActivity; in other hosts its visibility
            // is left as it is.
            if(mPlayer.mActivity instanceof AlbumPlayActivity){
                mTitle.setVisibility(View.VISIBLE);
            }
        }
        mUpperContainer.setVisibility(View.VISIBLE);
        // Refills the badge from the player's uploader fields each time full screen is entered.
        updateUpperView();
    }

    @Override
    public void doHalf() {
        LogUtil.d(TAG,"AlbumHotFeedController doHalf...");
        setTitlePos();
        if(mPlayer != null && mPlayer.mActivity!=null){
            if(mPlayer.mActivity instanceof AlbumPlayActivity){
                mTitle.setVisibility(View.GONE);
            }
        }
        // The badge is hidden in half screen whatever the host activity.
        mUpperContainer.setVisibility(View.GONE);
    }

    /**
     * Loads the uploader avatar as a round bitmap, with album_up_header as the placeholder, and
     * copies the uploader name. Each view is skipped if it is null.
     */
    private void updateUpperView() {
        if (mPlayer == null) {
            return;
        }

        if (mUpperIcon != null) {
            ImageDownloader.getInstance().download(mUpperIcon, mPlayer.mUpperImgUrl, R.drawable.album_up_header,
                    new ImageDownloader.CustomConfig(ImageDownloader.BitmapStyle.ROUND, 0));
        }

        if (mUpperName != null) {
            mUpperName.setText(mPlayer.mUpperName);
        }
    }

    /**
     * Keeps the container visible even when the button is hidden, so the title can still show. In
     * AlbumPlayActivity the title appears only in landscape; in other hosts it always appears.
     * Unlike setVisibility(true), this does not arm the auto-hide timer.
     */
    public void setPlayBtnVisibility(boolean isShow){
        if(isShow){
            mPlayBtn.setVisibility(View.VISIBLE);
        }else{
            mPlayBtn.setVisibility(View.GONE);
        }
        // Always shows the main media controller as well.
        mContainView.setVisibility(View.VISIBLE);
        if (mPlayer != null && mPlayer.mActivity != null && mPlayer.mActivity instanceof AlbumPlayActivity){
            if (!UIsUtils.isLandscape()) {
                mTitle.setVisibility(View.GONE);
            } else {
                if(mPlayer.getFlow() != null){
                    mTitle.setText(mPlayer.getFlow().mTitle);
                }
                mTitle.setVisibility(View.VISIBLE);
            }

        }else{
            if (mPlayer.getFlow() != null) {
                mTitle.setText(mPlayer.getFlow().mTitle);
            }
            mTitle.setVisibility(View.VISIBLE);
        }
        if(mPlayer != null && mPlayer.getMediaController()!=null){
            mPlayer.getMediaController().setVisibility(true);
        }
    }

    /**
     * Showing sets the title text, tagged as an album when mIsAlbum is set and the title is
     * non-null, then decides its visibility by host. Hiding clears the container, button, title
     * and main controller together.
     */
    @Override
    public void setVisibility(boolean isShow) {
        if(isShow){
            mContainView.setVisibility(View.VISIBLE);
            mPlayBtn.setVisibility(View.VISIBLE);
            if (mPlayer != null && mPlayer.getFlow() != null) {
                if(mPlayer.mIsAlbum &&  mPlayer.getFlow().mTitle != null) {
                    mTitle.setText(SpannableStringUtil.getAlbumTag(mPlayer.getFlow().mTitle));
                } else {
                    mTitle.setText(mPlayer.getFlow().mTitle);
                }
            }
            // The else branch covers AlbumPlayActivity and a missing activity. There the text is
            // reset to the plain title and shown only in landscape, which overrides any album tag
            // set above.
            if (mPlayer != null && mPlayer.mActivity != null && !(mPlayer.mActivity instanceof AlbumPlayActivity)){
                mTitle.setVisibility(View.VISIBLE);
            }else{
                if(mPlayer.getFlow() != null){
                    mTitle.setText(mPlayer.getFlow().mTitle);
                }
                if (UIsUtils.isLandscape()) {
                    mTitle.setVisibility(View.VISIBLE);
                }else{
                    mTitle.setVisibility(View.GONE);
                }

            }
            if(mPlayer != null  && mPlayer.getMediaController()!=null){
                mPlayer.getMediaController().setVisibility(true);
            }
            // Auto-hide is armed only while the fragment reports playback, so a paused overlay
            // stays up until tapped.
            if(mPlayer.mAlbumPlayFragment.isPlaying()) {
                mHandler.removeMessages(MSG_DELAY_HIDE);
                mHandler.sendEmptyMessageDelayed(MSG_DELAY_HIDE, 3000);
            }
        }else{
            mContainView.setVisibility(View.GONE);
            mPlayBtn.setVisibility(View.GONE);
            mTitle.setVisibility(View.GONE);
            if(mPlayer != null  && mPlayer.getMediaController()!=null){
                mPlayer.getMediaController().setVisibility(false);
            }
        }

    }

    public void setTitleVisibility(boolean isShow){
        if(isShow){
            mTitle.setVisibility(View.VISIBLE);
        }else{
            mTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void preparePerformChangeVisibility(boolean isShow) {
        LogUtil.d(TAG, "AlbumHotFeedController preparePerformChangeVisibility...");
    }

    @Override
    public void updateViewPosition(float yOffset) {
        LogUtil.d(TAG, "AlbumHotFeedController updateViewPosition...");
    }

    /**
     * Only stores the position; no view changes here.
     */
    @Override
    public void updateProgress(int current, int duration) {
        mProgress = current;
    }

    @Override
    public void updateProgressRegulate(int current, int duration, boolean fromFastForward) {
        LogUtil.d(TAG,"AlbumHotFeedController updateProgressRegulate...");
    }

    @Override
    public void initNonCopyright() {
        LogUtil.d(TAG,"AlbumHotFeedController initNonCopyright...");
    }

    @Override
    public void changeVolumeState() {
        LogUtil.d(TAG,"AlbumHotFeedController changeVolumeState...");
    }

    private View mContainView;
    private ImageView mPlayBtn;
    private TextView mTitle;
    private View mUpperContainer;
    private TextView mUpperName;
    private ImageView mUpperIcon;

    /**
     * Overlay state is read from the container's visibility rather than kept in a separate flag.
     */
    private boolean isVisible(){
        return mContainView.getVisibility() == View.VISIBLE;
    }

    /**
     * The play button toggles playback based on the fragment's isPlaying. Pausing cancels
     * auto-hide so the controls stay on screen. Starting re-arms the 3000 ms hide. Each path
     * records a "pa" or "resume" statistics event with -1.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.hot_feed_play_btn){
            LogUtil.d(TAG, "点击暂停按钮...");
            if(mPlayer.mAlbumPlayFragment.isPlaying()){
                mPlayer.getController().pause(false);
                mPlayBtn.setImageResource(R.drawable.hot_feed_play_bt);
                mHandler.removeMessages(MSG_DELAY_HIDE);
                if(mPlayer != null && mPlayer.getFlow() != null){
                    mPlayer.getFlow().updatePlayDataStatistics("pa",-1);
                }
            }else{
                mPlayer.getController().start();
                mPlayBtn.setImageResource(R.drawable.hot_feed_pause_bt);
                mHandler.removeMessages(MSG_DELAY_HIDE);
                mHandler.sendEmptyMessageDelayed(MSG_DELAY_HIDE, 3000);
                if(mPlayer != null && mPlayer.getFlow() != null){
                    mPlayer.getFlow().updatePlayDataStatistics("resume",-1);
                }
            }
        }else if(v.getId() == R.id.album_up_container){
            // mUpperIsFollow equal to 1 counts as followed; any other value opens the uploader
            // page as not followed.
            boolean isFollowed = false;
            if (mPlayer.mUpperIsFollow == 1) {
                isFollowed = true;
            }
            // Routes by path string, passing the uploader id and the follow flag as extras.
            ARouter.getInstance().build("/shortvideo/upper")
                    .withString("follow_id", mPlayer.mUpperId)
                    .withBoolean("is_followed", isFollowed)
                    .navigation();
        }
    }

    /**
     * Shows the pause icon, meaning playback is running, without touching the auto-hide timer.
     */
    public void setPlayBtnPause(){
        if(mPlayBtn!=null) {
            mPlayBtn.setImageResource(R.drawable.hot_feed_pause_bt);
        }
    }

    @Override
    public void onFrontAdStart() {
        LogUtil.d(TAG,"AlbumHotFeedController onFrontAdStart...");
    }

    @Override
    public void onMidAdStart() {
        LogUtil.d(TAG,"AlbumHotFeedController onMidAdStart...");
    }

    @Override
    public void onFrontAdFinish() {
        LogUtil.d(TAG,"AlbumHotFeedController onFrontAdFinish...");
    }

    @Override
    public void onMidAdFinish() {
        LogUtil.d(TAG,"AlbumHotFeedController onMidAdFinish...");
    }

    @Override
    public void onNewIntent() {
        LogUtil.d(TAG,"AlbumHotFeedController onNewIntent...");
    }

    @Override
    public void onResume() {
        LogUtil.d(TAG,"AlbumHotFeedController onResume...");
    }

    @Override
    public void onPause() {
        LogUtil.d(TAG,"AlbumHotFeedController onPause...");
    }

    @Override
    public void finish() {
        LogUtil.d(TAG,"AlbumHotFeedController finish...");
    }

    @Override
    public void onDestory() {
        LogUtil.d(TAG,"AlbumHotFeedController onDestory...");
        // Clearing with a null token drops both the pending hide and the pending thumb reveal, so
        // no view changes happen after teardown.
        LeMessageManager.getInstance().unregisterRx(mUpdateFollowSubject);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onFirstPlay(){
        LogUtil.d(TAG,"AlbumHotFeedController onFirstPlay...");
    }

    @Override
    public void playAnotherVideo(boolean isLand, boolean isLark512) {
        LogUtil.d(TAG,"AlbumHotFeedController playAnotherVideo...");
    }

    @Override
    public void onPlayDlna() {
        LogUtil.d(TAG,"AlbumHotFeedController onPlayDlna...");
    }

    @Override
    public void onStopDlna() {
        LogUtil.d(TAG,"AlbumHotFeedController onStopDlna...");
    }

    /**
     * Playback start swaps in the pause icon and restarts the 3000 ms auto-hide.
     */
    @Override
    public void start(boolean isUser) {
        LogUtil.d(TAG,"AlbumHotFeedController start...");
        mPlayBtn.setImageResource(R.drawable.hot_feed_pause_bt);
        mHandler.removeMessages(MSG_DELAY_HIDE);
        mHandler.sendEmptyMessageDelayed(MSG_DELAY_HIDE, 3000);
    }

    /**
     * Cancelling the hide keeps the controls visible for as long as playback is paused.
     */
    @Override
    public void pause() {
        mPlayBtn.setImageResource(R.drawable.hot_feed_play_bt);
        mHandler.removeMessages(MSG_DELAY_HIDE);
        LogUtil.d(TAG,"AlbumHotFeedController pause...");
    }

    @Override
    public void onProgress() {
    }

    @Override
    public void forceFull() {
        LogUtil.d(TAG,"AlbumHotFeedController forceFull...");
    }

    /**
     * Never consumes the back press.
     */
    @Override
    public boolean interceptBack() {
        LogUtil.d(TAG,"AlbumHotFeedController interceptBack...");
        return false;
    }

    @Override
    public void onNetChange() {
        LogUtil.d(TAG,"AlbumHotFeedController onNetChange...");
    }

    @Override
    public void onParentHiddenChanged(boolean isHidden) {
        LogUtil.d(TAG,"AlbumHotFeedController onParentHiddenChanged...");
    }

    @Override
    public void onStreamSwitchFinish(int stream) {
        LogUtil.d(TAG,"AlbumHotFeedController onStreamSwitchFinish...");
    }

    @Override
    public void onPlayError() {
        LogUtil.d(TAG,"AlbumHotFeedController onPlayError...");
    }

    @Override
    public void onAudioTrackSwitchFinish() {
        LogUtil.d(TAG,"AlbumHotFeedController onAudioTrackSwitchFinish...");
    }
}
