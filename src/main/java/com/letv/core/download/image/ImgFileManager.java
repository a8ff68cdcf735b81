/*
 * Stores and loads raw image bytes as files in a bitmap cache folder, one file per request URL,
 * named by the MD5 of the URL plus ".img". The folder path is resolved once through getFolder and
 * kept in a static field, so saveImage, getImage and getBitmapPath all build the same path for the
 * same URL. I/O errors are printed and swallowed, never thrown to the caller.
 */
package com.letv.core.download.image;

import android.content.Context;
import android.text.TextUtils;

import com.letv.core.utils.FileUtils;
import com.letv.core.utils.MD5;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImgFileManager {
    /**
     * Cached folder path with a trailing slash; an empty value means it has not been resolved yet.
     */
    private static String foldPath = "";

    private static String getFolder(Context context) {
        // The path is resolved only while empty, so the first context passed decides the folder
        // for the rest of the process.
        if (TextUtils.isEmpty(foldPath)) {
            foldPath = FileUtils.getBitmapCachePath(context);
            // Adds the separator so the file name can be appended directly, e.g. ".../cache"
            // becomes ".../cache/".
            if (!foldPath.endsWith("/")) {
                foldPath += "/";
            }
        }
        return foldPath;
    }

    public static void saveImage(Context context, String requestUrl, byte[] output) {
        String fileFolder = getFolder(context);
        File file = new File(fileFolder);
        // The folder must exist before FileOutputStream can create the file inside it.
        if (!file.exists()) {
            file.mkdirs();
        }
        String filePath = fileFolder + MD5.MD5Encode(requestUrl) + ".img";
        File localFile = new File(filePath);
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            // Opening the stream replaces any earlier file for the same URL.
            fos = new FileOutputStream(localFile);
            bos = new BufferedOutputStream(fos);
            bos.write(output);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing bos also closes fos; the separate fos close covers the case where bos
                // was never created.
                if (bos != null) {
                    bos.flush();
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static byte[] getImage(Context context, String requestUrl) {
        String filePath = getFolder(context) + MD5.MD5Encode(requestUrl) + ".img";
        File file = new File(filePath);
        // A missing file returns null, and a read failure also returns null because byte_data
        // stays unset.
        if (!file.exists()) {
            return null;
        }
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        byte[] byte_data = null;
        try {
            fis = new FileInputStream(file);
            baos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int i;
            // Copies in 1024-byte chunks until read returns -1 at end of file.
            while ((i = fis.read(buf)) != -1) {
                baos.write(buf, 0, i);
            }
            byte_data = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return byte_data;
    }

    /**
     * Returns where the image for this URL would be stored without checking that the file exists,
     * though it creates the folder.
     */
    public static String getBitmapPath(Context context, String url) {
        String filePath = getFolder(context);
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return filePath + MD5.MD5Encode(url) + ".img";
    }
}
