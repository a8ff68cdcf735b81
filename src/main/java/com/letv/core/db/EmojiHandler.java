/*
 * Stores emoji and coloured-font entries in one table, split by an integer type. Rows are read
 * back per type in ascending _id order, which with AUTOINCREMENT is insertion order, so the list
 * order given to batchAddEmoji is the order getAllEmoji returns. Every method is synchronized on
 * the handler, so a read from this handler cannot interleave with one of its own batch inserts or
 * deletes.
 */
package com.letv.core.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.letv.core.bean.EmojiBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji and coloured-font lists of the comment box, by type, in the server's order.
 */
public class EmojiHandler {

    static final String TABLE = "emoji";
    static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, emojiId TEXT, emoji TEXT, pic TEXT, type INTEGER, "
            + "colorFontWeight INTEGER)";

    private final SQLiteOpenHelper mHelper;

    EmojiHandler(SQLiteOpenHelper helper) {
        mHelper = helper;
    }

    public synchronized ArrayList<EmojiBean> getAllEmoji(int type) {
        ArrayList<EmojiBean> list = new ArrayList<>();
        // try-with-resources closes the cursor even when a column lookup throws;
        // getColumnIndexOrThrow throws IllegalArgumentException if a named column is missing.
        try (Cursor c = mHelper.getReadableDatabase().query(TABLE, null, "type = ?",
                new String[]{String.valueOf(type)}, null, null, "_id ASC")) {
            while (c.moveToNext()) {
                EmojiBean bean = new EmojiBean();
                bean.id = c.getString(c.getColumnIndexOrThrow("emojiId"));
                bean.emoji = c.getString(c.getColumnIndexOrThrow("emoji"));
                bean.pic = c.getString(c.getColumnIndexOrThrow("pic"));
                bean.type = c.getInt(c.getColumnIndexOrThrow("type"));
                bean.colorFontWeight = c.getInt(c.getColumnIndexOrThrow("colorFontWeight"));
                list.add(bean);
            }
        }
        return list;
    }

    public synchronized void batchAddEmoji(List<EmojiBean> emojis) {
        // Null or empty input returns without opening the database.
        if (emojis == null || emojis.isEmpty()) {
            return;
        }
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // Runs in one transaction, so the rows commit together, or none commit if an exception
        // escapes before setTransactionSuccessful. A row whose insert returns -1 does not stop the
        // others.
        db.beginTransaction();
        try {
            for (EmojiBean bean : emojis) {
                ContentValues v = new ContentValues();
                v.put("emojiId", bean.id);
                v.put("emoji", bean.emoji);
                v.put("pic", bean.pic);
                v.put("type", bean.type);
                v.put("colorFontWeight", bean.colorFontWeight);
                db.insert(TABLE, null, v);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Removes every row of the given type. emojiId has no unique constraint, so adding the same
     * batch again without this delete stores duplicate rows.
     */
    public synchronized void deleteAllEmojiByType(int type) {
        mHelper.getWritableDatabase().delete(TABLE, "type = ?", new String[]{String.valueOf(type)});
    }
}
