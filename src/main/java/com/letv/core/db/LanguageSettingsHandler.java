/*
 * Writes a LanguageSettings into a text-keyed SQLite table through a helper supplied by code in
 * this package. save is synchronized, turns the numeric pid into its string form and overwrites
 * any earlier row stored under that key.
 */
package com.letv.core.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.letv.core.bean.LanguageSettings;

/**
 * The audio track and subtitle the user chose, one row per album.
 */
public class LanguageSettingsHandler {

    static final String TABLE = "language_settings";
    static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + "pid TEXT PRIMARY KEY, audioTrackCode TEXT, subtitleCode TEXT)";

    private final SQLiteOpenHelper mHelper;

    LanguageSettingsHandler(SQLiteOpenHelper helper) {
        mHelper = helper;
    }

    public synchronized void save(LanguageSettings settings) {
        if (settings == null) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("pid", String.valueOf(settings.pid));
        v.put("audioTrackCode", settings.audioTrackCode);
        v.put("subtitleCode", settings.subtitleCode);
        // CONFLICT_REPLACE on the pid primary key swaps the old row for this one, so saving pid 42
        // twice leaves a single row holding the second choice.
        mHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
