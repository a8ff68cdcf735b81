/*
 * Serves the download tables through a content provider. onCreate only builds an SQLite helper
 * that creates the album, video and thread-info tables on first open. Query, insert, update and
 * delete each map the uri's first path segment to one of those three tables through table() and
 * pass selection, arguments and order straight to SQLite.
 */
package com.letv.download.db

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri

/**
 * The downloads database (Download.DB_NAME) behind the table uris of Download, which DownloadDBDao
 * reaches through the content resolver. A row with the vid (aid) of a saved video (album) replaces it.
 */
class DownloadProvider : ContentProvider() {

    private lateinit var helper: SQLiteOpenHelper

    override fun onCreate(): Boolean {
        // The database is not opened here; the first readableDatabase or writableDatabase call
        // opens it and runs onCreate when the file is new.
        helper = object : SQLiteOpenHelper(context, Download.DB_NAME, null, Download.DB_VERSION) {
            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL(Download.DownloadAlbumTable.CREATE_SQL)
                db.execSQL(Download.DownloadVideoTable.CREATE_SQL)
                db.execSQL(Download.ThreadInfoTable.CREATE_SQL)
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
        return true
    }

    /**
     * Only the three known table names pass; any other or empty first segment makes require throw
     * IllegalArgumentException before any SQL runs.
     */
    private fun table(uri: Uri): String {
        val table = uri.pathSegments.firstOrNull()
        require(table == Download.DownloadAlbumTable.TABLE_NAME || table == Download.DownloadVideoTable.TABLE_NAME
                || table == Download.ThreadInfoTable.TABLE_NAME) { "no table for $uri" }
        return table!!
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?,
                       sortOrder: String?): Cursor =
            helper.readableDatabase.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder)

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        // CONFLICT_REPLACE deletes a row that clashes on a unique column and inserts the new one;
        // a failed insert returns -1.
        val id = helper.writableDatabase.insertWithOnConflict(table(uri), null, values, SQLiteDatabase.CONFLICT_REPLACE)
        // For a new row id of 12, the answer is the request uri with /12 appended; a failed insert
        // gives null.
        return if (id < 0) null else ContentUris.withAppendedId(uri, id)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int =
            helper.writableDatabase.update(table(uri), values, selection, selectionArgs)

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int =
            helper.writableDatabase.delete(table(uri), selection, selectionArgs)

    override fun getType(uri: Uri): String? = null
}
