/*
 * Builds the link to share for each kind of share parameter and can put a link on the system
 * clipboard with a confirmation toast. getShareLink chooses the URL by the parameter's runtime
 * type, building player or live URLs through ShareUtils or taking a generic target URL as is.
 */
package com.letv.android.client.share.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.letv.ads.utils.LogInfo;
import com.letv.android.client.commonlib.messagemodel.ShareConfig;
import com.letv.android.client.share.R;
import com.letv.core.BaseApplication;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.ToastUtils;

/**
 * 复制链接封装工具类
 */
public class CopyLinkUtils {
    public static void copyLink(String url) {
        ClipboardManager cmb = (ClipboardManager) BaseApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has a null label and the url as its text.
        ClipData clip = ClipData.newPlainText(null, url);
        cmb.setPrimaryClip(clip);
        ToastUtils.showToast(StringUtils.getString(R.string.copy_success));
    }

    /**
     * 获取分享链接
     */
    public static String getShareLink(ShareConfig.ShareParam shareParam) {
        // Stays empty when shareParam is null or of a type not checked below, so callers get ""
        // rather than null.
        String shareLink = "";
        // The first matching type wins, so a parameter that is an instance of several of these
        // classes takes the earliest branch.
        if (shareParam instanceof ShareConfig.AlbumShareParam) {
            ShareConfig.AlbumShareParam mShareParam = (ShareConfig.AlbumShareParam) shareParam;
            // The pid comes from albumInfo and the vid from videoBean, both narrowed to int by the
            // casts; both objects must be non-null.
            shareLink = ShareUtils.getSharePlayUrl((int) mShareParam.albumInfo.pid, (int) mShareParam.videoBean.vid);
        } else if (shareParam instanceof ShareConfig.LiveShareParam) {
            ShareConfig.LiveShareParam mShareParam = (ShareConfig.LiveShareParam) shareParam;
            shareLink = ShareUtils.getAnalysisLiveShareUrl(mShareParam.launchMode, mShareParam.liveType, mShareParam.liveId, -1, 0);
        } else if (shareParam instanceof ShareConfig.HotShareParam) {
            ShareConfig.HotShareParam mShareParam = (ShareConfig.HotShareParam) shareParam;
            // Hot shares read both pid and vid from the video bean.
            shareLink = ShareUtils.getSharePlayUrl((int) mShareParam.videoBean.pid, (int) mShareParam.videoBean.vid);
        } else if (shareParam instanceof ShareConfig.GenericShareParam) {
            ShareConfig.GenericShareParam mShareParam = (ShareConfig.GenericShareParam) shareParam;
            shareLink = mShareParam.targetUrl;
        }
        LogInfo.log("jdoe", "shareUrl:" + shareLink);
        return shareLink;
    }

}
