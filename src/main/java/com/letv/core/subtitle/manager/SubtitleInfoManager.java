package com.letv.core.subtitle.manager;

import android.net.Uri;
import android.text.TextUtils;

import com.letv.core.audiotrack.LanguageNames;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The subtitles of the video being played: their codes (the last one, "1111", means none), the
 * chosen code and the file of each code. Without subtitles the code list is null.
 */
public class SubtitleInfoManager {

    private static final SubtitleInfoManager sInstance = new SubtitleInfoManager();

    private ArrayList<String> mCodeList;
    private final Map<String, Uri> mUris = new HashMap<>();
    private String mCode;

    public static SubtitleInfoManager getInstance() {
        return sInstance;
    }

    public ArrayList<String> getCodeList() {
        return mCodeList;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }

    /** The chosen code for downloads: "1111" (none) until one is chosen. */
    public String getSubtitleInfoCode() {
        return TextUtils.isEmpty(mCode) ? LanguageNames.NO_SUBTITLE : mCode;
    }

    /** Position of the chosen code in the list, 0 when none is chosen. */
    public int getIndex() {
        if (mCodeList == null || TextUtils.isEmpty(mCode)) {
            return 0;
        }
        return Math.max(0, mCodeList.indexOf(mCode));
    }

    /** The file of the chosen subtitles, null for none. */
    public Uri getUri() {
        return mCode == null ? null : mUris.get(mCode);
    }

    public String code2language(String code) {
        return LanguageNames.of(code);
    }

    /** Forgets the subtitles of the previous video. */
    public void reset() {
        mCodeList = null;
        mUris.clear();
        mCode = null;
    }
}
