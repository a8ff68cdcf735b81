package com.letv.core.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.letv.core.BaseApplication;
import com.letv.core.bean.LetvBaseBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Files of the client: picture caches, video shots and beans kept between starts.
 */
public class FileUtils {

    private static final String TAG = "FileUtils";
    /** Shots of the playing video waiting to be shared. */
    static final String SHARE_TEMP_DIR = "Letv/share/temp/";
    /** Shots the user keeps. */
    static final String VIDEO_SHOT_DIR = "Letv/videoshot/";

    public static String getBitmapCachePath(Context context) {
        return dir(context.getCacheDir(), "letv_image_cache");
    }

    public static String getThemeImageCachePath() {
        return dir(BaseApplication.getInstance().getFilesDir(), "letv_theme_image");
    }

    public static String getTempSaveFilePath(Activity activity, String fileName) {
        return StoreUtils.getLocalRestorePath(activity, SHARE_TEMP_DIR) + fileName;
    }

    /** A picture file name from the prefix and the play position (seconds). */
    public static String getFileNameAddedTimestemp(String prefix, long timeStamp) {
        return (prefix == null ? "" : prefix) + timeStamp + ".jpg";
    }

    /** The number of files in the folder (under the app's storage). */
    public static int getFileCount(Activity activity, String subPath) {
        File[] files = new File(StoreUtils.getLocalRestorePath(activity, subPath)).listFiles();
        int count = 0;
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Writes the bitmap as JPEG to the path; false if it could not be written. */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LogInfo.log(TAG, "saveBitmap " + path + " " + e);
            return false;
        }
    }

    /** Keeps a copy of the video shot in the user's shots folder. */
    public static void saveBitmapByUser(Context context, Bitmap bitmap) {
        saveBitmap(context, bitmap, StoreUtils.getLocalRestorePath(context, VIDEO_SHOT_DIR)
                + System.currentTimeMillis() + ".jpg");
    }

    /**
     * Removes the shots of the previous video waiting to be shared, for a new shot (true) or a new
     * video (false); the user's kept shots stay.
     */
    public static void clearPicsAfterChangeVideo(Context context, boolean forNewShot) {
        File[] files = new File(StoreUtils.getLocalRestorePath(context, SHARE_TEMP_DIR)).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isFile() && !f.delete()) {
                LogInfo.log(TAG, "not deleted: " + f);
            }
        }
    }

    public static Bitmap getBitmapByPath(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    /** The picture scaled down (by powers of two) to about the given size; a missing file throws. */
    public static Bitmap getBitmapByPath(String path, int width, int height) throws java.io.FileNotFoundException {
        if (path == null) {
            return null;
        }
        if (!new File(path).exists()) {
            throw new java.io.FileNotFoundException(path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width
                && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Keeps the bean in the app's files under the name. */
    public static void saveObjectToFile(LetvBaseBean bean, String fileName) {
        File file = new File(BaseApplication.getInstance().getFilesDir(), fileName);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(bean);
        } catch (IOException e) {
            LogInfo.log(TAG, "saveObjectToFile " + fileName + " " + e);
        }
    }

    /** The bean kept under the name, or null. */
    public static LetvBaseBean getObjectFromFile(String fileName) {
        File file = new File(BaseApplication.getInstance().getFilesDir(), fileName);
        if (!file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            Object o = in.readObject();
            return o instanceof LetvBaseBean ? (LetvBaseBean) o : null;
        } catch (IOException | ClassNotFoundException e) {
            LogInfo.log(TAG, "getObjectFromFile " + fileName + " " + e);
            return null;
        }
    }

    private static String dir(File base, String name) {
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
