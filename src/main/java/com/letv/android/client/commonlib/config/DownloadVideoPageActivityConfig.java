/*
 * Prepares the intent for the video download page, always started for a result with request code
 * 1002. The first two create variants set from to CONSTANT_FROM_HALFPLAY and carry album, video
 * and small-window data, differing in whether the extra value is an int stream or a String
 * episode. The third takes an explicit from value and clears the application's video list first.
 * Extras are keyed by plain strings that the receiving page must read with the same names.
 */
package com.letv.android.client.commonlib.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.letv.core.BaseApplication;
import com.letv.core.bean.AlbumInfo;
import com.letv.core.messagebus.config.LeIntentConfig;
import com.letv.core.utils.LogInfo;

public class DownloadVideoPageActivityConfig extends LeIntentConfig {

    private static final String TAG = DownloadVideoPageActivityConfig.class.getSimpleName();

    /**
     * Values for the "from" extra, telling the page which screen opened it.
     */
    public static final int CONSTANT_FROM_HALFPLAY = 1;
    public static final int CONSTANT_FROM_DOWNLOAD = 2;
    public static final int CONSTANT_FROM_FULLPLAY = 3;
    public static final int CONSTANT_FROM_LESO = 4;

    public DownloadVideoPageActivityConfig(Context context) {
        super(context);
    }

    /**
     * 带清晰度选择
     *
     * @param streamId  第一个值同时作为清晰度和启动标志
     */
    public DownloadVideoPageActivityConfig create(Activity act, long aid, int page, AlbumInfo albumInfo, long vid, boolean flagSmallWindow, int... streamId) {
        // A zero pid on albumInfo is filled with aid before the object goes into the intent, so
        // the caller's AlbumInfo is changed in place.
        if (albumInfo != null && albumInfo.pid == 0) {
            albumInfo.pid = aid;
        }
        Intent intent = getIntent();
        intent.putExtra("page", page);
        intent.putExtra("aid", aid);
        intent.putExtra("vid", vid);
        intent.putExtra("from", CONSTANT_FROM_HALFPLAY);
        intent.putExtra("albumInfo", albumInfo);
        intent.putExtra("isVideoNormal", flagSmallWindow);
        // Only the first varargs value is used; with none, "stream" stays unset and the intent
        // flags are untouched.
        if (streamId != null && streamId.length > 0) {
            intent.putExtra("stream", streamId[0]);
        }
        if (streamId != null && streamId.length > 0) {
            LogInfo.log(TAG, "launch flag : " + streamId[0]);
            // setFlags replaces all existing intent flags with this value instead of adding to
            // them.
            intent.setFlags(streamId[0]);
        }
        setIntentFlag(IntentFlag.START_ACTIVITY_FOR_RESULT);
        setRequestCode(1002);
        return this;
    }

    public DownloadVideoPageActivityConfig create(Activity act, long aid, int page, AlbumInfo albumInfo, long vid, boolean flagSmallWindow, String streamId) {
        if (albumInfo != null && albumInfo.pid == 0) {
            albumInfo.pid = aid;
        }
        Intent intent = getIntent();
        intent.putExtra("page", page);
        intent.putExtra("aid", aid);
        intent.putExtra("vid", vid);
        intent.putExtra("from", CONSTANT_FROM_HALFPLAY);
        intent.putExtra("albumInfo", albumInfo);
        intent.putExtra("isVideoNormal", flagSmallWindow);
        // This variant writes the String to "episode", not "stream", and leaves the intent flags
        // as they were.
        intent.putExtra("episode", streamId);
        setIntentFlag(IntentFlag.START_ACTIVITY_FOR_RESULT);
        setRequestCode(1002);
        return this;
    }

    public DownloadVideoPageActivityConfig create(Activity act, long aid, int page, int from) {
        // The shared video list is reset to null before this entry path builds its intent.
        BaseApplication.getInstance().setmVideoList(null);
        Intent intent = getIntent();
        intent.putExtra("page", page);
        intent.putExtra("aid", aid);
        intent.putExtra("from", from);
        setIntentFlag(IntentFlag.START_ACTIVITY_FOR_RESULT);
        setIntentFlag(IntentFlag.START_ACTIVITY_FOR_RESULT);
        setRequestCode(1002);
        return this;
    }
}
