package com.letv.android.client.album.mediacontroller;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.letv.android.client.album.R;
import com.letv.android.client.album.controller.AlbumGestureController;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.core.BaseApplication;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.constant.PageIdConstant;

public abstract class BaseAlbumMediaController implements AlbumMediaControllerInterface {

    protected AlbumPlayer mPlayer;
    protected Context mContext;
    protected View mParentView;
    protected View mContainView;
    protected AlbumMediaController mMediaController;
    protected int mControllerWidth;
    protected int mControllerHeight;

    public BaseAlbumMediaController(AlbumPlayer player, AlbumMediaController controller,
                                    View parentView) {
        mPlayer = player;
        mContext = mPlayer.mActivity;
        mMediaController = controller;
        mParentView = parentView;
        // This runs before the subclass constructor body, so at registration mContainView and the
        // other subclass fields are still unset.
        mMediaController.addListener(this);
    }

    public void setVisibility(boolean isVisibility) {
        // Does nothing until a subclass has assigned mContainView.
        if (mContainView != null) {
            mContainView.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        }
    }

    protected boolean isVisibility() {
        return mContainView != null && mContainView.getVisibility() == View.VISIBLE;
    }

    protected boolean isFromHomeHot() {
        return mPlayer.isFromHot();
    }

    protected boolean isPlayingAd() {
        return mPlayer.getFlow() != null && mPlayer.getFlow().isPlayingAd();
    }

    /**
     * Checks the parent view, not this part's own container.
     */
    protected boolean isMediaControllerVisibile() {
        return mParentView.getVisibility() == View.VISIBLE;
    }

    protected void initNonCopyrightBtn(TextView btn) {
        btn.setBackgroundResource(R.drawable.noncopyright_album_play_btn);
        btn.getLayoutParams().width = UIsUtils.dipToPx(40);
        btn.getLayoutParams().height = UIsUtils.dipToPx(19);
        btn.setTextColor(Color.parseColor("#ccfcfcfc"));
    }

    protected void setButtonEnable(View v, boolean isEnable) {
        // Disabled buttons are dimmed to half alpha, and the clickable flag is set only when it
        // differs.
        v.setAlpha(isEnable ? 1.0f : 0.5f);
        if (v.isClickable() != isEnable) {
            v.setClickable(isEnable);
        }
    }

    public void setButtonSelect(View v, boolean isSelect) {
        if (!mPlayer.mIsPlayingNonCopyright) v.setSelected(isSelect);
    }

    public View getContainView() {
        return mContainView;
    }

    /**
     * 统计详情页/非详情页的声音静音点击
     */
    protected void clickVolumnBtn() {

        // Defaults to the UPGC home page. A String reply to message 206 equal to index maps to the
        // hot home page, and one equal to the by-fun page keeps that page.
        String pageId = PageIdConstant.upgcHomePage;

        LeMessage message = new LeMessage(206);
        LeResponseMessage response = LeMessageManager.getInstance().dispatchMessage(mContext, message);
        if (LeResponseMessage.checkResponseMessageValidity(response, String.class)) {
            if (TextUtils.equals(response.getData().toString(), PageIdConstant.index)) {
                pageId = PageIdConstant.homeHotPage;
            } else if (TextUtils.equals(response.getData().toString(), PageIdConstant.byFunPage)) {
                pageId = PageIdConstant.byFunPage;
            }
        }

        // The label and value record the state before the toggle: 2 when muted, 1 when not.
        StatisticsUtils.statisticsActionInfo(BaseApplication.getInstance(), pageId, "0", "sv04", mPlayer.isHotMute() ? "2" : "1", mPlayer.isHotMute() ? 2 : 1, null);

        // Toggled after logging, so the statistics above capture the pre-click state.
        AlbumPlayer.changeHotMute();
        mMediaController.changeVolumeState();
        AlbumGestureController controller = mPlayer.getGestureController();
        if (!mPlayer.isHotMute() && controller != null) {
            // When unmuting with the volume at 0, volume is set to a third of the maximum with
            // integer division, so a maximum of 15 gives 5 and 2 gives 0.
            if (controller.getCurSoundVolume() == 0) {
                controller.setSoundVolume(controller.getMaxSoundVolume() / 3, false);
            }
        }
    }
}
