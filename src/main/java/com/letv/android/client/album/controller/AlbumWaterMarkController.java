/*
 * Shows a rotating image watermark over the player while a video plays. startWaterMark waits two
 * seconds and then fetches a WaterMarkBean for the flow's cid and aid: network first on Wi-Fi,
 * cache first otherwise, and each source falls back to the other only once. display stores the
 * image list and starts a runnable on mWaterHandler that reschedules itself. Each run downloads
 * the next image, places it in the corner given by POSITION with margins derived from OFFSET, and
 * waits LASTTIME seconds. The loop and changeWaterMarkDirection share the handler, the index
 * fields and mMargins. onDestory clears the handler and cancels requests by tag.
 */
package com.letv.android.client.album.controller;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.letv.android.client.album.flow.AlbumPlayFlow;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.album.view.AlbumPlayFragment;
import com.letv.core.api.LetvRequest;
import com.letv.core.api.MediaAssetApi;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.WaterMarkBean;
import com.letv.core.bean.WaterMarkBean.Imgs;
import com.letv.core.download.image.ImageDownloadStateListener;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.network.volley.Volley;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.network.volley.toolbox.VolleyDiskCache;
import com.letv.core.parser.WaterMarkParser;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.UIsUtils;

import java.util.List;

public class AlbumWaterMarkController
{

    private AlbumPlayer mPlayer;
    // 跑马灯控制
    private List<Imgs> mImgList;
    /**
     * Index of the image the loop last displayed; changeWaterMarkDirection repositions this entry
     * after a rotation.
     */
    private int mIndex;
    /**
     * Index of the next image to display; it wraps to 0 once it reaches the list size.
     */
    private int mWaterIndex;
    /**
     * Pixel margins as {horizontal, vertical} from getMargin; null until display has run, which
     * keeps changeWaterMarkDirection from acting before any watermark exists.
     */
    private int[] mMargins;
    /**
     * Display time in milliseconds for the entry at mWaterIndex, set each time getWaterRunnable
     * builds a runnable; zero stops the loop.
     */
    private int mLastTime;
    private ImageView mWaterMarkImageView;
    /**
     * Last downloaded bitmap, reused when changeImagePosition is called without one.
     */
    private Bitmap mLastBitmap;
    private Runnable mWaterRunnable;
    private boolean mIsWaterEnable = false;
    private Handler mWaterHandler = new Handler();
    private boolean mIsNeedPauseWater;
    private View mPlayerFrame;
    private int mOldOff = 0;// 避免横竖屏转换的offset值为0的时候返回不一致
    private WaterMarkBean mWaterMark;
    /**
     * Set after the first delayed request is scheduled, so each controller fetches the watermark
     * at most once; later starts only re-show the view.
     */
    private boolean mIsAlreadyWaterStart;
    private AlbumPlayFragment mPlayFragment;

    private static final String WATER_MARK_CACHE_KEY = "waterMark";

    public AlbumWaterMarkController(AlbumPlayFragment playFragment, ImageView waterMark, View playerFrame,
            AlbumPlayer player)
    {
        mPlayer = player;
        mPlayFragment = playFragment;
        mWaterMarkImageView = waterMark;
        mPlayerFrame = playerFrame;
    }

    public void setNeedPauseWater(boolean needPause)
    {
        mIsNeedPauseWater = needPause;
    }

