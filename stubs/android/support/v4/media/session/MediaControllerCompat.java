// Stand-in for the support library's media session (android.support.v4.media, not in the build): no activity
// here has a media session, so there is no controller.
package android.support.v4.media.session;

import android.app.Activity;

public class MediaControllerCompat {
    public static MediaControllerCompat getMediaController(Activity activity) {
        return null;
    }

    public TransportControls getTransportControls() {
        return null;
    }

    public abstract static class TransportControls {
        public abstract void stop();
    }
}
