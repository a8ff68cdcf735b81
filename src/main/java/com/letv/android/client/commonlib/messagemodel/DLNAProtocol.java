package com.letv.android.client.commonlib.messagemodel;

/**
 * Casting the playing video to a TV (DLNA), as the player's controls drive it. A module that casts
 * answers the player's bus request with an implementation; without one the player shows no cast.
 */
public interface DLNAProtocol {

    /** Looks for devices and shows the list. */
    void protocolSearch();

    /** Starts playing on the device from seconds. */
    void protocolStart(int seconds);

    void protocolStop(boolean isDisconnect, boolean isSwitchVideo);

    void protocolClickPauseOrPlay();

    void protocolSeek(int progress);

    void protocolStartTracking();

    void protocolStopTracking(int progress);

    void protocolPlayNext();

    void protocolScreenRotation();

    void protocolDisconnect();

    /** Hides the device list; true when it was showing. */
    boolean protocolHide();

    boolean isPopShowing();

    void protocolDestory();
}
