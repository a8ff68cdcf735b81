package com.letv.core.audiotrack;

import java.util.HashMap;
import java.util.Map;

/**
 * Names of the language codes of audio tracks and subtitles.
 */
public final class LanguageNames {

    /** The subtitle code that means "no subtitles". */
    public static final String NO_SUBTITLE = "1111";

    private static final Map<String, String> NAMES = new HashMap<>();

    static {
        NAMES.put("0000", "原声");
        NAMES.put("1000", "国语");
        NAMES.put("1001", "粤语");
        NAMES.put("2000", "日语");
        NAMES.put("2001", "韩语");
        NAMES.put("3000", "英语");
        NAMES.put(NO_SUBTITLE, "无字幕");
    }

    private LanguageNames() {
    }

    /** The name of the code, or the code itself when unknown. */
    public static String of(String code) {
        if (code == null) {
            return "";
        }
        String name = NAMES.get(code);
        return name == null ? code : name;
    }
}
