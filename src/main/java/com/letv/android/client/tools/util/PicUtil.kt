package com.letv.android.client.tools.util

import android.graphics.Bitmap
import android.os.Environment
import android.util.Log
import java.io.File
import java.io.FileOutputStream

/**
 * Saves pictures the user asked to keep (e.g. a QR code) as PNG in the public Pictures folder.
 */
object PicUtil {

    private const val TAG = "PicUtil"

    /** Writes [bitmap] to Pictures/<name>.png; a null bitmap or a failed write saves nothing. */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap?, name: String): File? {
        if (bitmap == null) return null
        return try {
            val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            if (!dir.exists()) dir.mkdirs()
            val file = File(dir, "$name.png")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            file
        } catch (e: Exception) {
            Log.e(TAG, "saveBitmap failed", e)
            null
        }
    }
}
