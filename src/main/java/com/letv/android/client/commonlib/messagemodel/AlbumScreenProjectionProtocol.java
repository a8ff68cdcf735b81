/*
 * Gives a screen-projection dialog the album, video and current play time it needs, plus a
 * DialogCallback through which the dialog controls orientation locking and reports whether it is
 * visible.
 */
package com.letv.android.client.commonlib.messagemodel;

import com.letv.core.bean.AlbumInfo;
import com.letv.core.bean.VideoBean;

/**
 * 专辑页投屏通信协议
 */
public interface AlbumScreenProjectionProtocol {
    AlbumInfo getAlbum();

    VideoBean getVideo();

    long getPlayTime();

    AlbumScreenProjectionProtocol.DialogCallback getDialogCallback();

    interface DialogCallback {
        // Dialog显示的时候，状态锁定为竖屏
        void lockDirection();

        // Dialog不显示的时候，解锁屏幕方向锁定
        void unlockDirection();

        // Dialog显示的状态, true: 显示, false: 不显示(隐藏或dismiss掉)
        void dialogStatus(boolean status);
    }
}
