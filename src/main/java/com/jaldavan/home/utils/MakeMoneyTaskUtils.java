package com.jaldavan.home.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Helpers of the task-earn pages: the ore task list path for a page, and copying a text to the
 * clipboard.
 */
public class MakeMoneyTaskUtils {

    /** The ore task list (POST, form filters); the page number (1-based) goes in the query. */
    public static String getTaskListUrl(int page) {
        return "/v1/wz/zxzq/oretasklist?page=" + page;
    }

    public static void copyContentToClipboard(String content, Context context) {
        if (context == null) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("content", content == null ? "" : content));
        }
    }
}
