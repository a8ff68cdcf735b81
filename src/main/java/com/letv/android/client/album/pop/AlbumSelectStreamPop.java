/*
 * Shows a stream-quality picker over the player's floating container and switches playback to the
 * level the user taps. The panel is inflated once on the first show() and reused; each later
 * show() only makes it visible again and refreshes it. initStreamWhenOnline hides the buttons for
 * levels the flow's stream supporter lacks, or, for a downloaded file, offers only the downloaded
 * level. It then highlights the current level and copies its name onto the caller's stream button.
 * Taps on a level button go through clickStreamBtn, which updates the flow, the saved preference
 * and playback, while taps anywhere else dismiss the panel.
 */
package com.letv.android.client.album.pop;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.android.client.album.R;
import com.letv.android.client.album.flow.AlbumPlayBaseFlow;
import com.letv.android.client.album.flow.AlbumPlayFlow;
import com.letv.android.client.album.flow.model.AlbumStreamSupporter;
import com.letv.android.client.album.mediacontroller.AlbumMediaController;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.core.BaseApplication;
import com.letv.core.db.PreferencesManager;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.PlayUtils;
import com.letv.core.utils.StatisticsUtils;
import com.letv.datastatistics.constant.PageIdConstant;

public class AlbumSelectStreamPop extends AlbumBasePop implements View.OnClickListener {

    private OnVisibleListener mOnVisibleListener;
    private View mContainView;
    private RadioButton mSuperHighButton;
    private RadioButton mHighButton;
    private RadioButton mStandardButton;
    private RadioButton mLowButton;
    private RadioButton m720Button;
    private RadioButton m1080Button;
    /**
     * Holds the buttons in the order low, standard, high, super high, 720, 1080. Index i is paired
     * with PLAY_LEVEL.ARR[i], both for the button label and for deciding which button is
     * highlighted.
     */
    private RadioButton[] mBtnArr;
    /**
     * The level initSelected highlights during online playback. It is set from outside through
     * setPlayLevel, and clickStreamBtn sets it to the flow's level from just before a switch.
     */
    private int mLastPlayLevel;
    private int mColorGrey = BaseApplication.getInstance().getResources().getColor(R.color.letv_color_ffa1a1a1);
    private int mColorSelect = BaseApplication.getInstance().getResources().getColor(R.color.letv_main_red);

    public AlbumSelectStreamPop(AlbumPlayer player) {
        super(player);
    }

    public void setOnVisibleListener(OnVisibleListener onVisibleListener) {
        this.mOnVisibleListener = onVisibleListener;
    }

