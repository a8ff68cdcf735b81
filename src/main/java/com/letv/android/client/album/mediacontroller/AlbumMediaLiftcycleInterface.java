/*
 * Lifecycle callbacks for album media controller parts, which also receive view clicks as
 * View.OnClickListener.
 */
package com.letv.android.client.album.mediacontroller;

import android.view.View;

public interface AlbumMediaLiftcycleInterface extends View.OnClickListener {

    public void onNewIntent();

    public void onDestory();

    public void onResume();

    public void onPause();

    public void finish();
}
