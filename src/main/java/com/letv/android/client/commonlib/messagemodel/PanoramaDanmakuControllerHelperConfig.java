/*
 * Mutable holder for panoramic video motion readings: gx, gy and gz for gravity, and axisX, axisY
 * and axisZ for the second sensor's axes. Both setters return this, so the two sets can be filled
 * in one chained call.
 */
package com.letv.android.client.commonlib.messagemodel;

public class PanoramaDanmakuControllerHelperConfig {

    public float gx;
    public float gy;
    public float gz;
    public float axisX;
    public float axisY;
    public float axisZ;

    /****
     * 全景视频 设置重力感应信息
     * 
     * @param gx
     * @param gy
     * @param gz
     */
    public PanoramaDanmakuControllerHelperConfig setGravityInfomation(float gx, float gy, float gz) {
        // Replaces all three gravity components at once.
        this.gx = gx;
        this.gy = gy;
        this.gz = gz;
        return this;
    }

    public PanoramaDanmakuControllerHelperConfig setgravity_yroInfomation(float axisX, float axisY, float axisZ) {
        this.axisX = axisX;
        this.axisY = axisY;
        this.axisZ = axisZ;
        return this;
    }
}
