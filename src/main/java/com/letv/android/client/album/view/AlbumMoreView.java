/*
 * Builds the side panel of the full-screen album player that holds the cache, favorite, share,
 * small-window, DLNA, danmaku, listen-mode, rest-mode, skip, playback-speed, volume and brightness
 * controls. After inflation, init binds the child views through the shared AlbumPlayer and
 * registers listeners on its collect and cache controllers so that their state changes repaint the
 * buttons. It then asks those controllers to push their current state. Button enablement goes
 * through setButtonEnable, which records the last requested state in each view's tag;
 * checkButtonState skips repeated requests, and getButtonClickable reads the tag back when a click
 * arrives. Clicks are routed by view id in onClick, and most actions either close the top
 * controller's more popup or open a second popup anchored to the player's bottom frame.
 */
package com.letv.android.client.album.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.letv.android.client.album.AlbumPlayActivity;
import com.letv.android.client.album.R;
import com.letv.android.client.album.controller.AlbumCacheController;
import com.letv.android.client.album.controller.AlbumCollectController;
import com.letv.android.client.album.controller.AlbumRestModeController;
import com.letv.android.client.album.flow.AlbumPlayFlow;
import com.letv.android.client.album.flow.AlbumPlayTopicFlow;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.mediacontroller.AlbumMediaController;
import com.letv.android.client.album.mediacontroller.AlbumMediaControllerTop;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.commonlib.messagemodel.AlbumDownloadPopProtocol;
import com.letv.android.client.commonlib.messagemodel.DLNAProtocol;
import com.letv.android.client.commonlib.utils.AudioManagerUtils;
import com.letv.android.client.tools.messages.UpperCollectMessage;
import com.letv.android.client.tools.util.LogUtil;
import com.letv.core.BaseApplication;
import com.letv.core.audiotrack.AudioTrackManager;
import com.letv.core.bean.AlbumCardList;
import com.letv.core.bean.AlbumInfo;
import com.letv.core.bean.CodeBean;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.LanguageSettings;
import com.letv.core.bean.VideoBean;
import com.letv.core.config.LetvConfig;
import com.letv.core.constant.LetvConstant;
import com.letv.core.db.DBManager;
import com.letv.core.db.PreferencesManager;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.subtitle.manager.SubtitleInfoManager;
import com.letv.core.utils.DialogUtil;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.RxBus;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.TipUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.core.view.listener.TouchListenerUtil;
import com.letv.datastatistics.constant.PageIdConstant;
import com.letv.download.bean.DownloadVideo;
import com.letv.download.manager.DownloadManager;

/**
 * The view is its own click listener, so every button wired in init shares the single id switch in
 * onClick; the panel's own empty listener is registered separately.
 */