    /**
     * Only the first call inflates and attaches the panel. Every call re-runs
     * initStreamWhenOnline, so stream availability changes between shows are picked up, then tells
     * the listener and the ad sync that the panel is visible.
     */
    public void show(TextView streamBtn) {
        if (mContainView == null) {
            mContainView = LayoutInflater.from(mActivity).inflate(R.layout.layout_full_controller_select_stream, null);
            RelativeLayout parentView = mPlayer.getMediaController().getFloatingContainerView();
            // The floating container is made visible here only when the hosting activity's simple
            // class name is LivePlayActivity; other hosts keep whatever visibility the container
            // already has.
            if ("LivePlayActivity".equals(mPlayer.mActivity.getClass().getSimpleName())) {
                parentView.setVisibility(View.VISIBLE);
            }
            // MATCH_PARENT makes the panel cover the floating container, so taps outside the
            // buttons reach the container's click listener.
            parentView.addView(mContainView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            // initViews runs after mContainView is assigned because it registers this class as the
            // click listener on mContainView itself.
            initViews(mContainView);
        }
        mContainView.setVisibility(View.VISIBLE);
        initStreamWhenOnline(streamBtn);

        if (mOnVisibleListener != null) {
            mOnVisibleListener.onVisibleChange(true);
        }
        syncVisibleStateForAd(true);

        StatisticsUtils.statisticsActionInfo(mActivity, PageIdConstant.fullPlayPage, "0", "c67", "1005", 5, null);
    }

    /**
     * Notifies the listener and the ad sync even when the panel was never inflated, so callers may
     * receive false without a preceding true.
     */
    public void dismiss() {
        if (mContainView != null) {
            mContainView.setVisibility(View.GONE);
        }

        if (mOnVisibleListener != null) {
            mOnVisibleListener.onVisibleChange(false);
        }
        syncVisibleStateForAd(false);
    }

    public boolean isShowing() {
        return mContainView != null && mContainView.getVisibility() == View.VISIBLE;
    }

    /**
     * Wires every button and the surrounding views to onClick, which tells them apart by view id.
     * Labels come from the play level at the same array index as each button.
     */
    private void initViews(View contentView) {
        mLowButton = (RadioButton) contentView.findViewById(R.id.full_low_text);
        mStandardButton = (RadioButton) contentView.findViewById(R.id.full_standard_text);
        mHighButton = (RadioButton) contentView.findViewById(R.id.full_high_text);
        mSuperHighButton = (RadioButton) contentView.findViewById(R.id.full_super_high_text);
        m720Button = (RadioButton) contentView.findViewById(R.id.full_720_text);
        m1080Button = (RadioButton) contentView.findViewById(R.id.full_1080_text);
        mBtnArr = new RadioButton[] { mLowButton, mStandardButton, mHighButton, mSuperHighButton, m720Button, m1080Button };

        // The radio group and the container have no case of their own in onClick, so a tap on the
        // gaps between buttons or outside them falls through to dismiss().
        contentView.findViewById(R.id.full_loworhigh_radioGroup).setOnClickListener(this);
        mContainView.setOnClickListener(this);

        for (int i = 0; i < mBtnArr.length; ++i) {
            RadioButton button = mBtnArr[i];
            button.setOnClickListener(this);
            button.setText(PlayUtils.getStreamLevelName(BaseTypeUtils.getElementFromIntArray(PlayUtils.PLAY_LEVEL.ARR, i)));
            if (mPlayer.mIsPlayingNonCopyright) {
                button.setBackgroundResource(R.drawable.noncopyright_play_album_full_pop_selector);
            }
        }
    }

    public void setPlayLevel(int mPlayLevel) {
        mLastPlayLevel = mPlayLevel;
    }

    public int getLastPlayLevel() {
        return mLastPlayLevel;
    }

    /**
     * Does nothing until show() has inflated the panel or while the player has no flow. A
     * downloaded file takes the local path and returns without running initSelected.
     */
    public void initStreamWhenOnline(TextView streamBtn) {
        if (mContainView == null) {
            return;
        }

        if (mPlayer.getFlow() == null) {
            return;
        }
        AlbumPlayFlow flow = mPlayer.getFlow();
        if (flow.mIsDownloadFile) {
            initStreamWhenIsLocal();
            return;
        }

        AlbumStreamSupporter streamSupporter = flow.mStreamSupporter;

        // Each call resets a visible button's text colour to the neutral colour. This clears the
        // red from a previously selected button before initSelected marks the current one.
        checkBtnVisibility(streamSupporter.has1080p, m1080Button);
        checkBtnVisibility(streamSupporter.has720p, m720Button);
        checkBtnVisibility(streamSupporter.hasSuperHd, mSuperHighButton);
        checkBtnVisibility(streamSupporter.hasHd, mHighButton);
        checkBtnVisibility(streamSupporter.hasStandard, mStandardButton);
        checkBtnVisibility(streamSupporter.hasLow, mLowButton);

        initSelected(streamBtn);
    }

    private void checkBtnVisibility(boolean has, RadioButton button) {
        if (!has) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
            button.setTextColor(mActivity.getResources().getColor(R.color.letv_color_cccccc));
        }
    }

