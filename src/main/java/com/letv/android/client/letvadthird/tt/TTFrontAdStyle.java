/*
 * Overlay drawn on top of a feed ad, with a countdown, a no-network notice, and back, full-screen,
 * volume and detail buttons. TTFrontAdImpl creates it, sets the callback with setBack, registers
 * its clickable views with bindClicks and then feeds it the remaining seconds through show(int).
 * Button clicks go to the callback as onClickView codes. SDK clicks and impressions go to
 * onAdClick and onAdShow plus statistics. The volume button mutes the music stream and remembers
 * the earlier level, which clickAudio and hide restore.
 */
package com.letv.android.client.letvadthird.tt;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.letv.android.client.commonlib.messagemodel.LetvAdThirdProtocol;
import com.letv.android.client.commonlib.utils.AudioManagerUtils;
import com.letv.android.client.letvadthird.R;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.UIsUtils;

import java.util.ArrayList;
import java.util.List;

public class TTFrontAdStyle extends RelativeLayout implements View.OnClickListener {
    private ImageView mIvBack, mIvFull, mIvVolume, mIvDetail;
    private LinearLayout mAdLayout;
    private TextView mTvTime;
    private TextView mTvNoNet;
    /**
     * Set through setBack after construction; every use is null-checked, so events before then are
     * dropped.
     */
    private LetvAdThirdProtocol.RewardAdCallback mCallback;

    public TTFrontAdStyle(Context context) {
        super(context);
        init();
    }

