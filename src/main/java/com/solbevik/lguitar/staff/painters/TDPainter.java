package com.solbevik.lguitar.staff.painters;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.solbevik.lguitar.staff.adapter.Color;

/**
 * Draws tab diagrams on an Android Canvas with path calls: initPath starts a path, moveTo/lineTo
 * add to it and closePath draws it (stroked, or filled for initPath(PATH_FILL)). Text is placed by
 * its top-left corner.
 */
public class TDPainter {
	public static final int PATH_DRAW = 1;
	public static final int PATH_FILL = 2;

	private final Canvas canvas;
	private final Paint paint = new Paint();
	private Path path;
	private int style = PATH_DRAW;

	public TDPainter(Canvas canvas, boolean antiAlias) {
		this.canvas = canvas;
		paint.setAntiAlias(antiAlias);
	}

	public Paint getPaint() {
		return paint;
	}

	// Width and height of the text in the current paint.
	public Point getStringExtent(String text) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		// The height runs from ascent to descent, rounded up. For example, ascent -11.2 and
		// descent 2.9 give 15.
		return new Point((int) Math.ceil(paint.measureText(text)), (int) Math.ceil(fm.descent - fm.ascent));
	}

	public void setForeground(Color color) {
		paint.setColor(color.toArgb());
	}

	public void setLineWidth(int width) {
		paint.setStrokeWidth(width);
	}

	public void drawString(String text, int x, int y) {
		if (text == null) {
			return;
		}
		paint.setStyle(Paint.Style.FILL);
		// drawText takes the baseline, and ascent is negative. So y - ascent puts the text's top
		// at y: y 40 with ascent -12 draws the baseline at 52.
		canvas.drawText(text, x, y - paint.getFontMetrics().ascent, paint);
	}

	public void initPath() {
		initPath(PATH_DRAW);
	}

	public void initPath(int style) {
		this.style = style;
		this.path = new Path();
	}

	public void moveTo(int x, int y) {
		path.moveTo(x, y);
	}

	public void lineTo(int x, int y) {
		path.lineTo(x, y);
	}

	public void closePath() {
		if (path == null) {
			return;
		}
		// The style is tested as a bit, so 3 (PATH_DRAW | PATH_FILL) fills as well.
		paint.setStyle((style & PATH_FILL) != 0 ? Paint.Style.FILL : Paint.Style.STROKE);
		canvas.drawPath(path, paint);
		// After this, moveTo and lineTo need initPath again.
		path = null;
	}
}
