/*
 * Keeps PlayRecord objects in one SQLite table keyed by the album and video pair. savePlayTrace
 * maps every field to a column, getAllPlayTrace queries rows sorted by updateTime and rebuilds
 * records through read, and deletePlayTrace removes one pair. The write mapping, read and
 * CREATE_TABLE all name the same 25 columns, so adding a field means changing all three together.
 * The public methods are synchronized on the handler, which package code builds around a shared
 * SQLiteOpenHelper.
 */
package com.letv.core.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.letv.core.bean.PlayRecord;
import com.letv.core.bean.PlayRecordList;

/**
 * The local play history: one row per (album, video), the newest update first.
 */
public class PlayTraceHandler {

    /** getAllPlayTrace kind of the short-video page: records played in the short-video player (upgc 1). */
    public static final int KIND_SHORT_VIDEO = 1;

    static final String TABLE = "play_trace";
    /**
     * The record's from field lives in column fromDevice. The composite key makes CONFLICT_REPLACE
     * in savePlayTrace overwrite an earlier save of the same video rather than add a second row.
     */
    static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + "albumId INTEGER, videoId INTEGER, channelId INTEGER, videoNextId INTEGER, userId TEXT, "
            + "fromDevice INTEGER, upgc INTEGER, videoType INTEGER, type INTEGER, totalDuration INTEGER, "
            + "playedDuration INTEGER, updateTime INTEGER, title TEXT, videoTypeKey TEXT, pay INTEGER, "
            + "userNickName TEXT, picture TEXT, img TEXT, img300 TEXT, segmentVideo INTEGER, closurePid TEXT, "
            + "closureVid TEXT, closureNextId TEXT, closureAlbumTitle TEXT, closureSource TEXT, "
            + "PRIMARY KEY (albumId, videoId))";

    private final SQLiteOpenHelper mHelper;

    PlayTraceHandler(SQLiteOpenHelper helper) {
        mHelper = helper;
    }

    /** Saves the record, replacing the one of the same album and video. */
    public synchronized void savePlayTrace(PlayRecord record) {
        if (record == null) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("albumId", record.albumId);
        v.put("videoId", record.videoId);
        v.put("channelId", record.channelId);
        v.put("videoNextId", record.videoNextId);
        v.put("userId", record.userId);
        v.put("fromDevice", record.from);
        v.put("upgc", record.upgc);
        v.put("videoType", record.videoType);
        v.put("type", record.type);
        v.put("totalDuration", record.totalDuration);
        v.put("playedDuration", record.playedDuration);
        v.put("updateTime", record.updateTime);
        v.put("title", record.title);
        v.put("videoTypeKey", record.videoTypeKey);
        v.put("pay", record.pay);
        v.put("userNickName", record.userNickName);
        v.put("picture", record.picture);
        v.put("img", record.img);
        v.put("img300", record.img300);
        v.put("segmentVideo", record.segmentVideo);
        v.put("closurePid", record.closurePid);
        v.put("closureVid", record.closureVid);
        v.put("closureNextId", record.closureNextId);
        v.put("closureAlbumTitle", record.closureAlbumTitle);
        v.put("closureSource", record.closureSource);
        // Replace deletes the old row and inserts this one, so every column takes this record's
        // values. Saving album 5, video 9 twice leaves one row with the second updateTime, which
        // moves it to the top of getAllPlayTrace.
        mHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The saved records, newest first: for {@link #KIND_SHORT_VIDEO} those of the short-video
     * player, for any other kind all of them.
     */
    public synchronized PlayRecordList getAllPlayTrace(int kind) {
        // Only kind 1 filters, binding "1" against upgc. Kind 0 or 2 passes a null selection and
        // null args, which returns every row.
        String selection = kind == KIND_SHORT_VIDEO ? "upgc = ?" : null;
        String[] args = kind == KIND_SHORT_VIDEO ? new String[]{"1"} : null;
        PlayRecordList list = new PlayRecordList();
        // Try-with-resources closes the cursor even when read throws. Rows with equal updateTime
        // come back in no set order.
        try (Cursor c = mHelper.getReadableDatabase().query(TABLE, null, selection, args, null, null, "updateTime DESC")) {
            while (c.moveToNext()) {
                list.add(read(c));
            }
        }
        // total is the count of rows read, the same way filterClosureList sets it on its result.
        list.total = list.size();
        return list;
    }

    /**
     * Removes at most one row, since the pair is the primary key. When nothing matches, nothing
     * changes and no error is raised.
     */
    public synchronized void deletePlayTrace(int albumId, int videoId) {
        mHelper.getWritableDatabase().delete(TABLE, "albumId = ? AND videoId = ?",
                new String[]{String.valueOf(albumId), String.valueOf(videoId)});
    }

    /**
     * Looks each column up by name, so the column order in CREATE_TABLE doesn't matter. The two
     * durations and updateTime are read as long and the other numbers as int. A name missing from
     * the result makes getColumnIndexOrThrow throw.
     */
    private static PlayRecord read(Cursor c) {
        PlayRecord r = new PlayRecord();
        r.albumId = c.getInt(c.getColumnIndexOrThrow("albumId"));
        r.videoId = c.getInt(c.getColumnIndexOrThrow("videoId"));
        r.channelId = c.getInt(c.getColumnIndexOrThrow("channelId"));
        r.videoNextId = c.getInt(c.getColumnIndexOrThrow("videoNextId"));
        r.userId = c.getString(c.getColumnIndexOrThrow("userId"));
        // Column fromDevice goes back into field from, mirroring the mapping in savePlayTrace.
        r.from = c.getInt(c.getColumnIndexOrThrow("fromDevice"));
        r.upgc = c.getInt(c.getColumnIndexOrThrow("upgc"));
        r.videoType = c.getInt(c.getColumnIndexOrThrow("videoType"));
        r.type = c.getInt(c.getColumnIndexOrThrow("type"));
        r.totalDuration = c.getLong(c.getColumnIndexOrThrow("totalDuration"));
        r.playedDuration = c.getLong(c.getColumnIndexOrThrow("playedDuration"));
        r.updateTime = c.getLong(c.getColumnIndexOrThrow("updateTime"));
        r.title = c.getString(c.getColumnIndexOrThrow("title"));
        r.videoTypeKey = c.getString(c.getColumnIndexOrThrow("videoTypeKey"));
        r.pay = c.getInt(c.getColumnIndexOrThrow("pay"));
        r.userNickName = c.getString(c.getColumnIndexOrThrow("userNickName"));
        r.picture = c.getString(c.getColumnIndexOrThrow("picture"));
        r.img = c.getString(c.getColumnIndexOrThrow("img"));
        r.img300 = c.getString(c.getColumnIndexOrThrow("img300"));
        r.segmentVideo = c.getInt(c.getColumnIndexOrThrow("segmentVideo"));
        r.closurePid = c.getString(c.getColumnIndexOrThrow("closurePid"));
        r.closureVid = c.getString(c.getColumnIndexOrThrow("closureVid"));
        r.closureNextId = c.getString(c.getColumnIndexOrThrow("closureNextId"));
        r.closureAlbumTitle = c.getString(c.getColumnIndexOrThrow("closureAlbumTitle"));
        r.closureSource = c.getString(c.getColumnIndexOrThrow("closureSource"));
        return r;
    }
}
