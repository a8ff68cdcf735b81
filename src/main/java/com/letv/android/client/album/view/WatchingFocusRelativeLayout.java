/*
 * Draws markers over a seek bar at the time points of a list of items. When the seek thumb comes
 * near a marker, or a marker is touched, it pops up a tip above the marker, and the tip fades out
 * after a delay. drawWatchingFocus builds the markers and the time lookup tables from the list.
 * The seek bar then passes its touch and progress events to onSeekTouch and onProgressChanged.
 * onProgressChanged records which marker is in range. A move event then posts a message whose
 * handler calls showTip for that marker. The tip is added to the root view passed in when drawing,
 * and clicking it seeks the player to the marker's time.
 */
package com.letv.android.client.album.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.letv.android.client.album.R;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.core.bean.VideoBean.WatchingFocusItem;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.constant.PageIdConstant;

import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

public class WatchingFocusRelativeLayout extends RelativeLayout {

    private LetvSeekBar fullPlayControllerSeekbar;
    private AlbumPlayer mPlayer;
    private Context mContext;
    /**
     * Width of the hit zone around the thumb, in dp; getHotSize turns it into progress units for
     * onHover.
     */
    private final int hotSize = 20;// 触发条长度dp
    private final int stayTime = 100;
    private List<WatchingFocusItem> watchingFocusList;
    /**
     * Keyed by the marker time parsed from timeDot, in the same units as seek bar progress;
     * showTip reads the description from here.
     */
    private HashMap<Integer, WatchingFocusItem> watchFocuses = new HashMap<Integer, WatchingFocusItem>();// 看点的详细信息
    /**
     * Sorted marker times; onHover tests each progress value in the hot range against this set.
     */
    private TreeSet<Integer> dotTimeTree = new TreeSet<Integer>();

