/*
 * Moves download records from older storage into the current download database, from two sources.
 * CompatDBDataWorker reads the dbletv.db trace table, plus letv_download.db's download_info and
 * thread_info when present. CompatFileDataWorker reads a JSON backup file on external storage. The
 * object's checks isCompatDBdata and isCompatFileData set preference flags, so each returns true
 * at most once while its flag stays set; the caller then creates the matching worker and calls its
 * doCompat method. Both workers build DownloadVideo and DownloadAlbum beans, total each album from
 * its finished videos, and bulk insert through DownloadDBDao.
 */
package com.letv.download.manager

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Environment
import com.letv.core.BaseApplication
import com.letv.core.utils.LogInfo
import com.letv.core.utils.SharedPreferenceUtils
import com.letv.download.bean.DownloadAlbum
import com.letv.download.bean.DownloadVideo
import com.letv.download.bean.PartInfoBean
import com.letv.download.db.Download
import com.letv.download.db.DownloadDBDao
import com.letv.download.util.L
import java.io.File
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.IOException
import java.io.StringWriter
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import org.json.JSONArray

object CompatDataManager {

    /**
     * Log tag for the object's own checks; each nested worker declares its own TAG, which shadows
     * this one inside it.
     */
    private val TAG = CompatDataManager::class.java.simpleName

    /**
     * Preference key that isCompatDBdata sets before any migration runs, not after one completes.
     */
    private val COMPAT_DATA_FINISH = "COMPAT_DATA_FINISH"

    private const val SETTINGS = "settings"

    /**
     * Returns true only when dbletv.db exists with schema version 62 or lower and the finish flag
     * is unset, and sets the flag in the same call. Example: version 60 and flag false gives true
     * and stores true, so the next call gives false even if the migration then fails. Version 63
     * gives false and leaves the flag untouched.
     */
    fun isCompatDBdata(): Boolean {
        val databse = BaseApplication.instance.getDatabasePath("dbletv.db")
        var isCan = false
        if (databse.exists()) {
            // Opened only to read the version and closed at once; the DB worker opens it again
            // later.
            val db = SQLiteDatabase.openOrCreateDatabase(databse, null)
            val version = db.version
            db.close()
            L.v(TAG, " isCompatDBdata version: " + version)
            isCan = (version <= 62)
        }

        // The flag is read even when no database exists, but it is written only on the path that
        // returns true.
        val isFinish = SharedPreferenceUtils.get(BaseApplication.instance, COMPAT_DATA_FINISH, false) as Boolean
        L.v(TAG, " isCompatDBdata isFinish: " + isFinish + " isCan: " + isCan)
        if (isCan && !isFinish) {
            SharedPreferenceUtils.put(BaseApplication.instance, COMPAT_DATA_FINISH, true)
            return true
        }
        return false
    }

    /**
     * Constructing the worker opens the old databases immediately, and only doCompatOldDownloadDB
     * closes them.
     */
    fun createCompatDBDataWorker(context: Context): CompatDataManager.CompatDBDataWorker {
        return CompatDataManager.CompatDBDataWorker(context)
    }

    fun createCompatFileDataWorker(context: Context): CompatDataManager.CompatFileDataWorker {
        return CompatDataManager.CompatFileDataWorker(context)
    }

    /**
     * Reads the same flag, so it turns true as soon as isCompatDBdata has returned true once,
     * whether or not doCompatOldDownloadDB has finished.
     */
    fun getCompatDBFinish(): Boolean {
        return SharedPreferenceUtils.get(BaseApplication.instance, COMPAT_DATA_FINISH, false) as Boolean
    }

    /**
     * Reads "isRecoverNew" from the "settings" preferences, defaulting to false;
     * MODE_MULTI_PROCESS makes the file reload, so values written by another process are seen.
     */
    private fun isRecover(): Boolean {
        val settings = BaseApplication.instance.getSharedPreferences(SETTINGS,
                Context.MODE_MULTI_PROCESS)
        return settings.getBoolean("isRecoverNew", false)
    }

    /**
     * commit writes synchronously, so isRecover sees true right after this returns.
     */
    fun setRecover() {
        val settings = BaseApplication.instance.getSharedPreferences(SETTINGS,
                Context.MODE_MULTI_PROCESS)
        settings.edit().putBoolean("isRecoverNew", true).commit()
    }

