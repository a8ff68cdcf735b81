/*
 * Plays a looping frame-by-frame loading animation on an ImageView by swapping drawable images
 * looked up by name. Calling start makes the view visible and launches a background task that
 * steps through frame numbers, sleeping between them, and hands each resource id to the UI thread,
 * which decodes and shows the bitmap. The shared mIsRunning flag ends that loop: stop, any call to
 * setVisibility with a non-visible value, and detaching from the window all clear it. Frame names
 * are turned into resource ids through a static cache shared by every instance.
 */
package com.letv.android.client.commonlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.letv.core.BaseApplication;
import com.letv.core.utils.LogInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionException;

/**
 * 帧动画加载视图，按帧循环切换图片资源
 */
public class LeBaseLoadingView extends ImageView {
    /**
     * Maps an image name to its drawable id; a cached 0 (name not found) is looked up again on the
     * next request rather than trusted.
     */
    private static final ConcurrentHashMap<String, Integer> idsCacheMap = new ConcurrentHashMap<>();
    public static final AnimArguments NORMAL_ANIM = new AnimArguments("loading_anim_img_", 24, 1000);
    public static final AnimArguments PLAY_ANIM = new AnimArguments("loading_anim_img_", 24, 1000);

    private boolean mIsRunning;
    private volatile LoadingTask mLoadingTask;
    protected AnimArguments mAnimArguments = NORMAL_ANIM;
    private boolean mNeedDetached = true;

    public LeBaseLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LeBaseLoadingView(Context context) {
        this(context, null);
    }

    public LeBaseLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Once inflated, the view shows frame 0 as a still image until start is called.
        int res = getLoadingResId(0);
        setImageResource(res);
    }

    public void start() {
        try {
            // A hidden view is first shown and reset to frame 0 so it does not show a stale frame.
            if (this.getVisibility() != View.VISIBLE) {
                this.setVisibility(View.VISIBLE);
                int res = getLoadingResId(0);
                setImageResource(res);
            }
            // The flag keeps repeated start calls from launching a second task while one is
            // running.
            if (!mIsRunning) {
                LogInfo.log("jc666", "----loading start~~~~~~~");

                mIsRunning = true;

                // Replacing the field makes any older task's loop condition fail, so at most one
                // task keeps publishing frames.
                mLoadingTask = new LoadingTask();
                mLoadingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Clearing the flag here lets stop, which hides the view, end the background loop as well.
        if (visibility != VISIBLE) {
            mIsRunning = false;
        }
    }

    /**
     * 设置动画默认参数 仅限加载pv动画之前，否则之后或不生效。
     * 该参数一旦设置不会还原
     *
     * @param animArguments 默认为一般情况的动画参数
     */
    public void setAnimArguments(AnimArguments animArguments) {
        // Every frame lookup reads mAnimArguments, so null is refused here.
        if (animArguments == null) {
            throw new NullPointerException("动画参数 不允许设置null");
        }
        mAnimArguments = animArguments;
    }

    public void stop() {
        stop(false);
    }

    public void stop(boolean visible) {
        if (mIsRunning) {
            LogInfo.log("jc666", "----loading stop~~~~~~~");
        }
        mIsRunning = false;
        int res = getLoadingResId(0);
        setImageResource(res);

        // By default stop uses GONE, so the view takes no layout space; pass true to keep it
        // visible on frame 0.
        int visibility = visible ? VISIBLE : GONE;
        setVisibility(visibility);
    }

    private class LoadingTask extends AsyncTask<Void, Integer, Void> {
        private int frame;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The loop exits when the view stops, when a newer task takes over, or when this
                // task is cancelled.
                while (mIsRunning && mLoadingTask == this && !isCancelled()) {
                    // With 24 frames, frame runs 0 to 23 and then wraps back to 0.
                    if (frame == mAnimArguments.sumFrame) {
                        frame = 0;
                    }
                    publishProgress(getLoadingResId(frame));
                    frame++;

                    // Integer division gives each frame's delay: 1000 / 24 = 41 ms, so one cycle
                    // takes about 984 ms.
                    Thread.sleep(mAnimArguments.duration / mAnimArguments.sumFrame);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (values != null && values.length > 0) {
                // This runs on the UI thread, and each frame decodes a fresh bitmap from the raw
                // resource.
                setImageBitmap(readBitMap(values[0]));
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Calling setNeedDetached(false) keeps the animation running after the view leaves the
        // window.
        if (mNeedDetached) {
            stop();
        }
    }

    protected int getLoadingResId(int frame) {
        // Frame numbers are padded to two digits: frame 5 gives "loading_anim_img_05" and frame 12
        // gives "loading_anim_img_12".
        String string = frame < 10 ? "0" + frame : String.valueOf(frame);
        String imageName = mAnimArguments.defaultImagePrefix + string;
        Integer res = idsCacheMap.get(imageName);
        if ((res == null || res == 0) && BaseApplication.getInstance() != null && BaseApplication.getInstance().getResources() != null) {
            res = BaseApplication.getInstance().getResources().getIdentifier(imageName, "drawable",
                    BaseApplication.getInstance().getPackageName());
            idsCacheMap.put(imageName, res);
        }
        return res.intValue();
    }

    public static class AnimArguments {
        /**
         * 默认文件名前缀
         *
         */
        String defaultImagePrefix;
        /**
         * 总帧数
         *
         */
        int sumFrame;
        /**
         * 动画时间
         *
         */
        int duration;

        public AnimArguments(String defaultImagePrefix, int sumFrame, int duration) {
            this.defaultImagePrefix = defaultImagePrefix;
            this.sumFrame = sumFrame;
            this.duration = duration;
        }
    }

    private Bitmap readBitMap(int drawableId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel with no alpha channel, halving memory compared with
        // ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = BaseApplication.getInstance().getResources().openRawResource(drawableId);
        try {
            return BitmapFactory.decodeStream(is, null, options);
        } finally {
            // The stream is closed even when decoding throws.
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void setNeedDetached(boolean need) {
        mNeedDetached = need;
    }
}
