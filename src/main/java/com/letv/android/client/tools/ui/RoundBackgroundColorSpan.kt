/*
 * Replaces the spanned text with the same text drawn over a rounded rectangle; getSize reserves
 * exactly the width that draw fills.
 */
package com.letv.android.client.tools.ui

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

/**
 * Draws the spanned text on a rounded rectangle of [bgColor], in [textColor].
 */
class RoundBackgroundColorSpan(private val bgColor: Int, private val textColor: Int) : ReplacementSpan() {

    private val padding = 8f

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // The width is the text width plus 8 px on each side, truncated, so 50.6 px of text takes
        // 66 px.
        return (paint.measureText(text, start, end) + padding * 2).toInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val oldColor = paint.color
        val width = paint.measureText(text, start, end)
        paint.color = bgColor
        val rect = RectF(x, top.toFloat(), x + width + padding * 2, bottom.toFloat())
        // Corners are a quarter of the line height, e.g. 10 px for a 40 px line.
        val radius = (bottom - top) / 4f
        canvas.drawRoundRect(rect, radius, radius, paint)
        paint.color = textColor
        canvas.drawText(text ?: "", start, end, x + padding, y.toFloat(), paint)
        // The paint is shared with the rest of the text, so its color is put back.
        paint.color = oldColor
    }
}