    /**
     * True only when the backup file exists and the recover flag is still unset. Both early-return
     * branches set the flag, so a missing file on the first check also blocks any later import.
     * Example: no file gives false and sets the flag; if a file appears afterwards, the result is
     * still false.
     */
    fun isCompatFileData(): Boolean {
        L.v(TAG, " isCompatFileData isRecover: " + isRecover())
        val file = File(CompatFileDataWorker.PATH, CompatFileDataWorker.FILE_NAME)
        L.v(TAG, " isCompatFileData file exists: " + file.exists())
        if (!file.exists()) {
            setRecover()
            return false
        }
        if (!isRecover()) {
            setRecover()
            return true
        }

        return false
    }


    /**
     * Copies old SQLite download records into the new tables. init stores the old database handles
     * in companion fields, and doCompatOldDownloadDB reads them and closes them in its finally
     * block. Each instance should therefore run the migration once after construction, and
     * instances alive together share the same handles.
     */
    class CompatDBDataWorker(private val context: Context) {

        init {
            // letv_download.db supplies download_info and thread_info and is kept open only if
            // sqlite_master lists at least one table. Otherwise its handle is closed and set to
            // null, which later selects the path that inserts trace data without download_info
            // details.
            val dataBase = context.getDatabasePath("letv_download.db")
            if (dataBase.exists()) {
                oldDownladDB = SQLiteDatabase.openOrCreateDatabase(dataBase, null)
                try {
                    val cursor = oldDownladDB?.rawQuery("select name from sqlite_master where type='table';", null)

                    L.v(TAG, ">>CompatDBDataWorker cursor " + cursor)
                    if (cursor == null || cursor.count == 0) {
                        L.v(TAG, ">>CompatDBDataWorker  cursor.getCount() == 0 ")
                        oldDownladDB?.close()
                        oldDownladDB = null
                    }
                    cursor?.close()
                } catch (e: Exception) {
                    oldDownladDB?.close()
                    oldDownladDB = null
                    e.printStackTrace()
                }

            }
            // dbletv.db supplies the trace table; without it doCompatOldDownloadDB returns without
            // migrating anything.
            if (context.getDatabasePath("dbletv.db").exists()) {
                oldLetvDB = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("dbletv.db"), null)
            }
        }

        /**
         * Converts each album, in map insertion order, to ContentValues and bulk inserts the array
         * into the album table; if getInstance returns null, nothing is written.
         */
        private fun bulkInsertAlbumToDB(albumMap: LinkedHashMap<Long, DownloadAlbum>) {

            val details = arrayOfNulls<ContentValues>(albumMap.size)
            var i = 0
            for (key in albumMap.keys) {
                val value = albumMap[key]
                val cv = Download.DownloadAlbumTable.albumToContentValues(value)
                details[i++] = cv
            }
            val dao = DownloadDBDao.getInstance(BaseApplication.instance)
            dao?.bulkInsert(Download.DownloadAlbumTable.CONTENT_URI, details)

        }

        /**
         * Videos are written in the map's iteration order, which follows first insertion of each
         * episode id key.
         */
        private fun bulkInsertVideoToDB(videoMap: LinkedHashMap<String, DownloadVideo>) {
            val details = arrayOfNulls<ContentValues>(videoMap.size)
            var i = 0
            for (key in videoMap.keys) {
                val value = videoMap[key]
                val cv = Download.DownloadVideoTable.videoToContentValues(value)
                details[i++] = cv
            }

            val dao = DownloadDBDao.getInstance(BaseApplication.instance)
            dao?.bulkInsert(Download.DownloadVideoTable.CONTENT_URI, details)
        }

        /**
         * Fills the ContentValues array at the same indices as the list; an empty list gives a
         * zero-length array, and the size check then skips the insert.
         */
        private fun bulkInsertPartInfoToDB(partInfoArray: ArrayList<PartInfoBean>) {
            val details = arrayOfNulls<ContentValues>(partInfoArray.size)

            val len = partInfoArray.size
            if (len > 0) {
                for (i in 0..len - 1) {
                    val partInfoBean = partInfoArray[i]
                    details[i] = Download.ThreadInfoTable.threadInfoToContentValues(partInfoBean)
                }
            }

            if (details.size != 0) {
                val dao = DownloadDBDao.getInstance(BaseApplication.instance)
                dao?.bulkInsert(Download.ThreadInfoTable.CONTENT_URI, details)
            }
        }

