package com.letv.android.client.webapp;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its local web pages (a "web app": pages shipped as a zip and unpacked on the
 * device): the download folder, the unpacked folder, and the pages the app opens from it (my
 * follows, a star's page). The paths are set from the app's files folder by setBasePath.
 */
public class LetvWebAppManager {
    public static final String MY_FOLLOW = "myfollow/index.html";
    public static final String MY_STAR = "star/index.html";

    public static String WBE_APP_DOWNLOAD_PATH = "";
    public static String WBE_APP_UNZIP_PATH = "";

    public static void setBasePath(Context context) {
        File base = new File(context.getFilesDir(), "webapp");
        WBE_APP_DOWNLOAD_PATH = new File(base, "download").getAbsolutePath() + File.separator;
        WBE_APP_UNZIP_PATH = new File(base, "unzip").getAbsolutePath() + File.separator;
    }

    /** The folder third-party files from pages are downloaded into. */
    public static String getThirdFileDownLoadPath() {
        return WBE_APP_DOWNLOAD_PATH + "third" + File.separator;
    }

    /** Makes sure the web-app folders exist (bus task 1105). */
    public static void update(Context context) {
        if (WBE_APP_UNZIP_PATH.isEmpty()) {
            setBasePath(context);
        }
        new File(WBE_APP_DOWNLOAD_PATH).mkdirs();
        new File(WBE_APP_UNZIP_PATH).mkdirs();
    }
}
