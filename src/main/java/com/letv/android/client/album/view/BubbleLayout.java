/*
 * Lays out children like a LinearLayout but draws its own background: a filled panel with a thin
 * border whose top-left corner is cut by a diagonal notch. The constructor makes the real
 * background transparent and sets padding once, from the initial triangle and border sizes, so
 * children stay inside the border and below the notch. onDraw builds one path and paints it twice,
 * first filled with the content color and then stroked with the border color. The setters only
 * store values, which the next draw reads.
 */
package com.letv.android.client.album.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.letv.android.client.album.R;
import com.letv.core.BaseApplication;
import com.letv.core.utils.UIsUtils;

public class BubbleLayout extends LinearLayout {

	/**
	 * Height of the diagonal notch in pixels, and also its width, since the path uses the same
	 * value for both.
	 */
	private float triangleWidth = UIsUtils.dipToPx(8.5F);// 三角高度

	private float lineWidth = UIsUtils.dipToPx(0.5F);

	private int lineColor = BaseApplication.getInstance().getResources().getColor(R.color.letv_color_dfdfdf);

	private int contentColor = BaseApplication.getInstance().getResources().getColor(R.color.letv_color_f9f9f9);

	public BubbleLayout(Context context) {
		this(context, null);
	}

	public BubbleLayout(Context context, AttributeSet attr) {
		this(context, attr, 0);
	}

	public BubbleLayout(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		// A transparent background keeps the default background out of the way so only the path
		// drawn in onDraw shows.
		setBackgroundColor(0);
		int padding = (int) (2 * lineWidth);
		// Top padding = triangle + border + 1 px, so children start below the notch's horizontal
		// edge. For example, with a 17 px triangle and a 1 px border the top padding is 19 and the
		// other sides are 2.
		setPadding(padding, (int) (triangleWidth + lineWidth + 1), padding, padding);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int h = getHeight();
		// 边框宽度的两倍不小于三角高度时，不绘制
		if (lineWidth * 2 >= triangleWidth) {
			return;
		}
		int w = getWidth();

		Path linePath = new Path();

		// Every point is inset by the border width so the stroke, which is centered on the path,
		// stays inside the view bounds.
		linePath.moveTo(lineWidth, lineWidth);
		linePath.lineTo(lineWidth, h - lineWidth);
		linePath.lineTo(w - lineWidth, h - lineWidth);
		// The right edge stops at the notch's height instead of the top. The next segment runs
		// left to x = triangle + border, and close() then draws the diagonal back to the start,
		// which forms the slanted notch.
		linePath.lineTo(w - lineWidth, triangleWidth + lineWidth);
		linePath.lineTo(triangleWidth + lineWidth, triangleWidth + lineWidth);
		linePath.close();

		Paint paint = new Paint();
		paint.setAntiAlias(true);

		paint.setColor(contentColor);
		paint.setStyle(Paint.Style.FILL);

		canvas.drawPath(linePath, paint);

		// reset() clears the fill style before the stroke settings are applied, and the stroke is
		// drawn after the fill so the border is painted on top.
		paint.reset();
		paint.setColor(lineColor);
		paint.setStrokeWidth(lineWidth);
		paint.setStyle(Paint.Style.STROKE);

		canvas.drawPath(linePath, paint);
	}

	public void setTriangleWidth(float width) {
		triangleWidth = width;
	}

	public void setLineWidth(float lineWidth2) {
		lineWidth = lineWidth2;
	}

	public void setContentColor(int contentColor) {
		this.contentColor = contentColor;
	}
	
	public void setLineColor(int color){
		this.lineColor = color;
	}
}
