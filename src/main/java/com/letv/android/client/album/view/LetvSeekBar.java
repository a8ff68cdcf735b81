/*
 * Wraps the player's seek bar and its start and end time labels, all looked up in the player view,
 * and keeps two separately placed thumb images, plain and pressed, lined up with the bar's
 * progress. The constructor finds the views and registers this object as the bar's change
 * listener. `setProgress` does nothing until `init(max)` has run, and `reset()` turns it off
 * again. Each progress change moves the thumb images first and then goes on to two optional
 * listeners. `initNonCopyright` points the bar and label fields at another set of views, so every
 * later call works on those instead.
 */
package com.letv.android.client.album.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.letv.android.client.album.R;
import com.letv.android.client.album.flow.model.AlbumPlayInfo;
import com.letv.android.client.album.interfaces.ILetvSeekBraProgressListener;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.core.bean.AlbumPayInfoBean;
import com.letv.core.bean.VideoBean;
import com.letv.core.db.PreferencesManager;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.StringUtils;



public class LetvSeekBar implements SeekBar.OnSeekBarChangeListener {
    protected static final String TIME_NULL_MINUTE = "00:00";
    protected static final String TIME_NULL_HOUR = "00:00:00";
    protected ImageView mCustomThumb;
    protected ImageView mCustomThumbPress;
    protected TextView mBeginTextView;
    protected TextView mEndTextView;
    protected SeekBar mSeekBar;
    protected Drawable mThumb;
    protected SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener;
    protected OnSeekBarTouchListener mSeekBarTouchListener;
    protected ILetvSeekBraProgressListener mILetvSeekBraProgressListener;
    protected AlbumPlayer mPlayer;
    protected Context mContext;
    /**
     * Never read or written anywhere in this class.
     */
    protected int mEndTextViewWidth = -1;
    /**
     * Set by `setEndTime` to the frame's measured width minus the end label's measured width; both
     * are 0 before the first measure pass.
     */
    protected int mEndTextViewLeftMargin = 0;
    /**
     * Last end-time text shown; `setEndTime` compares it with "00:00" and `setCustomThumbPos` with
     * "00:00:00".
     */
    protected String mEndTimes = TIME_NULL_MINUTE;
    /**
     * Pixel sizes read from dimension resources in `init()`; `setCustomThumbPos` uses them to
     * place the thumbs.
     */
    private int mSeekbarPadding;
    private int mTimeWidth;
    private int mTrueMargin;
    private int mThumbPressSize;
    /**
     * Gates `setProgress`: true after `init(max)`, false after `reset()`.
     */
    private boolean mInited;

    private View frame;

    private WatchingFocusRelativeLayout watchingFocusRelativeLayout;

    public interface OnSeekBarTouchListener {
        void onSeekBarTouch(MotionEvent event);
    }

    public LetvSeekBar(Context context, AlbumPlayer player) {
        mContext = context;
        mPlayer = player;
        init();
    }

