package com.letv.android.client.commonlib.view;

/**
 * Types shared by the player's load layouts (AlbumLoadLayout).
 */
public final class PlayLoadLayout {

    private PlayLoadLayout() {
    }

    /** Where a play was refused because of the user's IP. */
    public enum IpErrorArea {
        CN, OTHER
    }

    /** What the load layout asks the player to do. */
    public interface PlayLoadLayoutCallBack {
        /** Load the video again after a failed request. */
        void onRequestErr();

        /** The jump on the error page was tapped. */
        void onJumpErr();

        /** An error page was shown. */
        void calledInError();
    }
}