    /**
     * A button is highlighted when its PLAY_LEVEL.ARR entry equals playLevel. Every other button
     * only gets a transparent background; its text colour was already reset by checkBtnVisibility.
     * If no entry matches, streamBtn keeps its old text.
     */
    private void initSelected(TextView streamBtn) {
        AlbumPlayFlow flow = mPlayer.getFlow();
        int playLevel = flow.mIsDownloadFile ? flow.mSelectStream : mLastPlayLevel;
        for (int i = 0; i < mBtnArr.length; ++i) {
            RadioButton button = mBtnArr[i];
            if (BaseTypeUtils.getElementFromIntArray(PlayUtils.PLAY_LEVEL.ARR, i) == playLevel && i < PlayUtils.PLAY_LEVEL.ARR.length) {
                button.setTextColor(mColorSelect);
                button.setBackgroundResource(R.drawable.shape_grid_item_select);
                streamBtn.setText(PlayUtils.getStreamLevelName(playLevel));
            } else {
                button.setBackgroundResource(R.color.transparent);
            }
        }
    }

    /**
     * Hides 720p and 1080p, then shows a single button for the downloaded level and records a
     * matching value in flow.mSelectStream. Level 0 shows standard and records 2, level 1 shows
     * super high and records 4, and level 2 shows high and records 3. Any other level leaves the
     * remaining four buttons as they were.
     */
    private void initStreamWhenIsLocal() {
        if (mPlayer.getFlow() == null) {
            return;
        }
        AlbumPlayFlow flow = mPlayer.getFlow();
        m720Button.setVisibility(View.GONE);
        m1080Button.setVisibility(View.GONE);
        // Only the stream that was downloaded is offered for local playback
        switch (flow.getDownloadStreamLevel()) {
            case 0:
                mHighButton.setVisibility(View.GONE);
                mSuperHighButton.setVisibility(View.GONE);
                mLowButton.setVisibility(View.GONE);
                mStandardButton.setVisibility(View.VISIBLE);
                flow.mSelectStream = 2;
                break;
            case 1:
                mHighButton.setVisibility(View.GONE);
                mStandardButton.setVisibility(View.GONE);
                mLowButton.setVisibility(View.GONE);
                mSuperHighButton.setVisibility(View.VISIBLE);
                mSuperHighButton.setEnabled(true);
                mSuperHighButton.setSelected(true);
                flow.mSelectStream = 4;
                break;
            case 2:
                mLowButton.setVisibility(View.GONE);
                mSuperHighButton.setVisibility(View.GONE);
                mStandardButton.setVisibility(View.GONE);
                mHighButton.setVisibility(View.VISIBLE);
                mHighButton.setEnabled(true);
                mHighButton.setSelected(true);
                flow.mSelectStream = 3;
                break;
        }
    }

