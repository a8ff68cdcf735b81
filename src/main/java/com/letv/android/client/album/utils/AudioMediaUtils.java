/*
 * Turns a VideoBean into the data a media session needs. It builds a MediaMetadataCompat with the
 * media id, title and artwork URI, and reads the vid, the album id (taken from pid) and a paid
 * flag. A null bean gives null, 0 or false. It also estimates the current audio position from the
 * last PlaybackStateCompat by projecting the time since its last update at the album play speed.
 */
package com.letv.android.client.album.utils;

import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.letv.core.bean.VideoBean;
import com.letv.core.db.PreferencesManager;

/**
 * 音频相关工具类
 */
public class AudioMediaUtils {

    /***
     * 从视频对象生成音频对象
     * @param video 视频对象
     * @return 音频对象
     */
    public static MediaMetadataCompat getItemFromVideoBean(VideoBean video) {
        // Stays null when video is null, so callers must handle a null result.
        MediaMetadataCompat item = null;
        if (video != null) {
            // String concatenation turns the numeric vid into the media id, e.g. 12345 becomes
            // "12345".
            String value = "" + video.vid;
            String title = video.nameCn;
            // Can be an empty string when the bean has no picture set.
            String imageUrl = getIconUrlFromVideoBean(video);
            item = new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, value).putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, imageUrl).putString(MediaMetadataCompat.METADATA_KEY_TITLE, title).build();
        }
        return item;
    }

    /***
     * 获取 VID
     * @param video 视频对象
     * @return VID
     */
    public static long getVidFromVideoBean(VideoBean video) {
        long vid = 0;
        if (video != null) {
            vid = video.vid;
        }
        return vid;
    }

    /***
     * 获取 AID
     * @param video 视频对象
     * @return AID
     */
    public static long getAidFromVideoBean(VideoBean video) {
        long aid = 0;
        if (video != null) {
            aid = video.pid;
        }
        return aid;
    }

    /***
     * 获取 是否付费
     * @param video 视频对象
     * @return 是否付费
     */
    public static boolean getPayFromVideoBean(VideoBean video) {
        boolean pay = false;
        if (video != null) {
            // Only the exact value 1 counts as paid; any other value gives false.
            pay = video.pay == 1;
        }
        return pay;
    }

    /***
     * 视频图片
     * @param video 视频对象
     * @return 图片地址
     */
    private static String getIconUrlFromVideoBean(VideoBean video) {
        String url = "";
        if (video != null) {
            // Takes the first non-empty picture in a fixed size order, from 120x90 up to 400x225,
            // and falls back to "" when none is set.
            if (!TextUtils.isEmpty(video.pic120_90)) {
                url = video.pic120_90;
            }
            else if (!TextUtils.isEmpty(video.pic200_150)) {
                url = video.pic200_150;
            }
            else if (!TextUtils.isEmpty(video.pic300_300)) {
                url = video.pic300_300;
            }
            else if (!TextUtils.isEmpty(video.pic300_400)) {
                url = video.pic300_400;
            }
            else if (!TextUtils.isEmpty(video.pic320_200)) {
                url = video.pic320_200;
            }
            else if (!TextUtils.isEmpty(video.pic400_225)) {
                url = video.pic400_225;
            }
        }
        return url;
    }

    /**
     * 获取当前音频播放进度
     */
    public static long getCurrentPlayPosition(PlaybackStateCompat mLastPlaybackState) {
        long currentPosition = 0;
        // The state must not be null because it is read directly. Any state other than playing or
        // fast-forwarding, such as paused, returns 0 rather than the last position.
        if (mLastPlaybackState.getState() == PlaybackStateCompat.STATE_PLAYING ||
                mLastPlaybackState.getState() == PlaybackStateCompat.STATE_FAST_FORWARDING) {
            // Calculate the elapsed time between the last position update and now;
            // (delta * speed) + last position is approximately the latest position.
            long timeDelta = SystemClock.elapsedRealtime() -
                    mLastPlaybackState.getLastPositionUpdateTime();
            // Worked case: position 10000 ms, last update 2000 ms ago, speed 1.5, giving 10000 +
            // 3000 = 13000. The cast to long truncates any fraction.
            currentPosition = (long) (mLastPlaybackState.getPosition() + timeDelta * PreferencesManager.getInstance().getAlbumPlaySpeed());
        }
        return currentPosition;
    }
}
