/*
 * Renders text as a square QR code bitmap, optionally with a logo painted in its center.
 * createQRCodeImage is the only public entry point: it encodes the content through
 * syncEncodeQRCode with the shared ENCODE_HINTS and then, if a logo is given, composes it onto the
 * code with addLogoInQRCode. Failures at either stage are logged and turn into a null result
 * rather than an exception. No dispatcher is switched and suspendCoroutine resumes inside its own
 * block, so encoding and drawing run on the calling thread.
 */
package com.dorteto.settings.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.letv.android.client.tools.util.LogUtil
import java.util.EnumMap
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * @Description: 二维码生成工具类
 */
object QRcodeUtil {
    /**
     * 日志 TAG
     */
    private val TAG = LogUtil.createTag(QRcodeUtil::class.java)
    /**
     * Hints passed to every encode call; filled once in the init block and not changed afterwards.
     */
    private val ENCODE_HINTS: EnumMap<EncodeHintType, Any?> =
        EnumMap(EncodeHintType::class.java)

    /**
     * Level H keeps the code decodable with part of it hidden, such as under the centered logo,
     * and a zero margin lets the code fill the bitmap with no quiet zone of its own.
     */
    init {
        // 二维码默认编码格式 utf-8
        ENCODE_HINTS[EncodeHintType.CHARACTER_SET] = "utf-8"
        // 二维码的纠错级别
        ENCODE_HINTS[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
        // 白边
        ENCODE_HINTS[EncodeHintType.MARGIN] = 0
    }

    /**
     * 生成二维码
     *
     * @param content 二维码内容
     * @param size    二维码图片大小
     * @param logo    二维码中间的 Logo，可为空
     */
    @JvmStatic
    suspend fun createQRCodeImage(
        content: String?,
        size: Int,
        logo: Bitmap? = null
    ): Bitmap? = suspendCoroutine { continuation ->
        try {
            val qrCode = syncEncodeQRCode(content, size)
            // If encoding failed, qrCode is null and addLogoInQRCode returns null too, so adding a
            // logo never hides an encode error.
            val result = if (logo != null) {
                addLogoInQRCode(qrCode, logo)
            } else {
                qrCode
            }
            continuation.resume(result)
        } catch (e: Exception) {
            LogUtil.e(TAG, e)
            continuation.resume(null)
        }
    }

    /**
     * 生成二维码
     *
     * @param content         二维码内容
     * @param size            二维码图片大小
     * @param foregroundColor 前景色
     * @param backgroundColor 背景色
     */
    private fun syncEncodeQRCode(
        content: String?, size: Int, foregroundColor: Int = Color.BLACK, backgroundColor: Int = Color.WHITE
    ): Bitmap? {
        return try {
            // The matrix is requested at size by size so that each bitmap pixel maps to exactly
            // one matrix cell below.
            val matrix = MultiFormatWriter().encode(
                content,
                BarcodeFormat.QR_CODE,
                size,
                size,
                ENCODE_HINTS
            )
            val pixels = IntArray(size * size)
            for (y in 0 until size) {
                for (x in 0 until size) {
                    // Pixels are stored row by row: with size 300, the cell at x=5, y=2 lands at
                    // index 2*300+5 = 605.
                    pixels[y * size + x] = if (matrix[x, y]) {
                        foregroundColor
                    } else backgroundColor
                }
            }
            val bitmap = Bitmap.createBitmap(
                size,
                size,
                Bitmap.Config.ARGB_8888
            )
            // A stride equal to size matches the row-by-row layout of pixels, copying the whole
            // array into the full bitmap.
            bitmap.setPixels(
                pixels,
                0,
                size,
                0,
                0,
                size,
                size
            )
            bitmap
        } catch (e: Exception) {
            LogUtil.e(TAG, e)
            null
        }
    }

    /**
     * 在二维码中添加 Logo 图案
     */
    private fun addLogoInQRCode(src: Bitmap?, logo: Bitmap?): Bitmap? {
        // A null source, such as the result of a failed encode, gives null without drawing
        // anything.
        if (src == null || logo == null) {
            return null
        }

        //获取图片的宽高
        val srcWidth = src.width
        val srcHeight = src.height
        val logoWidth = logo.width
        val logoHeight = logo.height

        //logo宽度为二维码宽度的1/4
        val scaleFactor = srcWidth * 1.0f / 4 / logoWidth
        val bitmap = Bitmap.createBitmap(
            srcWidth,
            srcHeight,
            Bitmap.Config.ARGB_8888
        )
        return try {
            val canvas = Canvas(bitmap)
            // The code is drawn first so that the logo is painted over it.
            canvas.drawBitmap(
                src,
                0f,
                0f,
                null
            )
            // Scaling about the center and then drawing the logo centered in unscaled coordinates
            // keeps it centered: with a 400-pixel code and a 200-pixel logo, scaleFactor is 0.5,
            // and the logo placed at 100..300 shrinks around 200 to 150..250, a quarter of the
            // width.
            canvas.scale(
                scaleFactor,
                scaleFactor,
                srcWidth * 1.0f / 2,
                srcHeight * 1.0f / 2
            )
            canvas.drawBitmap(
                logo,
                (srcWidth - logoWidth) * 1.0f / 2,
                (srcHeight - logoHeight) * 1.0f / 2,
                null
            )
            canvas.save()
            canvas.restore()
            bitmap
        } catch (e: Exception) {
            // Drawing errors are logged and yield null, the same as encode failures.
            LogUtil.e(TAG, e)
            null
        }
    }
}
