/*
 * Computes MD5 digests of a string's UTF-8 bytes or of a file's contents and returns them as 32
 * hex characters. Both public methods take a fresh MessageDigest from digest() and format its
 * 16-byte result with toHex(). A null string, a null path, a directory or a failed read gives
 * null.
 */
package com.letv.core.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex.
 */
public class MD5 {

    public static String MD5Encode(String s) {
        if (s == null) {
            return null;
        }
        // A new instance on each call, so concurrent callers never share digest state.
        MessageDigest md = digest();
        return toHex(md.digest(s.getBytes(StandardCharsets.UTF_8)));
    }

    /** The MD5 of the file's bytes, or null if it cannot be read. */
    public static String getMd5ByFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        MessageDigest md = digest();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of file, which ends the loop; only the n bytes actually read
            // go into the digest.
            while ((n = in.read(buffer)) > 0) {
                md.update(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return toHex(md.digest());
    }

    private static MessageDigest digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected; it is rethrown
            // unchecked so callers need no catch.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte becomes two digits, high nibble first. Masking with 0xF drops sign
            // extension: byte -1 gives (b >> 4) == -1, masked to 15, so "ff".
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
