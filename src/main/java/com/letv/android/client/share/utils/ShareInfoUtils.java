/*
 * Turns video and album data into share text, picks a share image URL, reads a share setting and
 * encodes a bitmap, falling back from PNG to JPEG at lower quality to aim for at most 32 KiB.
 */
package com.letv.android.client.share.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.letv.core.bean.AlbumInfo;
import com.letv.core.bean.VideoBean;
import com.letv.core.db.PreferencesManager;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LogInfo;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * 分享信息处理工具
 */
public class ShareInfoUtils {

    /**
     * 获取字符串形式的演员表
     */
    public static String getRoles(List<String> roles) {
        String starName = "";
        if (BaseTypeUtils.isListEmpty(roles)) {
            return "";
        }
        // Each name gets a leading space, so ["A", "B"] yields " A B".
        for (String rName : roles) {
            starName += (" " + rName);
        }
        return starName;
    }

    public static String getPidName(VideoBean mVideoBean, AlbumInfo albumInfo) {
        // Feature videos use the album name, others getAlbumName; both arguments must be non-null.
        String pidName = albumInfo.nameCn;
        boolean isFeature = mVideoBean.isFeature();
        if (!isFeature) {
            pidName = getAlbumName(mVideoBean);
        }
        return pidName;
    }

    /**
     * 获取视频名称
     */
    public static String getAlbumName(VideoBean mVideoBean) {
        if (mVideoBean == null) return "";
        String aName = mVideoBean.nameCn;
        // For cid 9 the singer goes on a second line, as "Title\nSinger"; an empty singer still
        // leaves the line break.
        if (mVideoBean.cid == 9) {
            aName = mVideoBean.nameCn + "\n" + (TextUtils.isEmpty(mVideoBean.singer) ? "" : mVideoBean.singer);
        }
        return aName;
    }

    public static String getPicFromVideoBean(VideoBean videoBean) {
        if (videoBean == null) return "";
        String shareIconUrl = videoBean.pic320_200;
        // Falls back from 320x200 to 200x150, then returns 120x90 even if empty.
        if (!TextUtils.isEmpty(shareIconUrl)) {
            return videoBean.pic320_200;
        } else if (!TextUtils.isEmpty(videoBean.pic200_150)) {
            return videoBean.pic200_150;
        } else {
            return videoBean.pic120_90;
        }
    }

    public static int getSC() {
        return PreferencesManager.getInstance().getIsZhongChaoShareWeb() ? 4 : 0;
    }

    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        LogInfo.log("asmith", "bitmap length:" + output.toByteArray().length);

        int quality = 100;
        // Runs only when the PNG exceeds 32768 bytes, trying JPEG at quality 100, 90 and so on
        // down to 10 until one fits; quality 0 is never tried, so after the pass at 10 the output
        // is returned even if still too large.
        while(output.toByteArray().length > 32 * 1024 && quality > 0) {
            output.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
            quality -= 10;
        }
        LogInfo.log("asmith", "bitmap final length:" + output.toByteArray().length);

        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
