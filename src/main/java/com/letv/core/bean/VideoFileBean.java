package com.letv.core.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Streams and subtitles of a video as the video-file API gives them.
 */
public class VideoFileBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public boolean isErr;
    /** Subtitle picture url per language code. */
    public HashMap<String, String> subtitleMap = new HashMap<String, String>();
    public HashMap<String, String> defaultSubtitleMap = new HashMap<String, String>();
    /** Play urls per stream level. */
    public HashMap<String, String[]> streamUrls = new HashMap<String, String[]>();
}
