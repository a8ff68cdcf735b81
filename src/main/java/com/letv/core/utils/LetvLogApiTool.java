package com.letv.core.utils;

import android.text.TextUtils;

import com.letv.core.BaseApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Keeps exception reports in a log file of the app (exceptionInfo.log in its files folder).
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
        File file = new File(BaseApplication.getInstance().getFilesDir(), FILE_NAME);
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(StringUtils.getTimeStamp() + " " + info + "\n");
        } catch (IOException e) {
            LogInfo.log("LetvLogApiTool", "saveExceptionInfo " + e);
        }
    }
}
