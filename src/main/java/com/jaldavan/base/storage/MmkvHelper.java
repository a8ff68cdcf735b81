/*
 * Holds a single instance of MMKV's default store, created lazily, and writes objects to it as
 * strings.
 */
package com.jaldavan.base.storage;

import com.jaldavan.base.utils.GsonUtils;
import com.tencent.mmkv.MMKV;

/**
 * The app's default MMKV store.
 */
public class MmkvHelper {

    private static volatile MmkvHelper sInstance;
    private final MMKV mmkv;

    private MmkvHelper() {
        // defaultMMKV needs MMKV.initialize to have run first.
        mmkv = MMKV.defaultMMKV();
    }

    public static MmkvHelper getInstance() {
        // Double-checked locking with the volatile field creates the instance once across threads.
        if (sInstance == null) {
            synchronized (MmkvHelper.class) {
                if (sInstance == null) {
                    sInstance = new MmkvHelper();
                }
            }
        }
        return sInstance;
    }

    public MMKV getMmkv() {
        return mmkv;
    }

    /**
     * Stores a string as it is and any other object as its JSON.
     */
    public void putObject(String key, Object value) {
        if (value == null) {
            // A null value deletes the key, so a later read returns the decoder's default.
            mmkv.removeValueForKey(key);
        } else if (value instanceof String) {
            mmkv.encode(key, (String) value);
        } else {
            mmkv.encode(key, GsonUtils.toJson(value));
        }
    }
}
