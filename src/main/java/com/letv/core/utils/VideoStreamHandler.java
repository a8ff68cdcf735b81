package com.letv.core.utils;

/**
 * Checks a download stream against a video's bitrate list (codes joined by "_", e.g.
 * "350_1000_1300_720p_1080p").
 */
public class VideoStreamHandler {

    /** Bitrate codes by stream level: 0 smooth, 1 standard, 2 high, 3 720p, 4 1080p. */
    private static final String[] STREAM_CODES = {"350", "1000", "1300", "720p", "1080p"};

    private final int mCurrentStream;

    public VideoStreamHandler(int currentStream, boolean isDolby) {
        mCurrentStream = currentStream;
    }

    public int getCurrentStream() {
        return mCurrentStream;
    }

    /** Whether the video offers the current stream. */
    public boolean isSupport(CharSequence brList) {
        if (brList == null || mCurrentStream < 0 || mCurrentStream >= STREAM_CODES.length) {
            return false;
        }
        for (String code : brList.toString().split("_")) {
            if (STREAM_CODES[mCurrentStream].equalsIgnoreCase(code.trim())) {
                return true;
            }
        }
        return false;
    }

    /** Tells the user the chosen stream cannot be downloaded for this video. */
    public void clickStreamDownloadTip() {
        ToastUtils.showToast(TipUtils.getTipMessage("100015", "该清晰度暂不支持下载，请选择其他清晰度"));
    }
}
