package com.letv.android.client.commonlib.fragement;

/**
 * A fragment a screen shows and hides in its container.
 */
public interface LetvFragmentListener {

    void onShow();

    void onHide();

    /** How the fragment goes away when hidden (screen-specific flag). */
    int getDisappearFlag();

    String getTagName();

    int getContainerId();
}
