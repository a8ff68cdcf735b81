/*
 * Two-sided vote widget: a title and, for each side, a flag, a count, a subtitle and a progress
 * bar, with the bar widths splitting progressRootWidth by the two counts. showByVoteBean loads
 * counts and any earlier vote without animation. An accepted tap snapshots the state, toggles the
 * vote for that side, adjusts the count, animates the bars and reports a VoteAction to the
 * listener. previousVoteState rolls back to that snapshot. Nothing is sized until the first layout
 * with a non-zero width sets progressRootWidth; before then updateProgress does nothing.
 */
package com.letv.android.client.album.half.vote;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.letv.android.client.album.R;
import com.letv.core.BaseApplication;
import com.letv.core.bean.CommentVoteBean;
import com.letv.core.bean.VoteBean;
import com.letv.core.bean.VoteOptionBean;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.utils.UIsUtils;

public class VoteView extends FrameLayout implements View.OnClickListener {
    private static final int ANIM_DURATION = 500;
    /**
     * Smallest width either bar may get, in pixels; updateProgress also skips all sizing unless
     * progressRootWidth exceeds it.
     */
    private static final int MIN_WIDTH = UIsUtils.dipToPx(50);
    private View leftProgressView;
    private View rightProgressView;
    private TextView title;
    private TextView subLeftNum;
    private TextView subRightNum;
    private TextView subLeftTitle;
    private TextView subRightTitle;
    private long leftNum;
    private long rightNum;
    private View leftFlag;
    private View rightFlag;
    private VoteListener voteListener;
    private ObjectAnimator objectAnimator;
    private VoteState voteState = VoteState.UN_SELECT;
    /**
     * Width the two bars share: the view width minus 100dp. It stays 0 until the first layout.
     */
    private int progressRootWidth;
    /**
     * Holds the state and counts from just before the last accepted tap, for previousVoteState.
     */
    private PreviousMemento previousMemento = new PreviousMemento();
    private TextView voteTips;
    /**
     * Lets only the first layout with a non-zero width set progressRootWidth; later size changes
     * leave it as it is.
     */
    private boolean isLayouted;

    /**
     * Which side the user has voted for; at most one side at a time.
     */
    public enum VoteState {
        LEFT,RIGHT,UN_SELECT;
    }

    public enum VoteAction {
        ADD_LEFT_VOTE,
        CANCEL_LEFT_VOTE,
        ADD_RIGHT_VOTE,
        CANCEL_RIGHT_VOTE
    }

    public VoteView(Context context) {
        this(context, null);
    }

