/*
 * Contract between an album page and its embedded player, plus the message objects that describe
 * playback progress. The methods attach and release the video view, forward lifecycle calls, and
 * report statistics and flow timing. The nested states form a hierarchy: BaseState carries a tag
 * and a sequence code, ErrorState and NextState separate failures from forward steps, and four
 * error variants add errorCode and subErrorCode strings. Creating a StartGetUrlState restarts the
 * shared counter, so codes number the states created since the latest URL request began.
 */
package com.letv.android.client.commonlib.messagemodel;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.letv.core.bean.ShortVideoBean;
import com.letv.core.bean.VideoBean;
import com.letv.core.constant.PlayConstant;

public interface AlbumPlayerProtocol {

    String getTag();

    boolean isVideoViewAdded();

    void addVideoView(ViewGroup group, Player player, ShortVideoBean shortVideoBean);

    void addVideoInView(ViewGroup group, Player player);

    void releaseVideoView();

    void onPause();

    void onFirstPlay();

    void onResume();

    void setTopPlayerVideoBean(VideoBean recommendVideo);

    void statisticsWZ(int active);

    void getFlow(long period, long duration, long time);

    void startFlow(long period, long duration);

    /**
     * Kinds of player a video view is attached for, passed to addVideoView and addVideoInView.
     */
    enum Player {
        FOCUS,
        SHORT_VIDEO
    }

    enum PlayerType {
        NORMAL
    }

    /**
     * Base of every state message: a tag naming its sender and a code drawn from one counter
     * shared by all subclasses.
     */
    public static class BaseState {
        /**
         * Static and shared by every BaseState of any subclass; it starts at 1 and advances on
         * each construction and each reset.
         */
        private static int CODE = 1;
        public String tag;
        public int code;

        public BaseState(String tag) {
            this.tag = tag;
            // Takes the counter value and then advances it; with CODE at 3, this state gets code 3
            // and CODE becomes 4.
            this.code = CODE++;
        }

        /**
         * Restarts the numbering: CODE returns to 1, this state takes code 1, and the next state
         * built gets 2.
         */
        protected void reset() {
            CODE = 1;
            this.code = CODE++;
        }

        /**
         * TextUtils.equals treats two nulls as equal, so a state with a null tag matches a null
         * argument.
         */
        public boolean checkEquals(String tag) {
            return TextUtils.equals(this.tag, tag);
        }
    }

    /**
     * Base type for failure states, which lets a receiver tell failures from NextState steps by
     * type.
     */
    public static class ErrorState extends BaseState {

        public ErrorState(String tag) {
            super(tag);
        }

    }

    /**
     * Base type for states that move playback forward rather than report a failure.
     */
    public static class NextState extends BaseState {

        public NextState(String tag) {
            super(tag);
        }

    }

    public static class StartGetUrlParamsErrorState extends ErrorState {

        public StartGetUrlParamsErrorState(String tag) {
            super(tag);
        }

    }

    /**
     * Failure while getting the URL; errorCode and subErrorCode are stored as given, and null is
     * allowed.
     */
    public static class StartGetUrlResultErrorState extends ErrorState {
        public String errorCode;
        public String subErrorCode;

        public StartGetUrlResultErrorState(String tag, String errorCode, String subErrorCode) {
            super(tag);
            this.errorCode = errorCode;
            this.subErrorCode = subErrorCode;
        }
    }

    public static class CheckCanPlayErrorState extends ErrorState {
        public String errorCode;
        public String subErrorCode;

        public CheckCanPlayErrorState(String tag, String errorCode, String subErrorCode) {
            super(tag);
            this.errorCode = errorCode;
            this.subErrorCode = subErrorCode;
        }
    }

    public static class CheckCanPlaySuccessState extends NextState {

        public CheckCanPlaySuccessState(String tag) {
            super(tag);
        }

    }

    public static class RequestRealUrlErrorState extends ErrorState {
        public String errorCode;
        public String subErrorCode;

        public RequestRealUrlErrorState(String tag, String errorCode, String subErrorCode) {
            super(tag);
            this.errorCode = errorCode;
            this.subErrorCode = subErrorCode;
        }
    }

    public static class GetUrlFromCdnErrorState extends ErrorState {
        public String errorCode;
        public String subErrorCode;

        public GetUrlFromCdnErrorState(String tag, String errorCode, String subErrorCode) {
            super(tag);
            this.errorCode = errorCode;
            this.subErrorCode = subErrorCode;
        }
    }

    /**
     * The state that opens a URL request. Its constructor resets the counter after super has drawn
     * a code, so it always ends with code 1.
     */
    public static class StartGetUrlState extends NextState {
        public StartGetUrlState(String tag) {
            super(tag);
            // This must run after super(tag), because it overwrites the code drawn there; the next
            // state then gets 2.
            this.reset();
        }
    }

    /**
     * Carries the resolved VideoInfo and the wall-clock time in milliseconds at which this state
     * was built.
     */
    public static class PrepareToPlayState extends NextState {
        public VideoInfo videoInfo;
        public long time;

        public PrepareToPlayState(String tag, VideoInfo videoInfo) {
            super(tag);
            this.videoInfo = videoInfo;
            time = System.currentTimeMillis();
        }
    }

    public static class StopPlayState extends NextState {

        public StopPlayState(String tag) {
            super(tag);
            // This fixed code replaces the sequence code, but super has already advanced the
            // counter. With CODE at 4, this state becomes 10000 and the next state gets 5.
            code = 10000;
        }

    }

    /**
     * Member types of an interface are implicitly public and static, so VideoInfo needs no
     * enclosing instance; its fields are plain data carried by PrepareToPlayState.
     */
    class VideoInfo {
        public long vid;
        public long pid;
        public PlayConstant.VideoType videoType;
        public boolean useCde;
        public boolean isPay;
        public int playLevel;
        public String url;
    }

    /**
     * Carries only an int key code; it is this protocol's own class, not android.view.KeyEvent.
     */
    public static class KeyEvent {
        public int keyCode;

        public KeyEvent(int keyCode) {
            this.keyCode = keyCode;
        }
    }

    /**
     * Has no fields; the type alone signals a pause-or-play click.
     */
    public static class ClickPauseOrPlayEvent {

    }
}