    /**
     * Each button id maps to a stream index from 0 to 5, in the same order as mBtnArr, together
     * with the supporter's availability flag and the button's current label.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (mPlayer.getFlow() == null) {
            return;
        }
        AlbumStreamSupporter stream = mPlayer.getFlow().mStreamSupporter;

        if (id == R.id.full_low_text) {
            clickStreamBtn(0, stream.hasLow, mLowButton.getText().toString());
        } else if (id == R.id.full_standard_text) {
            clickStreamBtn(1, stream.hasStandard, mStandardButton.getText().toString());
        } else if (id == R.id.full_high_text) {
            clickStreamBtn(2, stream.hasHd, mHighButton.getText().toString());
        } else if (id == R.id.full_super_high_text) {
            clickStreamBtn(3, stream.hasSuperHd, mSuperHighButton.getText().toString());
        } else if (id == R.id.full_720_text) {
            clickStreamBtn(4, stream.has720p, m720Button.getText().toString());
        } else if (id == R.id.full_1080_text) {
            clickStreamBtn(5, stream.has1080p, m1080Button.getText().toString());
        } else {
            dismiss();
        }
    }

    /**
     * Once a controller and a flow exist, the panel is always dismissed, even if nothing else
     * happens. A switch happens only for an available level that differs from flow.mPlayLevel, and
     * never for a downloaded file. For example, playing at level 2 and tapping 1080 gives
     * whichStream 5 and changeStream true.
     */
    public void clickStreamBtn(int whichStream, boolean hasStream, String streamName) {
        if (mPlayer.getMediaController() == null || mPlayer.getFlow() == null) {
            return;
        }
        AlbumPlayFlow flow = mPlayer.getFlow();
        boolean changeStream = whichStream != flow.mPlayLevel;
        dismiss();

        AlbumMediaController mediaController = mPlayer.getMediaController();
        if (hasStream && changeStream && !flow.mIsDownloadFile) {

            // If the VIP check fails, the method returns before any flow or preference state is
            // touched, so the current stream keeps playing. The check is passed whether the
            // cinema-sound button is selected.
            if (!mediaController.mTipController.checkIfCanPlayVipStream(mediaController.getBottomController().getCinemaSoundBtn().isSelected())) {
                return;
            }

            // The old level is captured before flow.mPlayLevel is overwritten a few lines below;
            // after that assignment the previous value would be lost.
            mLastPlayLevel = flow.mPlayLevel;
            mediaController.getBottomController().dismissStreamAndLanguagePop();
            mediaController.getBottomController().setButtonSelect(mediaController.getBottomController().getStreamBtn(), false);
            mediaController.mTipController.setWaitingSwitchStreamName(streamName);
            flow.mPlayLevel = whichStream;
            // The choice is persisted as the preferred play level. The in-memory level is updated
            // as well only when the flow has mShouldDeclineStream set.
            PreferencesManager.getInstance().setPlayLevel(whichStream);
            if (flow.mShouldDeclineStream) {
                BaseApplication.getInstance().setMemoryPlayLevel(whichStream);
            }

            flow.mIsSwitchStreamAndDoOrder = false;
            mediaController.mTipController.showStreamTip();
            flow.mSelectStream = whichStream;
            // When the fragment is not playing and the flow uses the DoublePlayer switch type, the
            // change is deferred through a flag on the media controller. Otherwise the play flow
            // is restarted immediately with retryPlay(false, true), after a play-info entry is
            // logged.
            if (!mPlayer.mAlbumPlayFragment.isPlaying() && flow.getSwitchStreamType() == AlbumPlayBaseFlow.SwitchStreamType.DoublePlayer) {
                mediaController.mShouldDoChangeStreamWhenPlayed = true;
            } else {
                flow.addPlayInfo("重走播放流程", "切换码流");
                flow.retryPlay(false, true);
            }

            // Each target level reports its localized name with its own position value, from 3 for
            // level 5 down to 8 for level 0.
            switch (whichStream) {
                case 5:
                    StatisticsUtils.statisticsActionInfo(mActivity, PageIdConstant.fullPlayPage, "0", "c675", mActivity.getResources().getString(R.string.stream_1080p), 3, null);
                    break;
                case 4:
                    StatisticsUtils.statisticsActionInfo(mActivity, PageIdConstant.fullPlayPage, "0", "c675", mActivity.getResources().getString(R.string.three_screen_SD), 4, null);
                    break;
                case 3:
                    StatisticsUtils.statisticsActionInfo(mActivity, PageIdConstant.fullPlayPage, "0", "c675", mActivity.getResources().getString(R.string.stream_hd), 5, null);
                    break;
                case 2:
                    StatisticsUtils.statisticsActionInfo(mActivity, PageIdConstant.fullPlayPage, "0", "c675", mActivity.getResources().getString(R.string.stream_standard), 6, null);
                    break;
                case 1:
                    StatisticsUtils.statisticsActionInfo(mActivity, PageIdConstant.fullPlayPage, "0", "c675", mActivity.getResources().getString(R.string.stream_smooth), 7, null);
                    break;
                case 0:
                    StatisticsUtils.statisticsActionInfo(mActivity, PageIdConstant.fullPlayPage, "0", "c675", mActivity.getResources().getString(R.string.stream_low), 8, null);
                    break;
            }
        }
    }

    /**
     * Called with true on every show() and with false on every dismiss(), including repeated
     * dismisses while the panel is already hidden.
     */
    public interface OnVisibleListener {
        void onVisibleChange(boolean visible);
    }
}
