/*
 * Keeps one shared disk cache of downloaded resources in an "ad" folder under the app's cache
 * directory, keyed by the URL-encoded URI string. initLoader must run before getInstance, which
 * otherwise throws. requestResources tries the cache first through getFileInputStream; on a miss
 * it fetches with an HTTP GET through DaoHttp.mHttpService, copies the body into a cache editor
 * with store, flushes, and reopens the stored copy. If the cache could not be opened, every lookup
 * reports absent and requestResources returns null.
 */
package adsdk.dw.com.utils;

import adsdk.dw.com.network.DaoHttp;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileCacheLoader {

    private static final String TAG = LogUtil.makeLogTag(FileCacheLoader.class);

    /**
     * Size limit passed to the cache: 40 * 1024 * 1024 = 41,943,040 bytes.
     */
    private static final long MAX_CACHE_SIZE = 40 * 1024 * 1024;

    /**
     * Null when no cache directory was available or open failed; every public method checks it and
     * then behaves as a cache miss.
     */
    private DiskLruCache mDiskLruCache;

    /**
     * Set only by initLoader and never reset.
     */
    private static FileCacheLoader mFileCacheLoader;

    public static FileCacheLoader getInstance() {
        if (mFileCacheLoader == null)
            throw new RuntimeException("the ImageLoaderUtils is null");
        return mFileCacheLoader;
    }

    /**
     * Calls after the first are ignored, so a later Context has no effect.
     */
    public static void initLoader(Context context) {
        if (mFileCacheLoader == null)
            mFileCacheLoader = new FileCacheLoader(context);
    }

    private FileCacheLoader(Context context) {
        // getSystemCacheDirectory can return null, in which case the cache field stays null.
        File cacheFile = FileUtils.getSystemCacheDirectory(context);
        if (null != cacheFile) {
            File cacheDir = new File(cacheFile, "ad");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // Any exception from open is logged and swallowed, leaving mDiskLruCache null.
            try {
                mDiskLruCache = DiskLruCache.open(cacheDir, 1, 1, MAX_CACHE_SIZE);
            } catch (Exception e) {
                Log.e(TAG, e.toString(), e);
            }
        }
    }

    /**
     * True only when get returns non-null for the key; any exception during the lookup counts as
     * false.
     */
    public boolean exists(Uri location) {
        boolean result = false;
        try {
            if (mDiskLruCache != null && mDiskLruCache.get(getKey(location)) != null) {
                result = true;
            }
        } catch (Exception e) {

        }
        return result;
    }

    public InputStream getFileInputStream(Uri location) {
        InputStream inputStream = null;
        try {
            if (mDiskLruCache != null && exists(location)) {
                Log.d(TAG, "loader location : " + location);
                // Reads value index 0 of the entry; the caller owns the returned stream and should
                // close it.
                inputStream = mDiskLruCache.get(getKey(location)).getInputStream(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    public InputStream requestResources(Uri uri) {
        return requestResources(uri, true);
    }

    /**
     * With isCache false the raw network stream is returned and nothing is stored; with true the
     * body is stored and the result is reopened from disk.
     */
    public InputStream requestResources(Uri uri, boolean isCache) {
        InputStream inputStream = null;
        try {
            if (mDiskLruCache == null) {
                return inputStream;
            }
            inputStream = getFileInputStream(uri);
            if (null != inputStream) {
                return inputStream;
            }
            Log.d(TAG, "Requesting: " + uri);

            inputStream = DaoHttp.mHttpService.executeHttpRequest("GET", uri.toString(),
                    null, 1);
            if (isCache) {
                String key = getKey(uri);
                // When edit returns null the downloaded stream is only closed, and the reread
                // below returns whatever the cache already holds, possibly null.
                DiskLruCache.Editor editor = mDiskLruCache.edit(key);
                if (editor != null) {
                    // store closes both streams in every case; commit runs only after a full copy,
                    // otherwise abort discards the partial entry.
                    boolean isSuc = store(inputStream, editor.newOutputStream(0));
                    if (isSuc) {
                        editor.commit();
                    } else {
                        editor.abort();
                    }
                    Log.d(TAG, "store complete uri=" + uri.toString());
                } else if (inputStream != null) {
                    inputStream.close();
                }
                // Flush, then reopen, so the caller reads from disk rather than the consumed
                // network stream; after an abort this gives null.
                mDiskLruCache.flush();
                inputStream = getFileInputStream(uri);
            }
            Log.d(TAG, "Request successful: " + uri);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "IllegalArgumentException", e);
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
        } catch (Exception e) {
            Log.e(TAG, "Exception=" + e);
        }
        return inputStream;
    }

    /**
     * Copies in 2048-byte chunks until read returns 0 or -1, checking for thread interruption
     * before each write; a cancel throws an IOException that is caught below, so the result is
     * false. The finally block closes both streams whether or not the copy finished.
     */
    private boolean store(InputStream inputStream, OutputStream outStream) {
        BufferedInputStream bis = new BufferedInputStream(inputStream);
        boolean result = false;
        try {
            byte[] buffer = new byte[2048];
            int size;
            while ((size = bis.read(buffer)) > 0) {
                if (Thread.currentThread().isInterrupted()) {
                    outStream.close();
                    throw new IOException("the download is canceled!");
                }
                outStream.write(buffer, 0, size);
            }
            result = true;
        } catch (IOException e) {
            Log.e(TAG, "store failed to store: ", e);
        } catch (Exception e) {
            Log.e(TAG, "store failed to store: ", e);
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
                bis.close();
            } catch (IOException e) {

            }
        }
        return result;
    }

    private String getKey(Uri uri) {
        return URLEncoder.encode(uri.toString());
    }

    /**
     * Null unless the cache is open and holds the entry.
     */
    public String getRealPath(Uri location) {
        String path = null;
        if (mDiskLruCache != null && exists(location))
            path = mDiskLruCache.getRealPath(getKey(location));
        return path;
    }

    /**
     * MD5 of the key's bytes as lowercase hex, or the decimal String.hashCode when MD5 is
     * unavailable.
     */
    private String hashKeyForDisk(String key) {
        String cacheKey;
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(key.getBytes());
            cacheKey = bytesToHexString(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    private String bytesToHexString(byte[] bytes) {
        StringBuilder mStringBuilder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF reads the byte as unsigned, and one-digit results get a leading
            // zero, so -1 gives "ff" and 10 gives "0a"; each byte yields exactly two characters.
            String mHex = Integer.toHexString(0xFF & bytes[i]);
            if (mHex.length() == 1) {
                mStringBuilder.append('0');
            }
            mStringBuilder.append(mHex);
        }
        return mStringBuilder.toString();
    }

}