    /**
     * Set by onProgressChanged when a marker is within the hot range of the current progress; the
     * show handler reads it, so a stale true would pop a tip.
     */
    private boolean isOnHover = false;
    private boolean isInside = false;
    /**
     * Time of the marker last found in range, or -1 after clearDots; showTip uses it as a key into
     * watchFocuses.
     */
    private int lastHoverItem = -1;
    private boolean isDown = true;
    /**
     * Fades out and detaches the current tip. It ignores msg.what, so every message posted here
     * (what 1, delayed 3000 ms after a seek release or 5000 ms after a marker release) hides the
     * tip.
     */
    private Handler exitHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (watchLayout != null && watchLayout.getVisibility() != View.GONE) {
                hideAndRemove(watchLayout, (ViewGroup) root);
            }
        }

        ;
    };

    /**
     * Shows the tip for lastHoverItem on message 1, but only if the thumb is still hovering when
     * the message runs.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (isOnHover) {
                    showTip(lastHoverItem);
                }
            }
        }
    };

    private View root;
    private HashMap<Integer, ImageButton> dotList = new HashMap<Integer, ImageButton>();
    View watchLayout = null;

    public WatchingFocusRelativeLayout(Context context) {
        this(context, null);
    }

    public WatchingFocusRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public void setPlayer(AlbumPlayer player) {
        mPlayer = player;
    }

    /**
     * Only landscape reacts. A move event asks for the hover tip. A release re-arms the 3-second
     * fade, removing any pending fade first so only one is queued.
     */
    public void onSeekTouch(MotionEvent event) {
        if (!UIsUtils.isLandscape(getContext())) {
            return;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                isDown = true;
                if (isOnHover && matchtarget()) {
                    judgeShowTip();
                }
                break;
            case MotionEvent.ACTION_UP:
                isDown = false;
                if (watchLayout != null) {
                    exitHandler.removeMessages(1);
                    exitHandler.sendEmptyMessageDelayed(1, 3000);
                }
                break;
        }
    }

    /**
     * Removing before sending collapses a burst of move events into one pending show message.
     */
    private void judgeShowTip() {
        synchronized (this) {
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }
    }

    private boolean matchtarget() {
        return true;
    }

    /**
     * Looks up the marker in range of the new progress. It also checks whether the thumb's
     * drawable bounds overlap that marker's view horizontally. For example, thumb 90..130 and dot
     * 100..160 overlap because 130 > 100 and 90 < 160. In portrait it clears the hover flag so
     * later moves show nothing.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!UIsUtils.isLandscape(getContext())) {
            isOnHover = false;
            return;
        }
        int local = onHover(progress);
        if (local != -1) {
            int dotRight = dotList.get(local).getRight();
            int dotLeft = dotList.get(local).getLeft();

            int thumbLeft = fullPlayControllerSeekbar.getThumb().getBounds().left;
            int thumbRight = fullPlayControllerSeekbar.getThumb().getBounds().right;

            LogInfo.log("lb", "dotRight: " + dotRight + "dotLeft: " + dotLeft
                    + "thumbLeft: " + thumbLeft + "thumbRight: " + thumbRight);
            if (thumbRight > dotLeft && thumbLeft < dotRight) {
                isInside = true;
                LogInfo.log("lb", "isInside: " + isInside);
            } else {
                isInside = false;
                LogInfo.log("lb", "isInside: " + isInside);
            }

            isOnHover = true;
            lastHoverItem = local;
        } else {
            isOnHover = false;
        }
    }



    @Override
    public void clearFocus() {
        super.clearFocus();
        clearDots();
    }

    /**
     * Removes the marker views and resets every lookup and hover field, so onHover finds nothing
     * until drawWatchingFocus runs again.
     */
    private void clearDots() {
        removeAllViews();
        watchingFocusList = null;
        watchFocuses.clear();
        dotTimeTree.clear();
        isOnHover = false;
        lastHoverItem = -1;
    }

    /**
     * An empty or null list hides the layout (GONE). Otherwise the layout is visible in landscape
     * and INVISIBLE in portrait. A list equal to the last one drawn keeps the existing markers;
     * any other list replaces them. Items that parse to the same time overwrite each other in
     * watchFocuses and share one entry in dotTimeTree.
     */
    public void drawWatchingFocus(LetvSeekBar seekBar, View root, List<WatchingFocusItem> list) {
        if (BaseTypeUtils.isListEmpty(list)) {
            setVisibility(GONE);
            return;
        }
        boolean isLandscape = UIsUtils.isLandscape(mContext);
        setVisibility(isLandscape ? View.VISIBLE : View.INVISIBLE);
        if (hasDraw(list)) {
            return;
        }
        clearDots();
        watchingFocusList = list;
        this.root = root;
        fullPlayControllerSeekbar = seekBar;
        LogInfo.log("dev_user", "绘制看点");
        for (int i = 0; i < list.size(); i++) {
            WatchingFocusItem item = list.get(i);
            int time = (int) StringUtils.stringToLong(item.timeDot);
            watchFocuses.put(time, item);
            dotTimeTree.add(time);
            drawWatchFocusDot(time);
        }
        if (seekBar != null)
            seekBar.setWatchingFocusRelativeLayout(this);
    }

    /**
     * Returns true only when both lists are non-null, have the same size, and have equal
     * descriptions at each index, ignoring case. Times are not compared.
     */
    private boolean hasDraw(List<WatchingFocusItem> newList) {
        if(watchingFocusList != null && newList != null && watchingFocusList.size() == newList.size()){
            for (int i = 0; i < watchingFocusList.size(); i++) {
                if(!watchingFocusList.get(i).desc.equalsIgnoreCase(newList.get(i).desc)){
                    return false;
                }
            }
        }else{
            return false;
        }
        return true;
    }

    /**
     * The 20 dp padding enlarges the touch area around the marker image. The view is measured
     * after being added so its width can centre it on the time. For example, time 900 with max
     * 3600 and a 1000 px frame gives 250, and a 60 px wide button then gets leftMargin 220.
     */
    private void drawWatchFocusDot(final int time) {
        ImageButton dot = new ImageButton(getContext());
        int btnPadding =  UIsUtils.dipToPx(20);
        dot.setPadding(btnPadding, btnPadding, btnPadding, btnPadding);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        dot.setLayoutParams(params);
        dot.setBackgroundResource(android.R.color.transparent);
        dot.setImageResource(R.drawable.shape_progresspoint);
        addView(dot);
        int[] size = UIsUtils.measure(dot);
        params = (RelativeLayout.LayoutParams) dot.getLayoutParams();
        params.leftMargin = getLeftMargin(time) - size[0] / 2;
        dot.setLayoutParams(params);
        dot.requestLayout();
        dot.setClickable(false);
        // On press it shows this marker's tip and keeps the controller visible. On release it lets
        // the controller hide and re-arms a 5-second fade. Returning false while the thumb
        // overlaps the marker leaves the touch to views underneath. Otherwise the touch is
        // consumed, unless this marker is the one onHover picks for the current progress.
        dot.setOnTouchListener(new android.view.View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                int dotRight = dotList.get(time).getRight();
                int dotLeft = dotList.get(time).getLeft();
                int thumbLeft = fullPlayControllerSeekbar.getThumb().getBounds().left;
                int thumbRight = fullPlayControllerSeekbar.getThumb().getBounds().right;
                isInside = false;
                if (thumbRight > dotLeft && thumbLeft < dotRight) {
                    isInside = true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        LogInfo.log("dev_user", "dot MotionEvent.ACTION_UP");
                        if (mPlayer != null && mPlayer.getMediaController() != null) {
                            mPlayer.getMediaController().delayHide();
                        }
                        if (watchLayout != null) {
                            exitHandler.removeMessages(1);
                            exitHandler.sendEmptyMessageDelayed(1, 5000);
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        showTip(time);
                        if (mPlayer != null && mPlayer.getMediaController() != null) {
                            mPlayer.getMediaController().setVisibility(true);
                            mPlayer.getMediaController().removeHideHandler();
                        }
                        LogInfo.log("dev_user", "看点（进度条上）");
                        StatisticsUtils.statisticsActionInfo(getContext(),
                                PageIdConstant.fullPlayPage, "0", "c67", "0012", 6, null);
                        break;
                }
                if (isInside) {
                    return false;
                }
                return time != onHover(fullPlayControllerSeekbar.getProgress());
            }
        });

        dotList.put(time, dot);
    }

    /**
     * Does nothing without a player or while the load listener shows its error tag. Descriptions
     * longer than 17 characters are cut to 17 and get "..." appended. Any earlier tip is hidden
     * and detached first, so at most one tip built here sits in root.
     */
    private void showTip(final int time) {
        final AlbumPlayer player = mPlayer;
        if (player == null) {
            return;
        }
        if (player.getLoadListener() != null && player.getLoadListener().isErrorTagShow()) {
            return;
        }
        String desc = watchFocuses.get(time).desc;
        if (desc.length() > 17) {
            desc = desc.substring(0, 17) + "...";
        }
        if (watchLayout != null) {
            watchLayout.setVisibility(GONE);
            if (watchLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) watchLayout.getParent()).removeView(watchLayout);
            }
        }

        // Each call inflates a new tip view rather than reusing the old one.
        View view = View.inflate(getContext(), R.layout.watchfocus_tip_playerlibs, null);
        final View top = view.findViewById(R.id.watchfocus_tip_top);
        final View iamgeview_tip = view.findViewById(R.id.iamgeview_tip);
        watchLayout = view;
        TextView textView_watchFocusTip = (TextView) watchLayout.findViewById(R.id.textView_watchFocusTip);
        StringBuilder sb = new StringBuilder();
        sb = sb.append(StringUtils.timeFormatter(time * 1000)).append(" ").append(desc);
        textView_watchFocusTip.setText(sb.toString());

        // Clicking the tip moves the seek bar to the marker time and forwards that time to the
        // bottom controller's clickWatch.
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                fullPlayControllerSeekbar.setProgress(time);
                if (player.getMediaController() != null && player.getMediaController().getBottomController().getController() != null) {
                    player.getMediaController().getBottomController().getController().clickWatch(time);
                }
                LogInfo.LogStatistics("看点浮层");
                StatisticsUtils.statisticsActionInfo(getContext(),
                        PageIdConstant.fullPlayPage, "0", "c676", null, 1, null);
            }
        });
        ((ViewGroup) root).addView(view);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        int[] size = UIsUtils.measure(view);
        int[] location = new int[2];
        getLocationOnScreen(location);
        LogInfo.log("lb", "left" + time);
        int left = getLeftMargin(time);
        // Centres the tip on the marker, using this layout's screen x as the offset into root.
        final int finalLeft = location[0] + left - size[0] / 2;
        // When the tip would start left of zero, the overflow is moved into padding. For example,
        // finalLeft -30 gives the top part left padding 30 and the image right padding 30.
        if (finalLeft < 0) {
            top.setPadding(-finalLeft, 0, 0, 0);
            iamgeview_tip.setPadding(0, 0, -finalLeft, 0);
        } else if (finalLeft + size[0] > root.getWidth()) {
            top.setPadding(0, 0, root.getWidth() - (finalLeft + size[0]), 0);
            iamgeview_tip.setPadding(root.getWidth() - (finalLeft + size[0]), 0, 0, 0);
        }
        params.leftMargin = finalLeft;
        // Places the tip's bottom edge one eighth of this layout's height below its top.
        params.topMargin = location[1] + getHeight() / 8 - size[1];
        view.setLayoutParams(params);
        view.requestLayout();

    }

    /**
     * Fades the view from opaque to clear over 500 ms; fillAfter keeps it clear until
     * onAnimationEnd hides it and detaches it from father.
     */
    private void hideAndRemove(final View view, final ViewGroup father) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                father.removeView(view);
            }
        });
        view.startAnimation(alphaAnimation);
    }


    /**
     * Scans progress values from progress minus the hot size up to progress plus the hot size,
     * clamped to 0 and the seek bar max. It returns the first marker time found, which is the
     * lowest time in the range, not the closest. For example, progress 500 with hot size 72 scans
     * 428..572. It returns -1 without a seek bar or when no marker lies in range.
     */
    private int onHover(int progress) {
        if (fullPlayControllerSeekbar == null)
            return -1;
        int start, end, current = progress;
        start = current - getHotSize();
        if (start < 0)
            start = 0;
        end = current + getHotSize();
        if (end > fullPlayControllerSeekbar.getMax())
            end = fullPlayControllerSeekbar.getMax();
        for (int i = start; i <= end; i++) {
            if (dotTimeTree.contains(i)) {
                return i;
            }
        }
        return -1;
    }

    private int getHotSize() {
        if (fullPlayControllerSeekbar == null)
            return -1;
        // Converts the 20-dp trigger length, in pixels, into seek bar progress units: px / width * max.
        // With 20 px, a 1000 px frame and max 3600 this gives 72.
        int hotSizeMs = (int) (UIsUtils.dipToPx(hotSize) / (float) (getTotalWidth()) * fullPlayControllerSeekbar.getMax());
        return hotSizeMs;
    }

    /**
     * Returns 0 before drawWatchingFocus has stored a root; otherwise returns the width of the
     * seek bar's frame view.
     */
    private int getTotalWidth() {
        int totalWidth = 0;
        if (root == null)
            return totalWidth;
        totalWidth = fullPlayControllerSeekbar.getFrame().getWidth();
        return totalWidth;
    }

    /**
     * Maps a time linearly onto the frame width: time divided by max, times width.
     */
    private int getLeftMargin(int currentTime) {
        return (int) ((float) currentTime / fullPlayControllerSeekbar.getMax() * getTotalWidth());
    }

    /**
     * Cancels any pending fade and hides the tip at once, leaving it attached to root until the
     * next showTip detaches it.
     */
    public void clearAnimationAndHide(){
        if(watchLayout != null){
            exitHandler.removeCallbacksAndMessages(null);
            watchLayout.clearAnimation();
            watchLayout.setVisibility(GONE);
        }
    }
}
