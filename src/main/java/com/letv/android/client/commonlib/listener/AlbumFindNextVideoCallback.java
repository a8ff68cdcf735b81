package com.letv.android.client.commonlib.listener;

import com.letv.core.bean.LetvBaseBean;

/**
 * The player found what to play before/after the current video: a VideoBean or an AlbumInfo
 * (null: nothing).
 */
public interface AlbumFindNextVideoCallback {
    void callBack(LetvBaseBean bean, boolean isRecommend);
}