        /**
         * Routes a table name to the database that holds it: the trace table to dbletv.db, and
         * thread_info and download_info to letv_download.db. Any other name, or a null handle,
         * gives null, which every caller treats as no rows.
         */
        private fun queryAll(tableName: String): Cursor? {
            var cursor: Cursor? = null
            if (DOWNLOADTRACE_TABLE.equals(tableName)) {
                cursor = oldLetvDB?.query(tableName, null, null, null, null, null, null)
            } else if (THREAD_TABLE.equals(tableName) || DOWNLOAD_INFO_TABLE.equals(tableName)) {
                cursor = oldDownladDB?.query(tableName, null, null, null, null, null, null)
            }
            return cursor
        }

        /**
         * Steps run in this order: trace rows become the video map, albums are totalled from that
         * map, albums are inserted, then videos are inserted either as read or after enrichment
         * from download_info and thread_info. Exceptions are logged and not rethrown, and finally
         * closes both databases and clears the companion fields.
         */
        fun doCompatOldDownloadDB() {
            try {
                // With no trace database there is no source of videos; returning here still passes
                // through finally, so letv_download.db is closed too.
                if (oldLetvDB == null) {
                    L.e(TAG, "compatOldDowloadDB", "oldDownladDB == null !!!!" + oldDownladDB + " oldLetvDB :" + oldLetvDB)
                    return
                }

                L.v(TAG, "doCompatOldDownloadDB", "oldLetvDB: " + oldLetvDB + " oldDownladDB: " + oldDownladDB)

                val videoMap = compatDownloadVideoTableData()
                val albumMap = consummateAlbumData(videoMap)
                // Albums are inserted only when at least one trace row passed the file-existence
                // check.
                if (albumMap != null && albumMap.size > 0) {
                    if (!videoMap.isEmpty()) {
                        bulkInsertAlbumToDB(albumMap)
                    }
                }

                // Without letv_download.db, videos are inserted with trace-table fields only.
                if (oldDownladDB == null && videoMap.size > 0) {
                    bulkInsertVideoToDB(videoMap)
                }
                L.v(TAG, "doCompatOldDownloadDB videoMap " + videoMap + " oldDownladDB: " + oldDownladDB)
                if (oldDownladDB != null) {
                    if (videoMap.size > 0) {
                        // Sets state, downloaded bytes, URL, mmsid, pcode, thread count, version
                        // and row id on the map's own objects, so completedVideoMap is the same
                        // map as videoMap.
                        val completedVideoMap = consummateVideoData(videoMap)
                        L.v(TAG, "doCompatOldDownloadDB completedVideoMap: " + completedVideoMap)
                        // Swaps each thread row's download_info row id for the matching video id
                        // before the rows are inserted.
                        val partInfoArray = consummatePartInfoData(completedVideoMap)
                        L.v(TAG, "doCompatOldDownloadDB partInfoArray " + partInfoArray)
                        if (partInfoArray != null && partInfoArray.size > 0) {
                            bulkInsertPartInfoToDB(partInfoArray)
                        }
                        if (completedVideoMap.size > 0) {
                            bulkInsertVideoToDB(completedVideoMap)
                        }
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                oldDownladDB?.close()
                oldDownladDB = null
                oldLetvDB?.close()
                oldLetvDB = null
            }

        }

        /**
         * Each trace row is an episode, so several rows can share one albumId; the first row seen
         * for an album supplies its title and icon. An empty album title falls back to the episode
         * title. Returns null when the cursor is null or empty, which makes consummateAlbumData
         * return null and skips album insertion.
         */
        private fun compatDownloadAlbumTablData(): LinkedHashMap<Long, DownloadAlbum>? {
            var cursor: Cursor? = null
            var downAlbumMap: LinkedHashMap<Long, DownloadAlbum>? = null
            try {
                cursor = queryAll(DOWNLOADTRACE_TABLE)
                if (cursor != null && cursor.count > 0) {
                    downAlbumMap = LinkedHashMap<Long, DownloadAlbum>()
                    while (cursor.moveToNext()) {
                        val downAlbum = DownloadAlbum()

                        val aId = cursor.getInt(cursor.getColumnIndexOrThrow(ALBUM_ID)).toLong()
                        downAlbum.aid = aId
                        var albumTitle = cursor.getString(cursor.getColumnIndexOrThrow(ALBUM_TITLE))
                        if (albumTitle.length == 0) {
                            albumTitle = cursor.getString(cursor.getColumnIndexOrThrow(EPISODE_TITLE))
                        }
                        downAlbum.albumTitle = albumTitle
                        downAlbum.picUrl = cursor.getString(cursor.getColumnIndexOrThrow(ICON))
                        if(downAlbumMap.get(aId) == null){
                            downAlbumMap.put(aId, downAlbum)
                        }
                    }
                }

            } finally {
                if (cursor != null && !cursor.isClosed) {
                    cursor.close()
                }
            }
            return downAlbumMap
        }

        /**
         * For each download_info row whose id equals a video key (the episode id as text), copies
         * the download fields into that video; rows with no match are skipped. downloaded is
         * stored as text and parsed with toLong, so a non-numeric value throws and ends the
         * migration through the catch in doCompatOldDownloadDB. rowID keeps _id, which thread_info
         * rows refer to.
         */
        private fun consummateVideoData(videoMap: LinkedHashMap<String, DownloadVideo>): LinkedHashMap<String, DownloadVideo> {
            var cursor: Cursor? = null
            try {
                cursor = queryAll(DOWNLOAD_INFO_TABLE)
                if (cursor != null) {
                    if (cursor.count > 0) {
                        while (cursor.moveToNext()) {

                            val vid = cursor.getString(cursor.getColumnIndexOrThrow(KEY_ID))
                            val video = videoMap[vid] ?: continue
                            val state = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_STATE))
                            video.state = state
                            val downloaded = cursor.getString(cursor.getColumnIndexOrThrow(KEY_DOWNLOADED)).toLong()
                            video.downloaded = downloaded
                            video.downloadUrl = cursor.getString(cursor.getColumnIndexOrThrow(KEY_URL))
                            video.mmsid = cursor.getString(cursor.getColumnIndexOrThrow(KEY_MMSID))
                            video.pcode = cursor.getString(cursor.getColumnIndexOrThrow(KEY_PCODE))
                            video.threadNum = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_THREADS))
                            video.version = cursor.getString(cursor.getColumnIndexOrThrow(KEY_VERSION))
                            video.rowID = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ROWID)).toLong()
                        }
                    }
                }
            } finally {
                if (cursor != null && !cursor.isClosed) {
                    cursor.close()
                }
            }
            return videoMap
        }

        /**
         * Groups videos by album id, then for each album that has videos counts only finished
         * ones: their number, summed size and latest timestamp. It sets isWatch only when every
         * finished one is watched. Example: finished sizes 100 and 250 with timestamps 5 and 9,
         * plus one unfinished video, give albumVideoNum 2, albumTotalSize 350 and timestamp 9. An
         * album whose videos are all unfinished gets zeros and isWatch true, since nothing clears
         * isAllWatch. Albums with no videos in the map keep the values read from the trace table.
         */
        private fun consummateAlbumData(videoMap: LinkedHashMap<String, DownloadVideo>): LinkedHashMap<Long, DownloadAlbum>? {
            val albumMap = compatDownloadAlbumTablData()
            val videoTtempMap = HashMap<Long, ArrayList<DownloadVideo>>()
            if (albumMap == null) return null

            for (video in videoMap.values) {
                videoTtempMap.getOrPut(video.aid) { ArrayList() }.add(video)
            }
            for (key in albumMap.keys) {
                val album = albumMap[key] ?: continue
                val videoArray = videoTtempMap[album.aid] ?: continue
                var isAllWatch = true
                var videoNum = 0
                var tempAlbumSize: Long = 0
                var ts: Long = 0
                for (v in videoArray) {
                    if (v.state == DownloadVideo.STATE_FINISHED) {
                        videoNum++
                        tempAlbumSize += v.totalsize
                        if (!v.isWatch) {
                            isAllWatch = false
                        }
                        if (v.timestamp > ts) {
                            ts = v.timestamp
                        }
                    }
                }
                album.albumTotalSize = tempAlbumSize
                album.albumVideoNum = videoNum
                album.timestamp = ts
                if (isAllWatch) {
                    album.isWatch = true
                }
            }
            return albumMap
        }

        /**
         * Thread rows arrive with vid holding their download_id; a row matching a video's rowID
         * takes that video's vid. Example: download_id 7 and a video with rowID 7 and vid 12345
         * give bean.vid 12345. Rows matching no video keep their download_id and are still
         * returned. Returns null when thread_info has no rows.
         */
        private fun consummatePartInfoData(videoMap: LinkedHashMap<String, DownloadVideo>): ArrayList<PartInfoBean>? {
            val partInfoArray = compatDownloadThreadInfoData() ?: return null
            for (key in videoMap.keys) {
                val video = videoMap[key]
                for (partInfoBean in partInfoArray) {
                    if (video != null && video.rowID == partInfoBean.vid) {
                        partInfoBean.vid = video.vid
                    } else {
                        continue
                    }
                }
            }

            return partInfoArray
        }

        /**
         * Reads every thread_info row: the byte range first..last and the downloaded count, each
         * parsed from text. download_id is parked in vid for consummatePartInfoData to translate.
         * Returns null when the cursor is null or empty.
         */
        private fun compatDownloadThreadInfoData(): ArrayList<PartInfoBean>? {

            var cursor: Cursor? = null
            var partInfoArray: ArrayList<PartInfoBean>? = null
            try {
                cursor = queryAll(THREAD_TABLE)
                if (cursor != null) {
                    if (cursor.count > 0) {
                        partInfoArray = ArrayList<PartInfoBean>()
                        while (cursor.moveToNext()) {
                            val bean = PartInfoBean()
                            val downloaded = cursor.getString(cursor.getColumnIndexOrThrow(KEY_DOWNLOADED)).toLong()
                            bean.downloaded = downloaded
                            val firstByte = cursor.getString(cursor.getColumnIndexOrThrow(KEY_FIRST_BYTE)).toLong()
                            bean.firstByte = firstByte
                            val lastByte = cursor.getString(cursor.getColumnIndexOrThrow(KEY_LAST_BYTE)).toLong()
                            bean.lastByte = lastByte
                            val rowId = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_DOWNLOAD_ROWID)).toLong()
                            bean.vid = rowId.toLong()
                            partInfoArray.add(bean)

                        }
                    }
                }
            } finally {
                if (cursor != null && !cursor.isClosed) {
                    cursor.close()
                }
            }
            return partInfoArray

        }

        /**
         * Keys videos by episode id as text. A later row with the same episode id replaces the
         * earlier bean but keeps its position in the map. A row is kept only when
         * VideoFileManager.isCompatVideoFileExists returns true for it.
         */
        private fun compatDownloadVideoTableData(): LinkedHashMap<String, DownloadVideo> {
            val videoMap = LinkedHashMap<String, DownloadVideo>()
            var cursor: Cursor? = null
            try {
                cursor = queryAll(DOWNLOADTRACE_TABLE)

                if (cursor != null && cursor.count > 0) {
                    while (cursor.moveToNext()) {
                        val video = DownloadVideo()
                        video.aid = cursor.getLong(cursor.getColumnIndexOrThrow(ALBUM_ID))
                        video.btime = cursor.getInt(cursor.getColumnIndexOrThrow(B_TIME)).toLong()
                        video.cid = cursor.getInt(cursor.getColumnIndexOrThrow(CID))
                        video.etime = cursor.getInt(cursor.getColumnIndexOrThrow(E_TIME)).toLong()
                        val isNew = cursor.getInt(cursor.getColumnIndexOrThrow(IS_NEW))
                        video.isNew = isNew == 1
                        val isWatch = cursor.getInt(cursor.getColumnIndexOrThrow(IS_WATCH))
                        video.isWatch = isWatch == 1
                        video.filePath = cursor.getString(cursor.getColumnIndexOrThrow(FILE_PATH))
                        video.length = cursor.getInt(cursor.getColumnIndexOrThrow(LENGTH)).toLong()
                        video.name = cursor.getString(cursor.getColumnIndexOrThrow(EPISODE_TITLE))
                        video.ord = cursor.getInt(cursor.getColumnIndexOrThrow(ORDER))
                        video.picUrl = cursor.getString(cursor.getColumnIndexOrThrow(EPISODE_ICON))
                        video.state = cursor.getInt(cursor.getColumnIndexOrThrow(FINISH))
                        video.streamType = cursor.getInt(cursor.getColumnIndexOrThrow(ISHD))
                        video.totalsize = cursor.getInt(cursor.getColumnIndexOrThrow(TOTAL_SIZE)).toLong()
                        video.type = cursor.getInt(cursor.getColumnIndexOrThrow(TYPE))
                        video.vid = cursor.getLong(cursor.getColumnIndexOrThrow(EPISODE_ID))
                        // timestamp first takes the episode id column, and that value remains if
                        // reading TIMESTAMP below throws.
                        video.timestamp = cursor.getLong(cursor.getColumnIndexOrThrow(EPISODE_ID))
                        // duration and timestamp are read in their own try blocks, so a missing
                        // column, which makes getColumnIndexOrThrow throw, loses only that field
                        // and not the whole row.
                        try {
                            video.duration = cursor.getInt(cursor.getColumnIndexOrThrow(DURATION)).toLong()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        try {
                            video.timestamp = cursor.getLong(cursor.getColumnIndexOrThrow(TIMESTAMP))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        if(VideoFileManager.isCompatVideoFileExists(video)){
                            videoMap[video.vid.toString()] = video
                        }
                    }
                }

            } finally {
                if (cursor != null && !cursor.isClosed) {
                    cursor.close()
                }
            }
            return videoMap
        }

        companion object {

            private val TAG = CompatDBDataWorker::class.java.simpleName

            /**
             * Handles shared by every CompatDBDataWorker instance: set by init, then closed and
             * nulled by doCompatOldDownloadDB.
             */
            var oldDownladDB: SQLiteDatabase? = null
            var oldLetvDB: SQLiteDatabase? = null
            /**
             * TABLE NAME and TABLE VALUES
             */
            val AUTHORITY = "letvloader"
            /**
             * These names must equal the stored table names exactly, since queryAll compares them
             * with equals and passes them to query.
             */
            val DOWNLOAD_INFO_TABLE = "download_info"
            val THREAD_TABLE = "thread_info"
            val DOWNLOADTRACE_TABLE = "downlaodTrace"

            /**
             * download_trace table
             */
            val ALBUM_ID = "albumId"
            val CID = "cid"
            val ORDER = "ord"
            val ICON = "icon"
            val TYPE = "type"
            val EPISODE_ID = "episodeid"
            val EPISODE_TITLE = "episodetitle"
            val EPISODE_ICON = "episodeicon"
            val ALBUM_TITLE = "albumtitle"
            val TOTAL_SIZE = "totalsize"
            val FINISH = "finish"
            val TIMESTAMP = "timestamp"
            val LENGTH = "length"
            val FILE_PATH = "file_path"
            val ISHD = "isHd"
            val IS_NEW = "isNew"
            val B_TIME = "btime"
            val E_TIME = "etime"
            val IS_WATCH = "isWatch"
            val DURATION = "duration"

            /**
             * download_info_table and thread_info_table
             */
            val KEY_ROWID = "_id"
            val KEY_ID = "id"
            val KEY_URL = "url"
            val KEY_FILE_DIR = "directory"
            val KEY_FILE_NAME = "name"
            val KEY_CREATED = "created"
            val KEY_ELAPSED_TIME = "elapsed_time"
            val KEY_DOWNLOADED = "downloaded"
            val KEY_TOTAL = "total"
            val KEY_THREADS = "threads"
            val KEY_STATE = "state"
            val KEY_MMSID = "mmsid"
            val KEY_ISHD = "ishd"
            val KEY_PCODE = "pcode"
            val KEY_VERSION = "version"

            /**
             * thread_info columns; download_id holds the download_info _id that links a thread row
             * to its video.
             */
            val KEY_FIRST_BYTE = "first_byte"
            val KEY_LAST_BYTE = "last_byte"
            val KEY_DOWNLOAD_ROWID = "download_id"
        }
    }

    /**
     * Imports the JSON backup file: the whole file is read, and the same array is parsed into both
     * videos and albums. Albums are totalled from the videos, albums and then videos are inserted,
     * and finally the file-data store is told to update. Any exception is logged and swallowed, so
     * inserts that already ran stay in place.
     */
    class CompatFileDataWorker(private val mContext: Context) {

        fun doCompatOldFileData() {
            try {
                val data = readOldFileData()
                // null means the file is missing or unreadable and an empty string means an empty
                // file; both end here without inserting or updating the store.
                if (data == null || data.isEmpty()) {
                    L.e(TAG, "doCompatOldFileData", " data isEmpty ")
                    return
                }

                val arrayDownloadVideo = parseFileDataToVideo(data)
                val albumMap = consummateAlbumFileData(data, arrayDownloadVideo)
                if (albumMap != null && albumMap.size > 0) {
                    if (!albumMap.isEmpty()) {
                        bulkInsertAlbum(albumMap)
                    }
                }

                if (arrayDownloadVideo != null && arrayDownloadVideo.size > 0) {
                    bulkInsertVideo(arrayDownloadVideo)
                }
                // Reached only after both inserts returned without throwing.
                StoreManager.getFileDataStoreWorker().updateDownloadFileData()

                L.v(TAG, "doCompatOldFileData success >> ")

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * Same conversion as bulkInsertAlbumToDB, but the DAO is obtained with this worker's
         * context.
         */
        private fun bulkInsertAlbum(albumMap: LinkedHashMap<Long, DownloadAlbum>) {
            val details = arrayOfNulls<ContentValues>(albumMap.size)
            var i = 0
            for (key in albumMap.keys) {
                val value = albumMap[key]

                val cv = Download.DownloadAlbumTable.albumToContentValues(value)
                details[i++] = cv
            }

            val dao = DownloadDBDao.getInstance(mContext)
            dao?.bulkInsert(Download.DownloadAlbumTable.CONTENT_URI, details)
        }

        private fun bulkInsertVideo(arrayDownloadVideo: ArrayList<DownloadVideo>) {
            val details = arrayOfNulls<ContentValues>(arrayDownloadVideo.size)
            for (i in arrayDownloadVideo.indices) {
                val value = arrayDownloadVideo[i]
                val cv = Download.DownloadVideoTable.videoToContentValues(value)
                details[i] = cv
            }

            val dao = DownloadDBDao.getInstance(mContext)
            dao?.bulkInsert(Download.DownloadVideoTable.CONTENT_URI, details)
        }

        /**
         * Applies the same finished-video totals as consummateAlbumData to file records, grouping
         * in file order. Returns null when data is empty, when album parsing yields null, or when
         * the video list is null, which happens for an empty array or a parse failure before the
         * list is created.
         */
        private fun consummateAlbumFileData(data: String?, arrayDownloadVideo: ArrayList<DownloadVideo>?): LinkedHashMap<Long, DownloadAlbum>? {
            var albumMap: LinkedHashMap<Long, DownloadAlbum>? = null
            if (data == null || data.isEmpty()) return albumMap
            albumMap = parseFileDataToAlbum(data)
            if (arrayDownloadVideo == null || albumMap == null)  {
                L.e(TAG, "doCompatFileData", "arrayDownloadVideo == null !!!!! ")
                return null
            }
            val videoTempMap = LinkedHashMap<Long, ArrayList<DownloadVideo>>()
            val size = arrayDownloadVideo.size

            for (i in 0..size - 1) {
                val video = arrayDownloadVideo[i]
                videoTempMap.getOrPut(video.aid) { ArrayList() }.add(video)
            }
            for (key in albumMap.keys) {
                val album = albumMap[key] ?: continue
                val videoArray = videoTempMap[album.aid] ?: continue
                var isAllWatch = true
                var videoNum = 0
                var tempAlbumSize: Long = 0
                var ts: Long = 0
                for (v in videoArray) {
                    if (v.state == DownloadVideo.STATE_FINISHED) {
                        videoNum++
                        tempAlbumSize += v.totalsize
                        if (!v.isWatch) {
                            isAllWatch = false
                        }
                        if (v.timestamp > ts) {
                            ts = v.timestamp
                        }
                    }
                }
                album.albumTotalSize = tempAlbumSize
                album.albumVideoNum = videoNum
                album.timestamp = ts
                if (isAllWatch) {
                    album.isWatch = true
                }
            }
            return albumMap
        }

        /**
         * Each array element is an episode record, and the first element seen for each album id
         * supplies that album's title and icon. An empty array yields null. A malformed element
         * throws into the catch, which returns the albums parsed so far.
         */
        private fun parseFileDataToAlbum(data: String?): LinkedHashMap<Long, DownloadAlbum>? {
            var albumMap: LinkedHashMap<Long, DownloadAlbum>? = null
            try {
                val array = JSONArray(data)
                val len = array.length()
                albumMap = if (len > 0) LinkedHashMap<Long, DownloadAlbum>() else null

                for (i in 0..len - 1) {
                    val bean = DownloadAlbum()
                    val obj = array.getJSONObject(i)
                    val albumId = obj.getInt(CompatDBDataWorker.ALBUM_ID)
                    bean.aid = albumId.toLong()
                    var albumTitle = obj.getString(CompatDBDataWorker.ALBUM_TITLE)
                    // An empty albumtitle falls back to episodetitle.
                    if (albumTitle.isEmpty()) {
                        albumTitle = obj.getString(CompatDBDataWorker.EPISODE_TITLE)
                        bean.albumTitle = albumTitle
                    } else {
                        bean.albumTitle = obj.getString(CompatDBDataWorker.ALBUM_TITLE)
                    }
                    bean.picUrl = obj.getString(CompatDBDataWorker.ICON)

                    if(albumMap != null && albumMap.get(bean.aid) == null) {
                        albumMap.put(bean.aid, bean)
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return albumMap
        }

        /**
         * Required keys are read with getX, so a missing one throws and stops parsing, leaving the
         * beans added so far. Optional keys are set only when present, and picUrl starts from icon
         * and is replaced by episodeicon when that key exists. Only beans for which
         * VideoFileManager.isVideoFileExists returns true are kept, so the list can be empty yet
         * non-null.
         */
        private fun parseFileDataToVideo(data: String?): ArrayList<DownloadVideo>? {
            var arrayDownloadVideo: ArrayList<DownloadVideo>? = null
            try {
                val array = JSONArray(data)
                val len = array.length()
                if (len > 0) {
                    arrayDownloadVideo = ArrayList<DownloadVideo>()
                }

                for (i in 0..len - 1) {
                    val bean = DownloadVideo()
                    val obj = array.getJSONObject(i)
                    bean.vid = obj.getInt(CompatDBDataWorker.EPISODE_ID).toLong()
                    bean.aid = obj.getInt(CompatDBDataWorker.ALBUM_ID).toLong()
                    bean.picUrl = obj.getString(CompatDBDataWorker.ICON)
                    bean.cid = obj.getInt(CompatDBDataWorker.CID)
                    bean.type = obj.getInt(CompatDBDataWorker.TYPE)
                    bean.ord = obj.getInt(CompatDBDataWorker.ORDER)
                    bean.name = obj.getString(CompatDBDataWorker.EPISODE_TITLE)
                    bean.totalsize = obj.getLong(CompatDBDataWorker.TOTAL_SIZE)
                    bean.state = obj.getInt(CompatDBDataWorker.FINISH)
                    bean.timestamp = obj.getLong(CompatDBDataWorker.TIMESTAMP)
                    bean.length = obj.getLong(CompatDBDataWorker.LENGTH)
                    if (bean.totalsize == 0L) {
                        LogInfo.log(TAG, "GX - " + TAG + " - parseFileDataToVideo - totalsize = " + bean.totalsize)
                    }

                    // Records carry either "file_path" or "filePath"; the second is read when the
                    // first is absent, and getString throws if neither exists.
                    if (obj.has(CompatDBDataWorker.FILE_PATH)) {
                        bean.filePath = obj.getString(CompatDBDataWorker.FILE_PATH)
                    } else {
                        //版本兼容
                        bean.filePath = obj.getString("filePath")
                    }

                    if (obj.has(CompatDBDataWorker.ISHD)) {
                        bean.streamType = obj.getInt(CompatDBDataWorker.ISHD)
                    }
                    if (obj.has(CompatDBDataWorker.IS_NEW)) {
                        bean.isNew = obj.getInt(CompatDBDataWorker.IS_NEW) == 1
                    }
                    if (obj.has(CompatDBDataWorker.B_TIME)) {
                        bean.btime = obj.getLong(CompatDBDataWorker.B_TIME)
                    }
                    if (obj.has(CompatDBDataWorker.E_TIME)) {
                        bean.etime = obj.getLong(CompatDBDataWorker.E_TIME)
                    }
                    if (obj.has(CompatDBDataWorker.EPISODE_ICON)) {
                        bean.picUrl = obj.getString(CompatDBDataWorker.EPISODE_ICON)
                    }
                    if (obj.has(CompatDBDataWorker.IS_WATCH)) {
                        bean.isWatch = obj.getInt(CompatDBDataWorker.IS_WATCH) == 1
                    }
                    if (obj.has(CompatDBDataWorker.DURATION)) {
                        bean.duration = obj.getLong(CompatDBDataWorker.DURATION)
                    }

                    if(VideoFileManager.isVideoFileExists(bean) && arrayDownloadVideo != null){
                        arrayDownloadVideo.add(bean)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return arrayDownloadVideo
        }

        private fun deleteOldFileData() {
            val file = File(PATH, FILE_NAME)
            if (file.exists()) {
                file.delete()
            }
        }

        /**
         * Reads the whole backup file as text in 10-char chunks. Returns null when the file is
         * missing or on an IO error, and an empty file gives "".
         */
        private fun readOldFileData(): String? {
            val file = File(PATH, FILE_NAME)
            if (!file.exists()) {
                L.e(TAG, "readParseOldFileData", "!file.exists() !!!!")
                return null
            }
            var fileReader: FileReader? = null
            try {
                fileReader = FileReader(file)
                val sw = StringWriter()
                val bytes = CharArray(10)
                // read returns -1 at end of stream, so the loop ends on any value of 0 or less.
                var nread = fileReader!!.read(bytes)
                while (nread > 0) {
                    sw.write(bytes, 0, nread)
                    nread = fileReader.read(bytes)
                }
                return sw.toString()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    fileReader?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
            return null
        }

        companion object {

            private val TAG = CompatFileDataWorker::class.java.simpleName

            /**
             * Backup location under the external storage root; isCompatFileData checks the same
             * file through these fields.
             */
            val PATH = Environment.getExternalStorageDirectory().toString() + "/letv/backup"
            val FILE_NAME = "download.backup"
        }

    }
}
