/*
 * Names, URIs and table schemas of the download store, plus the mapping between beans and rows.
 * Each table object extends DownloadBaseColumns for the shared column names. It gets its URI from
 * uri and its CREATE statement from createSql, which adds the _id key. Writers turn a bean into
 * ContentValues with the table's function, and cursorToVideo reads a video row back into a
 * DownloadVideo. The column names in each CREATE_SQL, toContentValues function and cursor reader
 * must stay the same for a field to survive the round trip.
 */
package com.letv.download.db

import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import com.letv.download.bean.DownloadAlbum
import com.letv.download.bean.DownloadVideo
import com.letv.download.bean.PartInfoBean

/**
 * The downloads database (DownloadProvider): the albums, the videos and the parts of videos being
 * fetched, each table at content://AUTHORITY/<table>, and a row's values from its bean.
 */
object Download {
    const val AUTHORITY = "com.letv.shortvideo.android.download"
    const val DB_NAME = "download.db"
    const val DB_VERSION = 1

    private fun uri(table: String): Uri = Uri.parse("content://$AUTHORITY/$table")

    /**
     * Every table gets an autoincrement _id first. With IF NOT EXISTS, running the statement on an
     * existing database changes nothing, including the columns.
     */
    private fun createSql(table: String, columns: String) =
            "CREATE TABLE IF NOT EXISTS $table (_id INTEGER PRIMARY KEY AUTOINCREMENT, $columns)"

    /**
     * SQLite has no boolean type, so flags are stored as 1 or 0. The readers treat only 1 as true.
     */
    private fun Boolean.toInt() = if (this) 1 else 0

    object DownloadAlbumTable : DownloadBaseColumns() {
        const val TABLE_NAME = "download_album"
        val CONTENT_URI: Uri = uri(TABLE_NAME)
        /**
         * aid is UNIQUE, so an album is stored in at most one row. A second insert with the same
         * aid hits a constraint conflict.
         */
        val CREATE_SQL = createSql(TABLE_NAME, "$COLUMN_AID INTEGER UNIQUE, $COLUMN_PIC TEXT, albumTitle TEXT, " +
                "albumTotalSize INTEGER, albumVideoNum INTEGER, $COLUMN_ISWATCH INTEGER, timestamp INTEGER, " +
                "$COLUMN_FINISH_TIMESTAMP INTEGER, $COLUMN_FROM INTEGER")

        fun albumToContentValues(album: DownloadAlbum?): ContentValues {
            val cv = ContentValues()
            // A null album gives empty values, not an exception.
            if (album == null) return cv
            cv.put(COLUMN_AID, album.aid)
            cv.put(COLUMN_PIC, album.picUrl)
            cv.put("albumTitle", album.albumTitle)
            cv.put("albumTotalSize", album.albumTotalSize)
            cv.put("albumVideoNum", album.albumVideoNum)
            cv.put(COLUMN_ISWATCH, album.isWatch.toInt())
            cv.put("timestamp", album.timestamp)
            cv.put(COLUMN_FINISH_TIMESTAMP, album.finishTimestamp)
            cv.put(COLUMN_FROM, album.from)
            return cv
        }
    }

    object DownloadVideoTable : DownloadBaseColumns() {
        const val TABLE_NAME = "download_video"
        const val COLUMN_VID = "vid"
        const val COLUMN_STATE = "state"
        val CONTENT_URI: Uri = uri(TABLE_NAME)
        /**
         * vid is UNIQUE, so each video has at most one row. Columns for other DownloadVideo
         * fields, such as the subtitle, audio and speed fields, are not part of this table.
         */
        val CREATE_SQL = createSql(TABLE_NAME, "$COLUMN_VID INTEGER UNIQUE, $COLUMN_AID INTEGER, cid INTEGER, " +
                "ord INTEGER, name TEXT, $COLUMN_PIC TEXT, mmsid TEXT, duration INTEGER, btime INTEGER, etime INTEGER, " +
                "videoTypeKey TEXT, streamType INTEGER, downloadUrl TEXT, filePath TEXT, fileFullPath TEXT, " +
                "downloaded INTEGER, totalsize INTEGER, $COLUMN_STATE INTEGER, errorCode INTEGER, timestamp INTEGER, " +
                "$COLUMN_FINISH_TIMESTAMP INTEGER, $COLUMN_ISWATCH INTEGER, isNew INTEGER, type INTEGER, " +
                "length INTEGER, pcode TEXT, version TEXT, $COLUMN_FROM INTEGER")

