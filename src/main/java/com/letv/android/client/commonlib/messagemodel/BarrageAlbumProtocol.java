package com.letv.android.client.commonlib.messagemodel;

import android.view.View;

/**
 * The barrage (danmaku) layer of the album player, as the player drives it.
 */
public interface BarrageAlbumProtocol {

    void clickBarrageBtn();

    void showBarrageInputView();

    /** Binds the barrage settings to a view of the player's "more" panel. */
    void bindSettingView(View view);

    void onSeekEnd();

    void resume();
}