public class AlbumMoreView extends LinearLayout implements View.OnClickListener {
    /**
     * Player singleton fetched in init; the controllers, the play flow, the hosting activity and
     * the player view are all reached through it.
     */
    private AlbumPlayer mPlayer;
    private ImageView mCacheButton;
    private View mFavoriteBtnLayout;
    private ImageView mFavoriteBtn;
    private TextView mFavoriteBtnTv;
    private View mDanmakuBtnLayout;
    private View mDlnaBtn;
    private View mCacheButtonLayout;
    private TextView mCacheButtonTv;
    private ImageView mListenBtn;
    private View mListenBtnLayout;
    private RelativeLayout mRestModeButton;
    private ImageView mRestModeIcon;
    private TextView mRestModeTv;
    private TextView mTimeToRestMode;
    private View mWindowModeButton;
    private View mShareBtn;
    private ImageView mSkipButton;
    private SeekBar mVolumeSeekBar;
    private SeekBar mLightSeekBar;
    private AudioManagerUtils mAudioManagerUtils;
    /**
     * Final and assigned once in the constructor from AudioManagerUtils; getMaxSoundVolume and
     * getCurSoundVolume fall back to 0 when it is null.
     */
    private final AudioManager mAudioManager;
    private Activity mActivity;
    private PopupWindow mRestModeSettingsWindow;
    private PopupWindow mDanmuPopWindow;
    /**
     * Only SPEAD_ONE, SPEAD_ONE_AND_HALF and SPEAD_TWO are wired to buttons in this class, and
     * SPEAD_TWO holds 1.75, so the third button applies 1.75.
     */
    public static final float SPEAD_ONE = 1.0f;
    public static final float SPEAD_ONE_AND_QUARTER = 1.25f;
    public static final float SPEAD_ONE_AND_HALF = 1.5f;
    public static final float SPEAD_TWO = 1.75f;
    public static final float SPEAD_ZERO_75 = 0.75f;
    private TextView mOneSpeadBtn, mOneAndHalfSpeadBtn, mTwoSpeadBtn;
    /**
     * Index order must match setBtnSelected: 0 for the 1x button, 1 for 1.5, and 2 for the
     * SPEAD_TWO button.
     */
    private TextView[] mSpeedBtnArr = null;
    private int mCurrentBrightness = 0;
    /**
     * Set by initBrightness to the value of getMaxBrightness, which is 255, the scale of the
     * system brightness setting.
     */
    private int mMaxBrightness;
    /**
     * Stream maximum captured by initVolume; the volume listener scales the 0 to 100 bar back to
     * it, so it must be set before the bar is dragged.
     */
    private int mMaxVolume;
    /**
     * Starting brightness on the 0 to 255 scale: the system setting, replaced by the saved
     * preference when that is nonzero.
     */
    private int mOldBrightness;
    /**
     * The volume change is applied only when the thumb is released; the progress callback does
     * nothing, so the stream volume does not follow the drag.
     */
    SeekBar.OnSeekBarChangeListener mVolumeChangeListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Maps the 0 to 100 bar onto the stream range, for example progress 60 with a maximum
            // of 15 gives 9.0, which setSoundVolume truncates to volume 9.
            float value = (float) seekBar.getProgress() / 100f * mMaxVolume;
            setSoundVolume(value);
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

    };

    /**
     * Like the volume bar, the brightness is applied only on release and not on every progress
     * step.
     */
    SeekBar.OnSeekBarChangeListener mLightChangeListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Progress becomes a 0 to 1 fraction, for example 45 gives 0.45; setBrightness then
            // clamps it to at least 0.1.
            float value = (float) seekBar.getProgress() / 100f;
            setBrightness(value);
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

    };

    /**
     * Only the audio manager is set up here; the child views do not exist yet, so everything else
     * waits for onFinishInflate.
     */
    public AlbumMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAudioManagerUtils = new AudioManagerUtils();
        mAudioManager = mAudioManagerUtils.getAudioManager();
    }

    public AlbumMoreView(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        // The hosting activity is taken from the player rather than from getContext, and the
        // window permission dialog, statistics and brightness code all use it.
        mPlayer = AlbumPlayer.getInstance(getContext());
        mActivity = mPlayer.mActivity;
        // findView
        mCacheButton = (ImageView) findViewById(R.id.full_controller_download);
        mCacheButtonLayout = findViewById(R.id.full_controller_download_lv);
        mCacheButtonTv = (TextView) findViewById(R.id.full_controller_download_tv);
        mFavoriteBtnLayout = findViewById(R.id.full_controller_fav_layout);
        mFavoriteBtn = (ImageView) findViewById(R.id.full_controller_fav);
        mFavoriteBtnTv = (TextView) findViewById(R.id.full_controller_fav_tv);
        mShareBtn = findViewById(R.id.full_controller_share_layout);
        mListenBtnLayout = findViewById(R.id.full_controller_listen_layout);
        mListenBtn = (ImageView) findViewById(R.id.full_controller_listen);
        mDlnaBtn = findViewById(R.id.full_controller_dlna_lv);
        mDanmakuBtnLayout = findViewById(R.id.full_controller_danmaku_lv);
        mRestModeButton = (RelativeLayout) findViewById(R.id.rest_mode_layout);
        mRestModeIcon = (ImageView) findViewById(R.id.rest_mode_icon);
        mRestModeTv = (TextView) findViewById(R.id.full_controller_restmode_tv);
        mTimeToRestMode = (TextView) findViewById(R.id.time_to_restmode);
        TouchListenerUtil.setOnTouchListener(mRestModeButton);

        // With both LetvConfig.isLeading and LetvUtils.isInHongKong true, the share button is
        // dimmed and disabled, and its tag is set to false.
        if (LetvConfig.isLeading()) {
            if (LetvUtils.isInHongKong()) {
                setButtonEnable(mShareBtn, false);
            }
        }

        mWindowModeButton = findViewById(R.id.full_controller_pip_lv);
        mSkipButton = (ImageView) findViewById(R.id.skip_btn);
        // The skip icon mirrors the saved preference at build time; the skip_btn branch of onClick
        // flips the preference and the icon together.
        if(PreferencesManager.getInstance().isSkip()) {
            mSkipButton.setImageResource(R.drawable.skip_open);
        } else {
            mSkipButton.setImageResource(R.drawable.skip_close);
        }

        // volume init
        mVolumeSeekBar = (SeekBar) findViewById(R.id.volume_pb);
        mVolumeSeekBar.setOnSeekBarChangeListener(mVolumeChangeListener);
        // Seeds the bar from the current stream level, which also stores mMaxVolume for the volume
        // listener.
        initVolume(getMaxSoundVolume(), getCurSoundVolume());
        // Brightness
        mLightSeekBar = (SeekBar) findViewById(R.id.light_pb);
        mLightSeekBar.setOnSeekBarChangeListener(mLightChangeListener);
        // Falls back to the system brightness; a saved preference such as 0.5 replaces it with
        // (int)(0.5 * 255) = 127, and a saved 0 counts as no preference.
        mOldBrightness = getScreenBrightness();
        float britness = PreferencesManager.getInstance().getBritness();
        if (britness != 0) {
            mOldBrightness = (int) (britness * 255);
        }
        int maxBrightness = getMaxBrightness();
        // With 127 out of 255, initBrightness sets the bar to (int)(0.498 * 100) = 49.
        initBrightness(maxBrightness, mOldBrightness);
        // speed check
        mOneSpeadBtn = (TextView) findViewById(R.id.spead_x1);
        mOneAndHalfSpeadBtn = (TextView) findViewById(R.id.spead_x1_5);
        mTwoSpeadBtn = (TextView) findViewById(R.id.spead_x2);
        mSpeedBtnArr = new TextView[] { mOneSpeadBtn, mOneAndHalfSpeadBtn, mTwoSpeadBtn };

        // add click
        mCacheButtonLayout.setOnClickListener(this);
        mFavoriteBtnLayout.setOnClickListener(this);
        mShareBtn.setOnClickListener(this);
        mDlnaBtn.setOnClickListener(this);
        mRestModeButton.setOnClickListener(this);
        mWindowModeButton.setOnClickListener(this);
        mOneSpeadBtn.setOnClickListener(this);
        mOneAndHalfSpeadBtn.setOnClickListener(this);
        mTwoSpeadBtn.setOnClickListener(this);
        mDanmakuBtnLayout.setOnClickListener(this);
        mListenBtnLayout.setOnClickListener(this);
        mSkipButton.setOnClickListener(this);

        // 适配导航栏宽度
        int navigationBarWidth = 0;
        // Widens the panel by the landscape navigation bar width and pads that width on the right,
        // so the content keeps its 330dp and is not drawn under the bar; for example, a 126px bar
        // gives 330dp plus 126px with 126px of right padding.
        if (BaseApplication.getInstance().hasNavigationBar()) {
            navigationBarWidth = BaseApplication.getInstance().getNavigationBarLandscapeWidth();
        }
        View moreContainView = findViewById(R.id.album_more_contain);
        FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(UIsUtils.dipToPx(330) + navigationBarWidth, LayoutParams.MATCH_PARENT);
        moreContainView.setLayoutParams(vlp);
        moreContainView.setPadding(0, 0, navigationBarWidth, 0);

        // 新乐视 top more
        if (LetvUtils.isLeading()) {
            // When LetvUtils.isLeading is true, the small-window button is disabled and the whole
            // playback speed section (line, title and buttons) is removed from the layout.
            setButtonEnable(mWindowModeButton, false);
            findViewById(R.id.play_speed_top_line).setVisibility(View.GONE);
            findViewById(R.id.play_speed_title).setVisibility(View.GONE);
            findViewById(R.id.play_spead).setVisibility(View.GONE);
        }

        // 控制相关
        initFullState();
        // 收藏相关
        mPlayer.getCollectController().addCollectListener(new AlbumCollectController.AlbumCollectListener() {
            // Runs on every collect state change: a disabled state or forced full screen dims the
            // button and shows the plain collect label; otherwise the label shows whether the
            // video is collected.
            @Override
            public void setCollectState(AlbumCollectController.CollectState state) {
                // setFavButtonEnable picks the faved icon from the controller's current state, not
                // from the state passed in here, so the two must agree when this runs.
                if (state == AlbumCollectController.CollectState.DISABLE_COLLECT || mPlayer.isForceFull()) {
                    setFavButtonEnable(false);
                    mFavoriteBtnTv.setText(R.string.tab_title_collect);
                } else {
                    setFavButtonEnable(true);
                    boolean notCollected = (state == AlbumCollectController.CollectState.NOT_COLLECT);
                    mFavoriteBtnTv.setText(notCollected ? R.string.tab_title_collect : R.string.tab_title_collect_success);
                }
            }
        });
        // 缓存相关
        mPlayer.getCacheController().addCacheListener(new AlbumCacheController.AlbumCacheListener() {
            // The cached flag comes first from the flow: a flow playing a download file counts as
            // cached, otherwise a local download record for the vid is looked up; with no flow it
            // stays false.
            @Override
            public void setCacheState(AlbumCacheController.CacheState state) {
                AlbumPlayFlow mFlow = mPlayer.getFlow();
                boolean hasDownLoad = false;
                if (mFlow != null) {
                    if (mFlow.mIsDownloadFile) {
                        hasDownLoad = true;
                    } else {
                        hasDownLoad = DownloadManager.INSTANCE.getLocalVideoBean(mFlow.mVid) != null;
                    }
                }
                // Maps controller states to setCacheButtonEnable(enable, vip, cached): disabled or
                // forced full gives (false, false), VIP_ABLE_CACHE gives (true, true), and any
                // other state gives (true, false).
                if (state == AlbumCacheController.CacheState.DISABLE_CACHE || mPlayer.isForceFull()) {
                    setCacheButtonEnable(false, false, hasDownLoad);
                } else if (state == AlbumCacheController.CacheState.VIP_ABLE_CACHE) {
                    setCacheButtonEnable(true, true, hasDownLoad);
                } else {
                    setCacheButtonEnable(true, false, hasDownLoad);
                }
            }

            // Only a true flag triggers a repaint; the button then shows as cached only if the
            // download manager holds a finished download for the current vid.
            @Override
            public void updateCacheState(boolean isDownload) {
                if (isDownload) {
                    DownloadVideo video = DownloadManager.INSTANCE.getDownloadFinishVideo(mPlayer.getFlow().mVid);
                    setCacheButtonEnable(true, false, video != null);
                }
            }
        });

        // set swallow click event
        setOnClickListener(new View.OnClickListener() {
            // An empty listener makes the panel itself clickable, so taps on its blank areas are
            // consumed here and are not passed to the views beneath.
            @Override
            public void onClick(View v) {
            }
        });
        // 热点更多中的收藏状态获取
        if (mPlayer.isFromHot() && mPlayer.getFlow() != null && mPlayer.getFlow().mCurrentPlayingVideo != null) {
            // For videos opened from the hot feed, the favourite status is fetched from the
            // server; the video is read once into a final local for use by the callback.
            final VideoBean v = mPlayer.getFlow().mCurrentPlayingVideo;
            DBManager.getInstance().getFavoriteTrace().requestGetIsFavourite(v.pid, v.vid, 1, new SimpleResponse<CodeBean>() {
                @Override
                public void onNetworkResponse(VolleyRequest<CodeBean> request, CodeBean result, DataHull hull, VolleyResponse.NetworkResponseState state) {
                    boolean isFavour = false;
                    // Only a successful network state together with a success result counts as
                    // favourited; a failure, an error or a non-success code all set the collect
                    // state to false.
                    if (state == VolleyResponse.NetworkResponseState.SUCCESS && result.isSuccess()) {
                        isFavour = true;
                    }
                    mPlayer.getCollectController().setIsCollect(isFavour);
                }
            });
        }
        // These update requests come after both listeners are registered, so any state the
        // controllers report in response reaches this view.
        mPlayer.getCacheController().updateCacheState();
        LogInfo.log("leiting999", "AlbumMoreView -- >  updateCollectState ");
        mPlayer.getCollectController().updateCollectState();

        // check can or can not spead
        if (!mPlayer.getMediaController().getTopController().isSupportSpead()) {
            // Without speed support the buttons are only dimmed, not disabled; clicks still
            // arrive, but setBtnSelected returns at once.
            for (TextView mSpeedBtn : mSpeedBtnArr) {
                mSpeedBtn.setAlpha(0.4f);
            }
        } else {
            for (TextView mSpeedBtn : mSpeedBtnArr) {
                mSpeedBtn.setAlpha(1f);
                mSpeedBtn.setTextColor(getResources().getColorStateList(R.color.btn_text_color_gray_selector));
            }
            // Restores the saved speed with clickAction false, so an unchanged value is still
            // applied and highlighted and the more popup is left open.
            float speed = PreferencesManager.getInstance().getAlbumPlaySpeed();
            setBtnSelected(speed, false);
        }
    }

    /**
     * Progress is cur / max as a percentage, for example 9 of 15 gives 60; with no audio manager
     * both values are 0, the float 0/0 is NaN, and the cast yields progress 0.
     */
    private void initVolume(int max, int cur) {
        LogInfo.log("leiting1234", "max is: " + max + ",cur --> " + cur);
        if (mVolumeSeekBar != null) {
            mMaxVolume = max;
            float percentage = ((float) cur / mMaxVolume);
            mVolumeSeekBar.setProgress((int) (percentage * 100));
        }
    }

    /**
     * Values outside 0 to the stream maximum are ignored without a change; the fraction is cut off
     * by the int cast, and no UI flag is passed, so no system volume panel appears.
     */
    public int setSoundVolume(float value) {
        LogInfo.log("leiting1234", "value is: " + value);
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (value >= 0 && value <= maxVolume) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) value, 0);
        }
        return maxVolume;
    }

    /**
     * Paints the cache button's icon, label and enabled look; the three flags come from the cache
     * listener, or from initFullState with all false.
     */
    private void setCacheButtonEnable(boolean cacheEnable, boolean vipCache, boolean hasDownLoad) {
        // Resets the look before deciding, because setButtonEnable may return early when the tag
        // already matches, and would then leave stale alpha and enabled values from an earlier
        // call.
        mCacheButtonLayout.setAlpha(1f);
        mCacheButtonLayout.setEnabled(true);
        Drawable drawable = null;
        if (mPlayer.isForceFull()) {
            drawable = getResources().getDrawable(R.drawable.album_full_unable_download_cache);
            setButtonEnable(mCacheButtonLayout, false);
            mCacheButtonTv.setText(R.string.dis_cache);
            // Set again after setButtonEnable, because that call returns early when the tag
            // already says disabled. It would then leave the alpha and enabled flag from the reset
            // above in place.
            mCacheButtonLayout.setAlpha(0.4f);
            mCacheButtonLayout.setEnabled(false);
        } else {
            // A downloaded video always shows the cached icon and label and is enabled, whatever
            // cacheEnable and vipCache say.
            if (hasDownLoad) {
                drawable = getResources().getDrawable(R.drawable.album_full_download_cache);
                setButtonEnable(mCacheButtonLayout, true);
                mCacheButtonTv.setText(R.string.has_cached);
            } else {
                mCacheButtonTv.setText(cacheEnable ? R.string.cache : R.string.dis_cache);
                setButtonEnable(mCacheButtonLayout, cacheEnable);
                // The VIP icon takes precedence; the cache listener only passes vipCache true
                // together with cacheEnable true, so this branch is always an enabled button.
                if (vipCache) {
                    drawable = getResources().getDrawable(R.drawable.album_full_download_vip);
                } else if (cacheEnable) {
                    drawable = getResources().getDrawable(R.drawable.album_full_download);
                } else {
                    drawable = getResources().getDrawable(R.drawable.album_full_unable_download_cache);
                    // Set directly as well, because setButtonEnable skips its own alpha and
                    // enabled update when the tag already holds false.
                    mCacheButtonLayout.setAlpha(0.4f);
                    mCacheButtonLayout.setEnabled(false);
                }
            }
        }
        mCacheButton.setImageDrawable(drawable);
    }

    /**
     * Unlike the other buttons, this bypasses setButtonEnable and leaves the tag untouched, so the
     * tag read by onClick is only changed by initFullState.
     */
    private void setFavButtonEnable(boolean favEnable) {
        // Starts from the enabled look so that a later enable undoes an earlier dimming.
        mFavoriteBtnLayout.setAlpha(1f);
        mFavoriteBtnLayout.setEnabled(true);
        Drawable drawable = null;
        // A disabled button always shows the plain favorite icon; when enabled, the icon follows
        // the controller's HAS_COLLECTED state.
        if (!favEnable) {
            drawable = getResources().getDrawable(R.drawable.album_full_fav);
            mFavoriteBtnLayout.setAlpha(0.4f);
            mFavoriteBtnLayout.setEnabled(false);
        } else if (mPlayer.getCollectController().getCurCollectState() == AlbumCollectController.CollectState.HAS_COLLECTED) {
            drawable = getResources().getDrawable(R.drawable.album_full_faved);
        } else {
            drawable = getResources().getDrawable(R.drawable.album_full_fav);
        }
        mFavoriteBtn.setImageDrawable(drawable);
    }

    /**
     * Public entry for outside callers; the same tag is checked by the DLNA branch of onClick.
     */
    public void setDlnaButtonEnable(boolean enable) {
        setButtonEnable(mDlnaBtn, enable);
    }

    /**
     * Central enable switch: it stores the state in the view's tag, sets alpha to 1 or 0.4, and
     * sets the enabled flag.
     */
    private void setButtonEnable(View button, boolean enable) {
        // These four layouts stay clickable when disabled, so their taps still reach onClick,
        // which shows a toast or checks the tag; any other button simply stops taking clicks.
        if (button != mCacheButtonLayout && button != mWindowModeButton && button != mDlnaBtn && button != mFavoriteBtnLayout) {
            if (button.isClickable() != enable) {
                button.setClickable(enable);
            }
        }
        // Returns early when the tag already holds the same value, so repeated calls with the same
        // state do not touch alpha, enabled or the cache icon again.
        if (!checkButtonState(button, enable)) {
            return;
        }
        // Disabling the cache layout also swaps in the unavailable download icon.
        if (!enable && button == mCacheButtonLayout) {
            getResources().getDrawable(R.drawable.album_full_unable_download_cache);
            mCacheButton.setImageResource(R.drawable.album_full_unable_download_cache);
            button.setEnabled(false);
        }
        // Disabled views are shown at 40 percent opacity.
        if (enable) {
            button.setAlpha(1f);
            button.setEnabled(true);
        } else {
            button.setAlpha(0.4f);
            button.setEnabled(false);
        }
    }

    /**
     * Returns true and stores the new value when the state changes or no Boolean tag exists yet; a
     * first call with either value therefore always proceeds.
     */
    private boolean checkButtonState(View button, boolean enable) {
        if (button.getTag() instanceof Boolean) {
            if (((Boolean) button.getTag()).booleanValue() == enable) {
                return false;
            }
        }
        button.setTag(enable);
        return true;
    }

    /**
     * An untagged button counts as clickable, so only an explicit setButtonEnable(false) blocks
     * the action.
     */
    private boolean getButtonClickable(View button) {
        if (button.getTag() instanceof Boolean) {
            return ((Boolean) button.getTag()).booleanValue();
        }
        return true;
    }

    /**
     * In forced full-screen play, cache, favorite and share start disabled; later collect and
     * cache callbacks keep them disabled through their isForceFull checks.
     */
    private void initFullState() {
        if (mPlayer.isForceFull()) {
            setCacheButtonEnable(false, false, false);
            setButtonEnable(mFavoriteBtnLayout, false);
            setButtonEnable(mShareBtn, false);
        }
    }

    /**
     * Small window is refused for panorama, Dolby or VIP videos and for topic flows, and the
     * device and config checks below may refuse it as well.
     */
    public void updateWindowPlayerButtonState() {
        boolean canWinPlay = !mPlayer.mIsPanoramaVideo;
        canWinPlay = canWinPlay && !mPlayer.mIsDolbyVideo;
        // A missing pay controller counts as not VIP.
        canWinPlay = canWinPlay && !(mPlayer.getPayController() != null && mPlayer.getPayController().isVipVideo());
        // A topic flow always disables the small window, whatever the earlier checks decided.
        if (mPlayer.getFlow() instanceof AlbumPlayTopicFlow) {
            canWinPlay = false;
        }
        // 判断小米的版本，V6以上版本关闭小窗口
        String currBrand = LetvUtils.getBrandName();
        // For one brand the result is first set to false and then decided again by the system
        // version string and the device name.
        if (canWinPlay && currBrand.toLowerCase().contains("xiaomi")) {
            canWinPlay = false;
            String MIUIVersion = LetvUtils.getMIUIVersion();
            if (!TextUtils.isEmpty(MIUIVersion)) {
                // The comparison is on strings, so "V5" comes before "V6" and is allowed, while
                // "V6" and "V8" are refused.
                if (MIUIVersion.compareTo("V6") >= 0) {
                    canWinPlay = false;
                } else {
                    canWinPlay = true;
                }
            } else { // 出现获取版本为空时，默认允许打开
                // An empty version string allows the small window.
                canWinPlay = true;
            }
            String deviceName = LetvUtils.getDeviceName();
            // A device name containing "MAX" refuses the small window for this brand whatever the
            // version.
            if (deviceName != null && deviceName.contains("MAX")) {
                canWinPlay = false;
            }
        }
        LogInfo.log("sguotao", "isLeading:" + LetvConfig.isNewLeading());
        // The new leading config disables the small window on every device, overriding all the
        // checks above.
        if (LetvConfig.isNewLeading()) {
            canWinPlay = false;
        }
        setButtonEnable(mWindowModeButton, canWinPlay);
        // The danmaku entry is enabled only while the bottom bar's barrage button is visible.
        if (mPlayer.getMediaController().getBottomController().getBarrageBtn().getVisibility() == View.VISIBLE) {
            setButtonEnable(mDanmakuBtnLayout, true);
        } else {
            setButtonEnable(mDanmakuBtnLayout, false);
        }
        // 听的模式判断 (仅在线非试看播放支持)
        if (!mPlayer.getFlow().isLocalFile() && !mPlayer.getFlow().isTryPlay() && mPlayer.getMediaController().getTopController().isSupportListenMode()) {
            setButtonEnable(mListenBtnLayout, true);
            // The listen icon reflects the saved listen-mode preference; the button is enabled
            // only for online, non-trial playback that the top controller reports as supporting
            // listen mode.
            boolean isSelected = PreferencesManager.getInstance().getListenModeEnable();
            Drawable drawable = getResources().getDrawable(!isSelected ? R.drawable.album_more_listen_btn : R.drawable.album_more_listen_btn_selected);
            mListenBtn.setImageDrawable(drawable);
        } else {
            setButtonEnable(mListenBtnLayout, false);
        }
        // Updates the DLNA tag, which the DLNA branch of onClick reads to decide between the
        // disabled toast and casting.
        setButtonEnable(mDlnaBtn, mPlayer.getMediaController().getTopController().isDlnaEnable());
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; any id not listed only closes the more popup.
        int id = v.getId();
        if (id == R.id.full_controller_download_lv) {
            doCache();
            // 统计 1. 下载
            statisticClick(PageIdConstant.fullPlayPage, "c65", "0006", 5);
        } else if (id == R.id.full_controller_fav_layout) {
            // 收藏统计
            boolean isCollect = mPlayer.getCollectController().ismIsCollect();
            LogInfo.log("Snoway", "albumfull iscollect= " + isCollect);
            // The statistics keyword follows the state before the tap: one code when the video is
            // already collected, another when it is not.
            StatisticsUtils.statisticsActionInfo(mActivity, PageIdConstant.fullPlayPage, "3", "c65", isCollect ? "0009" : "0008", 15, null);
            // The toggle runs only if the tag does not hold false; initFullState is the only code
            // here that sets it to false.
            if (getButtonClickable(mFavoriteBtnLayout)) {
                mPlayer.getCollectController().collectClick();
            }
            // 记录收藏状态
            UpperCollectMessage message = new UpperCollectMessage(mPlayer.getFlow().mVid, !isCollect);
            // The message is sent on every tap of this layout and carries the inverse of the
            // collect state read before the tap.
            LeMessageManager.getInstance().sendMessageByRx(new LeResponseMessage(257, message));
        } else if (id == R.id.full_controller_share_layout) {
            // 分享 统计
            statisticClick(UIsUtils.isLandscape() ? PageIdConstant.fullPlayPage : PageIdConstant.halfPlayPage, "l08", null, 1);
            // The share statistics page depends on orientation, and the click-source argument is
            // 16 for hot-feed playback and 1 otherwise.
            LeMessageManager.getInstance().dispatchMessage(new LeMessage(701));
            mPlayer.getMediaController().getTopController().clickShare(mPlayer.isFromHot()? 16 : 1);
        } else if (id == R.id.full_controller_pip_lv) {
            // On API 23 and above, without overlay permission, a dialog offers the system settings
            // screen and the small window is not started.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && !canDrawOverlays(mActivity)) {
                String title = mActivity.getString(R.string.window_permission_apply);
                String message = mActivity.getString(R.string.window_permission_float_window);
                DialogUtil.showDialog(mActivity, title, message, LetvUtils.getString(R.string.cancel), LetvUtils.getString(R.string.window_permission_go_settings),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Opens the overlay permission screen for this app's own package.
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + mActivity.getPackageName()));
                                // The new-task flag is added up to API 24 and from API 28 on, and
                                // not on API 25 to 27.
                                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                                // A missing settings activity is caught here and only printed, so
                                // the tap then does nothing.
                                try {
                                    mActivity.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // Consuming the back key keeps the dialog open until one of its
                                // two buttons is pressed.
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    return true;
                                }
                                return false;
                            }
                        });
            } else {
                // 小窗播放
                playInWindowMode();
            }
        } else if (id == R.id.full_controller_dlna_lv) {
            // The stream and language popup is closed first so that it does not stay over the cast
            // UI or the toast.
            mPlayer.getMediaController().getBottomController().dismissStreamAndLanguagePop();
            // Only an explicit false tag blocks casting; with no tag the button counts as enabled.
            if (mDlnaBtn.getTag() instanceof Boolean && !((Boolean) mDlnaBtn.getTag()).booleanValue()) {
                dismissMorePop();
                UIsUtils.showToast(R.string.dlna_disable);
            } else {
                // 点播
                clickDlna();
                mPlayer.getMediaController().showPop();
            }
        } else if (id == R.id.spead_x1) {
            // 倍速
            statisticClick(PageIdConstant.fullPlayPage, "c6729", null, 1);
            // Each speed button sends the same category with its own position: 1, 2 or 3.
            setBtnSelected(SPEAD_ONE, true);
        } else if (id == R.id.spead_x1_5) {
            // 倍速
            statisticClick(PageIdConstant.fullPlayPage, "c6729", null, 2);
            setBtnSelected(SPEAD_ONE_AND_HALF, true);
        } else if (id == R.id.spead_x2) {
            // 倍速
            statisticClick(PageIdConstant.fullPlayPage, "c6729", null, 3);
            setBtnSelected(SPEAD_TWO, true);
        } else if (id == R.id.full_controller_danmaku_lv) {
            // 统计
            statisticClick(PageIdConstant.fullPlayPage, "c65", "0021", 10);
            // 设置弹幕
            showDanmakuPopWindow();
            // The media controller's showPop runs after the danmaku window is requested, including
            // when no view came back from the message.
            mPlayer.getMediaController().showPop();
        } else if (id == R.id.full_controller_listen_layout) {
            // 听的模式
            mPlayer.getMediaController().getTopController().clickAudio();
        } else if (id == R.id.rest_mode_layout) {
            statisticClick(PageIdConstant.fullPlayPage, "c85", "rest", 0);
            showRestModeWindow();
            mPlayer.getMediaController().showPop();
        } else if (id == R.id.skip_btn) {
            // Flips the saved skip preference and its icon together.
            if(PreferencesManager.getInstance().isSkip()){
                PreferencesManager.getInstance().setSkip(false);
                mSkipButton.setImageResource(R.drawable.skip_close);
            } else {
                PreferencesManager.getInstance().setSkip(true);
                mSkipButton.setImageResource(R.drawable.skip_open);
            }
        } else {
            // Any other id only closes the more popup.
            dismissMorePop();
        }
    }

    /**
     * Asks the message bus, with message 304 and the activity, for the danmaku settings view; if
     * no valid View comes back, nothing is shown and the more popup stays open.
     */
    private void showDanmakuPopWindow() {
        LeResponseMessage res = LeMessageManager.getInstance().dispatchMessage(new LeMessage(304, mActivity));
        if (LeResponseMessage.checkResponseMessageValidity(res, View.class)) {
            View danmuView = (View) res.getData();
            // The barrage protocol is attached to the view only when the player has one; the
            // window is shown either way.
            if (mPlayer.getBarrageProtocol() != null) {
                mPlayer.getBarrageProtocol().bindSettingView(danmuView);
            }
            danmuView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            // The window is 330dp wide, matching this panel, and as tall as the shorter screen
            // side, and is pinned to the right of the bottom frame.
            int width = UIsUtils.dipToPx(330);
            int height = (int) UIsUtils.getMinScreen();
            mDanmuPopWindow = new PopupWindow(danmuView, width, height);
            mDanmuPopWindow.setFocusable(true);
            mDanmuPopWindow.setOutsideTouchable(true);
            mDanmuPopWindow.update();
            ColorDrawable color = new ColorDrawable(getResources().getColor(R.color.letv_color_cc000000));
            mDanmuPopWindow.setBackgroundDrawable(color);
            mDanmuPopWindow.showAtLocation(mPlayer.mPlayerView.getBottomFrame(), Gravity.RIGHT, 0, 0);
            // Closing the window asks for a system UI refresh through RxBus, except under the new
            // leading config.
            mDanmuPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (!LetvConfig.isNewLeading()) {
                        RxBus.getInstance().send("rx_bus_album_action_update_system_ui");
                    }
                }
            });
            // A tap on the settings view's root, outside any child that handles clicks, closes the
            // window.
            danmuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDanmuPopWindow.dismiss();
                }
            });
            // The more popup is closed only after the danmaku window is shown, so the danmaku
            // window replaces it.
            dismissMorePop();
        }
    }

    /**
     * Inflates a new settings view on every call and hands it to the rest mode controller, which
     * fills it in.
     */
    private void showRestModeWindow() {
        View view = LayoutInflater.from(mPlayer.mActivity).inflate(R.layout.layout_album_rest_mode_settings, null);
        mPlayer.getRestModeController().bindSettingView(view);
        // The controller's isSettingShowing flag stays true until the window's dismiss listener
        // clears it.
        mPlayer.mRestModeController.isSettingShowing = true;
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        int width = UIsUtils.dipToPx(330);
        int height = (int) UIsUtils.getMinScreen();
        mRestModeSettingsWindow = new PopupWindow(view, width, height);
        mRestModeSettingsWindow.setFocusable(true);
        mRestModeSettingsWindow.setOutsideTouchable(true);
        mRestModeSettingsWindow.update();
        ColorDrawable color = new ColorDrawable(getResources().getColor(R.color.letv_color_cc000000));
        mRestModeSettingsWindow.setBackgroundDrawable(color);
        mRestModeSettingsWindow.showAtLocation(mPlayer.mPlayerView.getBottomFrame(), Gravity.RIGHT, 0, 0);
        // Clears the showing flag and, except under the new leading config, asks for a system UI
        // refresh.
        mRestModeSettingsWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPlayer.mRestModeController.isSettingShowing = false;
                if (!LetvConfig.isNewLeading()) {
                    RxBus.getInstance().send("rx_bus_album_action_update_system_ui");
                }
            }
        });
        // Tapping the settings_contain area closes the window.
        view.findViewById(R.id.settings_contain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRestModeSettingsWindow.dismiss();
            }
        });
        // The more popup is closed after the rest mode window is up.
        dismissMorePop();
    }

    /**
     * Wrapper that always sends action code "0" and no extra data.
     */
    private void statisticClick(String pageId, String categoryId, String keyword, int window) {
        StatisticsUtils.statisticsActionInfo(mActivity, pageId, "0", categoryId, keyword, window, null);
    }

    // ************** 下载 *****************
    private void doCache() {
        // The cache controller decides whether the runnable runs; when it does, it asks the
        // message bus (message 112) for a download popup built on the controller's container view.
        mPlayer.getCacheController().cacheClick(new Runnable() {
            @Override
            public void run() {
                AlbumMediaController controller = mPlayer.getMediaController();
                // The message is dispatched with this view's activity, taken from the player in
                // init.
                LeResponseMessage rsMessage = LeMessageManager.getInstance().dispatchMessage(AlbumMoreView.this.mActivity, new LeMessage(112, controller.getContainView()));
                if (LeResponseMessage.checkResponseMessageValidity(rsMessage, AlbumDownloadPopProtocol.class)) {
                    AlbumDownloadPopProtocol protocol = (AlbumDownloadPopProtocol) rsMessage.getData();
                    if (protocol != null) {
                        // The more popup is closed before the download popup is shown, and the
                        // protocol is handed to the top controller.
                        mPlayer.getMediaController().getTopController().mMorePop.dismiss();
                        mPlayer.getMediaController().showPop();
                        protocol.show();
                        mPlayer.getMediaController().getTopController().setAlbumDownloadPopProtocol(protocol);
                    }
                }
            }
        });
    }

    // 小窗播放
    private void playInWindowMode() {
        // The small window button's tag decides: a false tag only closes the popup and shows a
        // toast.
        if (!getButtonClickable(mWindowModeButton)) {
            dismissMorePop();
            UIsUtils.showToast(R.string.pop_window_useless);
            return;
        }

        LogInfo.LogStatistics("点播--小窗--点击");
        StatisticsUtils.statisticsActionInfo(mActivity, PageIdConstant.fullPlayPage, "0", "c65", "0014", 9, null);
        // Inside AlbumPlayActivity, it sends the floating window broadcast, closes the music
        // service and finishes the activity; any other host receives bus message 233 instead.
        if (mPlayer.mActivity instanceof AlbumPlayActivity) {
            mPlayer.mActivity.sendBroadcast(new Intent("com.letv.android.client.floatingwindow.show"));
            ((AlbumPlayActivity) mPlayer.mActivity).closeMusicService(true, true);
            mPlayer.mActivity.finish();
        } else {
            LeMessageManager.getInstance().sendMessageByRx(233);
        }
        // The bundle is built from the current flow and sent with message 800; with no flow,
        // genWindowPlayParams returns null and that null is what gets sent.
        Bundle parentBundle = genWindowPlayParams();
        LeMessageManager.getInstance().dispatchMessage(mActivity, new LeMessage(800, parentBundle));
    }

    /**
     * Collects what the small window player needs to resume the current video.
     */
    private Bundle genWindowPlayParams() {
        // With no flow there is nothing to resume, and the caller sends a null bundle.
        if (mPlayer.getFlow() == null) {
            return null;
        }
        AlbumPlayFlow mFlow = mPlayer.getFlow();
        Bundle parentBundle = new Bundle();
        AlbumInfo mCurAlbumInfo = mFlow.mCurAlbumInfo;
        VideoBean mCurrentPlayingVideo = mFlow.mCurrentPlayingVideo;
        parentBundle.putBoolean("isLive", false);
        // A missing album gives defaults: empty title, order "-1", aid 0 and isDolby false; vid
        // and mid are put only when a playing video exists.
        parentBundle.putString("albumtitle", mCurAlbumInfo != null ? mCurAlbumInfo.nameCn : "");
        parentBundle.putString("order", mCurAlbumInfo != null ? LetvUtils.getOrder(mCurAlbumInfo.cid) : "-1");
        parentBundle.putLong("aid", mCurAlbumInfo != null ? mCurAlbumInfo.pid : 0);
        if (mCurrentPlayingVideo != null) {
            parentBundle.putLong("vid", mCurrentPlayingVideo.vid);
        }
        parentBundle.putBoolean("isDolby", mCurAlbumInfo != null ? mCurAlbumInfo.isDolby : false);
        // Download files always use launch mode 3; otherwise mode 1 with no album id (pid 0 or
        // less) becomes 2, and any other mode is copied as is.
        if (mFlow.mIsDownloadFile) {
            parentBundle.putInt("launch_mode", 3);
        } else {
            long albumPid = 0;
            albumPid = mCurAlbumInfo != null ? mCurAlbumInfo.pid : 0;
            if (albumPid <= 0 && mFlow.mLaunchMode == 1) {
                parentBundle.putInt("launch_mode", 2);
            } else {
                parentBundle.putInt("launch_mode", mFlow.mLaunchMode);
            }
        }

        parentBundle.putSerializable("album", mCurAlbumInfo);
        if (mCurrentPlayingVideo != null) {
            parentBundle.putString("mid", mCurrentPlayingVideo.mid);
        }
        parentBundle.putBoolean("isFromLocal", mFlow.isLocalFile());
        parentBundle.putInt("curPage", mFlow.mCurPage);
        parentBundle.putString("url", mFlow.mAlbumUrl.realUrl);
        parentBundle.putLong("lastvid", mFlow.getLastVideoPos());
        // Launch mode 0 resumes from the flow's local seek value; every other mode resumes from
        // the current play time.
        if (mFlow.mLaunchMode == 0) {
            parentBundle.putLong("seek", mFlow.mLocalSeek);
        } else {
            parentBundle.putLong("seek", mFlow.mPlayInfo.currTime);
        }
        LogInfo.log("wuxinrong", "seek = " + parentBundle.getLong("seek"));
        parentBundle.putString("pcode", LetvConstant.Global.PCODE);
        parentBundle.putString("version", LetvConstant.Global.VERSION);

        parentBundle.putString("video_format", BaseApplication.getInstance().getVideoFormat());
        parentBundle.putString("deviceId", LetvConstant.Global.DEVICEID);
        parentBundle.putBoolean("isWo3GUser", mFlow.mIsWo3GUser);
        if(mActivity instanceof AlbumPlayActivity) {
            AlbumHalfFragment albumHalfFragment = ((AlbumPlayActivity)mActivity).getHalfFragment();
            if(albumHalfFragment != null) {
                // The card list, page card and play record are sent only from AlbumPlayActivity
                // when its half fragment has a card list.
                if (albumHalfFragment.getAlbumCardList() != null) {
                    AlbumCardList albumCardList = albumHalfFragment.getAlbumCardList();
                    // cmsOperateList is replaced with an empty list on the object returned by
                    // getAlbumCardList before it is put in the bundle, so that object loses its
                    // operate list.
                    albumCardList.cmsOperateList = new AlbumCardList.CardArrayList<>();
                    parentBundle.putSerializable("album_card_list", albumCardList);
                    parentBundle.putSerializable("album_page_card", albumHalfFragment.getPageCard());
                    parentBundle.putSerializable("playRecord", mPlayer.getFlow().mPlayRecord);
                }
            }
        }
        // 多音轨、多字幕code
        configLanguageSettings(parentBundle);
        return parentBundle;
    }

    private void configLanguageSettings(Bundle parentBundle) {
        // 多音轨 多字幕
        AudioTrackManager audioTrackManager = AudioTrackManager.getInstance();
        // Language settings are sent when either the audio track manager or the subtitle manager
        // has a code list; otherwise only a log line is written.
        SubtitleInfoManager subtitleManager = SubtitleInfoManager.getInstance();
        // The flow's own settings object is reused when present, so the pid and codes below are
        // written into it.
        if (audioTrackManager.getCodeList() != null || subtitleManager.getCodeList() != null) {
            LanguageSettings mLanguageSettings = mPlayer.getFlow().mLanguageSettings;
            if (mLanguageSettings == null) {
                mLanguageSettings = new LanguageSettings();
            }
            // The key falls back to the vid when the playing video has no positive pid, for
            // example pid 0 and vid 123 gives 123.
            mLanguageSettings.pid = mPlayer.getFlow().mCurrentPlayingVideo.pid > 0 ? mPlayer.getFlow().mCurrentPlayingVideo.pid : mPlayer.getFlow().mCurrentPlayingVideo.vid;
            mLanguageSettings.audioTrackCode = audioTrackManager.getCode();
            mLanguageSettings.subtitleCode = subtitleManager.getCode();
            parentBundle.putSerializable("languageSettings", mLanguageSettings);
            LogInfo.log("wuxinrong", "向小窗播放器传递语言参数  | " + mLanguageSettings.pid + " | " + mLanguageSettings.audioTrackCode + " | " + mLanguageSettings.subtitleCode);
        } else {
            LogInfo.log("wuxinrong", "没有向小窗播放器传递语言参数");
        }
    }

    /**
     * Casting needs a network connection and wifi; each failure closes the more popup and shows a
     * toast before returning.
     */
    public void clickDlna() {
        if (!NetworkUtils.isNetworkAvailable()) {
            dismissMorePop();
            UIsUtils.showToast(TipUtils.getTipMessage("500003", R.string.network_unavailable));
            return;
        }
        // Any network type other than wifi ends here with the no-wifi toast, and nothing is searched.
        if (NetworkUtils.getNetworkType() != NetworkUtils.NETWORK_TYPE_WIFI) {
            dismissMorePop();
            UIsUtils.showToast(R.string.dlna_no_wifi_connected);
            return;
        }
        // With no media controller the method returns here, and no statistics are sent.
        if (mPlayer.getMediaController() == null)
            return;
        AlbumMediaController controller = mPlayer.getMediaController();
        // The more popup is dismissed directly, with no null check of mMorePop here.
        controller.getTopController().mMorePop.dismiss();
        // The cast layout and protocol are created only once per media controller; later taps
        // reuse the stored protocol and search again.
        if (controller.mDlnaProtocol == null) {
            if (PreferencesManager.getInstance().getHpPlayDlnaEnable()) {
                LayoutInflater.from(mActivity).inflate(R.layout.layout_dlna_hpplaying, mPlayer.mPlayerView.getBottomFrame(), true);
            } else {
                LayoutInflater.from(mActivity).inflate(R.layout.layout_dlna_playing, mPlayer.mPlayerView.getBottomFrame(), true);
            }
            int dlnaType;
            // The same preference picks both the inflated layout and the message type (20001 or
            // 401), so the layout and the protocol always match.
            if (PreferencesManager.getInstance().getHpPlayDlnaEnable()) {
                dlnaType = 20001;
            } else {
                dlnaType = 401;
            }
            LeResponseMessage rsMessage = LeMessageManager.getInstance().dispatchMessage(mActivity,
                    new LeMessage(dlnaType, controller.getContainView()));
            // The protocol is stored only when the response is valid; otherwise it stays null and
            // a later tap inflates and asks again.
            if (LeResponseMessage.checkResponseMessageValidity(rsMessage, DLNAProtocol.class)) {
                controller.mDlnaProtocol = (DLNAProtocol) rsMessage.getData();
            }
        }
        // No search happens without a protocol, but the statistics below are still sent.
        if (controller.mDlnaProtocol != null)
            controller.mDlnaProtocol.protocolSearch();
        // 统计
        StatisticsUtils.statisticsActionInfo(mActivity, PageIdConstant.fullPlayPage, "0", "c655", null, 6, null);
    }

    /**
     * Applies a speed, saves it and highlights its button; clickAction marks a user tap, which
     * skips an unchanged speed and closes the more popup.
     */
    private void setBtnSelected(float speed, boolean clickAction) {
        AlbumMediaControllerTop mTopController = mPlayer.getMediaController().getTopController();
        // Without speed support nothing is saved or highlighted.
        if (!mTopController.isSupportSpead())
            return;
        float oriSpeed = PreferencesManager.getInstance().getAlbumPlaySpeed();
        // Tapping the speed already saved does nothing.
        if (clickAction && speed == oriSpeed) {
            return;
        }
        PreferencesManager.getInstance().setAlbumPlaySpeed(speed);
        mTopController.updateSpeedText();
        // In listen mode the speed goes to the activity's music playback, and only when the host
        // is AlbumPlayActivity; otherwise it goes to the top controller's player.
        if (PreferencesManager.getInstance().getListenModeEnable()) {
            if (mActivity instanceof AlbumPlayActivity) {
                ((AlbumPlayActivity) mActivity).setMusicPlaybackSpeed(speed);
            }
        } else {
            mTopController.setCurrSpead(speed);
        }
        // Values other than 1.5 and 1.75 highlight the first button, so a saved 1.25 or 0.75 shows
        // as 1x.
        int selectIdx = 0;
        if (speed == SPEAD_ONE_AND_HALF) {
            selectIdx = 1;
        } else if (speed == SPEAD_TWO) {
            selectIdx = 2;
        }
        for (int i = 0; i < mSpeedBtnArr.length; i++) {
            boolean selected = (i == selectIdx);
            mSpeedBtnArr[i].setSelected(selected);
            mSpeedBtnArr[i].getPaint().setFakeBoldText(selected);
        }
        // Only user taps close the more popup; the restore call from init leaves it open.
        if (clickAction && mTopController.mMorePop != null) {
            mPlayer.getMediaController().getTopController().mMorePop.dismiss();
        }
    }

    /**
     * Safe to call when the popup was never created.
     */
    private void dismissMorePop() {
        if (mPlayer.getMediaController().getTopController().mMorePop != null) {
            mPlayer.getMediaController().getTopController().mMorePop.dismiss();
        }
    }

    /**
     * The time comes in seconds and is converted to milliseconds for the formatter, for example 90
     * becomes 90000.
     */
    public void updateRestModeTime(int timeShow) {
        if (mTimeToRestMode != null) {
            // Only the text changes; whether the countdown is visible is decided by
            // updateRestModeBtn.
            String showTime = StringUtils.stringForTimeNoHour(timeShow * 1000);
            mTimeToRestMode.setText(showTime);
        }
    }

    /**
     * Repaints the rest mode entry for the given type; types other than the four handled here
     * change nothing.
     */
    public void updateRestModeBtn(AlbumRestModeController.RestModeType restModeType, int time) {
        // Closed mode hides the countdown and shows the closed icon and title in the light text
        // color.
        if (restModeType == AlbumRestModeController.RestModeType.CLOSED) {
            if (mTimeToRestMode != null && mTimeToRestMode.getVisibility() == View.VISIBLE) {
                mTimeToRestMode.setVisibility(View.GONE);
            }
            mRestModeIcon.setImageResource(R.drawable.rest_mode_closed);
            mRestModeTv.setText(BaseApplication.getInstance().getString(R.string.restmode_closed_title));
            mRestModeTv.setTextColor(getResources().getColor(R.color.letv_color_ccffffff));
        } else if (restModeType == AlbumRestModeController.RestModeType.THIRTY_MINUTES || restModeType == AlbumRestModeController.RestModeType.SIXTY_MINUTES) {
            // The countdown is made visible and filled only when it is currently GONE; while it is
            // already visible, its text is updated by updateRestModeTime.
            if (mTimeToRestMode != null && mTimeToRestMode.getVisibility() == View.GONE) {
                mTimeToRestMode.setVisibility(View.VISIBLE);
                String showTime = StringUtils.stringForTimeNoHour(time * 1000);
                mTimeToRestMode.setText(showTime);
            }
            mRestModeIcon.setImageResource(R.drawable.rest_mode_open);
            mRestModeTv.setText(BaseApplication.getInstance().getString(R.string.restmode_closed_title));
            mRestModeTv.setTextColor(getResources().getColor(R.color.letv_color_ffe42112));
        } else if (restModeType == AlbumRestModeController.RestModeType.PLAY_CURRENT) {
            if (mTimeToRestMode != null && mTimeToRestMode.getVisibility() == View.VISIBLE) {
                mTimeToRestMode.setVisibility(View.GONE);
            }
            mRestModeIcon.setImageResource(R.drawable.rest_mode_open);
            mRestModeTv.setText(BaseApplication.getInstance().getString(R.string.restmode_play_current));
            mRestModeTv.setTextColor(getResources().getColor(R.color.letv_color_ffe42112));
        }
    }

    /**
     * Dismissing runs the window's dismiss listener, which clears the controller's
     * isSettingShowing flag.
     */
    public void closeRestModeSettings() {
        if (mRestModeSettingsWindow != null) {
            mRestModeSettingsWindow.dismiss();
            // Nulling the field makes isPopShowing report false until the window is shown again.
            mRestModeSettingsWindow = null;
        }
    }

    /**
     * Same pattern as closeRestModeSettings, for the danmaku window.
     */
    public void closeDanmakuSettings() {
        if (mDanmuPopWindow != null) {
            mDanmuPopWindow.dismiss();
            mDanmuPopWindow = null;
        }
    }

    /**
     * True while the rest mode window, the danmaku window or the media controller's DLNA popup is
     * showing; a missing player or controller counts as not showing.
     */
    public boolean isPopShowing() {
        return isPopShowing(mRestModeSettingsWindow) || isPopShowing(mDanmuPopWindow) || (mPlayer != null && mPlayer.getMediaController() != null && mPlayer.getMediaController().isDlnaPopShowing());
    }

    /**
     * A window that was never created or has been nulled counts as not showing.
     */
    private boolean isPopShowing(PopupWindow window) {
        return window != null && window.isShowing();
    }

    /**
     * Overlay permission exists only from API 23 (M), the same threshold as the SDK check in
     * onClick.
     */
    public boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        } else {
            return true; // below sdk 23 no permission needed
        }
    }

    /**
     * Maximum of the music stream, or 0 without an audio manager.
     */
    public int getMaxSoundVolume() {
        if (mAudioManager == null)
            return 0;
        return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Current music stream level, or 0 without an audio manager.
     */
    public int getCurSoundVolume() {
        if (mAudioManager == null)
            return 0;
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Same percentage mapping as initVolume, for example 127 of 255 gives progress 49.
     */
    private void initBrightness(int max, int cur) {
        if (mLightSeekBar != null) {
            mMaxBrightness = max;
            float percentage = ((float) cur / mMaxBrightness);
            mLightSeekBar.setProgress((int) (percentage * 100));
        }
    }

    // 获得屏幕的亮度
    private int getScreenBrightness() {

        // Defaults to 255, full brightness, when the system setting cannot be read.
        int nowBrightnessValue = 255;
        try {
            // The system brightness setting is on the 0 to 255 scale, which matches
            // getMaxBrightness.
            nowBrightnessValue = android.provider.Settings.System.getInt(mPlayer.mActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            LogUtil.d("sguotao", "获取屏幕亮度@AlbumMoreView1101:" + nowBrightnessValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return nowBrightnessValue;
    }

    // 设置屏幕亮度
    private void setBrightness(float value) {

        // Sets only this activity's window brightness, not the system setting, and stores the
        // value in BaseApplication.
        LogInfo.log("leiting1234", "setBrightness  value --> " + value);

        // Clamps to 0.1 to 1.0, so a fully lowered bar (progress 0) still leaves the screen at 10
        // percent.
        if (value > 1.0f) {
            value = 1.0f;
        }
        if (value < 0.1f) {
            value = 0.1f;
        }
        // The window attributes are read, changed and written back, because screenBrightness takes
        // effect only through setAttributes.
        WindowManager.LayoutParams lp = mPlayer.mActivity.getWindow().getAttributes();
        lp.screenBrightness = value;
        mPlayer.mActivity.getWindow().setAttributes(lp);
        LogUtil.d("sguotao", "setBritness@AlbumMoreView1123:" + value);
        BaseApplication.getInstance().setBritness(value);
    }

    private int getCurrBrightness() {
        float value = mPlayer.mActivity.getWindow().getAttributes().screenBrightness;
        if (value < 0) {
            value = 0.1f;
        }
        return (int) (value * 255);
    }

    /**
     * Fixed at 255 to match the system brightness scale used by getScreenBrightness.
     */
    private int getMaxBrightness() {
        return 255;
    }
}
