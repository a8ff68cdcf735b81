package com.letv.android.client.album.mediacontroller;

public interface AlbumMediaControllerInterface extends AlbumMediaAdInterface {

    /**
     * 显示一些控件的全局Visibility，主要是为了不冲突。若有冲突则以此为最终展示效果
     */
    public void setVisibility(boolean visibility);

    /**
     * 控制器显示/隐藏。子控制器相应逻辑需重写
     */
    public void preparePerformChangeVisibility(boolean visibility);

    /**
     * 重排百分比
     **/
    public void updateViewPosition(float reArrangePercent);

    /**
     * 切换下一个播放源
     * 
     * @param isOnPause
     *            是否暂停状态 ,不重置竖屏
     */
    public void playAnotherVideo(boolean isFromSwitchStream, boolean isOnPause);

    /**
     * 第一次执行，有片头，有其他广告
     */
    public void onFirstPlay();

    public void onProgress();

    /**
     * 执行媒体库的开始
     */
    public void start(boolean hasResolution);

    /**
     * 执行媒体库暂停
     */
    public void pause();

    /**
     * 切换码流完成
     * 
     * @param cur
     *            最终播放码流
     */
    public void onStreamSwitchFinish(int cur);

    /**
     * 切换音轨完成
     */
    public void onAudioTrackSwitchFinish();

    /**
     * 执行播放错误
     */
    public void onPlayError();

    /**
     * The controllers here treat true as the parent controller being hidden.
     */
    public void onParentHiddenChanged(boolean hidden);

    /**
     * The controllers here use newProgress as given, and skip the secondary progress when it is
     * negative.
     */
    public void updateProgress(int newProgress, int newSecondaryProgress);

    /**
     * The controllers here divide both values by 1000 before putting them on a bar.
     */
    public void updateProgressRegulate(int secondProgress, int maxProgress, boolean fromTrackingTouch);

    /** 使用网络的提示 **/
    public void onNetChange();

    /** 没受版权提示 **/
    public void initNonCopyright();

    /** 音量按钮改变背景 **/
    public void changeVolumeState();

    /** 显示dlna界面 **/
    public void onPlayDlna();

    /** 隐藏dlna界面 **/
    public void onStopDlna();

    /** 全屏 **/
    public void doFull();

    /** 半屏 **/
    public void doHalf();

    /** 竖屏适配器中执行 **/
    public void forceFull();

    /** 拦截返回键处理 **/
    public boolean interceptBack();
}