    /**
     * Hides a visible watermark, and after 200 ms recomputes the margins from the new frame size
     * and moves the current image there. It passes a null bitmap so the cached mLastBitmap sets
     * the aspect ratio. The 200 ms delay presumably lets the frame take its new size first.
     */
    public void changeWaterMarkDirection()
    {
        try
        {
            if (mWaterMarkImageView != null)
            {
                // Captured before hiding so the delayed task knows whether to show the view again.
                boolean isShow = mWaterMarkImageView.getVisibility() == View.VISIBLE ? true : false;
                if (isShow)
                {
                    mWaterMarkImageView.setVisibility(View.GONE);
                }
                mWaterHandler.postDelayed(new Runnable() {

                    @Override
                    public void run()
                    {
                        if (mWaterMark != null && mMargins != null && mWaterMark.imgses != null
                                && mWaterMarkImageView != null)
                        {
                            mMargins = getMargin(BaseTypeUtils.stoi(mWaterMark.OFFSET));
                            changeImagePosition(mWaterMark.imgses.get(mIndex), null, mMargins);
                            if (isShow)
                            {
                                showWaterMark();
                            }
                        }
                    }
                }, 200);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when it scheduled work: the first request, or re-showing a hidden watermark two
     * seconds later. It returns false when not playing or when the watermark is already visible.
     */
    public boolean startWaterMark()
    {
        if (!mPlayFragment.isPlaying())
        {
            return false;
        }
        if (!mIsAlreadyWaterStart)
        {
            mWaterHandler.postDelayed(new Runnable() {

                @Override
                public void run()
                {
                    requestWaterMark();
                }
            }, 2000);
            mIsAlreadyWaterStart = true;
            return true;
        }
        else
        {
            if (mWaterMarkImageView != null && mWaterMarkImageView.getVisibility() != View.VISIBLE)
            {
                mWaterHandler.postDelayed(new Runnable() {

                    @Override
                    public void run()
                    {
                        showWaterMark();
                    }
                }, 2000);
                return true;
            }
        }
        return false;
    }

    private void requestWaterMark()
    {
        // 提前初始化FLOW的check代码
        if (mPlayer.getFlow() == null)
        {
            return;
        }
        // 提前初始化WaterMarkImageView的check代码
        if (mWaterMarkImageView == null)
        {
            return;
        }
        // Launch mode 0 gets no watermark.
        if (mPlayer.getFlow().mLaunchMode == 0)
        {
            return;
        }
        //低分辨率的设备不需要显示水印
        if(UIsUtils.getScreenWidth() <= 200){
            return;
        }
        // Cancels any pending loop step before a new fetch can replace the image list.
        if (mWaterRunnable != null)
        {
            mWaterHandler.removeCallbacks(mWaterRunnable);
        }
        // Wifi tries the network first and falls back to the cache; any other type tries
        // the cache first and falls back to the network.
        if (NetworkUtils.getNetworkType() == NetworkUtils.NETWORK_TYPE_WIFI)
        {
            requestWaterMarkFromNetwork(true);
        }
        else
        {
            requestWaterMarkFromCache(true);
        }
    }

    /**
     * The flag allows one cache fallback on a network failure; the fallback passes false, so the
     * two methods cannot bounce back and forth.
     */
    private void requestWaterMarkFromNetwork(final boolean waterMarkFromCache)
    {
        // 提前初始化FLOW的check代码
        if (mPlayer.getFlow() == null)
        {
            return;
        }
        AlbumPlayFlow flow = mPlayer.getFlow();
        new LetvRequest<WaterMarkBean>()
                .setUrl(MediaAssetApi.getInstance().getWaterMarkUrl((int) flow.mCid, flow.mAid))
                .setTag(WATER_MARK_CACHE_KEY)
                .setCache(new VolleyDiskCache(WATER_MARK_CACHE_KEY + flow.mCid))
                .setParser(new WaterMarkParser())
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setCallback(new SimpleResponse<WaterMarkBean>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<WaterMarkBean> request, WaterMarkBean result,
                            DataHull dataHull, VolleyResponse.NetworkResponseState state)
                    {
                        if (state == VolleyResponse.NetworkResponseState.SUCCESS)
                        {
                            displayWaterMark(result);
                        }
                        else
                        {
                            if (waterMarkFromCache)
                            {
                                requestWaterMarkFromCache(false);
                            }
                        }
                    }
                })
                .add();
    }

    /**
     * Mirror of requestWaterMarkFromNetwork: the flag allows one network fallback when the cache
     * read fails.
     */
    private void requestWaterMarkFromCache(final boolean waterMarkFromNetwork)
    {
        // 提前初始化FLOW的check代码
        if (mPlayer.getFlow() == null)
        {
            return;
        }
        AlbumPlayFlow flow = mPlayer.getFlow();
        new LetvRequest<WaterMarkBean>()
                .setUrl(MediaAssetApi.getInstance().getWaterMarkUrl((int) flow.mCid, flow.mAid))
                .setTag(WATER_MARK_CACHE_KEY)
                .setCache(new VolleyDiskCache(WATER_MARK_CACHE_KEY + flow.mCid))
                .setParser(new WaterMarkParser())
                .setRequestType(VolleyRequest.RequestManner.CACHE_ONLY)
                .setCallback(new SimpleResponse<WaterMarkBean>() {
                    @Override
                    public void onCacheResponse(VolleyRequest<WaterMarkBean> request, WaterMarkBean result,
                            DataHull dataHull, VolleyResponse.CacheResponseState state)
                    {
                        if (state == VolleyResponse.CacheResponseState.SUCCESS)
                        {
                            displayWaterMark(result);
                        }
                        else
                        {
                            if (waterMarkFromNetwork)
                            {
                                requestWaterMarkFromNetwork(false);
                            }
                        }
                    }
                })
                .add();
    }

    private void displayWaterMark(WaterMarkBean waterMark)
    {
        // A result that arrives after playback has stopped is dropped and does not start the loop.
        if (!mPlayFragment.isPlaying())
        {
            return;
        }
        if (waterMark != null)
        {
            display(waterMark);
        }
    }

    /**
     * Ignores a bean with no images, leaving any earlier state unchanged. Otherwise it calls the
     * first runnable directly, so the first image's download starts at once; later steps go
     * through the handler.
     */
    private void display(WaterMarkBean waterMark)
    {
        if (waterMark == null || BaseTypeUtils.isListEmpty(waterMark.imgses))
        {
            return;
        }
        mWaterMark = waterMark;
        mImgList = mWaterMark.imgses;
        mMargins = getMargin(BaseTypeUtils.stoi(mWaterMark.OFFSET));
        mIsWaterEnable = true;
        mWaterRunnable = getWaterRunnable();
        mWaterRunnable.run();
    }

    /** 解析offset值 **/
    private int[] getMargin(int offset)
    {
        if (offset == 0)
        {
            offset = mOldOff;
        }
        int fullX = 0;
        if (UIsUtils.isFullDisplay() && UIsUtils.isLandscape())
        {
            fullX = UIsUtils.dipToPx(48);
        }
        int[] margin = new int[] { mPlayerFrame.getWidth() * offset / 100 + fullX, mPlayerFrame.getHeight() * offset / 100 };
        mOldOff = offset;
        return margin;
    }

    /**
     * Builds one loop step and sets mLastTime from the entry at mWaterIndex. LASTTIME must parse
     * as whole seconds, or parseInt throws.
     */
    private Runnable getWaterRunnable()
    {
        if (mImgList.size() == mWaterIndex)
        {
            mWaterIndex = 0;
        }
        mLastTime = Integer.parseInt(mImgList.get(mWaterIndex).LASTTIME) * 1000;
        return new Runnable() {

            @Override
            public void run()
            {
                // Removes any other copy of this runnable queued on the handler.
                mWaterHandler.removeCallbacks(this);
                if (mMargins != null && mLastTime != 0 && mIsWaterEnable)
                {
                    // While paused, stepping the index back makes the step re-show the image shown
                    // last. With 3 images after showing index 2, the index wraps to 0, then drops
                    // to -1, then becomes 2 again.
                    if (mIsNeedPauseWater)
                    {
                        mWaterIndex--;
                        if (mWaterIndex < 0)
                        {
                            mWaterIndex = mImgList.size() - 1;
                        }
                    }
                    mIndex = mWaterIndex;
                    displayPic(mImgList.get(mWaterIndex), mMargins);
                    mWaterIndex++;
                    // Recomputed after the call, so the image just requested keeps the margins
                    // captured before it, and the next step uses the frame's current size.
                    mMargins = getMargin(BaseTypeUtils.stoi(mWaterMark.OFFSET));
                    // Saved first because getWaterRunnable overwrites mLastTime with the next
                    // entry's time; the delay is the time read for this step.
                    int lastTime = mLastTime;
                    mWaterRunnable = getWaterRunnable();
                    mWaterHandler.postDelayed(mWaterRunnable, lastTime);
                }
            }
        };
    }

    private void displayPic(final Imgs img, final int[] margins)
    {
        if (img == null)
        {
            return;
        }
        // Only the single-argument loadSuccess does any work; failures leave the previous image in
        // place.
        ImageDownloader.getInstance().download(img.URL100, new ImageDownloadStateListener() {

            @Override
            public void loading()
            {
            }

            @Override
            public void loadSuccess(Bitmap bitmap, String url)
            {
            }

            @Override
            public void loadFailed()
            {
            }

            @Override
            public void loadSuccess(Bitmap bitmap)
            {
                mWaterMarkImageView.setImageBitmap(bitmap);
                // The bitmap is always set, but it is shown and positioned only during playback.
                if (mPlayFragment.isPlaying())
                {
                    showWaterMark();
                    changeImagePosition(img, bitmap, margins);
                }
            }

            @Override
            public void loadSuccess(View imageView, Bitmap bitmap, String url)
            {
            }
        });
    }

    private void changeImagePosition(Imgs image, Bitmap bitmap, int[] margins)
    {
        // An entry without a URL is not repositioned.
        if (TextUtils.isEmpty(image.URL100))
        {
            return;
        }
        if (bitmap != null)
        {
            mLastBitmap = bitmap;
        }
        else
        {
            bitmap = mLastBitmap;
        }

        if (mWaterMarkImageView == null || bitmap == null)
        {
            return;
        }
        int position = Integer.parseInt(image.POSITION);

        LayoutParams waterParams = (LayoutParams) mWaterMarkImageView.getLayoutParams();
        // Keeps the layout height and scales the width by the bitmap's aspect ratio, multiplying
        // before dividing. A 40 px height with a 200x80 bitmap gives 40*200/80 = 100 px.
        waterParams.width = waterParams.height * bitmap.getWidth() / bitmap.getHeight();

        setWaterMarkMars(position, waterParams, margins);

        mWaterMarkImageView.setLayoutParams(waterParams);
    }

    /**
     * POSITION 1 to 4 pins the view top-left, top-right, bottom-left or bottom-right. margins[0]
     * is the gap from the pinned side and margins[1] the gap from the pinned top or bottom.
     * addRule with 0 clears the opposite anchors so a corner change leaves no conflicting rules.
     * Other values leave the params untouched.
     */
    private void setWaterMarkMars(int position, LayoutParams waterParams, int[] margins)
    {
        switch (position)
        {
            case 1:
                waterParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                waterParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                waterParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                waterParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                waterParams.setMargins(margins[0], margins[1], 0, 0);
                break;
            case 2:
                waterParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                waterParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                waterParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                waterParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                waterParams.setMargins(0, margins[1], margins[0], 0);
                break;
            case 3:
                waterParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                waterParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                waterParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                waterParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                waterParams.setMargins(margins[0], 0, 0, margins[1]);
                break;
            case 4:
                waterParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                waterParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                waterParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                waterParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                waterParams.setMargins(0, 0, margins[0], margins[1]);
                break;
            default:
                break;
        }
    }

    private void showWaterMark()
    {
        // The watermark stays hidden while an ad is playing.
        if (mPlayer.getFlow() != null && !mPlayer.getFlow().isPlayingAd())
        {
            mWaterMarkImageView.setVisibility(View.VISIBLE);
        }
    }

    public void onDestory()
    {
        // A null token removes every pending runnable, including the loop and delayed start tasks.
        mWaterHandler.removeCallbacksAndMessages(null);
        Volley.getQueue().cancelWithTag(WATER_MARK_CACHE_KEY);
    }
}
