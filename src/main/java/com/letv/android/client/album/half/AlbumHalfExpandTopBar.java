/*
 * A two-step animated top bar for the half-screen player, which also forwards clicks to the
 * player's media controller. To show it, the root fades in first. When that fade ends, one set
 * moves the icon toward the arc view, shrinks it and fades in the back button. Once the shrink
 * passes a threshold, the arc view starts. To hide it, the arc runs in reverse, and at low
 * progress its callback reverses those animators and fades the root out. The isCome and isOut
 * flags make each handoff fire once, and isPlayingAnim reports whether a sequence is still
 * running.
 */
package com.letv.android.client.album.half;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.android.client.album.R;
import com.letv.android.client.album.half.controller.AlbumCompositeInterface;
import com.letv.android.client.album.mediacontroller.AlbumMediaController;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.commonlib.view.ArcProgressBar;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.UIsUtils;

/**
 * 半屏展开顶部栏
 *
 */
class AlbumHalfExpandTopBar extends AlbumCompositeInterface implements View.OnClickListener {
    private static final String TAG = AlbumHalfExpandTopBar.class.getSimpleName();

    private View mRoot;
    private View mBackBtn;
    private TextView mTitleView;
    private ImageView mPlayIcon;
    private ImageView mPlayIconSolid;
    private ArcProgressBar mArcProgressBar;
    private AlbumPlayer mAlbumPlayer;

    private ObjectAnimator rootComeAnim;
    private ObjectAnimator rootOutAnim;
    private ObjectAnimator backBtnAnim;
    private ObjectAnimator playTranslationAnim;
    private ObjectAnimator playScaleXAnim;
    private ObjectAnimator playScaleYAnim;
    private AnimatorSet mPlayAnimSet = new AnimatorSet();
    /**
     * Set when the root fade-in ends and cleared by the first scale update at or below 0.6, so the
     * arc view is started once per show.
     */
    private boolean isCome;
    /**
     * Set by a hide request and cleared by the first arc progress at or below 30, so the reverse
     * sequence and fade-out run once per hide.
     */
    private boolean isOut;

    /**
     * True from a show or hide request until mPlayAnimSet or rootOutAnim ends.
     */
    private boolean isPlayingAnim;

    AlbumHalfExpandTopBar(Context context, AlbumHalfFragment fragment, AlbumPlayer player, ViewGroup container) {
        super(context, fragment);
        mAlbumPlayer = player;
        init(container);
    }

