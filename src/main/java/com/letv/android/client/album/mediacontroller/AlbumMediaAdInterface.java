/*
 * Adds front and mid ad start and finish callbacks to the lifecycle interface it extends.
 */
package com.letv.android.client.album.mediacontroller;

public interface AlbumMediaAdInterface extends AlbumMediaLiftcycleInterface{

    /**
     * 片头开始广告
     */
    public void onFrontAdStart();

    /**
     * 片头广告结束
     */
    public void onFrontAdFinish();

    /**
     * 中插开始广告 
     */
    public void onMidAdStart();

    /**
     * 中插广告结束
     */
    public void onMidAdFinish();
}
