package com.letv.download.manager;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.letv.core.BaseApplication;
import com.letv.download.bean.DownloadVideo;
import com.letv.download.db.Download;
import com.letv.download.db.DownloadDBDao;
import com.letv.download.util.DownloadUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

/**
 * Where downloads are stored: the phone store or an SD card, the path chosen (kept in the
 * preferences), and the free space of each. The store paths come from VolumePath.
 */
public class StoreManager {

    public static final StoreManager INSTANCE = new StoreManager();

    private static final String PREFS = "download_store";
    private static final String KEY_PATH = "download_path";
    private static final String KEY_IS_PHONE = "is_phone_store";
    private static final String KEY_SDCARD_PATH = "sdcard_store_path";
    private static final String DOWNLOAD_DIR = "letv/download";

    private static IStorePath sIStorePath;

    /** The paths of the two stores a device may have. */
    public abstract static class IStorePath {
        public static final int PHONE_STORE = 1;
        public static final int SDCARD_STORE = 2;

        public abstract String getPhoneStorePath();

        public abstract String getSdCardPath();
    }

    /** A store's root path and its free bytes. */
    public static class StoreDeviceInfo {
        public Long mAvailable;
        public String mPath;

        public StoreDeviceInfo(String path) {
            mPath = path;
            mAvailable = getAvailableSpace(path);
        }

        /** Free bytes where path lies (0 when path is empty or not there). */
        public static long getAvailableSpace(String path) {
            if (TextUtils.isEmpty(path)) {
                return 0;
            }
            File file = new File(path);
            while (file != null && !file.exists()) {
                file = file.getParentFile();
            }
            if (file == null) {
                return 0;
            }
            try {
                StatFs stat = new StatFs(file.getAbsolutePath());
                return stat.getAvailableBytes();
            } catch (Exception e) {
                return file.getUsableSpace();
            }
        }
    }

    /**
     * The downloads file: a copy of the download rows (JSON, one object of column values a video)
     * in the download folder, rewritten after downloads change, so the downloads can be recovered
     * into the database once (at a deep-link start) when the database lost them.
     */
    public static class FileDataStoreWorker {
        private static final String KEY_RECOVERED = "download_recovered";
        private static final String FILE_NAME = "downloads.json";

        private static File file() {
            String path = getDownloadPath();
            return TextUtils.isEmpty(path) ? null : new File(path, FILE_NAME);
        }

        /** A downloads file is there and recovery was not done yet. */
        public boolean isCanDownloadRecover() {
            File file = file();
            return file != null && file.exists() && !prefs().getBoolean(KEY_RECOVERED, false);
        }

        /** Writes every download row into the downloads file. */
        public synchronized void updateDownloadFileData() {
            File file = file();
            if (file == null) {
                return;
            }
            JSONArray rows = new JSONArray();
            try {
                for (DownloadVideo video : DownloadDBDao.Companion.getInstance(BaseApplication.getInstance()).getAllDownloadVideo()) {
                    ContentValues values = Download.DownloadVideoTable.INSTANCE.videoToContentValues(video);
                    JSONObject row = new JSONObject();
                    for (String key : values.keySet()) {
                        row.put(key, values.get(key));
                    }
                    rows.put(row);
                }
                file.getParentFile().mkdirs();
                FileWriter writer = new FileWriter(file);
                try {
                    writer.write(rows.toString());
                } finally {
                    writer.close();
                }
            } catch (Exception e) {
                DownloadUtil.saveException("downloads file not written: " + e);
            }
        }

        /** Adds the file's videos that the database lacks; whether any was added. */
        public boolean downloadFileDataToDB() {
            File file = file();
            DownloadDBDao dao = DownloadDBDao.Companion.getInstance(BaseApplication.getInstance());
            boolean added = false;
            try {
                byte[] bytes = new byte[(int) file.length()];
                DataInputStream in = new DataInputStream(new FileInputStream(file));
                in.readFully(bytes);
                in.close();
                JSONArray rows = new JSONArray(new String(bytes, StandardCharsets.UTF_8));
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    if (dao.getDownloadVideoByVid(row.optLong(Download.DownloadVideoTable.COLUMN_VID)) != null) {
                        continue;
                    }
                    ContentValues values = new ContentValues();
                    for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        values.put(key, row.isNull(key) ? null : row.get(key).toString());
                    }
                    added |= dao.insert(Download.DownloadVideoTable.INSTANCE.getCONTENT_URI(), values) != null;
                }
            } catch (Exception e) {
                DownloadUtil.saveException("downloads file not read: " + e);
            }
            return added;
        }

        /** Marks recovery as done. */
        public void setRecover() {
            prefs().edit().putBoolean(KEY_RECOVERED, true).apply();
        }
    }

    private static final FileDataStoreWorker sFileDataStoreWorker = new FileDataStoreWorker();

    public static FileDataStoreWorker getFileDataStoreWorker() {
        return sFileDataStoreWorker;
    }

    public static IStorePath getsIStorePath() {
        if (sIStorePath == null) {
            sIStorePath = new VolumePath();
        }
        return sIStorePath;
    }

    private static SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isHasPhoneStore() {
        return !TextUtils.isEmpty(getsIStorePath().getPhoneStorePath());
    }

    public static boolean isHasSdCardStore() {
        return !TextUtils.isEmpty(prefs().getString(KEY_SDCARD_PATH, null))
                || !TextUtils.isEmpty(getsIStorePath().getSdCardPath());
    }

    public static boolean isSdCardMount(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists()
                && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(new File(path)));
    }

    public static void saveSdCardStorePath(String path) {
        prefs().edit().putString(KEY_SDCARD_PATH, path).apply();
    }

    public static StoreDeviceInfo getPhoneStoreDeviceInfo() {
        String path = getsIStorePath().getPhoneStorePath();
        return TextUtils.isEmpty(path) ? null : new StoreDeviceInfo(path);
    }

    public static StoreDeviceInfo getSdCardStoreDeviceInfo() {
        String path = getsIStorePath().getSdCardPath();
        return TextUtils.isEmpty(path) ? null : new StoreDeviceInfo(path);
    }

    /** The phone store unless the user chose the SD card. */
    public static boolean isCurrentPhoneStore() {
        return prefs().getBoolean(KEY_IS_PHONE, true);
    }

    /** IStorePath.PHONE_STORE or SDCARD_STORE. */
    public static int getCurrentStoreLocation() {
        return isCurrentPhoneStore() ? IStorePath.PHONE_STORE : IStorePath.SDCARD_STORE;
    }

    /** Stores downloads under the store root path from now on. */
    public static void setDownloadPath(String rootPath, boolean isPhoneStore) {
        if (TextUtils.isEmpty(rootPath)) {
            return;
        }
        prefs().edit().putString(KEY_PATH, new File(rootPath, DOWNLOAD_DIR).getAbsolutePath())
                .putBoolean(KEY_IS_PHONE, isPhoneStore).apply();
    }

    /** The folder downloads go to: the chosen one, else the phone store's. */
    public static String getDownloadPath() {
        String path = prefs().getString(KEY_PATH, null);
        if (TextUtils.isEmpty(path)) {
            String root = isCurrentPhoneStore() ? getsIStorePath().getPhoneStorePath() : getsIStorePath().getSdCardPath();
            if (TextUtils.isEmpty(root)) {
                return null;
            }
            path = new File(root, DOWNLOAD_DIR).getAbsolutePath();
        }
        return path;
    }
}