    /**
     * Looks up every view through `mPlayer.mPlayerView`, so a player with its view must be set
     * before this runs.
     */
    protected void init() {
        mSeekbarPadding = mContext.getResources().getDimensionPixelSize(R.dimen.seekbar_padding);
        mTimeWidth = mContext.getResources().getDimensionPixelSize(R.dimen.seekbar_time_width);
        mTrueMargin = mContext.getResources().getDimensionPixelSize(R.dimen.seekbar_margin_true);
        mThumbPressSize = mContext.getResources().getDimensionPixelSize(R.dimen.seekbar_thumb_press_size);

        frame = mPlayer.mPlayerView.findViewById(R.id.media_controller_seekbar);
        mSeekBar = (SeekBar) mPlayer.mPlayerView.findViewById(R.id.seekbar);
        mBeginTextView = (TextView) mPlayer.mPlayerView.findViewById(R.id.seek_start_time);
        mEndTextView = (TextView) mPlayer.mPlayerView.findViewById(R.id.seek_end_time);
        mCustomThumb = (ImageView) mPlayer.mPlayerView.findViewById(R.id.seekbar_thumb);
        mCustomThumbPress = (ImageView) mPlayer.mPlayerView.findViewById(R.id.seekbar_thumb_press);

        // `SeekBar.getThumb` exists only from API 16 on. Older versions get a known drawable set
        // as the thumb and kept here, so `getThumb()` can still return it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            mThumb = mSeekBar.getThumb();
        } else {
            mThumb = mContext.getResources().getDrawable(R.drawable.album_seekbar_thumb);
            mSeekBar.setThumb(mThumb);
            mSeekBar.setThumbOffset(0);
        }
        initSeekBar();
    }

    private void initSeekBar() {
        mSeekBar.setOnSeekBarChangeListener(this);
    }

    public void initNonCopyright() {
        frame.findViewById(R.id.seekbar).setVisibility(View.GONE);
        frame.findViewById(R.id.seek_start_time).setVisibility(View.GONE);
        frame.findViewById(R.id.seek_end_time).setVisibility(View.GONE);
        mCustomThumb.setVisibility(View.GONE);

        mSeekBar = (SeekBar) frame.findViewById(R.id.noncopyright_seekbar);
        mBeginTextView = (TextView) frame.findViewById(R.id.noncopyright_seek_start_time);
        mEndTextView = (TextView) frame.findViewById(R.id.noncopyright_seek_end_time);
        mSeekBar.setVisibility(View.VISIBLE);
        mBeginTextView.setVisibility(View.VISIBLE);
        mEndTextView.setVisibility(View.VISIBLE);

        initSeekBar();

        // Sends every touch on the whole frame to the new bar, so touching anywhere on the frame
        // moves it.
        frame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mSeekBar.onTouchEvent(event);
            }
        });
    }

    /**
     * `max` is in seconds; the end label gets `max * 1000` ms, so 90 becomes 90000 ms before it is
     * formatted.
     */
    public void init(int max) {
        mInited = true;
        setMax(max);
        setEndTime(max * 1000);
        initBeginTextView();
    }

    public void reset() {
        mInited = false;
    }

    /**
     * Sets the start label's left margin back to 0.
     */
    private void initBeginTextView() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mBeginTextView.getLayoutParams();
        layoutParams.leftMargin = 0;
        mBeginTextView.setLayoutParams(layoutParams);
        mBeginTextView.invalidate();
    }

    public int getMax() {
        return mSeekBar.getMax();
    }

    public int getProgress() {
        return mSeekBar.getProgress();
    }

    public void setEnable(boolean enable) {
        mSeekBar.setEnabled(enable);
    }

    public void setMax(int max) {
        mSeekBar.setMax(max);
    }

    /**
     * `endTime` is in milliseconds. The formatted duration is the default, and the play-info text
     * may replace it.
     */
    public void setEndTime(long endTime) {
        mEndTextView.setVisibility(View.VISIBLE);
        mEndTimes = StringUtils.timeFormatter(endTime);
        if (mPlayer != null && mPlayer.getFlow() != null) {
            boolean isLogin = PreferencesManager.getInstance().isLogin();
            boolean isVip = PreferencesManager.getInstance().isVip();
            VideoBean currentPlayingVideo = mPlayer.getFlow().mCurrentPlayingVideo;
            AlbumPayInfoBean payInfo = mPlayer.getFlow().mPayInfo;
            AlbumPlayInfo albumPlayInfo = mPlayer.getFlow().mPlayInfo;

            // Applies when the user is not logged in, is not VIP, or is VIP but the pay info's
            // status is 0.
            if (!isLogin || !isVip || (isVip && payInfo != null && payInfo.status == 0)) {//用户不是会员
                // Only for a paid video (`pay == 1`) whose play info has a non-empty end text;
                // that text then replaces the formatted duration.
                if (currentPlayingVideo != null && currentPlayingVideo.pay == 1 && !TextUtils.isEmpty(albumPlayInfo.videoEndTimeText)) {
                    LogInfo.log("ydd", "videoEndTimeText====" + albumPlayInfo.videoEndTimeText);
                    mEndTimes = mPlayer.getFlow().mPlayInfo.videoEndTimeText;
                }
            }
        }

        mEndTextView.setText(mEndTimes);
        // An end time of "00:00" hides the label; any other text shows it.
        if (TextUtils.equals(TIME_NULL_MINUTE, mEndTimes)) {
            mEndTextView.setVisibility(View.GONE);
        } else {
            mEndTextView.setVisibility(View.VISIBLE);
        }

        mEndTextViewLeftMargin = frame.getMeasuredWidth() - mEndTextView.getMeasuredWidth();
    }

    /**
     * Asks the mid-ad controller which time to show for a progress given in ms; gives 0 when there
     * is no player.
     */
    protected long getBeginTime(long progress) {
        return mPlayer == null ? 0 : mPlayer.getMidAdController().getBeginTime(progress);
    }

    public void hideOrShowEndTime(boolean visible) {
        mEndTextView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * `progress` is in seconds, like `max`. The start label shows `getBeginTime(progress * 1000)`,
     * so 75 is looked up as 75000 ms.
     */
    public void setProgress(int progress) {
        if (!mInited)
            return;

        mSeekBar.setProgress(progress);
        mBeginTextView.setText(StringUtils.timeFormatter(getBeginTime(progress * 1000)));
    }

    public void setSecondaryProgress(int progress) {
        mSeekBar.setSecondaryProgress(progress);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        mOnSeekBarChangeListener = listener;
    }

    public void setOnSeekBarTouchListener(OnSeekBarTouchListener listener) {
        mSeekBarTouchListener = listener;
    }

    public void setILetvSeekBraProgressListener(ILetvSeekBraProgressListener listener) {
        mILetvSeekBraProgressListener = listener;
    }

    public Drawable getThumb() {
        return mThumb;
    }

    public SeekBar getSeekBar() {
        return mSeekBar;
    }

    public void setWatchingFocusRelativeLayout(WatchingFocusRelativeLayout watchingFocusRelativeLayout) {
        this.watchingFocusRelativeLayout = watchingFocusRelativeLayout;
    }

    public View getFrame() {
        return frame;
    }

    private void setBeginPos() {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        setBeginPos();
        setCustomThumbPos();

        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onProgressChanged(seekBar, progress, fromUser);
        }
        if (mILetvSeekBraProgressListener != null) {
            mILetvSeekBraProgressListener.onLetvSeekBraProgressChanged(seekBar, progress, fromUser);
        }
    }

    /**
     * Skipped while the frame is not visible or the end text is "00:00:00". It places both thumb
     * images from the frame's current width, so it must run after layout for that width to be
     * known.
     */
    public void setCustomThumbPos() {
            if (frame.getVisibility() == View.VISIBLE &&
                    !TextUtils.equals(TIME_NULL_HOUR, mEndTimes)) {
                // Track width is the frame width minus the padding on both sides. For example, a
                // 1000 px frame with 20 px padding gives 960.
                int maxWidth = frame.getWidth() - mSeekbarPadding * 2;
                // Multiplies before dividing so the integer result keeps its precision: progress
                // 30 of max 120 gives 960 * 30 / 120 = 240. A max of 0 gives 0 instead of dividing
                // by zero.
                int currentWith = getMax() == 0 ? 0 : maxWidth * getProgress() / getMax();

                // Negative offsets are clamped to 0 only when the player was started from a hot
                // item or a home hot comment.
                if (mPlayer != null && (mPlayer.isFromHot() || mPlayer.isLaunchfromHomeHotComment()) && currentWith < 0) {//热点快进，熟人圈快进，防止出现负数
                    currentWith = 0;
                }

                // Moves the thumb's centre to the progress point. With a time width of 100, a
                // margin of 10, an offset of 240 and a press size of 40, this gives 100 + 10 + 240
                // - 20 = 330.
                int resultWidth = mTimeWidth + mTrueMargin + currentWith - mThumbPressSize / 2;

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCustomThumb.getLayoutParams();
                layoutParams.leftMargin = resultWidth;
                mCustomThumb.setLayoutParams(layoutParams);
                // The pressed thumb gets the same margin, so switching between the two images does
                // not make it jump.
                RelativeLayout.LayoutParams layoutParamsPress = (RelativeLayout.LayoutParams) mCustomThumbPress.getLayoutParams();
                layoutParamsPress.leftMargin = resultWidth;
                mCustomThumbPress.setLayoutParams(layoutParamsPress);
            }
    }


    /**
     * Recomputes the thumb position after the next layout pass, when the frame width after a
     * screen change is known. The listener removes itself first, using the API-specific method
     * name, so each call repositions the thumbs exactly once.
     */
    public void onScreenChange() {
        LogInfo.log("seekbar", "addlistener");
        if (mSeekBar != null) {
            mSeekBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    LogInfo.log("seekbar", "onGlobalLayout");
                    if (mSeekBar != null) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            mSeekBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            mSeekBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                    setCustomThumbPos();
                }
            });
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
            // Listeners receive the current `mSeekBar` field, not the `seekBar` argument.
            if (mOnSeekBarChangeListener != null) {
                mOnSeekBarChangeListener.onStartTrackingTouch(mSeekBar);
            }
            if (mILetvSeekBraProgressListener != null) {
                mILetvSeekBraProgressListener.onLetvSeekBraStartTrackingTouch(mSeekBar);
            }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
            if (mOnSeekBarChangeListener != null) {
                mOnSeekBarChangeListener.onStopTrackingTouch(mSeekBar);
            }
            if (mILetvSeekBraProgressListener != null) {
                mILetvSeekBraProgressListener.onLetvSeekBraStopTrackingTouch(mSeekBar);
            }
    }

    /**
     * 显示或隐藏按下状态的滑块。
     */
    public void onProgressGestureTipVisible(boolean visible) {
        mCustomThumbPress.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