        fun videoToContentValues(video: DownloadVideo?): ContentValues {
            val cv = ContentValues()
            if (video == null) return cv
            cv.put(COLUMN_VID, video.vid)
            cv.put(COLUMN_AID, video.aid)
            cv.put("cid", video.cid)
            cv.put("ord", video.ord)
            cv.put("name", video.name)
            cv.put(COLUMN_PIC, video.picUrl)
            cv.put("mmsid", video.mmsid)
            cv.put("duration", video.duration)
            cv.put("btime", video.btime)
            cv.put("etime", video.etime)
            cv.put("videoTypeKey", video.videoTypeKey)
            cv.put("streamType", video.streamType)
            cv.put("downloadUrl", video.downloadUrl)
            cv.put("filePath", video.filePath)
            cv.put("fileFullPath", video.fileFullPath)
            cv.put("downloaded", video.downloaded)
            cv.put("totalsize", video.totalsize)
            cv.put(COLUMN_STATE, video.state)
            cv.put("errorCode", video.errorCode)
            cv.put("timestamp", video.timestamp)
            cv.put(COLUMN_FINISH_TIMESTAMP, video.finishTimestamp)
            // Stored as 1 or 0 through toInt, and read back by comparing with 1L.
            cv.put(COLUMN_ISWATCH, video.isWatch.toInt())
            cv.put("isNew", video.isNew.toInt())
            cv.put("type", video.type)
            cv.put("length", video.length)
            cv.put("pcode", video.pcode)
            cv.put("version", video.version)
            cv.put(COLUMN_FROM, video.from)
            return cv
        }

        fun cursorToVideo(c: Cursor): DownloadVideo {
            // getColumnIndexOrThrow throws if a column is missing from the query. The cursor must
            // therefore select all the columns read here, not just some of them.
            fun l(column: String) = c.getLong(c.getColumnIndexOrThrow(column))
            // A NULL cell reads as null here. In l, getLong reads a NULL cell as 0.
            fun s(column: String): String? = c.getString(c.getColumnIndexOrThrow(column))
            val video = DownloadVideo()
            video.vid = l(COLUMN_VID)
            video.aid = l(COLUMN_AID)
            // Int fields are stored as INTEGER and read as long, then narrowed with toInt.
            video.cid = l("cid").toInt()
            video.ord = l("ord").toInt()
            video.name = s("name")
            video.picUrl = s(COLUMN_PIC)
            video.mmsid = s("mmsid")
            video.duration = l("duration")
            video.btime = l("btime")
            video.etime = l("etime")
            video.videoTypeKey = s("videoTypeKey")
            video.streamType = l("streamType").toInt()
            video.downloadUrl = s("downloadUrl")
            video.filePath = s("filePath")
            video.fileFullPath = s("fileFullPath")
            video.downloaded = l("downloaded")
            video.totalsize = l("totalsize")
            video.state = l(COLUMN_STATE).toInt()
            video.errorCode = l("errorCode").toInt()
            video.timestamp = l("timestamp")
            video.finishTimestamp = l(COLUMN_FINISH_TIMESTAMP)
            // Any stored value other than 1, including NULL read as 0, becomes false.
            video.isWatch = l(COLUMN_ISWATCH) == 1L
            video.isNew = l("isNew") == 1L
            video.type = l("type").toInt()
            video.length = l("length")
            video.pcode = s("pcode")
            video.version = s("version")
            // Fields not read here, such as isDolby and speed, keep their defaults in the returned
            // bean.
            video.from = l(COLUMN_FROM).toInt()
            return video
        }
    }

    object ThreadInfoTable : DownloadBaseColumns() {
        const val TABLE_NAME = "thread_info"
        val CONTENT_URI: Uri = uri(TABLE_NAME)
        /**
         * There is no unique key, so one vid can have many rows, one for each part index. Nothing
         * in this schema stops the same part from being inserted twice.
         */
        val CREATE_SQL = createSql(TABLE_NAME, "vid INTEGER, partIndex INTEGER, firstByte INTEGER, lastByte INTEGER, " +
                "downloaded INTEGER")

        /**
         * Unlike the album and video mappers, this one takes a non-null part. Each part keeps its
         * byte range, firstByte to lastByte, and how much of it is downloaded.
         */
        fun threadInfoToContentValues(part: PartInfoBean): ContentValues {
            val cv = ContentValues()
            cv.put("vid", part.vid)
            cv.put("partIndex", part.mPartIndex)
            cv.put("firstByte", part.firstByte)
            cv.put("lastByte", part.lastByte)
            cv.put("downloaded", part.downloaded)
            return cv
        }
    }
}
