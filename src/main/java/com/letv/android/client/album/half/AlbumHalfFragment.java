package com.letv.android.client.album.half;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.letv.android.client.album.R;
import com.letv.android.client.album.half.controller.AlbumHalfPositionInterface;
import com.letv.android.client.album.half.fragment.AlbumHalfExpandFragment;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.core.bean.AlbumCardList;
import com.letv.core.bean.AlbumPageCard;
import com.letv.core.bean.VideoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The half screen below the detail page's player: the album's cards and the panel they expand
 * into. It observes the player's screen, flow and play changes.
 */
public class AlbumHalfFragment extends Fragment implements Observer {
    /** Set for a feed item's half page: at the end the end ad shows instead of the next video. */
    public boolean isBanFanHalf;
    /** The lebox's videos as the episode list (first) and the rest (second). */
    public Pair<List<VideoBean>, List<VideoBean>> leboxPairBean =
            new Pair<List<VideoBean>, List<VideoBean>>(new ArrayList<VideoBean>(), new ArrayList<VideoBean>());

    private AlbumPlayer mPlayer;
    private AlbumHalfExpandFragment mExpandFragment;
    private AlbumCardList mAlbumCardList;
    private AlbumPageCard mPageCard;
    private boolean mEnableAnim = true;
    private AlbumHalfPositionInterface mGridController;
    private AlbumHalfPositionInterface mListController;
    private AlbumHalfPositionInterface mPeriodsController;
    private AlbumHalfPositionInterface mRelateController;
    private AlbumHalfPositionInterface mSurroundingController;

    public void setPlayer(AlbumPlayer player) {
        mPlayer = player;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setId(R.id.album_half_expand_frame);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mExpandFragment = new AlbumHalfExpandFragment();
        getChildFragmentManager().beginTransaction().add(R.id.album_half_expand_frame, mExpandFragment).commitAllowingStateLoss();
    }

    @Override
    public void update(Observable observable, Object data) {
    }

    public void setEnableAnim(boolean enableAnim) {
        mEnableAnim = enableAnim;
    }

    public boolean isExpand() {
        return mExpandFragment != null && mExpandFragment.isOpen();
    }

    public void expandMore(AlbumHalfPositionInterface controller) {
        if (mExpandFragment != null) {
            mExpandFragment.setOpen(true);
        }
    }

    public void openExpandErrorFragment(String message) {
        if (mExpandFragment != null) {
            mExpandFragment.setOpen(true);
        }
    }

    public void closeExpand() {
        if (mExpandFragment != null) {
            mExpandFragment.setOpen(false);
        }
    }

    public AlbumHalfExpandFragment getExpandFragment() {
        return mExpandFragment;
    }

    public AlbumCardList getAlbumCardList() {
        return mAlbumCardList;
    }

    public AlbumPageCard getPageCard() {
        return mPageCard;
    }

    public int getChannelId() {
        return mPlayer != null && mPlayer.getFlow() != null ? (int) mPlayer.getFlow().mCid : 0;
    }

    public VideoBean getCurrPlayingVideo() {
        return mPlayer != null && mPlayer.getFlow() != null ? mPlayer.getFlow().mCurrentPlayingVideo : null;
    }

    /** The lebox's videos are not kept here: the lists stay empty. */
    public void getLeboxBeanListAndConvertVideoBeanList() {
    }

    public AlbumHalfPositionInterface getGridController() {
        return mGridController;
    }

    public AlbumHalfPositionInterface getListController() {
        return mListController;
    }

    public AlbumHalfPositionInterface getPeriodsController() {
        return mPeriodsController;
    }

    public AlbumHalfPositionInterface getRelateController() {
        return mRelateController;
    }

    public AlbumHalfPositionInterface getSurroundingController() {
        return mSurroundingController;
    }
}
