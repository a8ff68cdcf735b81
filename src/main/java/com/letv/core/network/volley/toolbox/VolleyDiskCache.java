/*
 * Each instance maps one key to a file in the "volley" folder under Volley.getCacheRoot(), named
 * by the MD5 hex of the key. get reads that text and parses it with the request's parseQuietly.
 * add stores nothing, so content only arrives through write. read and write are synchronized on
 * the instance. write goes through a temporary file, so a failed write does not leave a partial
 * file under the key's name.
 */
package com.letv.core.network.volley.toolbox;

import com.letv.core.network.volley.Volley;
import com.letv.core.network.volley.VolleyCache;
import com.letv.core.network.volley.VolleyRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Keeps the text of the last successful response under a key, in the app's cache folder; a
 * cache read runs the request's parser over it again.
 */
public class VolleyDiskCache implements VolleyCache<Object> {

    private static final String FOLDER = "volley";

    private final String mKey;

    public VolleyDiskCache(String key) {
        mKey = key;
    }

    public String getKey() {
        return mKey;
    }

    @Override
    public Object get(VolleyRequest<?> request) {
        String text = read();
        // With no stored text, this returns null without calling the parser.
        return text == null ? null : request.parseQuietly(text);
    }

    @Override
    public void add(VolleyRequest<?> request, Object data) {
        // The request writes the response text itself through write(); a bean alone is not kept.
    }

    /** The stored response text, null when there is none. */
    public synchronized String read() {
        File file = getFile();
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length at the moment of reading. The loop handles
            // short reads, and if the stream ends early only the bytes read are decoded.
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            while (off < bytes.length) {
                int n = in.read(bytes, off, bytes.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new String(bytes, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized void write(String text) {
        File file = getFile();
        if (file == null || text == null) {
            return;
        }
        // The text goes to a .tmp file beside the target, and only a finished file is renamed over
        // the key's name. On a write error the old file stays.
        File tmp = new File(file.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            tmp.delete();
            return;
        }
        if (!tmp.renameTo(file)) {
            tmp.delete();
        }
    }

    private File getFile() {
        File root = Volley.getCacheRoot();
        // With no cache root or no key there is no file, so read returns null and write does
        // nothing.
        if (root == null || mKey == null) {
            return null;
        }
        File dir = new File(root, FOLDER);
        // Creates the folder on first use. If it cannot be created, nothing is read or written.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        // Hashing the key gives a fixed-length file name whatever characters the key holds.
        return new File(dir, md5(mKey));
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // For a negative byte, %02x prints its unsigned value, so -1 becomes "ff" and
                // every byte gives two digits.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // If MD5 cannot be computed, the file name is the hex of the key's hashCode instead.
            return Integer.toHexString(s.hashCode());
        }
    }
}
