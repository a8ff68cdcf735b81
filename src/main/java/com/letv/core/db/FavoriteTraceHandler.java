package com.letv.core.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.letv.core.bean.AlbumInfo;
import com.letv.core.bean.FavouriteBeanList;
import com.letv.core.bean.VideoBean;

/**
 * The videos the user collected on this device, newest first; one row per video.
 */
public class FavoriteTraceHandler {

    static final String TABLE = "favorite_trace";
    static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + "vid INTEGER PRIMARY KEY, pid INTEGER, cid INTEGER, nameCn TEXT, subTitle TEXT, pic TEXT, "
            + "duration INTEGER, favoriteTime INTEGER)";

    private final SQLiteOpenHelper mHelper;

    FavoriteTraceHandler(SQLiteOpenHelper helper) {
        mHelper = helper;
    }

    /** Saves the video as collected at the time (seconds). */
    public synchronized void saveFavoriteTrace(AlbumInfo album, long time) {
        if (album == null) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("vid", album.vid);
        v.put("pid", album.pid);
        v.put("cid", album.cid);
        v.put("nameCn", album.nameCn);
        v.put("subTitle", album.subTitle);
        v.put("pic", album.pic320_200 != null ? album.pic320_200 : album.pic);
        v.put("duration", album.duration);
        v.put("favoriteTime", time);
        mHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized boolean hasFavoriteTrace(AlbumInfo album) {
        return album != null && DatabaseUtils.queryNumEntries(mHelper.getReadableDatabase(), TABLE, "vid = ?",
                new String[]{String.valueOf(album.vid)}) > 0;
    }

    public synchronized void remove(AlbumInfo album) {
        if (album != null) {
            mHelper.getWritableDatabase().delete(TABLE, "vid = ?", new String[]{String.valueOf(album.vid)});
        }
    }

    public synchronized FavouriteBeanList getAllFavoriteTrace() {
        FavouriteBeanList list = new FavouriteBeanList();
        try (Cursor c = mHelper.getReadableDatabase().query(TABLE, null, null, null, null, null, "favoriteTime DESC")) {
            while (c.moveToNext()) {
                VideoBean video = new VideoBean();
                video.vid = c.getLong(c.getColumnIndexOrThrow("vid"));
                video.pid = c.getLong(c.getColumnIndexOrThrow("pid"));
                video.cid = c.getInt(c.getColumnIndexOrThrow("cid"));
                video.nameCn = c.getString(c.getColumnIndexOrThrow("nameCn"));
                video.subTitle = c.getString(c.getColumnIndexOrThrow("subTitle"));
                video.pic320_200 = c.getString(c.getColumnIndexOrThrow("pic"));
                video.duration = c.getLong(c.getColumnIndexOrThrow("duration"));
                list.add(video);
            }
        }
        list.total = list.size();
        return list;
    }
}
