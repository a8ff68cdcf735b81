package com.letv.android.client.commonlib.messagemodel;

import android.view.View;

/**
 * The share panel that pops up over a page (feeds, player).
 */
public interface ShareWindowProtocol {

    /** Opens the panel over anchorView for what shareParam describes. */
    void share(View anchorView, ShareConfig.ShareParam shareParam);

    void hideShareDialog();

    void destroy();
}
