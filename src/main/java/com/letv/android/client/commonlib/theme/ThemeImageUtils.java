/*
 * Stores theme images as files in one cache folder and reads them back. Each file is named by the
 * MD5 of its source url plus ".img". saveImage writes downloaded bytes under that name, and the
 * other public methods rebuild the same path to check for, locate or decode the file.
 * getImageDrawable falls back to a resource drawable, then to a transparent color, so it never
 * returns null. The folder path is resolved once and kept in a static field that every method
 * shares.
 */
package com.letv.android.client.commonlib.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.letv.core.utils.FileUtils;
import com.letv.core.utils.MD5;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ThemeImageUtils {
    /**
     * Empty until getFolder first runs; after that it holds the folder path ending in "/".
     */
    private static String foldPath = "";

    /**
     * Resolves the path lazily and appends a trailing slash so callers can add the file name
     * directly, for example "/cache/theme" becomes "/cache/theme/".
     */
    private static String getFolder() {
        if (TextUtils.isEmpty(foldPath)) {
            foldPath = FileUtils.getThemeImageCachePath();
            if (!foldPath.endsWith("/")) {
                foldPath += "/";
            }
        }
        return foldPath;
    }

    /**
     * 保存图片
     * 
     * @param url
     * @param data
     * @return 0 成功，-1 失败
     */
    public static int saveImage(String url, byte[] data) {
        String folder = getFolder();
        File folderFile = new File(folder);
        // If creating the folders fails, opening the stream below throws and the method returns
        // -1.
        if (!folderFile.exists()) {
            folderFile.mkdirs();
        }
        File file = new File(folder + MD5.MD5Encode(url) + ".img");
        FileOutputStream outputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            bufferedOutputStream = new BufferedOutputStream(outputStream);
            bufferedOutputStream.write(data);
            bufferedOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            try {
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 判断本地是否有图片
     * 
     * @param url
     */
    public static boolean hasLocalImage(String url) {
        String localPath = getFolder() + MD5.MD5Encode(url) + ".img";
        return new File(localPath).exists();
    }

    /**
     * 获取图片 Drawable，优先主题相关路径，如果找不到，取默认路径
     * 
     * @param context
     * @param url
     * @param defaultResId
     */
    public static Drawable getImageDrawable(Context context, String url, int defaultResId) {
        Drawable drawable = null;
        // decodeFile returns null when the file is missing or is not a decodable image, which
        // leads to the default drawable.
        Bitmap bitmap = BitmapFactory.decodeFile(getFolder() + MD5.MD5Encode(url) + ".img");
        if (null != bitmap) {
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        } else {
            drawable = getDefaultDrawable(context, defaultResId);
        }
        return drawable;
    }

    /**
     * 获取 本地路径
     * 
     * @param url
     */
    public static String getImageFilePath(String url) {
        // A null or empty url yields null rather than a path.
        return TextUtils.isEmpty(url) ? null : getFolder() + MD5.MD5Encode(url) + ".img";
    }

    /**
     * 获取默认的drawable
     * 
     * @param context
     * @param defaultResId
     */
    private static Drawable getDefaultDrawable(Context context, int defaultResId) {
        Drawable drawable;
        // Resources.getDrawable throws for an unknown id, and both that case and a null result
        // become a transparent ColorDrawable.
        try {
            drawable = context.getResources().getDrawable(defaultResId);
            if (null == drawable) {
                return new ColorDrawable(Color.TRANSPARENT);
            }
        } catch (Exception e) {
            drawable = new ColorDrawable(Color.TRANSPARENT);
            e.printStackTrace();
        }
        return drawable;
    }
}