    public VoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(!isLayouted && getWidth()>0){
                    isLayouted = true;
                    progressRootWidth = getWidth() - UIsUtils.dipToPx(100);
                    // Counts loaded before layout were skipped by updateProgress, so they are
                    // drawn here, with animation.
                    updateProgress(true);
                }
            }
        });
    }

    public void showByVoteBean(CommentVoteBean commentVoteBean) {
        if(commentVoteBean != null){
            VoteBean voteBean = commentVoteBean.voteBean;
            // Reset first so that data without isVote == 1 shows no vote. If both sides carry
            // isVote == 1, RIGHT wins because it is applied last.
            setVoteState(VoteState.UN_SELECT);
            if(voteBean != null){
                title.setText(voteBean.title);
                VoteOptionBean leftItem = commentVoteBean.leftBean;
                if(leftItem != null ){
                    if(!TextUtils.isEmpty(leftItem.img)){
                        ImageDownloader.getInstance().download(leftFlag, leftItem.img, new ImageDownloader.CustomConfig(ImageDownloader.BitmapStyle.ROUND, 0));
                    }
                    subLeftTitle.setText(leftItem.title);
                    setLeftNum(leftItem.num);
                    if(1 == leftItem.isVote){
                        setVoteState(VoteState.LEFT);
                    }
                }

                VoteOptionBean rightItem = commentVoteBean.rightBean;
                if(rightItem != null ){
                    if(!TextUtils.isEmpty(rightItem.img)){
                        ImageDownloader.getInstance().download(rightFlag, rightItem.img, new ImageDownloader.CustomConfig(ImageDownloader.BitmapStyle.ROUND, 0));
                    }
                    subRightTitle.setText(rightItem.title);
                    setRightNum(rightItem.num);
                    if(1 == rightItem.isVote){
                        setVoteState(VoteState.RIGHT);
                    }
                }
            }

            // This runs even when voteBean is null; the bars are then redrawn from the counts
            // already held.
            updateProgress(false);
        }
    }

    /**
     * Callers set voteState first, because updateProgress reads it to choose the highlighting and
     * the tip.
     */
    private void addLeftVote() {
        leftNum ++;
        updateProgress(true);
        if(voteListener!=null){
            voteListener.changeVoteAction(VoteAction.ADD_LEFT_VOTE);
        }
    }

    private void cancelLeftVote() {
        // Clamped so that a cancel starting from 0 never shows a negative count.
        leftNum --;
        if(leftNum < 0){
            leftNum = 0;
        }
        updateProgress(true);
        if(voteListener!=null){
            voteListener.changeVoteAction(VoteAction.CANCEL_LEFT_VOTE);
        }
    }

    private void addRightVote() {
        rightNum ++;
        updateProgress(true);
        if(voteListener!=null){
            voteListener.changeVoteAction(VoteAction.ADD_RIGHT_VOTE);
        }
    }
    private void cancelRightVote() {
        rightNum --;
        if(rightNum < 0){
            rightNum = 0;
        }
        updateProgress(true);
        if(voteListener!=null){
            voteListener.changeVoteAction(VoteAction.CANCEL_RIGHT_VOTE);
        }
    }

    public void setVoteState(VoteState voteState) {
        this.voteState = voteState;
    }
    /**
     * Unlike setLeftNum and setRightNum, this doesn't clamp negatives or update the count texts.
     */
    private void setVoteNum(long leftNum,long rightNum) {
        this.leftNum = leftNum;
        this.rightNum = rightNum;
        updateProgress(false);
    }

    public void setVoteListener(VoteListener voteListener) {
        this.voteListener = voteListener;
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.album_half_comment_vote_layout,this);

        leftProgressView =  findViewById(R.id.left_view);
        rightProgressView = findViewById(R.id.right_view);

        title = (TextView) findViewById(R.id.vote_title);
        subLeftNum = (TextView) findViewById(R.id.vote_left_num);
        subRightNum = (TextView) findViewById(R.id.vote_right_num);
        subLeftTitle = (TextView) findViewById(R.id.vote_left_subtitle);
        subRightTitle = (TextView) findViewById(R.id.vote_right_subtitle);
        leftFlag = findViewById(R.id.red_flag);
        rightFlag = findViewById(R.id.blue_flag);
        voteTips = (TextView) findViewById(R.id.vote_tips);

        leftFlag.setOnClickListener(this);
        rightFlag.setOnClickListener(this);

        subLeftNum.setOnClickListener(this);
        subRightNum.setOnClickListener(this);
        subLeftTitle.setOnClickListener(this);
        subRightTitle.setOnClickListener(this);

        findViewById(R.id.left_view).setOnClickListener(this);
        findViewById(R.id.right_view).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap counts only when a listener is set and its dispatchClickEvent returns true;
        // otherwise nothing changes and no snapshot is taken.
        if (voteListener !=null && voteListener.dispatchClickEvent(v)){
            // Captured before any change, so previousVoteState can undo exactly this tap.
            previousMemento.setMemento(voteState, leftNum, rightNum);
            int id = v.getId();
            if(id == R.id.vote_left_subtitle || id == R.id.vote_left_num || id == R.id.red_flag
                    || id == R.id.left_view){
                // A tap on the side already voted for removes the vote. A tap on the other side
                // while a vote is held matches neither branch and changes nothing.
                if(voteState == VoteState.UN_SELECT){
                    setVoteState(VoteState.LEFT);
                    addLeftVote();
                }else if(voteState == VoteState.LEFT){
                    setVoteState(VoteState.UN_SELECT);
                    cancelLeftVote();
                }
            }else if(id == R.id.vote_right_subtitle || id == R.id.vote_right_num || id == R.id.blue_flag
                    || id == R.id.right_view){
                if(voteState == VoteState.UN_SELECT){
                    setVoteState(VoteState.RIGHT);
                    addRightVote();
                }else if(voteState == VoteState.RIGHT){
                    setVoteState(VoteState.UN_SELECT);
                    cancelRightVote();
                }
            }
            // The add and cancel helpers only change the fields, so the count texts are refreshed
            // here.
            subLeftNum.setText(String.valueOf(leftNum));
            subRightNum.setText(String.valueOf(rightNum));
        }
    }

    public void setVotetNum(int leftNum, int rightNum) {
        setLeftNum(leftNum);
        setRightNum(rightNum);
        updateProgress(false);
    }

    private void setRightNum(long num) {
        if(num<0){
            num = 0;
        }
        rightNum = num;
        subRightNum.setText(String.valueOf(num));
    }

    private void setLeftNum(long num) {
        if(num<0){
            num = 0;
        }
        leftNum = num;
        subLeftNum.setText(String.valueOf(num));
    }

    private void updateProgress(boolean withAnim) {
        // Skipped before layout, when progressRootWidth is 0, and whenever the bar area is no
        // wider than MIN_WIDTH.
        if(progressRootWidth > MIN_WIDTH){
            // Stops a running animation so that two animators don't write the widths at once; the
            // cancel callback makes the view clickable again.
            if(objectAnimator != null){
                objectAnimator.cancel();
            }

            // Built fresh each time so that its choice of driving bar matches the current counts.
            ViewFistWrapper viewFistWrapper = new ViewFistWrapper(leftProgressView, rightProgressView);
            if(withAnim){
                // Both bars drop to MIN_WIDTH. The single-value animator below reads this as its
                // start value, so the driving bar grows from the minimum.
                leftProgressView.getLayoutParams().width = MIN_WIDTH;
                rightProgressView.getLayoutParams().width = MIN_WIDTH;
                leftProgressView.requestLayout();
                rightProgressView.requestLayout();

                playProgressAnim(viewFistWrapper);
            }else{
                viewFistWrapper.locatePosition();
            }
            // Runs whether or not the bars are animated, so the highlighting and tip always follow
            // voteState.
            updateWithAnimByVoteSate(withAnim);
        }
    }

    /**
     * Highlights the left column and disables the right one, shows the agree-left tip, and pulses
     * the left flag and texts when asked to animate.
     */
    private void updateLeftAnim(boolean playAnim) {
        subLeftNum.setEnabled(true);
        subLeftTitle.setEnabled(true);
        subRightNum.setEnabled(false);
        subRightTitle.setEnabled(false);
        leftProgressView.setEnabled(true);
        rightProgressView.setEnabled(false);

        voteTips.setText(getString(R.string.vote_tips_agree_left));

        if(playAnim){
            scaleAnimFlagOrText(leftFlag);
            scaleAnimFlagOrText(subLeftNum);
            scaleAnimFlagOrText(subLeftTitle);
        }
    }

    /**
     * Mirror of updateLeftAnim for the right side.
     */
    private void updateRightAnim(boolean playAnim) {
        subLeftNum.setEnabled(false);
        subLeftTitle.setEnabled(false);
        subRightNum.setEnabled(true);
        subRightTitle.setEnabled(true);
        leftProgressView.setEnabled(false);
        rightProgressView.setEnabled(true);

        voteTips.setText(getString(R.string.vote_tips_agree_right));

        if(playAnim){
            scaleAnimFlagOrText(rightFlag);
            scaleAnimFlagOrText(subRightNum);
            scaleAnimFlagOrText(subRightTitle);
        }
    }

    /**
     * With no vote, every element is enabled and the tip is cleared.
     */
    private void updateUnSelect() {
        subLeftNum.setEnabled(true);
        subLeftTitle.setEnabled(true);
        subRightNum.setEnabled(true);
        subRightTitle.setEnabled(true);
        leftProgressView.setEnabled(true);
        rightProgressView.setEnabled(true);

        voteTips.setText("");
    }

    private void scaleAnimFlagOrText(View view){
        // Each axis scales 1.0 → 1.2 → 1.0 over 300 ms, giving a short pulse.
        ObjectAnimator.ofFloat(view,"scaleX",1.0f, 1.2f,1.0f).setDuration(300).start();
        ObjectAnimator.ofFloat(view,"scaleY",1.0f, 1.2f,1.0f).setDuration(300).start();
    }

    private void playProgressAnim(final ViewFistWrapper viewFistWrapper) {
        // Animates the wrapper's "width" property from its current layout width to the target.
        // Each step, setWidth also resizes the other bar in proportion.
        objectAnimator = ObjectAnimator.ofInt(viewFistWrapper, "width",
                viewFistWrapper.getTargetWidth());
        objectAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Sets the clickable flag of this container while the bars move; setClickAble sets
                // the tap targets separately.
                setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Snaps both bars to their exact targets, clearing any rounding left by the
                // proportional sizing.
                viewFistWrapper.locatePosition();
                setClickable(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                setClickable(true);
            }
        });
        objectAnimator.setInterpolator(new CBounceInterpolator());
        objectAnimator.setDuration(ANIM_DURATION);
        objectAnimator.start();
    }

    /**
     * Sets the clickable flag on all eight tap targets at once; it is distinct from
     * View.setClickable on the container.
     */
    public void setClickAble(boolean isClickAble){
        leftProgressView.setClickable(isClickAble);
        rightProgressView.setClickable(isClickAble);
        leftFlag.setClickable(isClickAble);
        rightFlag.setClickable(isClickAble);
        subLeftNum.setClickable(isClickAble);
        subRightNum.setClickable(isClickAble);
        subLeftTitle.setClickable(isClickAble);
        subRightTitle.setClickable(isClickAble);
    }

    private void updateWithAnimByVoteSate(boolean withAnim) {
       if (voteState == VoteState.UN_SELECT) {
            updateUnSelect();
        } else if (voteState == VoteState.LEFT) {
            updateLeftAnim(withAnim);
        } else {
            updateRightAnim(withAnim);
        }
    }

    /**
     * Left bar width in pixels. Equal counts, 0 and 0 included, split the width in half, which
     * also avoids dividing by zero. Otherwise the width is proportional and clamped so that each
     * bar keeps at least MIN_WIDTH. With progressRootWidth 600 and MIN_WIDTH 150, counts 1:9 give
     * 60, raised to 150, and 9:1 give 540, cut to 450.
     */
    private int getLeftWidth() {
        int width = 0;
        if(leftNum == rightNum){
            width = progressRootWidth/2;
        }else{
            width = (int) ((progressRootWidth * leftNum)/(leftNum+rightNum));
            if(width < MIN_WIDTH){
                width = MIN_WIDTH;
            }else if(width + MIN_WIDTH > progressRootWidth){
                width = progressRootWidth - MIN_WIDTH;
            }
        }
        return width;
    }

    /**
     * Gives ObjectAnimator an int "width" property. It drives whichever bar ends wider than half
     * and scales the other bar to match.
     */
    private class ViewFistWrapper {
        private View mLeftView;
        private View mRightView;
        private boolean mIsStartLeft;

        public ViewFistWrapper(View leftView, View rightView) {
            mLeftView = leftView;
            mRightView = rightView;
            // True only when the left target is over half. On a tie the right bar drives.
            mIsStartLeft = (getLeftWidth() - progressRootWidth/2 > 0);
        }

        public int getWidth() {
            return mIsStartLeft ? mLeftView.getLayoutParams().width : mRightView.getLayoutParams().width;
        }

        public void setWidth(int width) {
            if (mIsStartLeft) {
                mLeftView.getLayoutParams().width = width;
                mLeftView.requestLayout();
                // The other bar keeps the final ratio. With root 600 and a driving target of 450,
                // a width of 150 gives the other bar 150 × 150 / 450 = 50, and 450 gives 150. The
                // target stays positive because updateProgress runs only when progressRootWidth >
                // MIN_WIDTH.
                mRightView.getLayoutParams().width = (int) ((float) width * (progressRootWidth - getTargetWidth())) / getTargetWidth();
                mRightView.requestLayout();
            } else {
                mRightView.getLayoutParams().width = width;
                mRightView.requestLayout();
                mLeftView.getLayoutParams().width = (int) ((float) width * (progressRootWidth - getTargetWidth())) / getTargetWidth();
                mLeftView.requestLayout();
            }
        }

        /**
         * Final width of the driving bar; the other bar gets the remainder of progressRootWidth.
         */
        public int getTargetWidth() {
            if (mIsStartLeft) {
                return getLeftWidth();
            } else {
                return progressRootWidth - getLeftWidth();
            }
        }

        public void locatePosition(){
            setWidth(getTargetWidth());
        }
    }

    /**
     * Resolves strings through the application context, not the view's own.
     */
    private String getString(int resid){
        return BaseApplication.getInstance().getString(resid);
    }

    /**
     * Restores the state and counts captured by the last accepted tap, redrawn without animation,
     * and updates the count texts through the setters.
     */
    public void previousVoteState() {
        setVoteState(previousMemento.voteState);
        setLeftNum(previousMemento.leftNum);
        setRightNum(previousMemento.rightNum);
        updateProgress(false);
    }

    private class PreviousMemento{
        private VoteState voteState;
        private long leftNum;
        private long rightNum;
        public void setMemento(VoteState voteState,long leftNum,long rightNum){
            this.voteState = voteState;
            this.leftNum = leftNum;
            this.rightNum = rightNum;
        }
    }

    /**
     * dispatchClickEvent decides whether a tap may change the vote; changeVoteAction reports the
     * resulting action after the count has changed.
     */
    public interface VoteListener{
        void changeVoteAction(VoteAction voteAction);
        boolean dispatchClickEvent(View v);
    }

    /**
     * Piecewise-quadratic easing. It reaches 1.0 at t = 2/3 (2.25 × 4/9), falls below 1 in the
     * middle segment and ends at 1.0 at t = 1 (1.2222222 − 0.2222222), so the bar reaches its
     * target, recedes and settles.
     */
    public static class CBounceInterpolator implements
            Interpolator {

        @Override
        public float getInterpolation(float time) {
            if (time <= 0.6666667F)
                return 2.25F * time * time;
            if (time <= 0.8333333F) {
                return -time * time + 1.4444444F;
            } else {
                return 1.2222222F * time * time - 0.22222222F;
            }
        }
    }
}
