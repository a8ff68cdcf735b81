package com.letv.core.utils;

import android.text.TextUtils;

import com.letv.core.BaseApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Keeps exception reports in a log file of the app (leview/exceptionInfo/exceptionInfo.log in its storage
 * folder, where the settings' log screen reads it).
 */
public class LetvLogApiTool {

    private static final String FILE_NAME = "exceptionInfo.log";
    private static final LetvLogApiTool sInstance = new LetvLogApiTool();

    public static LetvLogApiTool getInstance() {
        return sInstance;
    }

    public synchronized void saveExceptionInfo(String info) {
        if (TextUtils.isEmpty(info) || BaseApplication.getInstance() == null) {
            return;
        }
        File dir = new File(LetvUtils.getStorgePath() + "/leview/exceptionInfo/");
        dir.mkdirs();
        File file = new File(dir, FILE_NAME);
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(info + "\n");
        } catch (IOException e) {
            LogInfo.log("LetvLogApiTool", "saveExceptionInfo " + e);
        }
    }
}
