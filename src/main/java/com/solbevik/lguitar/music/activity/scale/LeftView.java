/*
 * Draws a vertical list of buttons, one per entry in SongModeDataBase.songModes, and lets a tap
 * select one of them. The selection lives in the static SongModeDataBase.NowSelectMode: onDraw
 * reads it to highlight a row, and onTouchEvent writes it. Hit rectangles are rebuilt on every
 * draw, so touches map to the layout of the last draw.
 */
package com.solbevik.lguitar.music.activity.scale;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LeftView extends View {
	private int NoteColor = Color.rgb(250, 250, 250);
	private int NoteClickColor = Color.rgb(255, 180, 85);
	private int TextColor = Color.rgb(55, 55, 55);
	/**
	 * Margin recomputed on each draw as one sixth of a row height.
	 */
	private int Padding;
	private List<Rect> noteListRect = new ArrayList<Rect>();
	private Paint paint = new Paint();
	
	public void setHandler(Handler myHandler) {
	}

	public LeftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setColor(NoteColor);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		noteListRect.clear();
		float[] direction = { 1, 11, 11 };
		MaskFilter mMaskFilter = new EmbossMaskFilter(direction, 0.4f,
				6, 1.5f);
		// Row height is one third of the width; for example, width 300 gives h=100, Padding 16 and
		// text size 37.
		int h = getWidth() / 3;
		Padding = (int) (h / 6f);
		paint.setTextSize((float)(h*0.37));
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		// Offset from the text's vertical centre to its baseline; half of it is added to the row
		// centre, Padding + i*h + h/2.
		float baseLineCalibration = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
		for (int i = 0; i < SongModeDataBase.songModes.length; i++) {
			if (i == SongModeDataBase.NowSelectMode) {
					paint.setColor(NoteClickColor);
			} else {
					paint.setColor(NoteColor);
			}
			RectF f = new RectF(Padding, Padding + i * h, getWidth() - Padding,
					i * h + h);
			canvas.drawRoundRect(f, 3, 3, paint);
			paint.setColor(TextColor);
			canvas.drawText("伴奏模式 "+(i+1), getWidth() / 2,
					Padding + h + i * h - h / 2f + baseLineCalibration/2, paint);
			// Saved to match the drawn rectangle, so the list index equals the mode index.
			noteListRect.add(new Rect(Padding, (int) (Padding + i * h),
					getWidth() - Padding, (int) (i * h + h)));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for every event keeps the gesture delivered here, so ACTION_UP arrives.
		// On release, the tapped row becomes the selected mode and the view redraws.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int index = 0;
			for (Rect rect : noteListRect) {
				if (rect.contains((int) event.getX(), (int) event.getY())) {
					SongModeDataBase.NowSelectMode = index;
					invalidate();
				}
				index++;
			}
			return true;
		}
		return true;
	}
}