    private void init(ViewGroup container) {
        mRoot = container.findViewById(R.id.play_album_half_top_bar);
        mBackBtn = container.findViewById(R.id.play_album_half_top_bar_back_btn);
        mTitleView = (TextView) container.findViewById(R.id.play_album_half_top_bar_play_btn);
        mPlayIcon = (ImageView) container.findViewById(R.id.play_album_half_top_bar_play_icon);
        mPlayIconSolid = (ImageView) container.findViewById(R.id.play_album_half_top_bar_play_solid_icon);
        mArcProgressBar = (ArcProgressBar) container.findViewById(R.id.play_album_half_top_bar_play_arc);

        mBackBtn.setOnClickListener(this);
        mTitleView.setOnClickListener(this);
        mArcProgressBar.setOnClickListener(this);

        // The fades and the shrink to 30% scale are built once here; the translation waits for the
        // fade-in end, when layout positions are known.
        rootComeAnim = ObjectAnimator.ofFloat(mRoot, "alpha", 0f, 1f);
        rootOutAnim = ObjectAnimator.ofFloat(mRoot, "alpha", 1f, 0f);
        backBtnAnim = ObjectAnimator.ofFloat(mBackBtn, "alpha", 0f, 1f);
        playScaleXAnim = ObjectAnimator.ofFloat(mPlayIcon, "scaleX", 1.0f, 0.3f);
        playScaleYAnim = ObjectAnimator.ofFloat(mPlayIcon, "scaleY", 1.0f, 0.3f);
        // Inside the set, these three start 100 ms after the translation.
        backBtnAnim.setStartDelay(100);
        playScaleXAnim.setStartDelay(100);
        playScaleYAnim.setStartDelay(100);

        // Setting the set's duration gives each child added later 300 ms; rootComeAnim keeps the
        // animator default duration.
        mPlayAnimSet.setDuration(300);
        rootOutAnim.setDuration(300);

        rootComeAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mPlayIcon.setVisibility(View.VISIBLE);
                // getLeft gives positions relative to the parent, valid only after layout, which
                // is why the translation is built here and not in init.
                float pivotX = mPlayIcon.getLeft();
                float targetX = mArcProgressBar.getLeft();

                LogInfo.log(TAG, "left: ", pivotX, " targetLeft: ", targetX);
                if (playTranslationAnim == null) {
                    // Distance is the arc's left minus the icon's left minus dipToPx(9); with
                    // lefts of 100 and 400 and dipToPx(9) returning 18, the icon moves 282 pixels.
                    // It is computed on the first show only and reused afterwards.
                    playTranslationAnim = ObjectAnimator.ofFloat(mPlayIcon, "translationX", 0f, targetX - pivotX - UIsUtils.dipToPx(9));
                    playTranslationAnim.setRepeatMode(ObjectAnimator.REVERSE);
                    // Because this is inside the null check, the set is assembled once and simply
                    // restarted on later shows.
                    mPlayAnimSet.playTogether(playTranslationAnim, playScaleXAnim, playScaleYAnim, backBtnAnim);
                }
                mPlayAnimSet.start();
                isCome = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        rootOutAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isPlayingAnim = false;
                mRoot.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        playScaleXAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Scale runs from 1.0 to 0.3, so the 0.6 threshold is reached after about 57% of
                // the value range.
                if (isCome && (float) animation.getAnimatedValue() <= 0.6) {
                    isCome = false;
                    mArcProgressBar.start();
                }
            }
        });
        mPlayAnimSet.addListener(new Animator.AnimatorListener() {
            // Android calls onAnimationEnd after onAnimationCancel too, so this flag tells a
            // normal end from a cancelled one; it is reset on every start.
            boolean isCancel = false;

            @Override
            public void onAnimationStart(Animator animation) {
                isCancel = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isPlayingAnim = false;
                if (!isCancel) {
                    LogInfo.log(TAG, "onAnimationEnd " + animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                LogInfo.log(TAG, "onAnimationCancel");
                isCancel = true;
            }
        });
        mArcProgressBar.setCallBack(new ArcProgressBar.CallBack() {

            @Override
            public void onStartComplete() {
                // When the arc finishes its forward run, the moving icon is hidden.
                mPlayIcon.setVisibility(View.GONE);
            }

            @Override
            public void onReverseComplete() {
            }

            @Override
            public void onProgress(float progress) {
                // Alpha is progress divided by 100, so progress 50 gives the title and solid icon
                // alpha 0.5.
                mTitleView.setAlpha(progress / 100.0f);
                mPlayIconSolid.setAlpha(progress / 100.0f);
                // During a hide the arc runs backwards. At progress 30 or below, the icon is shown
                // again, each forward animator is reversed and the root fade-out starts, which
                // ends in GONE.
                if (isOut && progress <= 30) {
                    isOut = false;
                    mPlayIcon.setVisibility(View.VISIBLE);
                    playScaleXAnim.reverse();
                    playScaleYAnim.reverse();
                    playTranslationAnim.reverse();
                    backBtnAnim.reverse();
                    rootOutAnim.start();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing while the player has no media controller.
        AlbumMediaController mediaController = mAlbumPlayer.getMediaController();
        if (mediaController == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.play_album_half_top_bar_back_btn) {// 返回按钮
            mediaController.getTopController().callOnClickBackBtn();
        } else if (id == R.id.play_album_half_top_bar_play_btn// 播放按钮
                || id == R.id.play_album_half_top_bar_play_arc) {
            // The title view and the arc view both route to the bottom controller's play button.
            mediaController.getBottomController().callOnClickPlayBtn();
        }
    }

    void setVisibleWithAnim(boolean visible) {
        if (visible) {
            // Already visible means the show sequence has run or is running, so it is not started
            // again.
            if (mRoot.getVisibility() == View.VISIBLE) {
                return;
            }
            mRoot.setVisibility(View.VISIBLE);
            // Scale is set back to 1.0, the start value of the shrink animators, before the fade
            // begins.
            mPlayIcon.setScaleX(1);
            mPlayIcon.setScaleY(1);

            rootComeAnim.start();
            isPlayingAnim = true;
        } else {
            if (mRoot.getVisibility() == View.GONE) {
                return;
            }
            // Hiding starts only the arc reverse; the rest is triggered from onProgress. The root
            // becomes GONE only when rootOutAnim ends.
            mArcProgressBar.reverse();
            isOut = true;
            isPlayingAnim = true;
        }
    }

    public boolean isPlayingAnim() {
    	return isPlayingAnim;
    }
    
    /**
     * Sets visibility directly, with no animation and no change to the flags.
     */
    public void setVisible(int visible) {
        mRoot.setVisibility(visible);
    }
}
