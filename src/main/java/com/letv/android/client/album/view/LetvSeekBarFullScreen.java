/*
 * Full-screen seek bar that also passes touches on the bar to a touch listener and a
 * watching-focus layout. It never consumes a touch, so the bar still handles it. The player can be
 * supplied later through `setPlayer`, and until then begin times come back as 0.
 */
package com.letv.android.client.album.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.letv.android.client.album.player.AlbumPlayer;

public class LetvSeekBarFullScreen extends LetvSeekBar{
    public LetvSeekBarFullScreen(Context context, AlbumPlayer player) {
        super(context, player);
    }

    public LetvSeekBarFullScreen(Context context) {
        super(context, null);
    }

    public void setPlayer(AlbumPlayer player) {
        mPlayer = player;
    }

    /**
     * Separate from the parent's field of the same name; the overridden setter writes here, and
     * the touch listener reads this copy.
     */
    private WatchingFocusRelativeLayout watchingFocusRelativeLayout;

    @Override
    protected void init() {
        super.init();
        // Registered after `super.init()` so that `mSeekBar` has already been looked up.
        mSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Only down, up and move reach the touch listener; the focus layout receives every
                // action.
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE) {
                    if (mSeekBarTouchListener != null) {
                        mSeekBarTouchListener.onSeekBarTouch(event);
                    }
                }
                if (watchingFocusRelativeLayout != null) {
                    watchingFocusRelativeLayout.onSeekTouch(event);
                }
                // Returning false lets the SeekBar handle the touch as usual.
                return false;
            }
        });
    }

    @Override
    public void setWatchingFocusRelativeLayout(WatchingFocusRelativeLayout watchingFocusRelativeLayout) {
        this.watchingFocusRelativeLayout = watchingFocusRelativeLayout;
    }

    @Override
    protected long getBeginTime(long progress) {
        return mPlayer == null ? 0 : mPlayer.getMidAdController().getBeginTime(progress);
    }
}
