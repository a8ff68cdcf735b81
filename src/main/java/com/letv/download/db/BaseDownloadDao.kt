/*
 * Base class whose methods pass inserts, updates, deletes and queries to the ContentResolver of
 * mContext, which subclasses set. While mContext is null, every call does nothing and returns null
 * where a value is expected. Every method except insert catches any exception, prints it and falls
 * back: update returns -1, the queries return null, and the rest return nothing.
 */
package com.letv.download.db

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

/**
 * 统一操作数据库的基类
 */
open class BaseDownloadDao {

    protected var mContext: Context? = null

    private val contentResolver: ContentResolver?
        get() = mContext?.contentResolver


    /**
     * No try block here, so a resolver exception reaches the caller.
     */
    fun insert(tableUri: Uri, contentValues: ContentValues?): Uri? {
        return contentResolver?.insert(tableUri, contentValues)
    }

    fun bulkInsert(uri: Uri, values: Array<ContentValues?>) {
        try {
            contentResolver?.bulkInsert(uri, values)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Returns the number of changed rows, -1 on an exception, or null when there is no context.
     */
    fun update(tableUri: Uri, contentValues: ContentValues?, where: String?, whereArg: Array<String>? = null): Int? {
        return try {
            contentResolver?.update(tableUri, contentValues, where, whereArg)
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }
    }

    fun deleteByID(tableUri: Uri, where: String?, selectionArgs: Array<String>?) {
        try {
            contentResolver?.delete(tableUri, where, selectionArgs)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Passing no selection deletes every row the provider matches for this uri.
     */
    fun deleteAll(tableUri: Uri) {
        try {
            contentResolver?.delete(tableUri, null, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * The caller owns the returned cursor and must close it.
     */
    fun queryByID(tableUri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        return try {
            contentResolver?.query(tableUri,
                    projection, selection, selectionArgs, sortOrder)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    }

    fun queryAll(tableUri: Uri): Cursor? {
        return try {
            mContext?.contentResolver?.query(tableUri, null, null, null, null)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    }

}
