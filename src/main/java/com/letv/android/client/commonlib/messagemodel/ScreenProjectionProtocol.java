/*
 * Defines how a player triggers casting to a TV and learns whether a push succeeded.
 * SCR_PROJ_TYPE_ values name the action passed to performScreenProject. PROJECTION_STATE_ values
 * describe which casting support is present. The two sets reuse the values 0 to 2, so keep them
 * apart.
 */
package com.letv.android.client.commonlib.messagemodel;

public interface ScreenProjectionProtocol {
    // 小窗点推送
    int SCR_PROJ_TYPE_PUSH = 0;
    // 小窗点缓存
    int SCR_PROJ_TYPE_CACHE = 1;
    // 全屏点dlna
    int SCR_PROJ_TYPE_DLNA = 2;
    // 无投屏功能
    int PROJECTION_STATE_NO = 0;
    // 推送投屏
    int PROJECTION_STATE_PUSH = 1;
    // 缓存投屏
    int PROJECTION_STATE_CACHE = 2;

    enum SCREEN_PROJECTION_RESPONSE {
        PUSH_SUCCESS, PUSH_FAIL
    }

    /**
     * The callback receives PUSH_SUCCESS or PUSH_FAIL.
     */
    public void setOnPushToTvResponseCallback(
            OnPushToTvResponseCallback callback);

    public interface OnPushToTvResponseCallback {
        public void onPushResponse(SCREEN_PROJECTION_RESPONSE response);
    }

    /**
     * 执行投屏
     *
     * @param scrProjType 投屏类型
     */
    public void performScreenProject(int scrProjType);
}
