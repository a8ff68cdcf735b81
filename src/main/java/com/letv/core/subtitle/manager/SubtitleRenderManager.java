/*
 * Holds the cues of one SubRip subtitle file for the player. parse opens the uri through the app's
 * content resolver and read turns its text into Cue objects; the uri is kept so restart can read
 * it again. stop drops the cues but keeps the uri, while onDestory drops both. start and pause
 * only set the running flag that isRunning reports. All state lives in one shared instance.
 */
package com.letv.core.subtitle.manager;

import android.net.Uri;

import com.letv.core.BaseApplication;
import com.letv.core.utils.LogInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads the chosen subtitle file (SubRip) into timed cues for the player's subtitle view.
 */
public class SubtitleRenderManager {

    private static final String TAG = "SubtitleRenderManager";
    /**
     * Matches a timing line such as 00:01:02,500 --> 00:01:04,000, taking a comma or dot before
     * the milliseconds; groups 1 to 4 are the start, 5 to 8 the end.
     */
    private static final Pattern TIME = Pattern.compile(
            "(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)");

    /** One subtitle: its text shown from start to end (ms). */
    public static class Cue {
        public final long start;
        public final long end;
        public final String text;

        Cue(long start, long end, String text) {
            this.start = start;
            this.end = end;
            this.text = text;
        }
    }

    private static final SubtitleRenderManager sInstance = new SubtitleRenderManager();

    /**
     * On by default; when false, parse loads no cues.
     */
    private boolean mEnabled = true;
    private boolean mRunning;
    private Uri mUri;
    private List<Cue> mCues = Collections.emptyList();

    public static SubtitleRenderManager getInstance() {
        return sInstance;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    /** Reads the cues of the file. */
    public void parse(Uri uri) {
        mUri = uri;
        // Old cues are dropped first, so a disabled manager, a null uri or a failed read all leave
        // an empty list, while mUri already holds the new uri.
        mCues = Collections.emptyList();
        if (!mEnabled || uri == null) {
            return;
        }
        try (InputStream in = BaseApplication.getInstance().getContentResolver().openInputStream(uri)) {
            mCues = in == null ? Collections.<Cue>emptyList() : read(in);
        } catch (IOException | SecurityException e) {
            LogInfo.log(TAG, "parse " + uri + " " + e);
        }
    }

    /** Loads the last file again (after the stream changed). */
    public void restart() {
        parse(mUri);
    }

    /** Draws the cues along with the playing video. */
    public void start() {
        mRunning = true;
    }

    /** Holds the cue on screen while the video is paused. */
    public void pause() {
        mRunning = false;
    }

    public boolean isRunning() {
        return mRunning;
    }

    /** Clears the cues; the file is kept for restart(). */
    public void stop() {
        // mUri is kept, so restart can read the same file again.
        mCues = Collections.emptyList();
    }

    public void onDestory() {
        mCues = Collections.emptyList();
        mUri = null;
    }

    /**
     * Reads cues block by block: a timing line starts a cue and clears the text, later non-blank
     * lines are joined with newlines, and a blank line ends the cue. Text before any timing line
     * is ignored, as is a cue with no text lines.
     */
    static List<Cue> read(InputStream in) throws IOException {
        List<Cue> cues = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        long start = -1;
        long end = -1;
        StringBuilder text = new StringBuilder();
        while ((line = reader.readLine()) != null) {
            Matcher m = TIME.matcher(line);
            if (m.find()) {
                start = ms(m, 1);
                end = ms(m, 5);
                text.setLength(0);
            } else if (line.trim().isEmpty()) {
                if (start >= 0 && text.length() > 0) {
                    cues.add(new Cue(start, end, text.toString()));
                }
                // Resetting start means lines after the blank, such as the next cue's number, are
                // not taken as text until a timing line comes.
                start = -1;
                text.setLength(0);
            } else if (start >= 0) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(line);
            }
        }
        // The last cue can end at end of file with no blank line after it.
        if (start >= 0 && text.length() > 0) {
            cues.add(new Cue(start, end, text.toString()));
        }
        return cues;
    }

    /**
     * Turns hours, minutes, seconds and the fraction into ms; for example 01:02:03,450 gives
     * ((1*60+2)*60+3)*1000+450 = 3723450.
     */
    private static long ms(Matcher m, int group) {
        return ((Long.parseLong(m.group(group)) * 60 + Long.parseLong(m.group(group + 1))) * 60
                + Long.parseLong(m.group(group + 2))) * 1000 + Long.parseLong(m.group(group + 3));
    }
}
