/*
 * Places an image inside text so that it is vertically centered on the line. getSize rewrites the
 * font metrics so the line is as tall as the drawable, and draw translates the canvas so the
 * drawable sits midway between the line's top and bottom.
 */
package com.letv.android.client.album.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenterImageSpan extends ImageSpan {

	public CenterImageSpan(Context context, int resourceId) {
		super(context, resourceId);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		Drawable drawable = getDrawable();

		Rect rect = drawable.getBounds();
		if (fm != null) {
			Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();

			int fontHeight = fmPaint.bottom - fmPaint.top;
			int drHeight = rect.bottom - rect.top;
			int centerY = fontHeight / 4;
			int top = drHeight / 2 - centerY;
			int bottom = drHeight / 2 + centerY;

			fm.ascent = -bottom;
			fm.top = -bottom;
			fm.bottom = top;
			fm.descent = top;
		}

		return rect.right;
	}

	/**
	 * 竖直居中
	 */
	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		Drawable drawable = getDrawable();
		canvas.save();

		// Centers the drawable in the line. For a line from 10 to 70 and a drawable 40 high: (60 -
		// 40) / 2 + 10 = 20.
		int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;

		canvas.translate(x, transY);
		drawable.draw(canvas);

		canvas.restore();
	}

}
