package com.letv.core.db;

import android.text.TextUtils;

import com.letv.core.bean.PlayRecord;
import com.letv.core.bean.PlayRecordList;

/**
 * Operations on lists of play records.
 */
public class PlayRecordHandler {

    /**
     * The records that belong to a closure (a collection: closurePid set) when withClosure, or the
     * others when not.
     */
    public static PlayRecordList filterClosureList(boolean withClosure, PlayRecordList list) {
        PlayRecordList result = new PlayRecordList();
        if (list == null) {
            return result;
        }
        for (PlayRecord record : list) {
            if (withClosure != TextUtils.isEmpty(record.closurePid)) {
                result.add(record);
            }
        }
        result.total = result.size();
        return result;
    }

    /** Deletes the records from the local play history. */
    public static void deletePlayRecordFromDB(PlayRecordList list) {
        if (list == null) {
            return;
        }
        PlayTraceHandler handler = DBManager.getInstance().getPlayTrace();
        for (PlayRecord record : list) {
            handler.deletePlayTrace(record.albumId, record.videoId);
        }
    }
}