    public TTFrontAdStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TTFrontAdStyle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The view ends up visible with the countdown row shown, even though it is first set to GONE,
     * because show() runs afterwards. The full or half look is then chosen from the orientation at
     * creation time.
     */
    private void init() {
        inflate(getContext(), R.layout.layout_front_ad, this);
        mIvBack = findViewById(R.id.tt_front_ad_iv_back);
        mIvFull = findViewById(R.id.tt_front_ad_iv_full);
        mIvVolume = findViewById(R.id.tt_front_ad_iv_volume);
        mIvDetail = findViewById(R.id.tt_front_ad_iv_detail);
        mAdLayout = findViewById(R.id.tt_front_ad_layout_time);
        mTvTime = findViewById(R.id.tt_front_ad_tv_time);
        mTvNoNet = findViewById(R.id.tt_front_ad_nonet);


        mAdLayout.setVisibility(GONE);
        mTvNoNet.setVisibility(GONE);

        mIvBack.setOnClickListener(this);
        mIvFull.setOnClickListener(this);
        mIvVolume.setOnClickListener(this);
        mIvDetail.setOnClickListener(this);
        mAdLayout.setOnClickListener(this);
        this.setOnClickListener(this);
        mAudioManagerUtils = new AudioManagerUtils();
        mAudioManager = mAudioManagerUtils.getAudioManager();
        // The volume icon reflects the music stream level at creation time.
        showAudio();
        setVisibility(GONE);
        show();
        if (UIsUtils.isLandscape()) {
            doFull();
        } else {
            doHalf();
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        mAdLayout.setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
        // Volume is touched only if this view muted the stream; the saved level is restored.
        if (hasChangeAudio && mAudioManager != null) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, oldVolume, 0);
            hasChangeAudio = false;
        }
    }

    public void showNoNet() {
        mTvNoNet.setVisibility(VISIBLE);
    }

    /**
     * The overlay and the detail icon go into both lists the SDK takes, so a tap on either is
     * reported through onAdClicked or onAdCreativeClick. Each of these forwards onAdClick and logs
     * the same click statistic.
     */
    public void bindClicks(ViewGroup parent, TTFeedAd ad) {
        List<View> clickViews = new ArrayList<>();
        clickViews.add(this);
        clickViews.add(mIvDetail);

        ad.registerViewForInteraction(parent, clickViews, clickViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                if (mCallback != null) {
                    mCallback.onAdClick();
                }
                StatisticsUtils.statisticsActionInfo(getContext(), "031", "0", "h57", "广告运营位", 2, "adfrom=tt&adgetway=sdk");
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                if (mCallback != null) {
                    mCallback.onAdClick();
                }
                StatisticsUtils.statisticsActionInfo(getContext(), "031", "0", "h57", "广告运营位", 2, "adfrom=tt&adgetway=sdk");
            }

            @Override
            public void onAdShow(TTNativeAd ttNativeAd) {
                if (mCallback != null) {
                    mCallback.onAdShow();
                }
                String adTitle = ttNativeAd.getTitle();
                String adDescription = ttNativeAd.getDescription();
                int adAction = ttNativeAd.getInteractionType();
                // The tag id comes from the ad's extra info when present and is an empty string
                // otherwise, so the statistics string always carries a tagid field.
                Object tagId = ttNativeAd.getMediaExtraInfo() != null ? ttNativeAd.getMediaExtraInfo().get("tag_id") : null;
                String group_id = tagId != null ? tagId.toString() : "";
                StatisticsUtils.statisticsActionInfo(getContext(), "031", "19", "h57", "广告运营位", 2, "adfrom=tt&adgetway=sdk&adtitle=" + adTitle + "&adcontent=" + adDescription + "&adaction=" + adAction + "&tagid=" + group_id);
            }
        });
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Pads to two digits: 7 becomes "07" and 12 stays "12". Values over 99 print in full, so 120
     * stays "120".
     */
    public void show(int time) {
        String fromat = String.format("%02d", time);
        mTvTime.setText(fromat);
    }

    public static class onAdClickEvent {

    }

    /**
     * The full state shows the back button and swaps the icon to the half-screen image; doHalf
     * reverses both.
     */
    public void doFull() {
        mIvFull.setImageResource(R.drawable.tt_front_ic_half);
        mIvBack.setVisibility(VISIBLE);
    }

    public void doHalf() {
        mIvFull.setImageResource(R.drawable.tt_front_ic_full);
        mIvBack.setVisibility(GONE);
    }

    /**
     * Changes only the volume icon. After the down key, the mute image appears once the music
     * level is 1 or below.
     */
    public void onKeyClick(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) >= 0) {
                mIvVolume.setImageResource(R.drawable.tt_front_ic_volume);
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) <= 1) {
                mIvVolume.setImageResource(R.drawable.tt_front_ic_mute);
            }
        }
    }

    public void setBack(LetvAdThirdProtocol.RewardAdCallback mCallback) {
        this.mCallback = mCallback;
    }

    @Override
    public void onClick(View v) {
        // Each button passes its own code to onClickView. Back switches to half only in landscape.
        // The full button picks its new look from the current orientation rather than from the
        // icon shown.
        if (v == mIvBack) {
            if (mCallback != null) {
                mCallback.onClickView(1);
            }
            if (UIsUtils.isLandscape()) {
                doHalf();
            }
        } else if (v == mIvFull) {
            if (mCallback != null) {
                mCallback.onClickView(3);
            }
            if (UIsUtils.isLandscape()) {
                doHalf();
            } else {
                doFull();
            }
        } else if (v == mIvVolume) {
            clickAudio();
        } else if (v == mIvDetail) {
            // detail clicks are handled through the ad SDK's registered click views
        } else if (v == mAdLayout) {
            if (mCallback != null) {
                mCallback.onClickView(2);
            }
        }
    }

    private AudioManagerUtils mAudioManagerUtils;

    private AudioManager mAudioManager;

    private void showAudio() {
        if (mAudioManager != null) {
            int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (currentVolume == 0) {
                mIvVolume.setImageResource(R.drawable.tt_front_ic_mute);
            } else {
                mIvVolume.setImageResource(R.drawable.tt_front_ic_volume);
            }
        }
    }

    /**
     * True only while this view holds the stream at zero after muting it; hide() restores
     * oldVolume only in that case.
     */
    private boolean hasChangeAudio;
    /**
     * Level saved at the last mute; 0 until the first mute.
     */
    private int oldVolume;

    /**
     * Toggles on the live stream level, not on the icon. At level 8 a click saves 8 and mutes, and
     * the next click restores 8. If the stream was already 0 and no level was saved, unmuting sets
     * 5.
     */
    private void clickAudio() {
        if (mAudioManager != null) {
            int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (currentVolume == 0) {
                hasChangeAudio = false;
                mIvVolume.setImageResource(R.drawable.tt_front_ic_volume);
                if (oldVolume == 0) {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
                } else {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, oldVolume, 0);
                }
            } else {
                oldVolume = currentVolume;
                hasChangeAudio = true;
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                mIvVolume.setImageResource(R.drawable.tt_front_ic_mute);
            }
        }
    }
}
