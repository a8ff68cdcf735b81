/*
 * Decides whether the screenshot button is shown for the current playback and, on request, fetches
 * a frame from the server at the current position. startCut rejects the request when there is no
 * network, a shot is already running or the temp folder is full. videoShot then fixes the position
 * in whole seconds, requestDispatchUrl picks a dispatch URL and token, requestBitmapUrl resolves a
 * real URL and appends the snapshot parameters, and downloadBitmap saves the image and hands it to
 * the top controller. mIsVideoShotting is the busy flag shared by these asynchronous steps;
 * timeStemp and mLocalPicPath carry values from one step to the next.
 */
package com.letv.android.client.album.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.letv.android.client.album.R;
import com.letv.android.client.album.flow.AlbumPlayFlow;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.core.BaseApplication;
import com.letv.core.api.LetvRequest;
import com.letv.core.api.MediaAssetApi;
import com.letv.core.bean.AlbumInfo;
import com.letv.core.bean.DDUrlsResultBean;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.RealPlayUrlInfoBean;
import com.letv.core.bean.TimestampBean;
import com.letv.core.bean.VideoBean;
import com.letv.core.bean.VideoPlayerBean;
import com.letv.core.bean.VideoShotShareInfoBean;
import com.letv.core.constant.PlayConstant;
import com.letv.core.db.PreferencesManager;
import com.letv.core.download.image.ImageDownloadStateListener;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.network.volley.toolbox.VolleyNoCache;
import com.letv.core.parser.RealPlayUrlInfoParser;
import com.letv.core.parser.VideoPlayerParser;
import com.letv.core.utils.FileUtils;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.PlayUtils;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.ToastUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.constant.PageIdConstant;

/**
 * 点播页截屏
 */
public class AlbumVideoShotController implements View.OnClickListener {

    /**
     * Set in startCut before the request chain starts. It is cleared by a zero position, by
     * onError, by a null real-URL result and by both outcomes of the download, so a tap made while
     * it is set only shows a wait toast.
     */
    private boolean mIsVideoShotting = false;//正在截图标志
    private boolean mIsClickVideoShotButton = false;//是否点击了截图
    private AlbumPlayer mPlayer;
    private Activity mActivity; // 绑定背景端activity

    /**
     * Position in whole seconds, captured in videoShot. It is used both as the snaptm parameter
     * and in the local file name, so the file and the frame refer to the same moment.
     */
    private long timeStemp;
    /**
     * Filled in once the real URL arrives, and reported by getVideoShotValues as mPhotoPath.
     */
    private String mLocalPicPath;

    /**
     * Becomes true on the first capture through init; until then toNoNet returns without touching
     * the flags.
     */
    private boolean mHasInit;

    /**
     * The player's activity is reused for statistics, toasts, vibration and temp-file paths.
     */
    public AlbumVideoShotController(AlbumPlayer player) {
        mPlayer = player;
        mActivity = player.mActivity;
    }

    /**
     * Idempotent: it only sets mHasInit, so the calls from both startCut and videoShot have no
     * further effect.
     */
    private void init() {
        if (mHasInit) {
            return;
        }
        mHasInit = true;
    }

