package com.letv.core.audiotrack;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The audio tracks of the video being played: their codes, the chosen code, and the order in
 * which track ids are preferred when none was chosen. Without tracks the code list is null.
 */
public class AudioTrackManager {

    private static final AudioTrackManager sInstance = new AudioTrackManager();

    /** Track ids in order of preference (Mandarin, Cantonese, English, original). */
    private static final List<String> PRIORITY_LIST = Arrays.asList("1000", "1001", "3000", "0000");

    private ArrayList<String> mCodeList;
    private String mCode;

    public static AudioTrackManager getInstance() {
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

    /** Position of the chosen code in the list, 0 when none is chosen. */
    public int getIndex() {
        if (mCodeList == null || TextUtils.isEmpty(mCode)) {
            return 0;
        }
        return Math.max(0, mCodeList.indexOf(mCode));
    }

    /** The language of the track at the position, "" when there is none. */
    public String obtainLanguageBy(int index) {
        if (mCodeList == null || index < 0 || index >= mCodeList.size()) {
            return "";
        }
        return LanguageNames.of(mCodeList.get(index));
    }

    public List<String> getPriorityList() {
        return PRIORITY_LIST;
    }

    /** Forgets the tracks of the previous video. */
    public void reset() {
        mCodeList = null;
        mCode = null;
    }
}
