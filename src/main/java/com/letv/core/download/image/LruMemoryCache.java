/*
 * Two-level in-memory bitmap cache: a strong LruCache bounded by bytes, plus weak references to
 * bitmaps the LRU drops. A dropped bitmap can still be returned by get while something else keeps
 * it alive. get checks the LRU first and then the weak map; remove and clear act on both.
 */
package com.letv.core.download.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.letv.core.BaseApplication;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class LruMemoryCache implements IMemoryCache {

    private final LruCache<String, Bitmap> mLruCache;
    private final HashMap<String, WeakReference<Bitmap>> mWeakCache = new HashMap<>();

    public LruMemoryCache() {
        ActivityManager am = (ActivityManager) BaseApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        // An eighth of the app's memory class in bytes, e.g. a 128 MB class gives 16 MB.
        int memoryCacheSize = 1024 * 1024 * am.getMemoryClass() / 8;
        mLruCache = new LruCache<String, Bitmap>(memoryCacheSize) {

            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Measured in bytes so it matches the byte budget above.
                return value.getRowBytes() * value.getHeight();
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                // Runs on eviction, replacement and removal alike, so each dropped bitmap that is
                // not recycled moves into the weak map.
                if (!TextUtils.isEmpty(key) && oldValue != null && !oldValue.isRecycled())
                    mWeakCache.put(key, new WeakReference<Bitmap>(oldValue));
            }
        };
    }

    @Override
    public void put(String key, Bitmap value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            // E.g. a 1024x1024 bitmap with 4096 row bytes is 4 MB, which is over 3 MB and is not
            // cached.
            long imageSize = value.getRowBytes() * value.getHeight();
            if (imageSize > 1024 * 1024 * 3) // 图片大于3M的不缓存在内存中
                return;
            mLruCache.put(key, value);
        }
    }

    @Override
    public Bitmap get(String key) {
        if (TextUtils.isEmpty(key)) return null;

        Bitmap result = mLruCache.get(key);
        if (result != null) {
            return result;
        }
        WeakReference<Bitmap> ref = mWeakCache.get(key);
        if (ref != null) {
            // May be null once the bitmap has been garbage collected.
            return ref.get();
        }
        return null;
    }

    @Override
    public void remove(String key) {
        if (TextUtils.isEmpty(key)) return;
        mLruCache.remove(key);
        // Must follow the LRU removal, because that removal's entryRemoved callback puts the key
        // back into the weak map.
        mWeakCache.remove(key);
    }

    @Override
    public void clear() {
        mLruCache.evictAll();
        // Runs after evictAll for the same reason as in remove: evictAll fills the weak map first.
        mWeakCache.clear();
        BaseApplication.getInstance().onAppMemoryLow();
    }
}
