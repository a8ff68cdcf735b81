package com.letv.core.download.image;

import android.graphics.Bitmap;

/**
 * A memory cache of decoded images by key.
 */
public interface IMemoryCache {

    void put(String key, Bitmap value);

    Bitmap get(String key);

    void remove(String key);

    void clear();
}
