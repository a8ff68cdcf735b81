package com.letv.core.download.image;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Progress of an image download: loading when it starts, then one of the loadSuccess forms (all
 * are called) or loadFailed. Called on the main thread.
 */
public interface ImageDownloadStateListener {

    void loading();

    void loadSuccess(Bitmap bitmap, String url);

    void loadSuccess(View view, Bitmap bitmap, String url);

    void loadSuccess(Bitmap bitmap);

    void loadFailed();
}
