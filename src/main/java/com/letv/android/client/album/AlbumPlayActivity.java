package com.letv.android.client.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.half.controller.AlbumHalfController;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.album.player.AlbumPlayerView;
import com.letv.android.client.commonlib.activity.LetvBaseActivity;
import com.letv.android.client.commonlib.messagemodel.RedPacketProtocol;
import com.letv.core.utils.UIsUtils;

/**
 * The album detail page (AlbumPlayActivityConfig): the player on top, the half screen below it.
 * The player is this page's AlbumPlayer; it calls {@link #init()} once its controllers exist.
 */
public class AlbumPlayActivity extends LetvBaseActivity {
    private static final String HALF_FRAGMENT_TAG = "AlbumHalfFragment";

    /** Height of the half screen below the player, and of the expanded panel; set in init. */
    public static int HALF_CLOSE_SCREEN_HEIGHT;
    public static int HALF_EXPAND_SCREEN_HEIGHT;
    /** Width of the panel that opens beside the player in landscape. */
    public static int LANDSCAPE_EXPAND_CONTENT_WIDTH;
    /** Set while a stall made the player pause the downloads. */
    public static boolean sIsBlockPause;

    /** The float ball (the ad's hovering button); this page shows none. */
    public interface FloatBall {
        void hideFloat();
    }

    public boolean mHasCallResume;
    public boolean mIsPauseState;

    private AlbumPlayer mPlayer;
    private AlbumPlayerView mPlayerView;
    private AlbumHalfFragment mHalfFragment;
    private AlbumHalfController mHalfController;
    private FrameLayout mPlayerFrame;
    private float mMusicPlaybackSpeed = 1f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_play);
        mPlayerFrame = (FrameLayout) findViewById(R.id.album_play_player_frame);

        mHalfFragment = new AlbumHalfFragment();
        mHalfController = new AlbumHalfController(mHalfFragment);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.album_play_half_frame, mHalfFragment, HALF_FRAGMENT_TAG)
                .commitNow();

        AlbumPlayer.initInstance(this);
        mPlayer = AlbumPlayer.getInstance(this);
        mPlayerView = (AlbumPlayerView) LayoutInflater.from(this).inflate(R.layout.album_player_view, mPlayerFrame, false);
        mPlayerFrame.addView(mPlayerView, 0);
        mPlayerView.setPlayer(mPlayer);
        mHalfFragment.setPlayer(mPlayer);
        mPlayer.start(getIntent(), AlbumPlayer.PlayerType.Default, mPlayerFrame);
        mPlayer.addHalfFragmentToObserver(mHalfFragment);
    }

    /** Called by the player once its controllers exist: lays the page out for the orientation. */
    public void init() {
        int width = UIsUtils.getScreenWidth();
        int playerHeight = width * 9 / 16;
        HALF_CLOSE_SCREEN_HEIGHT = Math.max(0, UIsUtils.getScreenHeight() - playerHeight);
        HALF_EXPAND_SCREEN_HEIGHT = HALF_CLOSE_SCREEN_HEIGHT;
        LANDSCAPE_EXPAND_CONTENT_WIDTH = width / 2;
        boolean landscape = UIsUtils.isLandscape();
        ViewGroup.LayoutParams lp = mPlayerFrame.getLayoutParams();
        lp.height = landscape ? ViewGroup.LayoutParams.MATCH_PARENT : playerHeight;
        mPlayerFrame.setLayoutParams(lp);
        mPlayer.onScreenChange(landscape);
    }

    /** Clears the brightness an earlier video set. */
    public void initWindow() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        getWindow().setAttributes(attrs);
    }

    public void initFloatBall() {
    }

    public FloatBall getFloatBall() {
        return null;
    }

    /** Resumes the player; the video view calls it once, when the first video starts. */
    public void doResume(boolean fromVideo) {
        mIsPauseState = false;
        mPlayer.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        mPlayer.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPlayer.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mHasCallResume) {
            doResume(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsPauseState = true;
        mPlayer.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPlayer.onStop();
    }

    @Override
    protected void onDestroy() {
        AlbumPlayer.destory(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPlayer.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (!mPlayer.interceptBack()) {
            super.onBackPressed();
        }
    }

    public AlbumHalfFragment getHalfFragment() {
        return mHalfFragment;
    }

    public AlbumHalfController getHalfController() {
        return mHalfController;
    }

    public RedPacketProtocol getRedPacketController() {
        return mRedPacketProtocol;
    }

    /** The bottom bar may start the download of the episode list only once the half page is there. */
    public boolean canStartDown() {
        return mHalfFragment != null && mHalfFragment.isAdded();
    }

    public void clickPlayOrPause(boolean byUser) {
        if (mPlayer.mAlbumPlayFragment != null && mPlayer.mAlbumPlayFragment.isPlaying()) {
            mPlayer.getController().pause(byUser);
        } else {
            mPlayer.getController().start();
        }
    }

    /** Seeks the playing video to a second (the DLNA push hands back its position). */
    public void seekTo(long second) {
        if (mPlayer.mAlbumPlayFragment != null) {
            mPlayer.mAlbumPlayFragment.seekTo(second * 1000, false);
        }
    }

    /** Listen mode plays through the video player here: there is no separate music service. */
    public void connectMusicService() {
    }

    public void closeMusicService(boolean stop, boolean resumeVideo) {
        if (resumeVideo && mPlayer.mAlbumPlayFragment != null && mPlayer.mAlbumPlayFragment.isPaused()) {
            mPlayer.getController().start();
        }
    }

    public void setMusicPlaybackSpeed(float speed) {
        mMusicPlaybackSpeed = speed;
    }

    @Override
    public String getActivityName() {
        return AlbumPlayActivity.class.getSimpleName();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String[] getAllFragmentTags() {
        return new String[]{HALF_FRAGMENT_TAG};
    }
}
