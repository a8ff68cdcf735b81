/*
 * Contract for an ad component that exposes its view, takes a container id and can be destroyed.
 */
package com.letv.android.client.commonlib.messagemodel;

import android.view.View;

public interface AdMobProtocol {
    void destroy();

    View getView();

    void setContainerId(int id);
}
