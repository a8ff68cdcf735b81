package com.letv.android.client.album.controller;

import android.view.View;
import android.widget.TextView;

import com.letv.android.client.album.R;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.core.utils.StringUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * The tip near the end of a video that the next one follows ("即将播放"), shown in the last
 * seconds before the end titles.
 */
public class AlbumRecommendController implements Observer {

    /** The tip shows this long before the end, ms. */
    private static final long TIP_BEFORE_END = 10000;

    private final AlbumPlayer mPlayer;
    private View mTipFrame;
    private TextView mTipText;
    private boolean mShown;

    public AlbumRecommendController(AlbumPlayer player) {
        mPlayer = player;
    }

    public void reset() {
        mShown = false;
        hideRecommendTipView();
    }

    /** Called with the position and the end (ms) as the play moves on. */
    public void showPlayRecommendTip(long current, long end) {
        if (mShown || end <= 0 || current <= 0 || end - current > TIP_BEFORE_END || mPlayer.isFromHot()) {
            return;
        }
        if (mTipFrame == null && mPlayer.mPlayerView != null) {
            View root = mPlayer.mPlayerView.addRecommendLayout();
            mTipFrame = root.findViewById(R.id.album_recommend_tip_frame);
            mTipText = (TextView) root.findViewById(R.id.album_recommend_tip_text);
        }
        if (mTipFrame != null) {
            mShown = true;
            mTipText.setText(StringUtils.getString(R.string.will_play));
            mTipFrame.setVisibility(View.VISIBLE);
        }
    }

    public void hideRecommendTipView() {
        if (mTipFrame != null) {
            mTipFrame.setVisibility(View.GONE);
        }
    }

    public void onDestory() {
        hideRecommendTipView();
        mTipFrame = null;
    }

    @Override
    public void update(Observable observable, Object data) {
        if ("ScreenObservable1".equals(data)) {
            hideRecommendTipView();
        }
    }
}