    /**
     * 截图按钮的显示
     */
    public void setVisibilityForVideoShot(View view) {
        boolean show = mPlayer.getFlow() != null
                && !mPlayer.getFlow().mIsDownloadFile
                && !mPlayer.getFlow().isLocalFile()
                && !mPlayer.mIsPanoramaVideo
                && !mPlayer.mIs4dVideo
                && !mPlayer.mIsDolbyVideo
                && !PreferencesManager.getInstance().getShareWords().equalsIgnoreCase("0")
                && UIsUtils.isLandscape()
                && !mPlayer.mIsPlayingDlna
                && !mPlayer.mIsPlayingNonCopyright //不是非I版权视频
                && !mPlayer.mIsLebox //不是乐盒用户
                && mPlayer.getFlow().mVideoType != PlayConstant.VideoType.Drm; // 不是DRM
        view.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            view.setVisibility(View.VISIBLE);
            LogInfo.log("fornia", "setVisibilityForVideoShot show:true");
        }
        // Checked last, so a live player that has not started hides the button even when every
        // other check passed.
        if (AlbumPlayer.PlayerType.Live_No_Start == mPlayer.mPlayerType) {
            view.setVisibility(View.GONE);
        }
    }

    private void showVideoShotGuide(Bitmap bitmap) {// 不显示新功能引导
    }

    public void setVisibilityForGuide(boolean isHalf) {
        return;
    }

    private void changeVisibleByAnim(boolean bShow) {
        return;
    }

    /**
     * Taps routed here do nothing; a capture starts only when startCut is called.
     */
    public void onClick(View v) {
        return;
    }

    /**
     * The statistics event is logged before any guard, so refused attempts are counted too.
     */
    public void startCut() {
        // 统计
        StatisticsUtils.statisticsActionInfo(mActivity, PageIdConstant.fullPlayPage, "0", "c68",
                null, 9, null);
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.net_error);
            return;
        }
        mPlayer.getMediaController().delayHide();
        // A second request while one is in flight is refused with a toast, not queued.
        if (mIsVideoShotting) {
            ToastUtils.showToast(R.string.videoshot_action_doing_wait);
            return;
        }
        //判断Sdcard上的临时文件是否超过99个，如果超过后备份当前的截图已满，为了防止sdcard占满影响效果图生成
        if (FileUtils.getFileCount(mActivity, "Letv/share/temp/") >= 99) {
            ToastUtils.showToast(R.string.videoshot_advise_delete);
            return;
        }
        // The flag is set before the asynchronous chain starts, so a quick repeated call is
        // stopped by the guard above.
        mIsVideoShotting = true;
        init();
        videoShot();
    }

    private void videoShot() {
        // Integer division truncates, e.g. 125400 becomes 125. A value under 1000 gives 0 and
        // falls back to the video view's position.
        timeStemp = (mPlayer.getFlow().mPlayInfo.currTime) / 1000;
        if (timeStemp == 0) {
            //播放头播放头从0秒播放时，通过播放器的当前播放时间获取
            if (mPlayer.mAlbumPlayFragment.getVideoView() != null) {
                timeStemp = mPlayer.mAlbumPlayFragment.getVideoView().getCurrentPosition() / 1000;
            }
            // If both sources give 0 seconds, the attempt ends quietly: only the busy flag is
            // cleared and no toast is shown.
            if (timeStemp == 0) {
                mIsVideoShotting = false;
                return;
            }
        }

        init();
        // The request is asynchronous, so the vibration and changeVisibleByAnim run at once,
        // before any result arrives.
        requestDispatchUrl();
        LetvUtils.Vibrate(mActivity, 100);//震动效果

        changeVisibleByAnim(false);
    }

    /**
     * Shared failure exit. It clears both flags so the next startCut is accepted, then shows the
     * failure toast.
     */
    private void onError() {
        mIsVideoShotting = false;
        mIsClickVideoShotButton = false;
        ToastUtils.showToast(mActivity, BaseApplication.getInstance().getString(R.string.videoshot_action_failed));
    }

    /**
     * 获取速度调度， 截图接口和登录UUID接口耦合
     */
    private void requestDispatchUrl() {
        final AlbumPlayFlow flow = mPlayer.getFlow();
        // For DRM video, a fresh play-info request is made with VideoType.Normal, and the dispatch
        // URL comes from that response. Other types reuse the dispatch URL and pay data the flow
        // already holds.
        if (flow.mVideoType == PlayConstant.VideoType.Drm) {
            String url = MediaAssetApi.getInstance().getVideoPlayUrl("", "", "", "" + flow.mVid, PreferencesManager.getInstance().getUserId(),
                    BaseApplication.getInstance().getVideoFormat(), "0", String.valueOf(TimestampBean.getTm().getCurServerTime()), "" + System.currentTimeMillis(), null,
                    false, PlayConstant.VideoType.Normal);
            new LetvRequest<VideoPlayerBean>().setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY).setUrl(url)
                    .setCache(new VolleyNoCache()).setParser(new VideoPlayerParser()).setIsPB(false).setCallback(new SimpleResponse<VideoPlayerBean>() {
                @Override
                public void onNetworkResponse(VolleyRequest<VideoPlayerBean> request, VideoPlayerBean result, DataHull rawData,
                                              VolleyResponse.NetworkResponseState state) {
                    if (state == VolleyResponse.NetworkResponseState.SUCCESS) {
                        DDUrlsResultBean playResult = PlayUtils.getDDUrls(result.videoFile, flow.mPlayLevel,
                                result.video.pay == 1, PlayConstant.VideoType.Normal);
                        // Index 1 of the first polled URL group is used as the dispatch URL, so a
                        // null array or one with fewer than two entries ends in onError.
                        String[] playUrls = playResult.poll();
                        if (playUrls == null || playUrls.length < 2) {
                            onError();
                            return;
                        }
                        requestBitmapUrl(playUrls[1],
                                PlayUtils.getPlayToken(playResult, result.payInfo));
                    } else {
                        onError();
                    }

                }
            }).add();
        } else {
            requestBitmapUrl(flow.mAlbumUrl.dispatchUrl, PlayUtils.getPlayToken(flow.mDdUrlsResult, flow.mPayInfo));
        }

    }

    /**
     * 需要根据uuid获取截图地址， 此处需要耦合登录接口。
     *
     * @param dispatchUrl
     * @param playToken
     */
    private void requestBitmapUrl(String dispatchUrl, String playToken) {
        final AlbumPlayFlow flow = mPlayer.getFlow();
        // Combines the dispatch URL, token, pay uid, vid and the flow's uuid timestamp into one
        // link. In listen mode that link is then passed through listenModeReplaceM3V.
        String realUrl = PlayUtils.getLinkShell(dispatchUrl, playToken,
                PlayUtils.getPlayUid(flow.mPayInfo), "" + flow.mVid,
                flow.mPlayInfo.mUuidTimp, "");
        realUrl = PreferencesManager.getInstance().getListenModeEnable() ? PlayUtils.listenModeReplaceM3V(realUrl) : realUrl;
        // Network only, no cache, up to 2 retries; the tag groups this request with others that
        // use the same tag.
        new LetvRequest<RealPlayUrlInfoBean>().setUrl(realUrl)
                .setParser(new RealPlayUrlInfoParser()).setCache(new VolleyNoCache()).setMaxRetries
                (2).setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setTag("albumFlowTag_requestRealurl").setCallback(new
                SimpleResponse<RealPlayUrlInfoBean>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<RealPlayUrlInfoBean> request, RealPlayUrlInfoBean result,
                                                  DataHull rawData, VolleyResponse.NetworkResponseState state) {
                        LogInfo.log("fornia", "screenshot  result:" + result);
                        // A null result ends the attempt with only the busy flag cleared; neither
                        // onError nor a toast follows.
                        if (result == null) {
                            mIsVideoShotting = false;
                            return;
                        } else if (state == VolleyResponse.NetworkResponseState.SUCCESS) {

                            // The suffix is "abd" when album info is present and empty otherwise.
                            // Together with timeStemp it forms the temp file name.
                            String suffix = "";
                            if (mPlayer.getFlow() != null && mPlayer.getFlow().mCurAlbumInfo != null) {
                                suffix = "abd";
                            }
                            mLocalPicPath = FileUtils.getTempSaveFilePath(mActivity, FileUtils.getFileNameAddedTimestemp(suffix, timeStemp));//取时间作为文件名称
                            // The snapshot parameters are appended to the resolved URL. snaptm
                            // carries timeStemp, so the server returns the frame at the position
                            // read in videoShot.
                            String url = result.realUrl
                                    + "&snapw=0.000000&snaph=750.000000"//写死的像素
                                    + "&snapq=1"//quality=1,写死要求的清晰度,
                                    + "&snaptm=" + timeStemp;//snaptm=timeStemp,将应用中的时间传过去
                            LogInfo.log("fornia", "screenshot full_controller_videoshot url:" + url + "mPlayer.getFlow().getPlayRecordStep():" + mPlayer.getFlow().getPlayRecordStep());
                            //下载图片
                            downloadBitmap(url, mLocalPicPath);
                        }
                        // A non-success state with a non-null result reaches onError; a success
                        // state has already started the download above.
                        if (state != VolleyResponse.NetworkResponseState.SUCCESS) {
                            onError();
                        }

                    }
                }).add();
    }

    /**
     * 下载bitmap图片
     *
     * @param url
     */
    private void downloadBitmap(String url, final String savePath) {
        // Only loadSuccess(Bitmap, String) and loadFailed act; the other callbacks are left empty.
        ImageDownloader.getInstance().download(url, new ImageDownloadStateListener() {

            @Override
            public void loading() {

            }

            @Override
            public void loadSuccess(Bitmap bitmap, String url) {
                // A null or zero-byte bitmap is treated as a failure. It resets both flags and
                // shows a centered toast rather than going through onError.
                if (bitmap != null && bitmap.getByteCount() > 0) {
                    // The order here is: save the user copy, run the picture clear-up, then write
                    // the temp file at savePath, which getVideoShotValues reports.
                    FileUtils.saveBitmapByUser(BaseApplication.getInstance(), bitmap);
                    FileUtils.clearPicsAfterChangeVideo(BaseApplication.getInstance(), true);
                    FileUtils.saveBitmap(BaseApplication.getInstance(), bitmap, savePath);
                    mIsVideoShotting = false;
                    go2VideoshotEdit(bitmap);
                } else {
                    mIsVideoShotting = false;
                    mIsClickVideoShotButton = false;
                    ToastUtils.showCentorTextToast(BaseApplication.getInstance(),
                            BaseApplication.getInstance().getString(R.string.videoshot_action_failed));
                }
            }

            @Override
            public void loadFailed() {
                onError();
            }

            @Override
            public void loadSuccess(View view, Bitmap bitmap, String url) {

            }

            @Override
            public void loadSuccess(Bitmap bitmap) {

            }

        }, savePath);
    }

    /**
     * 跳转至截图编辑界面
     */
    private void go2VideoshotEdit(Bitmap bitmap) {
        getVideoShotValues();
        mIsVideoShotting = false;
        mIsClickVideoShotButton = false;

        // Both flags are cleared before this check, so a new shot can start even when no media
        // controller exists to display this one.
        if (mPlayer.getMediaController() != null) {
            mPlayer.getMediaController().getTopController().showShotCut(bitmap);
        }
    }

    /**
     * 网络不可用时重置截图状态
     */
    public void toNoNet() {
        // Before any capture has run, there is nothing to reset.
        if (!mHasInit) {
            return;
        }
        mIsVideoShotting = false;
        mIsClickVideoShotButton = false;
    }

    /**
     * 获取传到编辑截图界面的参数
     *
     * @return
     */
    public VideoShotShareInfoBean getVideoShotValues() {
        // Returns null without a flow. Otherwise the playing video must be non-null, because vid
        // and mid are read from it without a check.
        if (mPlayer.getFlow() == null) {
            return null;
        }
        AlbumPlayFlow flow = mPlayer.getFlow();
        AlbumInfo playInfo = flow.mCurAlbumInfo;
        VideoBean playVideoInfo = flow.mCurrentPlayingVideo;
        VideoShotShareInfoBean bean = new VideoShotShareInfoBean();
        bean.mPhotoPath = mLocalPicPath;
        bean.mShotSource = 2;
        bean.mLiveTitle = "";
        // Missing album info gives an empty name and aid 0; the bean still carries the current
        // video.
        bean.mVideoName = (playInfo != null ? playInfo.nameCn : "");
        bean.aid = (playInfo != null ? playInfo.pid : 0);
        bean.vid = (playVideoInfo.vid);
        bean.mAlbumInfo = playInfo;
        bean.mVideoBean = (playVideoInfo);
        bean.mid = playVideoInfo.mid;
        bean.mLiveLaunchMode = flow.mLaunchMode;
        return bean;
    }
}
