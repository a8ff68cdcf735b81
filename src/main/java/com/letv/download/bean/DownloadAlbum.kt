/*
 * Holds the summary of one downloaded album and converts it to and from a Parcel. The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them. timestamp,
 * finishTimestamp and from are never parceled, so they come back as 0 after a round trip. Identity
 * depends only on aid, which both equals and hashCode use.
 */
package com.letv.download.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 下载专辑
 *
 * @see DownloadAlbum: 专辑
 * @see aid: 专辑id
 */
class DownloadAlbum() : Parcelable {

    companion object {

        /**
         * isNewVersion compares the stored version against this value. A version of 0 means unset
         * and is never new; for example, 63 or 70 counts as new and 62 does not.
         */
        const val ALBUM_VERSION = 63 // album版本号

        @JvmField
        val CREATOR: Parcelable.Creator<DownloadAlbum> = object : Parcelable.Creator<DownloadAlbum> {
            override fun createFromParcel(parcel: Parcel): DownloadAlbum {
                return DownloadAlbum(parcel)
            }

            override fun newArray(size: Int): Array<DownloadAlbum?> {
                return arrayOfNulls(size)
            }
        }
    }

    var aid: Long = 0//专辑id

    var picUrl: String? = null//专辑图片url
    var albumTitle: String? = null//最新专辑名称
    var albumTotalSize: Long = 0//专辑的具体视频总大小
    var albumVideoNum: Int = 0//专辑已下载的具体视频数量
    var isWatch: Boolean = false//专辑是否看过

    private var mVersion: Int = 0//album表数据版本

    // 是否是普清视频
    var isVideoNormal = true

    // 下载记录排序
    var timestamp: Long = 0
    var finishTimestamp: Long = 0
    var from: Int = 0
    // 标识是否是推荐下载
    var isFrommRecom: Boolean = false

    /**
     * A null parcel leaves every field at its default value.
     */
    constructor(parcel: Parcel?) : this() {
        parcel?.apply {
            aid = readLong()

            picUrl = readString()
            albumTitle = readString()
            albumTotalSize = readLong()
            albumVideoNum = readInt()
            // Booleans travel as one byte, written as 1 or 0; any nonzero byte reads back as true.
            isWatch = readByte() != 0.toByte()

            mVersion = readInt()
            isVideoNormal = readByte() != 0.toByte()

            isFrommRecom = readByte() != 0.toByte()
        }

    }

    fun setAlbumVersion(version: Int) {
        mVersion = version
    }

    fun getAlbumVersion(): Int {
        return this.mVersion
    }

    /**
     * @return 是否是新版本下载的视频
     */
    fun isNewVersion(): Boolean = mVersion != 0 && mVersion >= ALBUM_VERSION

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        // A null destination writes nothing.
        if (dest == null) return

        dest.writeLong(aid)

        dest.writeString(picUrl)
        dest.writeString(albumTitle)
        dest.writeLong(albumTotalSize)
        dest.writeInt(albumVideoNum)
        dest.writeByte((if (isWatch) 1 else 0).toByte())

        dest.writeInt(mVersion)
        dest.writeByte((if (isVideoNormal) 1 else 0).toByte())

        dest.writeByte((if (isFrommRecom) 1 else 0).toByte())

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun hashCode(): Int {
        return if (aid != 0L) {
            // Only the low 32 bits of aid are kept, so ids that differ only above those bits share
            // a hash.
            aid.toInt()
        } else 0

    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null)
            return false

        if (other !is DownloadAlbum) {
            return false
        }

        // Two albums with the same aid are equal even if every other field differs.
        return this.aid == other.aid
    }
}
