/*
 * Supplies the download tables' column names as instance properties, so callers reach them through
 * an object. getInstance builds a new instance on every call rather than sharing one.
 */
package com.letv.download.db

import android.provider.BaseColumns

/**
 * DownloadDB的基类
 */
open class DownloadBaseColumns : BaseColumns {

    val _ID: String = "_id"
    val _COUNT: String = "_count"

    //albums的相关字段
    val COLUMN_AID: String = "aid"
    val COLUMN_PIC: String = "pic"
    val COLUMN_ISWATCH: String = "isWatch"
    val COLUMN_FINISH_TIMESTAMP: String = "finishTimestamp"
    /**
     * The "from" value is stored under the column name sourceFrom.
     */
    val COLUMN_FROM: String = "sourceFrom"

    companion object {

        fun getInstance(): DownloadBaseColumns {

            return DownloadBaseColumns()
        }
    }

}
