/*
 * Shows six vertical strings on a translucent surface and plays them: touching a string's column
 * sends noteOn for its GDF.tuning value to the static MidiListener, and lifting sends noteOff.
 * drawView, which PlayStringDrawThread runs repeatedly, rebuilds the hit boxes that onTouchEvent
 * searches, so touches register only after the first frame; both methods are synchronized on the
 * view.
 */
package com.solbevik.lguitar.music.activity.tuner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.calvidex.synthesizer.core.midi.MidiListener;
import com.solbevik.lguitar.audioAnalyser.utils.TunerInfo;
import com.solbevik.lguitar.library.comm.GDF;

import java.util.ArrayList;
import java.util.List;

/**
 * 调音的弦
 * 
 *
 */
public class PlayStringView extends SurfaceView implements
		SurfaceHolder.Callback, ViewInterface {
	SurfaceHolder holder;

	@SuppressWarnings("deprecation")
	public PlayStringView(Context context) {
		super(context);
		paint.setAntiAlias(true);
		holder = getHolder();
		holder.addCallback(this);
		// 透明
		setZOrderOnTop(true);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
		setBackgroundColor(bgColor);
	}

	private static MidiListener midiListener_;

	/**
	 * Static, so it serves every instance, and it must be set before the first touch that lands on
	 * a string.
	 */
	public static void setMidiListener(MidiListener midi) {
		midiListener_ = midi;
	}

	private int bgColor = Color.rgb(220, 220, 220);
	private List<Rect> pressListRect = new ArrayList<Rect>();
	private int nowPress = -1;
	private boolean isMidiStart = false;
	private int nowClick = 0;
	/** drawing threads started; only the latest one keeps drawing */
	volatile int drawing;

	private Paint paint = new Paint();

	@Override
	public synchronized void drawView(Canvas canvas) {
		paint.setColor(Color.rgb(55, 55, 55));
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2,
				(float) (getWidth() / 2 * 0.9), paint);
		// String i (1 to 6) is centred at i times this width, with a hit box extending half of it
		// to each side; with a width of 700, the first box covers x 50 to 149.
		int textInfor = getWidth() / 7;
		pressListRect.clear();
		// 每根弦的点击区域
		for (int i = 1; i < 7; i++) {

			Rect r = new Rect(textInfor * i - textInfor / 2, 0, textInfor * i
					+ textInfor / 2 - 1, getHeight());
			pressListRect.add(r);
		}
		// 文字的设置
		paint.setColor(Color.WHITE);
		paint.setTextSize(textInfor / 5);
		float textPadding = paint.getTextSize();
		for (int i = 1; i < 7; i++) {
			// Column 1 is labelled 6 and drawn thickest (18 px), and column 6 is labelled 1 at 3
			// px, so list index k holds the string labelled 6 minus k.
			paint.setStrokeWidth((7 - i) * 3);
			canvas.drawLine(textInfor * i, 0, textInfor * i, getHeight(), paint);
			canvas.drawText((7 - i - 0) + "", textInfor * i - textPadding,
					getHeight(), paint);
			if (i - 1 == nowPress) {
				canvas.drawCircle(textInfor * i, getHeight() / 2,
						(float) (getHeight() * 0.2), paint);
			}
		}
		paint.setColor(Color.BLACK);
	}

	/**
	 * 重新设置整个view 的布局
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (TunerInfo.PluginNum != 0) {
			// Gives each view an equal share of the parent's height: 1200 px over 3 views gives
			// 400 each. When PluginNum is 0, the default size stands.
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
					((View) getParent()).getHeight() / TunerInfo.PluginNum);
		}
	}

	@Override
	public synchronized boolean onTouchEvent(MotionEvent event) {
		int i = 0;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			for (Rect rect : pressListRect) {
				if (rect.contains((int) event.getX(event.getActionIndex()),
						(int) event.getY(event.getActionIndex()))) {
					nowPress = i;
					nowClick = GDF.tuning[i];
					midiListener_.noteOn(0, nowClick, 100);
					break;
				}
				i++;
			}

			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			i = 0;
			for (Rect rect : pressListRect) {
				if (rect.contains((int) event.getX(event.getActionIndex()),
						(int) event.getY(event.getActionIndex()))) {
					// The pointer being lifted decides which note stops and clears the highlight;
					// nothing happens if it lifts outside every column.
					nowPress = -1;
					nowClick = GDF.tuning[i];
					midiListener_.noteOff(0, nowClick, 100);
					break;
				}
				i++;
			}

			break;

		default:
			break;
		}
		return true;
	}

	@Override
	public void startRecord() {
		// Incremented before the thread is built, so the new thread captures the new value and
		// older threads exit at their next check.
		drawing++;
		Thread thread = new Thread(new PlayStringDrawThread(this));
		thread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startRecord();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}
}
